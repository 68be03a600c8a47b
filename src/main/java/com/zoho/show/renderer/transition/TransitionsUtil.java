/*
 * Builds Android property animations that carry a slideshow from one slide view to the next, and
 * keeps a per-slide table of Transition protos keyed by slide id. performTransition reads the
 * proto's transition type and hands both slides to one builder method. Most builders make one
 * animator for the outgoing slide and one for the incoming slide, record the view values they are
 * about to overwrite, and pack everything into a params map. initTransition then plays the pair
 * together for speed × 1000 ms and attaches a TransitionListener. Some builders act on the slides'
 * parent containers, and draw assembles its own set of stroke-tracing animators. The
 * slideShowInterface field is set on every performTransition call before any builder runs, because
 * initTransition and draw copy it into params.
 */
package com.zoho.show.renderer.transition;

import Show.Fields;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.RectEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.ArrayMap;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.TransitionProtos.Transition;
import com.zoho.show.renderer.animation.AnimationCustomView;
import com.zoho.show.renderer.constants.DeviceConfig;
import com.zoho.show.renderer.renderer.InnerContainer;
import com.zoho.show.renderer.renderer.RenderContainer;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;
import com.zoho.show.renderer.slideshow.interfaces.SlideShowInterface;
import com.zoho.show.shape.shaperenderer.DrawingData;
import com.zoho.show.shape.shaperenderer.chart.view.ChartView;
import com.zoho.show.shape.shaperenderer.view.ShapeCanvas;
import com.zoho.show.shape.shaperenderer.view.ShapeView;
import com.zoho.show.text.utils.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds two pieces of mutable state: the slide-id to Transition table filled by setTransitions,
 * and the interface from the most recent performTransition call. The builder methods read no other
 * instance state, and each call creates fresh animators, views and maps.
 */
public class TransitionsUtil {


    /**
     * Keyed by the slide's data id. A second put for the same id replaces the earlier Transition,
     * and entries are never removed here.
     */
    private HashMap<String, Transition> transitions = new HashMap<String, Transition>();

    /**
     * Registers the slide's Transition under its id only when the slide carries one. A slide
     * without a transition adds nothing, so an entry stored earlier for the same id stays in
     * place.
     */
    public void setTransitions(Slide slide) {
        String slideId = null;
        slideId = slide.getData().getId();
        if (slide.hasTransition()) {
            Transition transition = slide.getTransition();
            if (transition != null)
                transitions.put(slideId, transition);
        }
    }

    /**
     * Returns the stored Transition for the id, or null when no slide with that id was registered
     * through setTransitions. Both branches give the same value as a plain map lookup.
     */
    public Transition getTransition(String slideId) {
        Transition transition = transitions.get(slideId);
        if (transition != null)
            return transition;
        return null;
    }

    /**
     * Written at the start of every performTransition call and read later by initTransition and
     * draw, which put it into the params map under "slideShowInterface". Building two transitions
     * with different interfaces on one instance leaves only the last one here.
     */
    private SlideShowInterface slideShowInterface;

    /**
     * Fallback for transition types that performTransition does not handle. It rebuilds the proto
     * with type FADE and runs the cross-fade builder. It returns null if that builder throws,
     * after the exception has been logged.
     */
    private AnimatorSet defaultTransition(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) {
        // The copy is changed rather than the original, so the "type" entry that fade puts into
        // params reads FADE instead of the unhandled type the caller passed.
        Transition.Builder builder = transition.toBuilder();
        builder.getAnimBuilder().setType(Fields.AnimationField.TransitionType.FADE);
        transition = builder.build();
        AnimatorSet animatorSet = null;
        try {
            animatorSet = fade(fromSlide, toSlide, transition, isReverse);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
        return animatorSet;
    }

    /**
     * Entry point. It picks the builder from the proto's animation type and returns an AnimatorSet
     * that is built but not started. It returns null when a builder throws, for example on a
     * failed cast or an empty path list. Callers therefore need a null check before calling
     * start().
     */
    public AnimatorSet performTransition(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse, SlideShowInterface slideShowInterface) {
        // Must run before any builder, because initTransition and draw copy this field into the
        // params map that the listener receives.
        this.slideShowInterface = slideShowInterface;
        AnimatorSet animatorSet = null;
        Fields.AnimationField.TransitionType transitionType = transition.getAnim().getType();
        try {
            switch (transitionType) {
                case COVER:
                    animatorSet = cover(fromSlide, toSlide, transition, isReverse);
                    break;
                case PULL:
                    animatorSet = pull(fromSlide, toSlide, transition, isReverse);
                    break;
                case FALL:
                    animatorSet = fall(fromSlide, toSlide, transition, isReverse);
                    break;
                case PUSH:
                    animatorSet = push(fromSlide, toSlide, transition, isReverse);
                    break;
                case FADE:
                    animatorSet = fade(fromSlide, toSlide, transition, isReverse);
                    break;
                case FLIP:
                    animatorSet = flip(fromSlide, toSlide, transition, isReverse);
                    break;
                case CUBE:
                    animatorSet = cube(fromSlide, toSlide, transition, isReverse);
                    break;
                case GALLERY:
                    animatorSet = gallery(fromSlide, toSlide, transition, isReverse);
                    break;
                case PIVOT:
                    animatorSet = pivot(fromSlide, toSlide, transition, isReverse);
                    break;
                case SWIVEL:
                    animatorSet = swivel(fromSlide, toSlide, transition, isReverse);
                    break;
                case TWIRL:
                    animatorSet = twirl(fromSlide, toSlide, transition, isReverse);
                    break;
                case REVOLVINGDOOR:
                    animatorSet = revolvingdoor(fromSlide, toSlide, transition, isReverse);
                    break;
                case ZOOM:
                    animatorSet = zoom(fromSlide, toSlide, transition, isReverse);
                    break;
                case WIPE:
                    // Wipe, blinds, checkers, geometric, split, wedge, wheel and draw receive the
                    // slides' parent containers, not the slide views. Their clip rectangles,
                    // overlays and drawing caches therefore apply to the containers, and the
                    // slides' getParent() must be a ViewGroup.
                    animatorSet = wipe((ViewGroup) fromSlide.getParent(), (ViewGroup) toSlide.getParent(), transition, isReverse);
                    break;
                case BLINDS:
                    animatorSet = blinds((ViewGroup) fromSlide.getParent(), (ViewGroup) toSlide.getParent(), transition, isReverse);
                    break;
                case CHECKERS:
                    animatorSet = checkers((ViewGroup) fromSlide.getParent(), (ViewGroup) toSlide.getParent(), transition, isReverse);
                    break;
                case GEOMETRIC:
                    animatorSet = geomentric((ViewGroup) fromSlide.getParent(), (ViewGroup) toSlide.getParent(), transition, isReverse);
                    break;
                case SPLIT:
                    animatorSet = split((ViewGroup) fromSlide.getParent(), (ViewGroup) toSlide.getParent(), transition, isReverse);
                    break;
                case WEDGE:
                    animatorSet = wedge((ViewGroup) fromSlide.getParent(), (ViewGroup) toSlide.getParent(), transition, isReverse);
                    break;
                case WHEEL:
                    animatorSet = wheel((ViewGroup) fromSlide.getParent(), (ViewGroup) toSlide.getParent(), transition, isReverse);
                    break;
                case WHIP:
                    animatorSet = whip(fromSlide, toSlide, transition, isReverse);
                    break;
                case BOOMER:
                    animatorSet = boomer(fromSlide, toSlide, transition, isReverse);
                    break;
                case DROP:
                    animatorSet = drop(fromSlide, toSlide, transition, isReverse);
                    break;
                case BOUNCE:
                    animatorSet = bounce(fromSlide, toSlide, transition, isReverse);
                    break;
                case CENTER_REVOLVE:
                    animatorSet = center_revolve(fromSlide, toSlide, transition, isReverse);
                    break;
                case CURVY_FLOAT:
                    animatorSet = curvy_float(fromSlide, toSlide, transition, isReverse);
                    break;
                case SPIRAL:
                    animatorSet = spiral(fromSlide, toSlide, transition, isReverse);
                    break;
                case RISEUP_SINKDOWN:
                    animatorSet = riseup_sinkdown(fromSlide, toSlide, transition, isReverse);
                    break;
                case DRAW:
                    animatorSet = draw((ViewGroup) fromSlide.getParent(), (ViewGroup) toSlide.getParent(), transition, isReverse);
                    break;
                // Any type without a case, including types added to the enum later, becomes a
                // plain fade.
                default:
                    animatorSet = defaultTransition(fromSlide, toSlide, transition, isReverse);
            }
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
        return animatorSet;
    }


    /**
     * Cover: the incoming slide slides in over the outgoing one while both shrink to 70% at the
     * halfway point and grow back. The direction sets the start offset of the incoming slide, and
     * the reverse run sends it back out to that offset.
     */
    AnimatorSet cover(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        ValueAnimator toAnimator, fromAnimator;
        AnimatorSet animatorSet;
        // Sizes come from LayoutParams rather than measured sizes. MATCH_PARENT or WRAP_CONTENT
        // would give -1 or -2 here, so the slides need explicit pixel sizes. Before the switch,
        // both offsets default to one full width and one full height.
        float fromSlideWidth = fromSlide.getLayoutParams().width, fromSlideHeight = fromSlide.getLayoutParams().height, toTranslateX = fromSlideWidth, toTranslateY = fromSlideHeight, startKFTr = 0, endKFTr = 0;
        ArrayMap<String, Float> slidesInitValue = new ArrayMap<>();
        Property toTranslateXProperty = View.TRANSLATION_X, toTranslateYProperty = View.TRANSLATION_Y;
        PropertyValuesHolder toScaleXHolder, toScaleYHolder, toTranslateXHolder, toTranslateYHolder;
        Keyframe kf0 = Keyframe.ofFloat(0, 1), kfTranslate, kf1 = Keyframe.ofFloat(1f, 1);
        // Scale keyframes: 1 at the start, 0.7 at fraction 0.5, and 1 at the end. With a linear
        // interpolator, the slides are at 0.85 scale a quarter of the way through.
        Keyframe kfTransScale = Keyframe.ofFloat(0.5f, 0.7f);

        // The same two scale holders are passed to both ObjectAnimators, so the outgoing and
        // incoming slides shrink and grow in step.
        toScaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kfTransScale, kf1);
        toScaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kfTransScale, kf1);

        // With W = width and H = height, the resulting start offsets are: LEFT (W,0), RIGHT
        // (-W,0), UP (0,H), DOWN (0,-H), LEFT_UP (W,H), RIGHT_UP (-W,H), LEFT_DOWN (W,-H),
        // RIGHT_DOWN (-W,-H). Any other value gives (0,0), so the slides only scale.
        switch (transition.getAnim().getCover()) {
            case LEFT:
                toTranslateY = 0;
                break;
            case RIGHT:
                toTranslateX = -fromSlideWidth;
                toTranslateY = 0;
                break;
            // DOWN has no break, so it continues into the UP case and also sets X to 0. The result
            // is (0,-H).
            case DOWN:
                toTranslateY = -fromSlideHeight;
            case UP:
                toTranslateX = 0;
                break;
            // RIGHT_DOWN continues into LEFT_DOWN, which adds Y = -H to X = -W. The result is
            // (-W,-H).
            case RIGHT_DOWN:
                toTranslateX = -fromSlideWidth;
            case LEFT_DOWN:
                toTranslateY = -fromSlideHeight;
                break;
            case LEFT_UP:
                break;
            case RIGHT_UP:
                toTranslateX = -fromSlideWidth;
                break;
            default:
                toTranslateX = 0;
                toTranslateY = 0;

        }
        // In reverse, the incoming slide stays at 0 until the halfway point and then moves out to
        // the direction's offset by the end. The X and Y holders share kf0 and kfTranslate and
        // differ only in their final keyframe.
        if (isReverse) {
            startKFTr = 0;
            endKFTr = 0;

            kf0 = Keyframe.ofFloat(0, startKFTr);
            kfTranslate = Keyframe.ofFloat(0.5f, endKFTr);
            kf1 = Keyframe.ofFloat(1f, toTranslateX);

            toTranslateXHolder = PropertyValuesHolder.ofKeyframe(toTranslateXProperty, kf0, kfTranslate, kf1);

            kf1 = Keyframe.ofFloat(1f, toTranslateY);

            toTranslateYHolder = PropertyValuesHolder.ofKeyframe(toTranslateYProperty, kf0, kfTranslate, kf1);

            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, toScaleXHolder, toScaleYHolder, toTranslateXHolder, toTranslateYHolder);
            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, toScaleXHolder, toScaleYHolder);
        } else {
            // Forward, the incoming slide starts at the offset and reaches 0 by fraction 0.5, then
            // holds at 0 while the scale recovers. For example, with LEFT and W = 1000,
            // translationX goes 1000 → 0 over the first half.
            startKFTr = toTranslateX;
            endKFTr = 0;

            kf0 = Keyframe.ofFloat(0, startKFTr);
            kfTranslate = Keyframe.ofFloat(0.5f, endKFTr);
            kf1 = Keyframe.ofFloat(1f, endKFTr);

            toTranslateXHolder = PropertyValuesHolder.ofKeyframe(toTranslateXProperty, kf0, kfTranslate, kf1);
            startKFTr = toTranslateY;

            kf0 = Keyframe.ofFloat(0, startKFTr);
            kfTranslate = Keyframe.ofFloat(0.5f, endKFTr);
            kf1 = Keyframe.ofFloat(1f, endKFTr);

            toTranslateYHolder = PropertyValuesHolder.ofKeyframe(toTranslateYProperty, kf0, kfTranslate, kf1);

            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, toScaleXHolder, toScaleYHolder, toTranslateXHolder, toTranslateYHolder);
            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, toScaleXHolder, toScaleYHolder);
        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Keys read downstream: initTransition casts "fromAnim" and "toAnim" to ValueAnimator and
        // "speed" to float. The rest, including "slidesInitValue", travels to TransitionListener.
        // The same key set is built by every builder that uses initTransition.
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);

        params.put("transitionProto", transition);

        // AnimatorSet.setInterpolator applies to every child animator, so the keyframe fractions
        // map linearly onto elapsed time.
        animatorSet = initTransition(params);
        animatorSet.setInterpolator(new LinearInterpolator());
        return animatorSet;
    }

    /**
     * Pull: the outgoing slide slides away to reveal the incoming one, and both slides dip to 70%
     * scale at the halfway point. In reverse, the outgoing slide comes back in from the offset
     * instead.
     */
    AnimatorSet pull(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        ValueAnimator toAnimator, fromAnimator;
        AnimatorSet animatorSet;
        float fromSlideWidth = fromSlide.getLayoutParams().width, fromSlideHeight = fromSlide.getLayoutParams().height, toTranslateX = fromSlideWidth, toTranslateY = fromSlideHeight, startKFTr = 0, endKFTr = 0;
        ArrayMap<String, Float> slidesInitValue = new ArrayMap<>();
        Property fromTranslateXProperty = View.TRANSLATION_X, fromTranslateYProperty = View.TRANSLATION_Y;
        PropertyValuesHolder fromScaleXHolder, fromScaleYHolder, fromTranslateXHolder, fromTranslateYHolder;

        Keyframe kf0 = Keyframe.ofFloat(0, 1), kfTranslate, kf1 = Keyframe.ofFloat(1f, 1);
        Keyframe kfTransScale = Keyframe.ofFloat(0.5f, 0.7f);

        fromScaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kfTransScale, kf1);
        fromScaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kfTransScale, kf1);
        // The incoming slide only pulses in scale. All movement is on the outgoing slide.
        toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, fromScaleXHolder, fromScaleYHolder);

        // Offsets by direction, with W = width and H = height: LEFT (-W,0), RIGHT (W,0), UP
        // (0,-H), DOWN (0,H), LEFT_DOWN and RIGHT_UP (-W,H), RIGHT_DOWN and LEFT_UP (W,H). Any
        // other value gives (0,0). UP continues into DOWN, which is why its X ends at 0.
        switch (transition.getAnim().getPull()) {
            case LEFT:
                toTranslateX = -fromSlideWidth;
                toTranslateY = 0;
                break;
            case RIGHT:
                toTranslateY = 0;
                break;
            case UP:
                toTranslateY = -fromSlideHeight;
            case DOWN:
                toTranslateX = 0;
                break;
            case LEFT_DOWN:
            case RIGHT_UP:
                toTranslateX = -fromSlideWidth;
                break;
            case RIGHT_DOWN:
            case LEFT_UP:
                break;
            default:
                toTranslateX = 0;
                toTranslateY = 0;
        }

        // Reverse: the outgoing slide starts at the offset and is back at 0 by fraction 0.5, then
        // holds there.
        if (isReverse) {
            startKFTr = toTranslateX;
            endKFTr = 0;
            kf0 = Keyframe.ofFloat(0, startKFTr);
            kfTranslate = Keyframe.ofFloat(0.5f, endKFTr);
            kf1 = Keyframe.ofFloat(1f, endKFTr);

            fromTranslateXHolder = PropertyValuesHolder.ofKeyframe(fromTranslateXProperty, kf0, kfTranslate, kf1);
            startKFTr = toTranslateY;

            kf0 = Keyframe.ofFloat(0, startKFTr);
            kfTranslate = Keyframe.ofFloat(0.5f, endKFTr);
            kf1 = Keyframe.ofFloat(1f, endKFTr);

            fromTranslateYHolder = PropertyValuesHolder.ofKeyframe(fromTranslateYProperty, kf0, kfTranslate, kf1);

            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, fromScaleXHolder, fromScaleYHolder, fromTranslateXHolder, fromTranslateYHolder);
        } else {
            // Forward: the outgoing slide stays at 0 until fraction 0.5 and then moves to the
            // offset by the end. For example, with LEFT and W = 1000, X is 0 at 50% and -500 at
            // 75%.
            startKFTr = 0;
            endKFTr = toTranslateX;

            kf0 = Keyframe.ofFloat(0, startKFTr);
            kfTranslate = Keyframe.ofFloat(0.5f, 0f);
            kf1 = Keyframe.ofFloat(1f, endKFTr);

            fromTranslateXHolder = PropertyValuesHolder.ofKeyframe(fromTranslateXProperty, kf0, kfTranslate, kf1);
            startKFTr = 0;
            endKFTr = toTranslateY;

            kf0 = Keyframe.ofFloat(0, startKFTr);
            kfTranslate = Keyframe.ofFloat(0.5f, 0f);
            kf1 = Keyframe.ofFloat(1f, endKFTr);

            fromTranslateYHolder = PropertyValuesHolder.ofKeyframe(fromTranslateYProperty, kf0, kfTranslate, kf1);

            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, fromScaleXHolder, fromScaleYHolder, fromTranslateXHolder, fromTranslateYHolder);
        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);

        params.put("transitionProto", transition);

        animatorSet = initTransition(params);
        animatorSet.setInterpolator(new LinearInterpolator());
        return animatorSet;
    }

    /**
     * Fall: the outgoing slide tips backward around its bottom edge (rotationX 0 → -90) while it
     * squashes vertically to 40% and fades. The incoming slide is held at full alpha beneath it.
     */
    AnimatorSet fall(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        float fromSlideWidth = fromSlide.getLayoutParams().width, fromSlideHeight = fromSlide.getLayoutParams().height;
        ArrayMap<String, Float> slidesInitValue = new ArrayMap<>();
        PropertyValuesHolder fromScaleYHolder, fromRotationXHolder, alphaHolder;
        Keyframe kf0, kfTranslate, kf1, kfRot0, kfRot1, kfAlpha0, kfAlpha1, kfScale0, kfScale1;

        // The current camera distance and the slide's centre point are saved before the pivot and
        // camera distance are overwritten below.
        slidesInitValue.put("fromCameraDistance", fromSlide.getCameraDistance());
        slidesInitValue.put("fromPivotX", fromSlideWidth / 2);
        slidesInitValue.put("fromPivotY", fromSlideHeight / 2);


        // Reverse runs the fall backwards. Alpha climbs from 0 to 1 over the first 30% and then
        // holds, rotation returns from -90 to 0, and scaleY grows from 0.4 to 1.
        if (isReverse) {
            kfAlpha0 = Keyframe.ofFloat(0, 0);
            kfTranslate = Keyframe.ofFloat(0.3f, 1);
            kfAlpha1 = Keyframe.ofFloat(1f, 1);
            alphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kfAlpha0, kfTranslate, kfAlpha1);

            kfRot0 = Keyframe.ofFloat(0, -90);
            kfRot1 = Keyframe.ofFloat(1, 0);
            fromRotationXHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_X, kfRot0, kfRot1);

            kfScale0 = Keyframe.ofFloat(0, 0.4f);
            kfScale1 = Keyframe.ofFloat(1, 1);
            fromScaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kfScale0, kfScale1);

        } else {
            // Forward alpha holds at 1 until fraction 0.3 and then fades to 0, so the slide is
            // clearly visible while it starts to tip.
            kfAlpha0 = Keyframe.ofFloat(0, 1);
            kfTranslate = Keyframe.ofFloat(0.3f, 1);
            kfAlpha1 = Keyframe.ofFloat(1f, 0);

            alphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kfAlpha0, kfTranslate, kfAlpha1);

            kfRot0 = Keyframe.ofFloat(0, 0);
            kfRot1 = Keyframe.ofFloat(1, -90);
            fromRotationXHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_X, kfRot0, kfRot1);

            kfScale0 = Keyframe.ofFloat(0, 1);
            kfScale1 = Keyframe.ofFloat(1, 0.4f);
            fromScaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kfScale0, kfScale1);
        }
        // The camera distance grows with slide height and screen density. For example, H = 600 at
        // density 2 gives 4 × 600 × 2 = 4800, which limits the perspective distortion of the 90°
        // tilt.
        fromSlide.setCameraDistance(4 * fromSlideHeight * DeviceConfig.deviceDensity);
        // A bottom-centre pivot makes the rotation and the Y scale both hinge on the bottom edge.
        // The top edge therefore moves while the bottom stays put.
        fromSlide.setPivotY(fromSlideHeight);
        fromSlide.setPivotX(0.5f * fromSlideWidth);

        ObjectAnimator fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, alphaHolder, fromRotationXHolder, fromScaleYHolder);

        kf0 = Keyframe.ofFloat(0, 1);
        kf1 = Keyframe.ofFloat(1, 1);

        // A constant-alpha animator on the incoming slide, so initTransition always receives a
        // from/to pair.
        ObjectAnimator toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, PropertyValuesHolder.ofKeyframe(View.ALPHA, kf0, kf1));
        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);

        return initTransition(params);
    }

    /**
     * Push: both slides translate together along one axis, so the incoming slide pushes the
     * outgoing slide off screen. The parameters are final only for Java's capture rules; no inner
     * class here uses them.
     */
    AnimatorSet push(final ViewGroup fromSlide, final ViewGroup toSlide, final Transition transition, final boolean isReverse) throws Exception {
        ValueAnimator toAnimator, fromAnimator;

        float fromSlideWidth = fromSlide.getLayoutParams().width, fromSlideHeight = fromSlide.getLayoutParams().height, toTranslate = fromSlideWidth, fromTranslate = -fromSlideWidth;
        ArrayMap<String, Float> slidesInitValue = new ArrayMap<>();
        Property translateProperty = View.TRANSLATION_X;

        // Default and LEFT move along X: outgoing 0 → -W and incoming W → 0. RIGHT reverses both
        // signs. UP moves along Y: outgoing 0 → -H and incoming H → 0. DOWN uses outgoing 0 → H
        // and incoming -H → 0.
        switch (transition.getAnim().getPush()) {
            case LEFT:
                translateProperty = View.TRANSLATION_X;
                break;
            case RIGHT:
                translateProperty = View.TRANSLATION_X;
                fromTranslate = fromSlideWidth;
                toTranslate = -fromSlideWidth;
                break;
            case UP:
                translateProperty = View.TRANSLATION_Y;
                fromTranslate = -fromSlideHeight;
                toTranslate = fromSlideHeight;
                break;
            case DOWN:
                translateProperty = View.TRANSLATION_Y;
                toTranslate = -fromSlideHeight;
                fromTranslate = fromSlideHeight;
                break;
            default:
                break;
        }

        // Reverse swaps each animator's start and end values, so the incoming slide leaves toward
        // toTranslate and the outgoing slide returns from fromTranslate.
        if (isReverse) {
            toAnimator = ObjectAnimator.ofFloat(toSlide, translateProperty, new float[]{0, toTranslate});
            fromAnimator = ObjectAnimator.ofFloat(fromSlide, translateProperty, new float[]{fromTranslate, 0});
        } else {
            toAnimator = ObjectAnimator.ofFloat(toSlide, translateProperty, new float[]{toTranslate, 0});
            fromAnimator = ObjectAnimator.ofFloat(fromSlide, translateProperty, new float[]{0, fromTranslate});

        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);
        //invoking initTransition by passing input params
        return initTransition(params);

    }

    /**
     * Plain cross-fade between the two slides. It is also the target of defaultTransition.
     */
    private AnimatorSet fade(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        ObjectAnimator toAnimator, fromAnimator;
        ArrayMap<String, Float> slidesInitValue = new ArrayMap<>();
        // Reverse fades the outgoing slide back in (0 → 1) and the incoming slide out (1 → 0).
        if (isReverse) {
            fromAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{0, 1});
            toAnimator = ObjectAnimator.ofFloat(toSlide, View.ALPHA, new float[]{1, 0});
        } else {
            fromAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{1, 0});
            toAnimator = ObjectAnimator.ofFloat(toSlide, View.ALPHA, new float[]{0, 1});

        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);
        //invoking initTransition by passing input params
        return initTransition(params);
    }

    /**
     * Flip: both slides rotate about their vertical axis (ROTATION_Y, despite the X in the
     * variable names). Alpha switches sharply near the midpoint, so only one face shows at a time.
     */
    AnimatorSet flip(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        float fromSlideWidth = fromSlide.getLayoutParams().width;
        ArrayMap<String, Float> slidesInitValue = new ArrayMap<>();
        PropertyValuesHolder toRotationXHolder, fromRotationXHolder, alphaInHolder, alphaOutHolder, scaleXHolder, scaleYHolder;
        Keyframe kf0, kfRotateStart, kfRotateMid, kfRotateEnd, kfTranslate, kf1, kfTranslateRev, kfAlpha0, kfAlpha1;

        float fromRotXStart = 0, fromRotXMid = 0, toRotXStart = 0, toRotXMid = 0;

        // Only camera distances are saved. This method does not change pivots.
        slidesInitValue.put("fromCameraDistance", fromSlide.getCameraDistance());
        slidesInitValue.put("toCameraDistance", toSlide.getCameraDistance());

        // alphaIn keeps the slide invisible until fraction 0.49, jumps to 0.4 at 0.5, and reaches
        // 1 at the end. It is the slide that becomes visible after the halfway point.
        kfAlpha0 = Keyframe.ofFloat(0, 0);
        kfTranslateRev = Keyframe.ofFloat(0.49f, 0);
        kfTranslate = Keyframe.ofFloat(0.5f, 0.4f);
        kfAlpha1 = Keyframe.ofFloat(1f, 1);

        alphaInHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kfAlpha0, kfTranslateRev, kfTranslate, kfAlpha1);

        // alphaOut fades from 1 to 0.8 by the midpoint and drops to 0 at 0.51. The two curves
        // cross inside a 0.02 window, when both slides are edge-on.
        kfAlpha0 = Keyframe.ofFloat(0, 1);
        kfTranslate = Keyframe.ofFloat(0.5f, 0.8f);
        kfTranslateRev = Keyframe.ofFloat(0.51f, 0);
        kfAlpha1 = Keyframe.ofFloat(1f, 0);
        alphaOutHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kfAlpha0, kfTranslate, kfTranslateRev, kfAlpha1);

        // Both slides shrink to 90% at the midpoint and return to full size.
        kf0 = Keyframe.ofFloat(0, 1f);
        kfTranslate = Keyframe.ofFloat(0.5f, 0.9f);
        kf1 = Keyframe.ofFloat(1f, 1f);
        scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kfTranslate, kf1);
        scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kfTranslate, kf1);
        // LEFT turns the outgoing slide 0 → -90 → -180 and the incoming slide 180 → 90 → 0. Every
        // other direction uses the mirrored signs.
        if (transition.getAnim().getFlip() == Fields.AnimationField.Direction.LEFT) {
            fromRotXStart = -90f;
            fromRotXMid = -180f;
            toRotXStart = 90f;
            toRotXMid = 180f;
        } else {
            fromRotXStart = 90f;
            fromRotXMid = 180f;
            toRotXStart = -90;
            toRotXMid = -180f;
        }



        ObjectAnimator fromAnimator, toAnimator;
        // Reverse turns the incoming slide away (0 → toRotXStart → toRotXMid) and brings the
        // outgoing slide back from fromRotXMid to 0. The alpha curves swap slides to match.
        if (isReverse) {
            kfRotateStart = Keyframe.ofFloat(0, 0);
            kfRotateMid = Keyframe.ofFloat(0.5f, toRotXStart);
            kfRotateEnd = Keyframe.ofFloat(1, toRotXMid);

            toRotationXHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kfRotateStart, kfRotateMid, kfRotateEnd);

            kfRotateStart = Keyframe.ofFloat(0, fromRotXMid);
            kfRotateMid = Keyframe.ofFloat(0.5f, fromRotXStart);
            kfRotateEnd = Keyframe.ofFloat(1, 0);
            fromRotationXHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kfRotateStart, kfRotateMid, kfRotateEnd);

            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, fromRotationXHolder, scaleXHolder, scaleYHolder, alphaInHolder);
            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, toRotationXHolder, scaleXHolder, scaleYHolder, alphaOutHolder);

        } else {
            // Forward: the outgoing slide goes 0 → ±90 → ±180 and the incoming slide goes ∓180 →
            // ∓90 → 0. Each slide hits its edge-on 90° at fraction 0.5, where the alpha switch
            // happens.
            kfRotateStart = Keyframe.ofFloat(0, 0);
            kfRotateMid = Keyframe.ofFloat(0.5f, fromRotXStart);
            kfRotateEnd = Keyframe.ofFloat(1, fromRotXMid);

            fromRotationXHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kfRotateStart, kfRotateMid, kfRotateEnd);

            kfRotateStart = Keyframe.ofFloat(0, toRotXMid);
            kfRotateMid = Keyframe.ofFloat(0.5f, toRotXStart);
            kfRotateEnd = Keyframe.ofFloat(1, 0);
            toRotationXHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kfRotateStart, kfRotateMid, kfRotateEnd);

            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, fromRotationXHolder, scaleXHolder, scaleYHolder, alphaOutHolder);
            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, toRotationXHolder, scaleXHolder, scaleYHolder, alphaInHolder);

        }

        // The camera distance is 30 slide widths. For example, W = 1000 gives 30000, which keeps a
        // full half-turn from looking stretched.
        float cameraDistance = fromSlideWidth * 30;
        toSlide.setCameraDistance(cameraDistance);
        fromSlide.setCameraDistance(cameraDistance);

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);
        //invoking initTransition by passing input params
        return initTransition(params);

    }

    /**
     * Cube: the slides turn as two faces of a box. Each slide rotates 95° about the edge it shares
     * with the other and moves one slide length along the same axis. Pivots and camera distances
     * are changed, and their centre or previous values are saved.
     */
    AnimatorSet cube(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        float fromSlideWidth = fromSlide.getLayoutParams().width, fromSlideHeight = fromSlide.getLayoutParams().height, toRotPivotX, toRotPivotY, fromRotPivotX = fromSlideWidth, fromRotPivotY = fromSlideHeight * 0.5f, fromRotAngle, toRotAngle, fromTrans = -fromSlideWidth, toTrans, cameraDistance;

        ArrayMap<String, Float> slidesInitValue = new ArrayMap<>();

        // Saved before the switch overwrites pivots and camera distances. The pivot entries record
        // the centre (W/2, H/2) rather than reading the views' current pivots.
        slidesInitValue.put("fromCameraDistance", fromSlide.getCameraDistance());
        slidesInitValue.put("toCameraDistance", toSlide.getCameraDistance());
        slidesInitValue.put("toPivotX", fromSlideWidth / 2);
        slidesInitValue.put("toPivotY", fromSlideHeight / 2);
        slidesInitValue.put("fromPivotX", fromSlideWidth / 2);
        slidesInitValue.put("fromPivotY", fromSlideHeight / 2);

        PropertyValuesHolder toTransHolder, toRotationYHolder, fromTransHolder, fromRotationYHolder;

        // One property pair drives both slides: translationX with rotationY for horizontal
        // directions, and translationY with rotationX for vertical ones.
        Property<View, Float> toTransProperty = View.TRANSLATION_X, toRotPivotProperty = View.ROTATION_Y;

        switch (transition.getAnim().getCube()) {
            // LEFT: the outgoing slide moves 0 → W while turning 0 → 95° around its left edge. The
            // incoming slide comes from -W → 0, turning -95° → 0 around its right edge. The camera
            // distance is 10 widths.
            case LEFT:
                toTransProperty = View.TRANSLATION_X;
                toRotPivotProperty = View.ROTATION_Y;
                cameraDistance = fromSlideWidth * 10;
                toSlide.setCameraDistance(cameraDistance);
                fromSlide.setCameraDistance(cameraDistance);
                toRotPivotX = fromSlideWidth;
                toTrans = -fromSlideWidth;
                fromRotAngle = 95f;
                toRotAngle = -95f;
                fromTrans = fromSlideWidth;
                fromRotPivotX = 0;
                toRotPivotY = fromSlideHeight * 0.5f;
                break;
            // RIGHT only sets the camera distance, then runs the default values. The default case
            // alone leaves both camera distances unchanged.
            case RIGHT:
                toTransProperty = View.TRANSLATION_X;
                toRotPivotProperty = View.ROTATION_Y;
                cameraDistance = fromSlideWidth * 10;
                toSlide.setCameraDistance(cameraDistance);
                fromSlide.setCameraDistance(cameraDistance);
                // falls through to the default values
            default:
                // Default and RIGHT: the outgoing slide moves 0 → -W and turns 0 → -95° around its
                // right edge (fromRotPivotX keeps its initial W). The incoming slide moves W → 0
                // and turns 95° → 0 around its left edge.
                toTrans = fromSlideWidth;
                toRotPivotX = 0;
                fromRotAngle = -95f;
                toRotAngle = 95f;
                toRotPivotY = fromSlideHeight * 0.5f;
                break;
            // UP: the outgoing slide moves 0 → -H, tilting 0 → 95° about its bottom edge. The
            // incoming slide comes from H → 0, tilting -95° → 0 about its top edge. The camera
            // distance is 10 heights.
            case UP:
                toTransProperty = View.TRANSLATION_Y;
                toRotPivotProperty = View.ROTATION_X;
                fromTrans = -fromSlideHeight;
                fromRotPivotX = fromSlideWidth * 0.5f;
                cameraDistance = fromSlideHeight * 10;
                toSlide.setCameraDistance(cameraDistance);
                fromSlide.setCameraDistance(cameraDistance);
                toTrans = fromSlideHeight;
                fromRotPivotY = fromSlideHeight;
                fromRotAngle = 95f;
                toRotAngle = -95f;
                toRotPivotX = fromSlideWidth * 0.5f;
                toRotPivotY = 0;
                break;
            // DOWN mirrors UP. The outgoing slide moves 0 → H and tilts to -95° about its top
            // edge, and the incoming slide comes from -H about its bottom edge.
            case DOWN:
                toTransProperty = View.TRANSLATION_Y;
                toRotPivotProperty = View.ROTATION_X;
                fromRotPivotX = fromSlideWidth * 0.5f;
                cameraDistance = fromSlideHeight * 10;
                toSlide.setCameraDistance(cameraDistance);
                fromSlide.setCameraDistance(cameraDistance);
                toTrans = -fromSlideHeight;
                fromRotPivotY = 0;
                fromRotAngle = -95f;
                toRotAngle = 95f;
                fromTrans = fromSlideHeight;
                toRotPivotY = fromSlideHeight;
                toRotPivotX = fromSlideWidth * 0.5f;
                break;
        }

        // Pivots must be set before the animators run because rotation is applied around them.
        // Each slide's pivot sits on the edge it shares with the other slide.
        fromSlide.setPivotX(fromRotPivotX);
        fromSlide.setPivotY(fromRotPivotY);
        toSlide.setPivotX(toRotPivotX);
        toSlide.setPivotY(toRotPivotY);

        ObjectAnimator fromAnimator, toAnimator;
        // Reverse plays each slide's motion backwards. The incoming slide turns and moves away,
        // and the outgoing slide returns from fromTrans and fromRotAngle to rest.
        if (isReverse) {
            toRotationYHolder = PropertyValuesHolder.ofFloat(toRotPivotProperty, 0, toRotAngle);
            toTransHolder = PropertyValuesHolder.ofFloat(toTransProperty, 0, toTrans);
            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, toRotationYHolder, toTransHolder);
            fromRotationYHolder = PropertyValuesHolder.ofFloat(toRotPivotProperty, fromRotAngle, 0);
            fromTransHolder = PropertyValuesHolder.ofFloat(toTransProperty, fromTrans, 0);
            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, fromTransHolder, fromRotationYHolder);
        } else {
            fromRotationYHolder = PropertyValuesHolder.ofFloat(toRotPivotProperty, 0, fromRotAngle);
            fromTransHolder = PropertyValuesHolder.ofFloat(toTransProperty, 0, fromTrans);
            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, fromTransHolder, fromRotationYHolder);
            toRotationYHolder = PropertyValuesHolder.ofFloat(toRotPivotProperty, toRotAngle, 0);
            toTransHolder = PropertyValuesHolder.ofFloat(toTransProperty, toTrans, 0);
            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, toRotationYHolder, toTransHolder);
        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);
        //invoking initTransition by passing input params
        AnimatorSet animatorSet = initTransition(params);
        // A second listener on the incoming slide's animator gets the same params map. It is added
        // after initTransition, so the set's TransitionListener is already attached.
        toAnimator.addUpdateListener(new TransitionUpdateListener(params));
        animatorSet.setInterpolator(new LinearInterpolator());
        return animatorSet;
    }

    /**
     * Gallery runs in three stages. Over 0–0.25 each slide turns to its angle about a moving
     * pivot, over 0.25–0.75 the slides slide past each other, and over 0.75–1 they turn back flat.
     * Only the slide leaving view fades, to 0.6 alpha.
     */
    AnimatorSet gallery(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        AnimatorSet animatorSet;
        float fromSlideWidth = fromSlide.getLayoutParams().width, fromSlideHeight = fromSlide.getLayoutParams().height;
        // The travel distance is 1.08 widths, so each slide clears the frame with a small gap. For
        // example, W = 1000 gives ±1080 px. Rotation angles default to -12° for the outgoing slide
        // and 12° for the incoming slide.
        float fromSlideX = fromSlideWidth * 1.080f, toSlideX = -fromSlideWidth * 1.080f, toSlideStart, toPivotStart, toPivotEnd, fromPivotStart = fromSlideWidth, fromPivotEnd = -fromSlideWidth, fromRotation = -12f, toRotation = 12f;
        ArrayMap<String, Float> slidesInitValue = new ArrayMap<>();
        PropertyValuesHolder fromRotateHolder, toRotateHolder, fromTransHolder, toTransHolder, fromPivotHolder, toPivotHolder, alphaHolder;
        Keyframe kfRotStart, kfRotMid, kfRotMid2, kfRotEnd, kfTranStart, kfTranMid, kfTranMid2, kfTranEnd, kfPivotStart, kfPivotMid, kfPivotMid2, kfPivotEnd;

        // Camera distances and centre pivots are stored before pivots and camera distances change
        // below.
        slidesInitValue.put("fromCameraDistance", fromSlide.getCameraDistance());
        slidesInitValue.put("toCameraDistance", toSlide.getCameraDistance());
        slidesInitValue.put("toPivotX", fromSlideWidth / 2);
        slidesInitValue.put("toPivotY", fromSlideHeight / 2);
        slidesInitValue.put("fromPivotX", fromSlideWidth / 2);
        slidesInitValue.put("fromPivotY", fromSlideHeight / 2);

        // A camera distance of 5 widths, for example 5000 for W = 1000, gives the 12° turn a
        // visible depth.
        fromSlide.setCameraDistance(fromSlideWidth * 5);
        toSlide.setCameraDistance(fromSlideWidth * 5);

        // LEFT: the outgoing slide goes to -1.08W with its pivot moving W → 2W. The incoming slide
        // starts at +1.08W with its pivot moving 0 → W. Both turn -12°.
        if (transition.getAnim().getGallery() == Fields.AnimationField.Direction.LEFT) {
            fromPivotEnd = 2 * fromSlideWidth;
            toSlideStart = fromSlideX;
            toPivotStart = 0;
            toRotation = -12f;
            toPivotEnd = fromSlideWidth;
        } else if (transition.getAnim().getGallery() == Fields.AnimationField.Direction.RIGHT) {
            toSlideStart = toSlideX;
            fromRotation = 12f;
            toPivotStart = fromSlideWidth;
            toSlideX = fromSlideX;
            fromPivotStart = 0;
            toPivotEnd = 0;
        } else {
            // Any other direction also moves right, with the same translations as RIGHT, but with
            // pivots 0 → W for the outgoing slide and W → 0 for the incoming one.
            fromPivotEnd = fromSlideWidth;
            toSlideStart = toSlideX;
            toSlideX = fromSlideX;
            toPivotEnd = 0;
            fromRotation = 12f;
            toPivotStart = fromPivotEnd;
            fromPivotStart = 0;
        }
        ObjectAnimator fromAnimator, toAnimator;

        // Reverse swaps roles. The incoming slide slides back out toward -toSlideX and fades to
        // 0.6, and the outgoing slide returns from -toSlideStart to 0. Each slide uses the other
        // direction's angle and pivot sequence.
        if (isReverse) {
            fromSlide.setPivotY(fromSlideHeight * 0.5f);
            toSlide.setPivotY(fromSlideHeight * 0.5f);

            kfRotStart = Keyframe.ofFloat(0, 0);
            kfRotMid = Keyframe.ofFloat(0.25f, fromRotation);
            kfRotMid2 = Keyframe.ofFloat(0.75f, fromRotation);
            kfRotEnd = Keyframe.ofFloat(1f, 0);
            toRotateHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kfRotStart, kfRotMid, kfRotMid2, kfRotEnd);

            kfTranStart = Keyframe.ofFloat(0, -0f);
            kfTranMid = Keyframe.ofFloat(0.25f, -0f);
            kfTranMid2 = Keyframe.ofFloat(0.75f, -(toSlideX));
            kfTranEnd = Keyframe.ofFloat(1f, -(toSlideX));
            toTransHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kfTranStart, kfTranMid, kfTranMid2, kfTranEnd);

            kfPivotStart = Keyframe.ofFloat(0, fromPivotStart);
            kfPivotMid = Keyframe.ofFloat(0.25f, fromPivotStart);
            kfPivotMid2 = Keyframe.ofFloat(0.75f, toPivotStart);
            kfPivotEnd = Keyframe.ofFloat(1f, toPivotStart);
            // pivotX is animated by name, so ObjectAnimator calls View.setPivotX on every frame.
            // The pivot changes between stages together with the slide's position.
            toPivotHolder = PropertyValuesHolder.ofKeyframe("pivotX", kfPivotStart, kfPivotMid, kfPivotMid2, kfPivotEnd);

            // Four values give equal time steps. Alpha falls from 1 to 0.6 over the first third
            // and then holds.
            alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1, 0.6f, 0.6f, 0.6f);

            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, toTransHolder, toRotateHolder, toPivotHolder, alphaHolder);

            kfRotStart = Keyframe.ofFloat(0, 0);
            kfRotMid = Keyframe.ofFloat(0.25f, toRotation);
            kfRotMid2 = Keyframe.ofFloat(0.75f, toRotation);
            kfRotEnd = Keyframe.ofFloat(1f, 0);
            fromRotateHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kfRotStart, kfRotMid, kfRotMid2, kfRotEnd);

            kfTranStart = Keyframe.ofFloat(0, -(toSlideStart));
            kfTranMid = Keyframe.ofFloat(0.25f, -(toSlideStart));
            kfTranMid2 = Keyframe.ofFloat(0.75f, -0f);
            kfTranEnd = Keyframe.ofFloat(1f, -0f);
            fromTransHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kfTranStart, kfTranMid, kfTranMid2, kfTranEnd);

            kfPivotStart = Keyframe.ofFloat(0, fromPivotEnd);
            kfPivotMid = Keyframe.ofFloat(0.25f, fromPivotEnd);
            kfPivotMid2 = Keyframe.ofFloat(0.75f, toPivotEnd);
            kfPivotEnd = Keyframe.ofFloat(1f, toPivotEnd);
            fromPivotHolder = PropertyValuesHolder.ofKeyframe("pivotX", kfPivotStart, kfPivotMid, kfPivotMid2, kfPivotEnd);

            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, fromRotateHolder, fromTransHolder, fromPivotHolder);

        } else {
            // Both pivots sit at mid-height, so rotationY turns each slide about a vertical line.
            fromSlide.setPivotY(fromSlideHeight * 0.5f);
            toSlide.setPivotY(fromSlideHeight * 0.5f);

            kfRotStart = Keyframe.ofFloat(0, 0);
            kfRotMid = Keyframe.ofFloat(0.25f, fromRotation);
            kfRotMid2 = Keyframe.ofFloat(0.75f, fromRotation);
            kfRotEnd = Keyframe.ofFloat(1f, 0);
            fromRotateHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kfRotStart, kfRotMid, kfRotMid2, kfRotEnd);

            // The outgoing slide holds still through the first turn (0–0.25) and then travels to
            // toSlideX by 0.75. With LEFT and W = 1000, it is at -540 at fraction 0.5.
            kfTranStart = Keyframe.ofFloat(0, 0);
            kfTranMid = Keyframe.ofFloat(0.25f, 0);
            kfTranMid2 = Keyframe.ofFloat(0.75f, toSlideX);
            kfTranEnd = Keyframe.ofFloat(1f, toSlideX);
            fromTransHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kfTranStart, kfTranMid, kfTranMid2, kfTranEnd);

            kfPivotStart = Keyframe.ofFloat(0, fromPivotStart);
            kfPivotMid = Keyframe.ofFloat(0.25f, fromPivotStart);
            kfPivotMid2 = Keyframe.ofFloat(0.75f, fromPivotEnd);
            kfPivotEnd = Keyframe.ofFloat(1f, fromPivotEnd);
            fromPivotHolder = PropertyValuesHolder.ofKeyframe("pivotX", kfPivotStart, kfPivotMid, kfPivotMid2, kfPivotEnd);

            // Forward, only the outgoing slide fades to 0.6. The incoming slide keeps full alpha.
            alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.6f, 0.6f, 0.6f);

            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, fromRotateHolder, fromTransHolder, fromPivotHolder, alphaHolder);

            kfRotStart = Keyframe.ofFloat(0, 0);
            kfRotMid = Keyframe.ofFloat(0.25f, toRotation);
            kfRotMid2 = Keyframe.ofFloat(0.75f, toRotation);
            kfRotEnd = Keyframe.ofFloat(1f, 0);
            toRotateHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kfRotStart, kfRotMid, kfRotMid2, kfRotEnd);

            kfTranStart = Keyframe.ofFloat(0, toSlideStart);
            kfTranMid = Keyframe.ofFloat(0.25f, toSlideStart);
            kfTranMid2 = Keyframe.ofFloat(0.75f, 0);
            kfTranEnd = Keyframe.ofFloat(1f, 0);
            toTransHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kfTranStart, kfTranMid, kfTranMid2, kfTranEnd);

            kfPivotStart = Keyframe.ofFloat(0, toPivotStart);
            kfPivotMid = Keyframe.ofFloat(0.25f, toPivotStart);
            kfPivotMid2 = Keyframe.ofFloat(0.75f, toPivotEnd);
            kfPivotEnd = Keyframe.ofFloat(1f, toPivotEnd);
            toPivotHolder = PropertyValuesHolder.ofKeyframe("pivotX", kfPivotStart, kfPivotMid, kfPivotMid2, kfPivotEnd);

            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, toTransHolder, toRotateHolder, toPivotHolder);

        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);

        animatorSet = initTransition(params);
        // Unlike most builders, gallery applies a decelerating curve to the whole set, so later
        // stages play more slowly than the keyframe fractions alone suggest.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        return animatorSet;

    }

    /**
     * Pivot: the incoming slide swings into place, rotating about one corner, while the outgoing
     * slide stays underneath with a slight alpha change. The stored centre pivot is saved before
     * the pivot changes.
     */
    AnimatorSet pivot(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        ObjectAnimator toAnimator, fromAnimator;
        float fromSlideWidth = fromSlide.getLayoutParams().width, fromSlideHeight = fromSlide.getLayoutParams().height, angle = -90;
        ArrayMap<String, Float> slidesInitValue = new ArrayMap<>();
        slidesInitValue.put("toPivotX", fromSlideWidth / 2);
        slidesInitValue.put("toPivotY", fromSlideHeight / 2);
        // Corner and angle by direction: LEFT_DOWN bottom-left 90°, LEFT_UP top-left -90°,
        // RIGHT_DOWN bottom-right -90°, RIGHT_UP top-right 90°. Any other value keeps angle -90
        // and the view's existing pivot, because the switch has no default.
        switch (transition.getAnim().getPivot()) {
            case LEFT_DOWN:
                angle = 90;
                toSlide.setPivotX(0);
                toSlide.setPivotY(fromSlideHeight);
                break;
            case LEFT_UP:
                toSlide.setPivotX(0);
                toSlide.setPivotY(0);
                break;
            case RIGHT_DOWN:
                angle = -90;
                toSlide.setPivotX(fromSlideWidth);
                toSlide.setPivotY(fromSlideHeight);
                break;
            case RIGHT_UP:
                angle = 90;
                toSlide.setPivotX(fromSlideWidth);
                toSlide.setPivotY(0);
                break;
        }

        // Reverse rotates the incoming slide away from 0 to the angle. Forward brings it from the
        // angle back to 0.
        if (isReverse) {
            toAnimator = ObjectAnimator.ofFloat(toSlide, View.ROTATION, new float[]{0, angle});
        } else {
            toAnimator = ObjectAnimator.ofFloat(toSlide, View.ROTATION, new float[]{angle, 0});
        }

        // The outgoing slide goes from 0.9 to 1 alpha in both directions, so initTransition
        // receives a pair.
        fromAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{0.9f, 1});

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);
        //invoking initTransition by passing input params
        return initTransition(params);

    }

    /**
     * Swivel: the slides spin about their vertical axes in opposite phases, and alpha switches
     * sharply at the midpoint so only one slide is visible at a time. Forward, the holders named
     * "to" are attached to the outgoing slide, and the reverse branch swaps them back.
     */
    AnimatorSet swivel(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        float fromSlideWidth = fromSlide.getLayoutParams().width, cameraDistance;
        ArrayMap<String, Float> slidesInitValue = new ArrayMap<>();
        PropertyValuesHolder toScaleXHolder, toScaleYHolder, fromScaleXHolder, fromScaleYHolder, fromTransHolder, toTransHolder, fromAlphaHolder, toAlphaHolder;
        Keyframe kf0, kfHalf, kf1, kfAlphaHalf, kfAlphaHalf0, kfAlphaMidAlt, kfScale0, kfScale1, kfRotStart, kfRotMid, kfRotEnd;
        slidesInitValue.put("fromCameraDistance", fromSlide.getCameraDistance());
        slidesInitValue.put("toCameraDistance", toSlide.getCameraDistance());
        // This scale holder has keyframes only at 0 and 0.5. It is paired with the alpha curve
        // that hides its slide just after the midpoint.
        kf0 = Keyframe.ofFloat(0f, 1);
        kfHalf = Keyframe.ofFloat(0.5f, 0.9f);
        toScaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kfHalf);
        toScaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kfHalf);
        // Alpha 1 → 0.4 by the midpoint, then 0 at 0.51 and after: the slide that disappears.
        kf0 = Keyframe.ofFloat(0f, 1);
        kfAlphaHalf = Keyframe.ofFloat(0.5f, 0.4f);
        kfAlphaMidAlt = Keyframe.ofFloat(0.51f, 0.0f);
        kfAlphaHalf0 = Keyframe.ofFloat(1f, 0);
        toAlphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kf0, kfAlphaHalf, kfAlphaMidAlt, kfAlphaHalf0);
        kfScale0 = Keyframe.ofFloat(0f, 1);
        kfHalf = Keyframe.ofFloat(0.5f, 0.9f);
        kfScale1 = Keyframe.ofFloat(1f, 1);
        fromScaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kfScale0, kfHalf, kfScale1);
        fromScaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kfScale0, kfHalf, kfScale1);
        // The mirror curve: 0 until 0.49, then 0.4 at 0.5, rising to 1. This is the slide that
        // appears.
        kfAlphaHalf0 = Keyframe.ofFloat(0, 0);
        kfAlphaMidAlt = Keyframe.ofFloat(0.49f, 0.0f);
        kfAlphaHalf = Keyframe.ofFloat(0.5f, 0.4f);
        kf1 = Keyframe.ofFloat(1f, 1.0f);
        fromAlphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kfAlphaHalf0, kfAlphaMidAlt, kfAlphaHalf, kf1);

        cameraDistance = fromSlideWidth * 10;
        toSlide.setCameraDistance(cameraDistance);
        fromSlide.setCameraDistance(cameraDistance);
        ObjectAnimator fromAnimator, toAnimator;
        // Reverse turns the incoming slide through -270° and the outgoing slide through -90° to
        // -360°. With the alpha curves, the incoming slide vanishes and the outgoing slide
        // returns.
        if (isReverse) {
            kfRotStart = Keyframe.ofFloat(0, 0);
            kfRotMid = Keyframe.ofFloat(.5f, -270);
            kfRotEnd = Keyframe.ofFloat(1, -270);
            toTransHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kfRotStart, kfRotMid, kfRotEnd);

            kfRotStart = Keyframe.ofFloat(0, 0);
            kfRotMid = Keyframe.ofFloat(.5f, -90);
            kfRotEnd = Keyframe.ofFloat(1, -360);
            fromTransHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kfRotStart, kfRotMid, kfRotEnd);

            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, fromTransHolder, fromScaleXHolder, fromScaleYHolder, fromAlphaHolder);
            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, toTransHolder, toScaleXHolder, toScaleYHolder, toAlphaHolder);
        } else {
            // Forward uses positive angles. The disappearing slide turns to 270° by the midpoint
            // and holds, and the appearing slide turns 90° then on to 360°, ending face-on.
            kfRotStart = Keyframe.ofFloat(0, 0);
            kfRotMid = Keyframe.ofFloat(.5f, 270);
            kfRotEnd = Keyframe.ofFloat(1, 270);
            toTransHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kfRotStart, kfRotMid, kfRotEnd);

            kfRotStart = Keyframe.ofFloat(0, 0);
            kfRotMid = Keyframe.ofFloat(.5f, 90);
            kfRotEnd = Keyframe.ofFloat(1, 360);
            fromTransHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kfRotStart, kfRotMid, kfRotEnd);
            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, toTransHolder, toScaleXHolder, toScaleYHolder, toAlphaHolder);
            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, fromTransHolder, fromScaleXHolder, fromScaleYHolder, fromAlphaHolder);
        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);
        return initTransition(params);

    }

    /**
     * Twirl: one slide shrinks to 30% while spinning a full turn and vanishes around the midpoint.
     * The other grows from 0 to full size over two turns and appears from fraction 0.47 to 0.57.
     * Nothing is stored in slidesInitValue.
     */
    AnimatorSet twirl(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        ArrayMap<String, Float> slidesInitValue = new ArrayMap<>();
        PropertyValuesHolder toTransHolder, fromTransHolder, fromAlphaHolder, toAlphaHolder, toScaleXHolder, toScaleYHolder, fromScaleXHolder, fromScaleYHolder;
        Keyframe kf0, kfMid, kfHalf, kf1, kfRotStart, kfRotMid, kfRotEnd, kfScale0, kfScale1, kfAlpharay, kfAlpha0, kfAlphaMid1, kfAlphaMid, kfAlphaEnd;


        // Leaving curve: scale 1 → 0.3 by the midpoint, held to the end. Rotation reaches 360 at
        // 0.5, and alpha stays at 1 until 0.43 and reaches 0 at 0.51.
        kf0 = Keyframe.ofFloat(0f, 1);
        kfHalf = Keyframe.ofFloat(0.5f, 0.3f);
        kf1 = Keyframe.ofFloat(1f, 0.3f);
        toScaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kfHalf, kf1);
        toScaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kfHalf, kf1);

        kf0 = Keyframe.ofFloat(0, 0);
        kfMid = Keyframe.ofFloat(0.5f, 360);
        kfHalf = Keyframe.ofFloat(1, 360);
        toTransHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION, kf0, kfMid, kfHalf);

        kfAlpharay = Keyframe.ofFloat(0, 1);
        kfAlphaMid1 = Keyframe.ofFloat(0.43f, 1);
        kfAlphaMid = Keyframe.ofFloat(0.51f, 0);
        kfAlphaEnd = Keyframe.ofFloat(1, 0);
        toAlphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kfAlpharay, kfAlphaMid1, kfAlphaMid, kfAlphaEnd);

        // Arriving curve: scale 0 → 0.3 → 1 and rotation 0 → 360 → 720. Alpha stays at 0 until
        // 0.47 and reaches 1 at 0.57, so the two slides overlap only briefly.
        kfScale0 = Keyframe.ofFloat(0f, 0);
        kfHalf = Keyframe.ofFloat(0.5f, 0.3f);
        kfScale1 = Keyframe.ofFloat(1f, 1);
        fromScaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kfScale0, kfHalf, kfScale1);
        fromScaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kfScale0, kfHalf, kfScale1);

        kfRotStart = Keyframe.ofFloat(0, 0);
        kfRotMid = Keyframe.ofFloat(0.5f, 360);
        kfRotEnd = Keyframe.ofFloat(1, 720);
        fromTransHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION, kfRotStart, kfRotMid, kfRotEnd);

        kfAlpha0 = Keyframe.ofFloat(0, 0);
        kfAlphaMid1 = Keyframe.ofFloat(0.47f, 0);
        kfAlphaMid = Keyframe.ofFloat(0.57f, 1);
        kfAlphaEnd = Keyframe.ofFloat(1, 1);
        fromAlphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kfAlpha0, kfAlphaMid1, kfAlphaMid, kfAlphaEnd);

        ObjectAnimator fromAnimator, toAnimator;
        // Reverse gives the arriving curve to the outgoing slide and the leaving curve to the
        // incoming slide. Forward does the opposite.
        if (isReverse) {
            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, fromScaleXHolder, fromScaleYHolder, fromTransHolder, fromAlphaHolder);
            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, toScaleXHolder, toScaleYHolder, toTransHolder, toAlphaHolder);
        } else {
            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, toScaleXHolder, toScaleYHolder, toTransHolder, toAlphaHolder);
            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, fromScaleXHolder, fromScaleYHolder, fromTransHolder, fromAlphaHolder);
        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);
        return initTransition(params);

    }

    /**
     * Revolving door: both slides rotate 90° about a shared edge, one turning out while the other
     * turns in, with mild alpha changes. Centre pivots and camera distances are stored before they
     * are overwritten.
     */
    private AnimatorSet revolvingdoor(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        float fromSlideWidth = fromSlide.getLayoutParams().width, fromSlideHeight = fromSlide.getLayoutParams().height;
        PropertyValuesHolder rotationYolder, alphaOutHolder, alphaInHolder, rotationDoorYHolder;
        Keyframe kf0, kf1, kfScale0, kfScale1, kfAlphaIn0, kfAlphaIn1;
        ArrayMap<String, Float> slidesInitValue = new ArrayMap<>();

        slidesInitValue.put("fromPivotX", fromSlideWidth / 2);
        slidesInitValue.put("fromPivotY", fromSlideHeight / 2);
        slidesInitValue.put("toPivotX", fromSlideWidth / 2);
        slidesInitValue.put("toPivotY", fromSlideHeight / 2);
        slidesInitValue.put("fromCameraDistance", fromSlide.getCameraDistance());
        slidesInitValue.put("toCameraDistance", toSlide.getCameraDistance());

        // UP and DOWN use rotationX with pivots on the top or bottom edge. LEFT, RIGHT and any
        // other value use rotationY with pivots on the left or right edge. The leaving slide turns
        // 0 → ±90 and the arriving slide turns ∓90 → 0.
        switch (transition.getAnim().getRevolvingdoor()) {
            case UP:
                kf0 = Keyframe.ofFloat(0, 0);
                kf1 = Keyframe.ofFloat(1, 90);
                rotationYolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_X, kf0, kf1);
                kf0 = Keyframe.ofFloat(0, -90);
                kf1 = Keyframe.ofFloat(1, 0);
                rotationDoorYHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_X, kf0, kf1);
                // Pivots here use the laid-out sizes from getWidth/getHeight, while the camera
                // distance below uses LayoutParams. A view that has not been laid out yet would
                // get pivot 0.
                toSlide.setPivotX(toSlide.getWidth() / 2f);
                toSlide.setPivotY(0f);
                fromSlide.setPivotX(fromSlide.getWidth() / 2f);
                fromSlide.setPivotY(0f);
                break;
            case DOWN:
                kf0 = Keyframe.ofFloat(0, 0);
                kf1 = Keyframe.ofFloat(1, -90);
                rotationYolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_X, kf0, kf1);
                kf0 = Keyframe.ofFloat(0, 90);
                kf1 = Keyframe.ofFloat(1, 0);
                rotationDoorYHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_X, kf0, kf1);
                toSlide.setPivotX(toSlide.getWidth() / 2f);
                toSlide.setPivotY(toSlide.getHeight());
                fromSlide.setPivotX(fromSlide.getWidth() / 2f);
                fromSlide.setPivotY(fromSlide.getHeight());
                break;
            case RIGHT:
                kf0 = Keyframe.ofFloat(0, 0);
                kf1 = Keyframe.ofFloat(1, 90);
                rotationYolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kf0, kf1);
                kf0 = Keyframe.ofFloat(0, -90);
                kf1 = Keyframe.ofFloat(1, 0);
                rotationDoorYHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kf0, kf1);
                toSlide.setPivotX(toSlide.getWidth());
                toSlide.setPivotY(toSlide.getHeight() / 2f);
                fromSlide.setPivotX(fromSlide.getWidth());
                fromSlide.setPivotY(fromSlide.getHeight() / 2f);
                break;
            case LEFT:
                kf0 = Keyframe.ofFloat(0, 0);
                kf1 = Keyframe.ofFloat(1, -90);
                rotationYolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kf0, kf1);
                kf0 = Keyframe.ofFloat(0, 90);
                kf1 = Keyframe.ofFloat(1, 0);
                rotationDoorYHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kf0, kf1);
                toSlide.setPivotX(0f);
                toSlide.setPivotY(toSlide.getHeight() / 2f);
                fromSlide.setPivotX(0f);
                fromSlide.setPivotY(fromSlide.getHeight() / 2f);
                break;
            // Any other direction repeats LEFT, hinging on the left edge.
            default:
                kf0 = Keyframe.ofFloat(0, 0);
                kf1 = Keyframe.ofFloat(1, -90);
                rotationYolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kf0, kf1);
                kf0 = Keyframe.ofFloat(0, 90);
                kf1 = Keyframe.ofFloat(1, 0);
                rotationDoorYHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, kf0, kf1);
                toSlide.setPivotX(0f);
                toSlide.setPivotY(toSlide.getHeight() / 2f);
                fromSlide.setPivotX(0f);
                fromSlide.setPivotY(fromSlide.getHeight() / 2f);
                break;

        }

        // The camera distance is 10 widths, for example 10000 for W = 1000.
        float cameraDistance = fromSlideWidth * 10;
        toSlide.setCameraDistance(cameraDistance);
        fromSlide.setCameraDistance(cameraDistance);


        // The leaving slide only dims to 0.9. The arriving slide brightens from 0.6 to 1.
        kfScale0 = Keyframe.ofFloat(0, 1);
        kfScale1 = Keyframe.ofFloat(1, 0.9f);
        alphaOutHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kfScale0, kfScale1);

        kfAlphaIn0 = Keyframe.ofFloat(0, 0.6f);
        kfAlphaIn1 = Keyframe.ofFloat(1, 1.0f);
        alphaInHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kfAlphaIn0, kfAlphaIn1);


        ObjectAnimator fromAnimator, toAnimator;

        // Reverse turns the incoming slide out and the outgoing slide back in. The holders are the
        // same; only their targets swap.
        if (isReverse) {
            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, rotationDoorYHolder, alphaInHolder);
            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, rotationYolder, alphaOutHolder);
        } else {
            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, rotationYolder, alphaOutHolder);
            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, rotationDoorYHolder, alphaInHolder);
        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);
        return initTransition(params);

    }

    /**
     * Zoom: one slide scales away and fades while the other scales into place. IN uses factors 2
     * and 0.6, OUT uses 0.5 and 2. Nothing is recorded in slidesInitValue.
     */
    AnimatorSet zoom(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        float startKF = 0, endKF = 0;
        PropertyValuesHolder animHolder, toScaleXHolder, toScaleYHolder, fromScaleXHolder, fromScaleYHolder;
        Keyframe kfTranslate, kf0, kf1, kfToScale0, kfToScale1, kfTransScale;
        ArrayMap<String, Float> slidesInitValue = new ArrayMap<>();

        ObjectAnimator fromAnimator, toAnimator;

        // Shared fade-out curve: alpha 1 → 0.6 at the midpoint → 0.
        kf0 = Keyframe.ofFloat(0, 1);
        kfTranslate = Keyframe.ofFloat(0.5f, 0.6f);
        kf1 = Keyframe.ofFloat(1f, 0f);
        animHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kf0, kfTranslate, kf1);
        // IN: the outgoing slide grows to 2× while the incoming slide grows from 0.6× to 1×. OUT:
        // the outgoing slide shrinks to 0.5× while the incoming slide shrinks from 2× to 1×.
        if (transition.getAnim().getZoom() == Fields.AnimationField.TransitionDirection.IN) {
            startKF = 2f;
            endKF = 0.6f;
        } else {
            startKF = 0.5f;
            endKF = 2f;
        }

        // Reverse: the outgoing slide returns from startKF to 1× while fading 0 → 0.6 → 1. The
        // incoming slide goes 1× → endKF and fades out.
        if (isReverse) {
            kf0 = Keyframe.ofFloat(0, startKF);
            kf1 = Keyframe.ofFloat(1f, 1f);
            fromScaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1);
            fromScaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1);

            kfToScale0 = Keyframe.ofFloat(0, 1);
            kfToScale1 = Keyframe.ofFloat(1, endKF);
            toScaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kfToScale0, kfToScale1);
            toScaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kfToScale0, kfToScale1);

            kf0 = Keyframe.ofFloat(0f, 0);
            kfTransScale = Keyframe.ofFloat(0.5f, 0.6f);
            kf1 = Keyframe.ofFloat(1f, 1f);

            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, fromScaleXHolder, fromScaleYHolder, PropertyValuesHolder.ofKeyframe(View.ALPHA, kf0, kfTransScale, kf1));
            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, toScaleXHolder, toScaleYHolder, animHolder);

        } else {
            // Forward: the outgoing slide goes 1× → startKF with the fade-out curve, and the
            // incoming slide goes endKF → 1×.
            kf0 = Keyframe.ofFloat(0, 1);
            kf1 = Keyframe.ofFloat(1f, startKF);
            fromScaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1);
            fromScaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1);

            kfToScale0 = Keyframe.ofFloat(0, endKF);
            kfToScale1 = Keyframe.ofFloat(1, 1);

            toScaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kfToScale0, kfToScale1);
            toScaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kfToScale0, kfToScale1);

            // The incoming slide's alpha keyframes start at fraction 0.5 (0.8) and end at 1 (1).
            kfTransScale = Keyframe.ofFloat(0.5f, 0.8f);
            kf1 = Keyframe.ofFloat(1f, 1f);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kfTransScale, kf1);
            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(fromSlide, fromScaleXHolder, fromScaleYHolder, animHolder);
            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, toScaleXHolder, toScaleYHolder, alphaHolder);
        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);
        return initTransition(params);

    }

    /**
     * Wipe: one container's clip rectangle collapses toward one edge, uncovering what lies
     * beneath. The arguments are the slides' parent containers, passed by performTransition.
     */
    AnimatorSet wipe(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        ObjectAnimator toAnimator, fromAnimator;
        Rect localVisibleRect = new Rect();
        // The visible rectangle in the container's own coordinates is the starting clip. The
        // untouched copy goes into slidesInitValue, while separate copies are used for the start
        // and end clips.
        fromSlide.getLocalVisibleRect(localVisibleRect);
        Rect startRect = new Rect(localVisibleRect);
        Rect endRect = new Rect(localVisibleRect);
        ArrayMap<String, Object> slidesInitValue = new ArrayMap<>();

        slidesInitValue.put("localVisibleRect", localVisibleRect);

        // Each direction collapses the rectangle to zero size at one edge. For example, a
        // (0,0,1000,600) rect with DOWN ends as (0,0,1000,0), so the remaining strip shrinks
        // upward. Any other value leaves start and end equal, so nothing visibly wipes.
        switch (transition.getAnim().getWipe()) {
            case DOWN:
                endRect.bottom = endRect.top;
                break;
            case LEFT:
                endRect.left = endRect.right;
                break;
            case UP:
                endRect.top = endRect.bottom;
                break;
            case RIGHT:
                endRect.right = endRect.left;
                break;
        }

        // "clipBounds" is animated through View.setClipBounds by name, with RectEvaluator
        // interpolating each side. Reverse clips the incoming container and gives the outgoing one
        // an alpha animator. Forward does the opposite.
        if (isReverse) {
            fromAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{0.8f, 1});
            toAnimator = ObjectAnimator.ofObject(toSlide, "clipBounds", new RectEvaluator(), startRect, endRect);
        } else {
            fromAnimator = ObjectAnimator.ofObject(fromSlide, "clipBounds", new RectEvaluator(), startRect, endRect);
            toAnimator = ObjectAnimator.ofFloat(toSlide, View.ALPHA, new float[]{8, 1});
        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);

        return initTransition(params);

    }

    /**
     * Blinds draws the incoming container's cached bitmap in an AnimationCustomView overlay and
     * hides the real container while the overlay animates. makeHorizontalBlinds or
     * makeVerticalBlinds receives the progress value.
     */
    AnimatorSet blinds(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        ArrayMap<String, Object> slidesInitValue = new ArrayMap<>();

        ValueAnimator toAnimator, fromAnimator;
        if (isReverse) {
            // The drawing cache must be enabled before getDrawingCache so the overlay gets a
            // bitmap of the container's current content.
            toSlide.setDrawingCacheEnabled(true);
            final AnimationCustomView animationCustomView = new AnimationCustomView(toSlide.getContext(), toSlide.getDrawingCache());
            final int index = ((ViewGroup) toSlide.getParent()).indexOfChild(toSlide);
            final ViewGroup parent = (ViewGroup) toSlide.getParent();
            // The overlay is inserted at the container's own index with the same LayoutParams, so
            // it occupies the same box in the same parent. This happens while the set is built,
            // before it starts.
            parent.addView(animationCustomView, index, toSlide.getLayoutParams());
            toAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            if (transition.getAnim().getBlinds() == Fields.AnimationField.Axis.HOR) {
                toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // Reverse feeds 1 - value, so the blinds pattern plays from 1 down to 0.
                        animationCustomView.makeHorizontalBlinds(1 - value);
                    }
                });
            } else {
                toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        animationCustomView.makeVerticalBlinds(1 - value);
                    }
                });
            }
            // On start, the overlay is brought above its siblings and the real container hidden.
            // On end, the overlay is removed and the container shown again. This pairing is how
            // the overlay is cleaned up after the transition.
            toAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    parent.removeView(animationCustomView);
                    toSlide.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animationCustomView.bringToFront();
                    toSlide.setVisibility(View.INVISIBLE);
                }
            });

            // The paired animator only sets the outgoing container's alpha on each frame.
            fromAnimator = ValueAnimator.ofFloat(8, 1);
            fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    fromSlide.setAlpha(value);
                }
            });
        } else {
            // Forward drives the overlay from the outgoing side's animator and also brings the
            // overlay to front at once, before the animation starts.
            toSlide.setDrawingCacheEnabled(true);
            final AnimationCustomView animationCustomView = new AnimationCustomView(toSlide.getContext(), toSlide.getDrawingCache());
            final int index = ((ViewGroup) toSlide.getParent()).indexOfChild(toSlide);
            final ViewGroup parent = (ViewGroup) toSlide.getParent();
            parent.addView(animationCustomView, index, toSlide.getLayoutParams());
            animationCustomView.bringToFront();
            fromAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            // Only this animator bounces. initTransition sets no interpolator on the set, so the
            // bounce is kept.
            fromAnimator.setInterpolator(new BounceInterpolator());

            if (transition.getAnim().getBlinds() == Fields.AnimationField.Axis.HOR) {
                fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        animationCustomView.makeHorizontalBlinds(value);
                    }
                });
            } else {
                fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        animationCustomView.makeVerticalBlinds(value);
                    }
                });
            }
            fromAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    parent.removeView(animationCustomView);
                    toSlide.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animationCustomView.bringToFront();
                    toSlide.setVisibility(View.INVISIBLE);
                }
            });

            toAnimator = ValueAnimator.ofFloat(8, 1);
            toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    toSlide.setAlpha(value);
                }
            });
        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);

        return initTransition(params);
    }

    /**
     * Checkers uses the same overlay scheme as blinds. The overlay is a snapshot of the incoming
     * container, hidden-original while running and removed at the end, with the axis choosing
     * makeHorizontalCheckers or makeVerticalCheckers.
     */
    AnimatorSet checkers(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        ArrayMap<String, Object> slidesInitValue = new ArrayMap<>();

        ValueAnimator toAnimator, fromAnimator;
        if (isReverse) {
            toSlide.setDrawingCacheEnabled(true);
            final AnimationCustomView animationCustomView = new AnimationCustomView(toSlide.getContext(), toSlide.getDrawingCache());
            final int index = ((ViewGroup) toSlide.getParent()).indexOfChild(toSlide);
            final ViewGroup parent = (ViewGroup) toSlide.getParent();
            parent.addView(animationCustomView, index, toSlide.getLayoutParams());
            toAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            // HOR selects the horizontal pattern, and any other axis value selects the vertical
            // one. Reverse again feeds 1 - value.
            if (transition.getAnim().getChecker() == Fields.AnimationField.Axis.HOR) {
                toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        animationCustomView.makeHorizontalCheckers(1 - value);
                    }
                });
            } else {
                toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        animationCustomView.makeVerticalCheckers(1 - value);
                    }
                });
            }
            toAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    parent.removeView(animationCustomView);
                    toSlide.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animationCustomView.bringToFront();
                    toSlide.setVisibility(View.INVISIBLE);
                }
            });

            fromAnimator = ValueAnimator.ofFloat(8, 1);
            fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    fromSlide.setAlpha(value);
                }
            });
        } else {
            toSlide.setDrawingCacheEnabled(true);
            final AnimationCustomView animationCustomView = new AnimationCustomView(toSlide.getContext(), toSlide.getDrawingCache());
            final int index = ((ViewGroup) toSlide.getParent()).indexOfChild(toSlide);
            final ViewGroup parent = (ViewGroup) toSlide.getParent();
            parent.addView(animationCustomView, index, toSlide.getLayoutParams());
            animationCustomView.bringToFront();
            fromAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            // Forward progress bounces, as in blinds.
            fromAnimator.setInterpolator(new BounceInterpolator());

            if (transition.getAnim().getChecker() == Fields.AnimationField.Axis.HOR) {
                fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        animationCustomView.makeHorizontalCheckers(value);
                    }
                });
            } else {
                fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        animationCustomView.makeVerticalCheckers(value);
                    }
                });
            }
            fromAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    parent.removeView(animationCustomView);
                    toSlide.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animationCustomView.bringToFront();
                    toSlide.setVisibility(View.INVISIBLE);
                }
            });

            toAnimator = ValueAnimator.ofFloat(8, 1);
            toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    toSlide.setAlpha(value);
                }
            });
        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);

        return initTransition(params);

    }

    /**
     * Geometric uses the same snapshot overlay scheme, drawing a shape-shaped reveal through
     * makeGeometric. It takes a shape code, the ordinal of the proto's transition direction, and a
     * flag that is true on both paths.
     */
    AnimatorSet geomentric(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        final ArrayMap<String, Object> slidesInitValue = new ArrayMap<>();
        ValueAnimator toAnimator, fromAnimator;
        if (isReverse) {
            toSlide.setDrawingCacheEnabled(true);
            final AnimationCustomView animationCustomView = new AnimationCustomView(toSlide.getContext(), toSlide.getDrawingCache());
            final int index = ((ViewGroup) toSlide.getParent()).indexOfChild(toSlide);
            final ViewGroup parent = (ViewGroup) toSlide.getParent();
            parent.addView(animationCustomView, index, toSlide.getLayoutParams());
            // Unlike blinds, the reverse animator itself runs 1 → 0, so its value is passed as-is
            // instead of 1 - value.
            toAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            // The enum ordinal is passed as an int. Reordering that enum's constants changes what
            // makeGeometric receives.
            final int trans = transition.getAnim().getGeometric().getTransDir().ordinal();
            // Shape codes passed on: DIAMOND 1, PLUS 2, OVAL 3, RECT 4. Any other geometry adds no
            // update listener, so the overlay just shows the snapshot until the end listener
            // removes it.
            switch (transition.getAnim().getGeometric().getGeom()) {
                case DIAMOND:
                    toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            animationCustomView.makeGeometric(value, 1, trans, true);
                        }
                    });
                    break;
                case OVAL:
                    toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            animationCustomView.makeGeometric(value, 3, trans, true);
                        }
                    });
                    break;
                case PLUS:
                    toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            animationCustomView.makeGeometric(value, 2, trans, true);
                        }
                    });
                    break;
                case RECT:
                    toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            animationCustomView.makeGeometric(value, 4, trans, true);
                        }
                    });
                    break;
            }
            toAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    parent.removeView(animationCustomView);
                    toSlide.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animationCustomView.bringToFront();
                    toSlide.setVisibility(View.INVISIBLE);
                }
            });

            // A 1 → 1 animator keeps the outgoing container at full alpha on every frame.
            fromAnimator = ValueAnimator.ofFloat(1, 1);
            fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    fromSlide.setAlpha(value);
                }
            });
        } else {
            toSlide.setDrawingCacheEnabled(true);
            final AnimationCustomView animationCustomView = new AnimationCustomView(toSlide.getContext(), toSlide.getDrawingCache());
            final int index = ((ViewGroup) toSlide.getParent()).indexOfChild(toSlide);
            final ViewGroup parent = (ViewGroup) toSlide.getParent();
            parent.addView(animationCustomView, index, toSlide.getLayoutParams());
            animationCustomView.bringToFront();
            fromAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            final int trans = transition.getAnim().getGeometric().getTransDir().ordinal();
            switch (transition.getAnim().getGeometric().getGeom()) {
                case DIAMOND:
                    fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            animationCustomView.makeGeometric(value, 1, trans, true);
                        }
                    });
                    break;
                case OVAL:
                    fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            animationCustomView.makeGeometric(value, 3, trans, true);
                        }
                    });
                    break;
                case PLUS:
                    fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            animationCustomView.makeGeometric(value, 2, trans, true);
                        }
                    });
                    break;
                case RECT:
                    fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            animationCustomView.makeGeometric(value, 4, trans, true);
                        }
                    });
                    break;
            }
            fromAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    parent.removeView(animationCustomView);
                    toSlide.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animationCustomView.bringToFront();
                    toSlide.setVisibility(View.INVISIBLE);
                }
            });

            toAnimator = ValueAnimator.ofFloat(8, 1);
            toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    toSlide.setAlpha(value);
                }
            });
        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);

        return initTransition(params);

    }

    /**
     * Split uses the snapshot overlay scheme with makeSplit. The second argument is 1 for a
     * horizontal split and 3 otherwise, and reverse feeds 1 - value.
     */
    AnimatorSet split(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        ArrayMap<String, Object> slidesInitValue = new ArrayMap<>();
        ValueAnimator toAnimator, fromAnimator;
        if (isReverse) {
            toSlide.setDrawingCacheEnabled(true);
            final AnimationCustomView animationCustomView = new AnimationCustomView(toSlide.getContext(), toSlide.getDrawingCache());
            final int index = ((ViewGroup) toSlide.getParent()).indexOfChild(toSlide);
            final ViewGroup parent = (ViewGroup) toSlide.getParent();
            parent.addView(animationCustomView, index, toSlide.getLayoutParams());
            toAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            if (transition.getAnim().getSplit().getDir() == Fields.AnimationField.Axis.HOR) {
                toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        animationCustomView.makeSplit(1 - value, 1);
                    }
                });
            } else {
                toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        animationCustomView.makeSplit(1 - value, 3);
                    }
                });
            }
            toAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    parent.removeView(animationCustomView);
                    toSlide.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animationCustomView.bringToFront();
                    toSlide.setVisibility(View.INVISIBLE);
                }
            });

            fromAnimator = ValueAnimator.ofFloat(8, 1);
            fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    fromSlide.setAlpha(value);
                }
            });
        } else {
            toSlide.setDrawingCacheEnabled(true);
            final AnimationCustomView animationCustomView = new AnimationCustomView(toSlide.getContext(), toSlide.getDrawingCache());
            final int index = ((ViewGroup) toSlide.getParent()).indexOfChild(toSlide);
            final ViewGroup parent = (ViewGroup) toSlide.getParent();
            parent.addView(animationCustomView, index, toSlide.getLayoutParams());
            animationCustomView.bringToFront();
            fromAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);

            if (transition.getAnim().getSplit().getDir() == Fields.AnimationField.Axis.HOR) {
                fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        animationCustomView.makeSplit(value, 1);
                    }
                });
            } else {
                fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        animationCustomView.makeSplit(value, 3);
                    }
                });
            }
            fromAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    parent.removeView(animationCustomView);
                    toSlide.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animationCustomView.bringToFront();
                    toSlide.setVisibility(View.INVISIBLE);
                }
            });

            toAnimator = ValueAnimator.ofFloat(8, 1);
            toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    toSlide.setAlpha(value);
                }
            });
        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);

        return initTransition(params);

    }

    /**
     * Wedge uses the snapshot overlay scheme with makeWedge, which takes only the progress value.
     * Reverse feeds 1 - value.
     */
    AnimatorSet wedge(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        final ArrayMap<String, Object> slidesInitValue = new ArrayMap<>();
        ValueAnimator toAnimator, fromAnimator;
        if (isReverse) {

            toSlide.setDrawingCacheEnabled(true);
            final AnimationCustomView animationCustomView = new AnimationCustomView(toSlide.getContext(), toSlide.getDrawingCache());
            final int index = ((ViewGroup) toSlide.getParent()).indexOfChild(toSlide);
            final ViewGroup parent = (ViewGroup) toSlide.getParent();
            parent.addView(animationCustomView, index, toSlide.getLayoutParams());
            toAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    animationCustomView.makeWedge(1 - value);
                }
            });
            toAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    parent.removeView(animationCustomView);
                    toSlide.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animationCustomView.bringToFront();
                    toSlide.setVisibility(View.INVISIBLE);
                }
            });

            fromAnimator = ValueAnimator.ofFloat(8, 1);
            fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    fromSlide.setAlpha(value);
                }
            });
        } else {

            toSlide.setDrawingCacheEnabled(true);
            final AnimationCustomView animationCustomView = new AnimationCustomView(toSlide.getContext(), toSlide.getDrawingCache());
            final int index = ((ViewGroup) toSlide.getParent()).indexOfChild(toSlide);
            final ViewGroup parent = (ViewGroup) toSlide.getParent();
            parent.addView(animationCustomView, index, toSlide.getLayoutParams());
            animationCustomView.bringToFront();
            fromAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    animationCustomView.makeWedge(value);
                }
            });
            fromAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    parent.removeView(animationCustomView);
                    toSlide.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animationCustomView.bringToFront();
                    toSlide.setVisibility(View.INVISIBLE);
                }
            });

            toAnimator = ValueAnimator.ofFloat(8, 1);
            toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    toSlide.setAlpha(value);
                }
            });
        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);


        return initTransition(params);

    }

    /**
     * Wheel uses the snapshot overlay scheme with makeWheel, passing progress and the proto's
     * wheel setting.
     */
    AnimatorSet wheel(final ViewGroup fromSlide, final ViewGroup toSlide, final Transition transition, boolean isReverse) throws Exception {
        ArrayMap<String, Object> slidesInitValue = new ArrayMap<>();

        ValueAnimator toAnimator, fromAnimator;
        if (isReverse) {

            toSlide.setDrawingCacheEnabled(true);
            final AnimationCustomView animationCustomView = new AnimationCustomView(toSlide.getContext(), toSlide.getDrawingCache());
            final int index = ((ViewGroup) toSlide.getParent()).indexOfChild(toSlide);
            final ViewGroup parent = (ViewGroup) toSlide.getParent();
            parent.addView(animationCustomView, index, toSlide.getLayoutParams());
            toAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // The wheel setting is read from the captured final transition on every frame
                    // rather than once up front.
                    animationCustomView.makeWheel(1 - value, transition.getAnim().getWheel());
                }
            });
            toAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    parent.removeView(animationCustomView);
                    toSlide.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animationCustomView.bringToFront();
                    toSlide.setVisibility(View.INVISIBLE);
                }
            });

            fromAnimator = ValueAnimator.ofFloat(8, 1);
            fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    fromSlide.setAlpha(value);
                }
            });
        } else {

            toSlide.setDrawingCacheEnabled(true);
            final AnimationCustomView animationCustomView = new AnimationCustomView(toSlide.getContext(), toSlide.getDrawingCache());
            final int index = ((ViewGroup) toSlide.getParent()).indexOfChild(toSlide);
            final ViewGroup parent = (ViewGroup) toSlide.getParent();
            parent.addView(animationCustomView, index, toSlide.getLayoutParams());
            animationCustomView.bringToFront();
            fromAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    animationCustomView.makeWheel(value, transition.getAnim().getWheel());
                }
            });
            fromAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    parent.removeView(animationCustomView);
                    toSlide.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animationCustomView.bringToFront();
                    toSlide.setVisibility(View.INVISIBLE);
                }
            });

            toAnimator = ValueAnimator.ofFloat(8, 1);
            toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    toSlide.setAlpha(value);
                }
            });
        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);



        return initTransition(params);

    }

    /**
     * Whip swings the incoming slide sideways while it scales from nothing to slightly oversized
     * and back to full size. Translation values are raw pixels (300 forward, 200 reverse) and do
     * not scale with slide size or density.
     */
    AnimatorSet whip(ViewGroup fromSlide, ViewGroup toSlide, Transition transition, boolean isReverse) throws Exception {
        ArrayMap<String, Object> slidesInitValue = new ArrayMap<>();

        ObjectAnimator toAnimator, fromAnimator;
        PropertyValuesHolder alphaHolder, scaleXHolder, scaleYHolder, transHolder;
        Keyframe kfTranslator, kfTranslatorEnd, kfScaleX, kfScaleY, kfTranslatorAlpha, kfTranslatorAlphaEnd;


        // Keyframe kfTranslator (fraction 0, value 0) starts the translation, alpha and both scale
        // holders. Scale therefore begins at 0, peaks at 1.05 at the midpoint and settles at 1,
        // while alpha rises 0 → 1.
        if (!isReverse) {
            kfTranslator = Keyframe.ofFloat(0, 0);
            kfTranslatorAlpha = Keyframe.ofFloat(0.5f, 300);
            kfScaleX = Keyframe.ofFloat(0.5f, 1.05f);
            kfScaleY = Keyframe.ofFloat(1f, 1);
            kfTranslatorEnd = Keyframe.ofFloat(1f, 0);

            transHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kfTranslator, kfTranslatorAlpha, kfTranslatorEnd);
            alphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kfTranslator, kfScaleY);
            scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kfTranslator, kfScaleX, kfScaleY);
            scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kfTranslator, kfScaleX, kfScaleY);

            // The outgoing slide gets a constant-alpha animator so the pair for initTransition is
            // complete.
            fromAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{1, 1});
            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, transHolder, alphaHolder, scaleXHolder, scaleYHolder);
        } else {
            // Reverse starts the holders from value 1 at fraction 0: scale 1 → 1.05 → 0 and alpha
            // 1 → 0, while translation swings out to 200 px and back.
            kfTranslator = Keyframe.ofFloat(0, 0);
            kfTranslatorAlpha = Keyframe.ofFloat(0.5f, 200);
            kfScaleX = Keyframe.ofFloat(0.5f, 1.05f);
            kfScaleY = Keyframe.ofFloat(1f, 0);
            kfTranslatorEnd = Keyframe.ofFloat(1f, 0);
            kfTranslatorAlphaEnd = Keyframe.ofFloat(0, 1);

            transHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kfTranslator, kfTranslatorAlpha, kfTranslatorEnd);
            alphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kfTranslatorAlphaEnd, kfScaleY);
            scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kfTranslatorAlphaEnd, kfScaleX, kfScaleY);
            scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kfTranslatorAlphaEnd, kfScaleX, kfScaleY);


            // In reverse, the holder animator targets toSlide but is stored under "fromAnim". The
            // constant-alpha animator on fromSlide goes under "toAnim".
            toAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{1, 1});
            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, transHolder, alphaHolder, scaleXHolder, scaleYHolder);
        }


        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);

        return initTransition(params);

    }

    /**
     * Boomer throws the incoming slide in from the upper right. It rotates from -90° and squashes
     * horizontally to 5% at the midpoint before springing back. Offsets come from the slide's
     * laid-out size, so they are 0 before layout.
     */
    AnimatorSet boomer(final ViewGroup fromSlide, final ViewGroup toSlide, final Transition transition, boolean isReverse) throws Exception {
        ArrayMap<String, Object> slidesInitValue = new ArrayMap<>();
        PropertyValuesHolder alphaHolder, scaleXHolder, rotationHolder, translateXHolder, translateYHolder;

        ObjectAnimator fromAnimator, toAnimator;
        Keyframe kf0, kfMid, kfEnd;

        // The horizontal squash (1 → 0.05 → 1) is built before the branch and is shared by both
        // directions.
        kf0 = Keyframe.ofFloat(0, 1);
        kfMid = Keyframe.ofFloat(0.5f, 0.05f);
        kfEnd = Keyframe.ofFloat(1f, 1);
        scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kfMid, kfEnd);
        if (!isReverse) {
            alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1);
            kf0 = Keyframe.ofFloat(0f, -90);
            kfMid = Keyframe.ofFloat(0.5f, 0);
            kfEnd = Keyframe.ofFloat(1f, 0);
            rotationHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION, kf0, kfMid, kfEnd);

            // Forward path for a 1000×600 slide: start at (400,-120), pass through (0,60) at the
            // midpoint, and end at (0,0). Rotation reaches 0 by the midpoint and alpha rises
            // linearly over the whole run.
            kf0 = Keyframe.ofFloat(0, toSlide.getWidth() * 0.4f);
            kfMid = Keyframe.ofFloat(0.5f, 0);
            kfEnd = Keyframe.ofFloat(1f, 0);
            translateXHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kf0, kfMid, kfEnd);

            kf0 = Keyframe.ofFloat(0, toSlide.getHeight() * -0.2f);
            kfMid = Keyframe.ofFloat(0.5f, toSlide.getHeight() * 0.1f);
            kfEnd = Keyframe.ofFloat(1f, 0);
            translateYHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kf0, kfMid, kfEnd);

            fromAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{1, 1});
            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, alphaHolder, rotationHolder, scaleXHolder, translateXHolder, translateYHolder);

        } else {
            // Reverse plays the path back out. Two keyframes share fraction 1: the first holds the
            // far offset and the second holds 0. The animator is again on toSlide but stored under
            // "fromAnim".
            kf0 = Keyframe.ofFloat(0, 0);
            kfMid = Keyframe.ofFloat(0.5f, 0);
            kfEnd = Keyframe.ofFloat(1f, -90);
            Keyframe kfEndValue = Keyframe.ofFloat(1f, 0);
            rotationHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION, kf0, kfMid, kfEnd, kfEndValue);

            kf0 = Keyframe.ofFloat(0.0f, 0);
            kfMid = Keyframe.ofFloat(0.5f, 0);
            kfEnd = Keyframe.ofFloat(1f, toSlide.getWidth() * 0.4f);
            kfEndValue = Keyframe.ofFloat(1f, 0);
            translateXHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kf0, kfMid, kfEnd, kfEndValue);

            kf0 = Keyframe.ofFloat(0, 0);
            kfMid = Keyframe.ofFloat(0.5f, toSlide.getHeight() * 0.1f);
            kfEnd = Keyframe.ofFloat(1f, toSlide.getHeight() * -0.2f);
            kfEndValue = Keyframe.ofFloat(1f, 0);
            translateYHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kf0, kfMid, kfEnd, kfEndValue);

            kf0 = Keyframe.ofFloat(0.0f, 1);
            kfMid = Keyframe.ofFloat(1f, 0);
            kfEnd = Keyframe.ofFloat(1f, 1);
            alphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kf0, kfMid, kfEnd);

            toAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{1, 1});
            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, alphaHolder, rotationHolder, scaleXHolder, translateXHolder, translateYHolder);
        }
        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);


        return initTransition(params);
    }

    /**
     * Drop lowers the incoming slide from one slide height above, tilting it between -20° and 20°
     * and narrowing it slightly. The outgoing slide gets only a constant-alpha animator.
     */
    AnimatorSet drop(final ViewGroup fromSlide, final ViewGroup toSlide, final Transition transition, boolean isReverse) throws Exception {
        ArrayMap<String, Object> slidesInitValue = new ArrayMap<>();
        PropertyValuesHolder scaleXHolder, transformYHolder, rotationXHolder;

        ObjectAnimator fromAnimator, toAnimator;
        Keyframe kf0, kfMid, kfNear, kfEnd, kfScale0, kfScale1, kfScale2, alphaEnd;

        if (!isReverse) {
            // For H = 600, translationY runs -600 → -150 at 0.25 → -240 at 0.75 → 0. It rises back
            // a little in the last quarter before the final drop.
            kf0 = Keyframe.ofFloat(0, -toSlide.getHeight());
            kfMid = Keyframe.ofFloat(0.25f, toSlide.getHeight() * -0.25f);
            kfNear = Keyframe.ofFloat(0.75f, toSlide.getHeight() * -0.4f);
            kfEnd = Keyframe.ofFloat(1f, 0);
            transformYHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kf0, kfMid, kfNear, kfEnd);

            // Rotation swings -20° → 20° by 0.75 and settles at 0. The X scale narrows to 0.9 at
            // the same point.
            kf0 = Keyframe.ofFloat(0.0f, -20);
            kfMid = Keyframe.ofFloat(0.75f, 20);
            kfNear = Keyframe.ofFloat(1f, 0);
            rotationXHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION, kf0, kfMid, kfNear);

            kfScale0 = Keyframe.ofFloat(0.0f, 1);
            kfMid = Keyframe.ofFloat(0.75f, 0.9f);
            kfNear = Keyframe.ofFloat(1f, 1);
            scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kfScale0, kfMid, kfNear);

            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, rotationXHolder, transformYHolder, scaleXHolder);
            // Because initTransition sets no set interpolator, this ease-in-out curve stays on the
            // incoming slide's animator.
            toAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            fromAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{1, 1});
        } else {
            // Reverse moves the incoming slide down by one height. Two translation keyframes share
            // fraction 1: one holds H and the other holds 0. The scale holder starts at fraction
            // 0.5. The animator is stored under "fromAnim".
            kf0 = Keyframe.ofFloat(0, 0);
            kfEnd = Keyframe.ofFloat(1f, toSlide.getHeight());
            alphaEnd = Keyframe.ofFloat(1f, 0);
            transformYHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kf0, kfEnd, alphaEnd);

            kf0 = Keyframe.ofFloat(0.0f, -20);
            kfMid = Keyframe.ofFloat(0.5f, 10);
            kfEnd = Keyframe.ofFloat(1f, 0);
            rotationXHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION, kf0, kfMid, kfEnd);


            kfScale1 = Keyframe.ofFloat(0.5f, 0.9f);
            kfScale2 = Keyframe.ofFloat(1f, 1);
            scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kfScale1, kfScale2);

            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, rotationXHolder, transformYHolder, scaleXHolder);
            toAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{1, 1});
        }
        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);

        return initTransition(params);
    }

    /**
     * Bounce drops the incoming slide from one height above with Android's BounceInterpolator, so
     * it lands and rebounds before settling at 0.
     */
    AnimatorSet bounce(final ViewGroup fromSlide, final ViewGroup toSlide, final Transition transition, boolean isReverse) throws Exception {
        ArrayMap<String, Object> slidesInitValue = new ArrayMap<>();
        PropertyValuesHolder transformYHolder;


        ObjectAnimator fromAnimator, toAnimator;
        Keyframe kf0, kfEnd, endTransFrom;

        if (!isReverse) {
            kf0 = Keyframe.ofFloat(0, -toSlide.getHeight());
            kfEnd = Keyframe.ofFloat(1f, 0);
            transformYHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kf0, kfEnd);
            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, transformYHolder);
            toAnimator.setInterpolator(new BounceInterpolator());
            // The constant-alpha animator that fills the "fromAnim" slot targets toSlide, so only
            // toSlide is animated in this direction.
            fromAnimator = ObjectAnimator.ofFloat(toSlide, View.ALPHA, new float[]{1, 1});
        } else {
            // Reverse sends the incoming slide down by one height with the same bounce curve. Two
            // keyframes share fraction 1 with values H and 0.
            kf0 = Keyframe.ofFloat(0, 0);
            kfEnd = Keyframe.ofFloat(1f, toSlide.getHeight());
            endTransFrom = Keyframe.ofFloat(1f, 0);
            transformYHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kf0, kfEnd, endTransFrom);

            kf0 = Keyframe.ofFloat(0.0f, 0);
            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, transformYHolder);
            fromAnimator.setInterpolator(new BounceInterpolator());
            toAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{1, 1});
        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);

        return initTransition(params);
    }

    /**
     * Centre revolve moves the incoming slide along a scaled Bézier curve by animating
     * translationX and translationY together from a Path.
     */
    AnimatorSet center_revolve(final ViewGroup fromSlide, final ViewGroup toSlide, final Transition transition, boolean isReverse) throws Exception {
        ArrayMap<String, Object> slidesInitValue = new ArrayMap<>();
        Path path;
        ObjectAnimator objectAnimator, fromAnimator;

        // The curve is drawn in a box 82% of the slide's laid-out size. For a 1000×600 slide that
        // is 820×492, so the curve starts at (0, 457), bulges right to (377, 201) and ends at (0,
        // 0).
        float width = toSlide.getWidth() * 0.82f, height = toSlide.getHeight() * 0.82f;


        path = new Path();

        if (!isReverse) {
            path.moveTo(width * 0.0f, height * 0.92887f);
            path.cubicTo(width * 0.12333f, height * 0.88508f, width * 0.2063f, height * 0.75279f, width * 0.2899f, height * 0.66613f);
            path.cubicTo(width * 0.3782f, height * 0.57948f, width * 0.43859f, height * 0.50394f, width * 0.45992f, height * 0.40825f);
            path.cubicTo(width * 0.43859f, height * 0.31256f, width * 0.3782f, height * 0.15964f, width * 0.2899f, height * 0.09152f);
            path.cubicTo(width * 0.2063f, height * 0.02341f, width * 0.12333f, height * 0.0f, width * 0.0f, height * 0.0f);


            fromAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{1, 1});
            // The ObjectAnimator overload taking two properties and a Path sets X and Y from each
            // point along the path.
            objectAnimator = ObjectAnimator.ofFloat(toSlide, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        } else {
            // Reverse traces the same four curves backwards from (0,0) to (0, 0.92887h). The path
            // animator targets toSlide and is stored under "fromAnim".
            path.moveTo(width * 0.0f, height * 0.0f);
            path.cubicTo(width * 0.12333f, height * 0.0f, width * 0.2063f, height * 0.02341f, width * 0.2899f, height * 0.09152f);
            path.cubicTo(width * 0.3782f, height * 0.15964f, width * 0.43859f, height * 0.31256f, width * 0.45992f, height * 0.40825f);
            path.cubicTo(width * 0.43859f, height * 0.50394f, width * 0.3782f, height * 0.57948f, width * 0.2899f, height * 0.66613f);
            path.cubicTo(width * 0.2063f, height * 0.75279f, width * 0.12333f, height * 0.88508f, width * 0.0f, height * 0.92887f);

            objectAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{1, 1});
            fromAnimator = ObjectAnimator.ofFloat(toSlide, View.TRANSLATION_X, View.TRANSLATION_Y, path);

        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", objectAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);

        return initTransition(params);
    }

    /**
     * Curvy float brings the incoming slide in from the upper right. It grows from 0 to 110% by
     * the midpoint while rotating 270° → 360° and fading in, then settles at full size. Reverse
     * runs the same curves in the opposite order.
     */
    AnimatorSet curvy_float(final ViewGroup fromSlide, final ViewGroup toSlide, final Transition transition, boolean isReverse) throws Exception {
        ArrayMap<String, Object> slidesInitValue = new ArrayMap<>();
        PropertyValuesHolder alphaHolder, scaleXHolder, scaleYHolder, rotationHolder, translateXHolder, translateYHolder;

        ObjectAnimator fromAnimator, toAnimator;
        Keyframe kfScale0, kfScaleMid, kfScaleEnd, kfRot0, kfRotMid, kfRotEnd, kfTRx, kfTRxMid, kfTRxEnd, kfTRy, kfTRyMid, kfTRyEnd, kfAlpha, kfAlpha1, kfAlpha2;

        if (!isReverse) {
            kfScale0 = Keyframe.ofFloat(0, 0);
            kfScaleMid = Keyframe.ofFloat(0.5f, 1.1f);
            kfScaleEnd = Keyframe.ofFloat(1f, 1f);
            scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kfScale0, kfScaleMid, kfScaleEnd);
            scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kfScale0, kfScaleMid, kfScaleEnd);

            kfRot0 = Keyframe.ofFloat(0, 270);
            kfRotMid = Keyframe.ofFloat(0.5f, 360);
            kfRotEnd = Keyframe.ofFloat(1f, 360);
            rotationHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION, kfRot0, kfRotMid, kfRotEnd);

            // For a 1000×600 slide, the translation goes (300,-120) → (-50,60) at the midpoint →
            // (0,0). The slide overshoots slightly left and down before settling.
            kfTRx = Keyframe.ofFloat(0, toSlide.getWidth() * 0.3f);
            kfTRxMid = Keyframe.ofFloat(0.5f, -(toSlide.getWidth() * 0.05f));
            kfTRxEnd = Keyframe.ofFloat(1f, 0f);
            translateXHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kfTRx, kfTRxMid, kfTRxEnd);

            kfTRy = Keyframe.ofFloat(0, -(toSlide.getHeight() * 0.2f));
            kfTRyMid = Keyframe.ofFloat(0.5f, toSlide.getHeight() * 0.1f);
            kfTRyEnd = Keyframe.ofFloat(1f, 0f);
            translateYHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kfTRy, kfTRyMid, kfTRyEnd);

            kfAlpha1 = Keyframe.ofFloat(0.0f, 0);
            kfAlpha2 = Keyframe.ofFloat(0.5f, 1);
            kfAlpha = Keyframe.ofFloat(1f, 1);

            alphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kfAlpha1, kfAlpha2, kfAlpha);
            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, alphaHolder, rotationHolder, scaleXHolder, scaleYHolder, translateXHolder, translateYHolder);
            fromAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{1, 1});
        } else {
            // Reverse: scale 1 → 1.1 → 0, rotation held at 360 until the midpoint then back to
            // 270, and alpha held at 1 until the midpoint then 0. The animator targets toSlide but
            // is stored under "fromAnim".
            kfScale0 = Keyframe.ofFloat(0, 1);
            kfScaleMid = Keyframe.ofFloat(0.5f, 1.1f);
            kfScaleEnd = Keyframe.ofFloat(1f, 0f);
            scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kfScale0, kfScaleMid, kfScaleEnd);
            scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kfScale0, kfScaleMid, kfScaleEnd);

            kfRot0 = Keyframe.ofFloat(0, 360);
            kfRotMid = Keyframe.ofFloat(0.5f, 360);
            kfRotEnd = Keyframe.ofFloat(1f, 270);
            rotationHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION, kfRot0, kfRotMid, kfRotEnd);

            kfTRx = Keyframe.ofFloat(0, 0);
            kfTRxMid = Keyframe.ofFloat(0.5f, -(toSlide.getWidth() * 0.05f));
            kfTRxEnd = Keyframe.ofFloat(1f, toSlide.getWidth() * 0.3f);
            translateXHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kfTRx, kfTRxMid, kfTRxEnd);

            kfTRy = Keyframe.ofFloat(0, 0);
            kfTRyMid = Keyframe.ofFloat(0.5f, toSlide.getHeight() * 0.1f);
            kfTRyEnd = Keyframe.ofFloat(1f, -(toSlide.getHeight() * 0.2f));
            translateYHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kfTRy, kfTRyMid, kfTRyEnd);


            kfAlpha1 = Keyframe.ofFloat(0.0f, 1);
            kfAlpha2 = Keyframe.ofFloat(0.5f, 1);
            kfAlpha = Keyframe.ofFloat(1f, 0);

            alphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, kfAlpha1, kfAlpha2, kfAlpha);

            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, alphaHolder, rotationHolder, scaleXHolder, scaleYHolder, translateXHolder, translateYHolder);
            toAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{1, 1});
        }


        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);

        return initTransition(params);
    }

    /**
     * Spiral winds the incoming slide into place in one full turn whose radius shrinks linearly
     * from the parent's height to zero. Reverse unwinds it outward. The slide's parent must be a
     * FrameLayout because of the cast.
     */
    AnimatorSet spiral(final ViewGroup fromSlide, final ViewGroup toSlide, final Transition transition, boolean isReverse) throws Exception {
        ArrayMap<String, Object> slidesInitValue = new ArrayMap<>();
        ValueAnimator fromAnimator;
        ValueAnimator toAnimator;

        if (!isReverse) {
            toAnimator = ValueAnimator.ofFloat(0, 1);
            toAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // With P = parent height and r = 1 - value, this simplifies to x =
                    // sin(2πr)·P·r and y = cos(2πr)·P·r. At value 0 the slide sits at (0, P). At
                    // 0.75 it is at (0.25P, 0), and at 1 it is at rest.
                    toSlide.setTranslationX((float) (-Math.sin(-(1 - value) * 2 * Math.PI) * ((FrameLayout) toSlide.getParent()).getHeight()) * (1 - value));
                    toSlide.setTranslationY((float) (Math.cos(-(1 - value) * 2 * Math.PI) * ((FrameLayout) toSlide.getParent()).getHeight()) * (1 - value));
                }
            });

            fromAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{1, 1});
        } else {
            fromAnimator = ValueAnimator.ofFloat(0, 1);
            fromAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Reverse simplifies to x = sin(2π(1-v))·P·v and y = cos(2π(1-v))·P·v. It
                    // starts at rest, is at (-0.25P, 0) when v = 0.25, and ends at (0, P), one
                    // parent height below.
                    toSlide.setTranslationX((float) (Math.sin(-(1 - value) * 2 * Math.PI) * ((FrameLayout) toSlide.getParent()).getHeight()) * (-value));
                    toSlide.setTranslationY((float) (-Math.cos(-(1 - value) * 2 * Math.PI) * ((FrameLayout) toSlide.getParent()).getHeight()) * (-value));
                }
            });

            toAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{1, 1});
        }


        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);

        return initTransition(params);
    }

    /**
     * Rise up moves the incoming slide up from one height below while fading in, overshooting a
     * little before it settles. Sink down reverses this with an anticipating dip first.
     */
    AnimatorSet riseup_sinkdown(final ViewGroup fromSlide, final ViewGroup toSlide, final Transition transition, boolean isReverse) throws Exception {
        ArrayMap<String, Object> slidesInitValue = new ArrayMap<>();

        PropertyValuesHolder alphaHolder, transformYHolder;

        ObjectAnimator fromAnimator, toAnimator;

        if (!isReverse) {
            // OvershootInterpolator with tension 1.0 carries the slide slightly past 0 before it
            // returns. The interpolator is per animator, and initTransition does not replace it.
            alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1);
            transformYHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, toSlide.getHeight(), 0);
            toAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, alphaHolder, transformYHolder);
            toAnimator.setInterpolator(new OvershootInterpolator(1.0f));

            fromAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{1, 1});
        } else {
            // Reverse fades the incoming slide out while it sinks to one height below. The
            // animator is stored under "fromAnim".
            alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1, 0);
            transformYHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, toSlide.getHeight());

            fromAnimator = ObjectAnimator.ofPropertyValuesHolder(toSlide, alphaHolder, transformYHolder);
            fromAnimator.setInterpolator(new AnticipateInterpolator());

            toAnimator = ObjectAnimator.ofFloat(fromSlide, View.ALPHA, new float[]{1, 1});
        }

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromAnim", fromAnimator);
        params.put("toAnim", toAnimator);
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        params.put("transitionProto", transition);

        return initTransition(params);
    }


    /**
     * Adds to animeList one stroke-tracing animator for each layer of the shape that has stroke
     * paints, and one per-character animator for each text child of a "paralayout" LinearLayout.
     * Layers have their fill paints removed while the outline is traced, and the end listener puts
     * everything back.
     */
    private void drawAnimShape(ShapeView sv, boolean isReverse, List animeList)

    {

        ShapeView.AnimationInfo animationInfo = sv.getAnimationInfo();
        final ShapeCanvas shapeCanvas = sv.getShape();
        final DrawingData drawingData = shapeCanvas.getDrawingData();
        // Shapes without layers add no stroke animators, but their text may still be animated
        // below.
        if (drawingData.hasLayers()) {

            for (DrawingData.DrawingLayer drawingLayer : drawingData.getLayers()) {
                // The layer's fill paint list is kept here so the end listener can restore it
                // after the fill is hidden during tracing.
                final ArrayList<Paint> fillPaintList = drawingLayer.getFillPaints();    // save paint and path refrence for reset path in strokeupdate

                // Copies of the stroke paint and path lists are taken before the layer's own lists
                // are replaced each frame. The end listener restores the layer from these copies.
                if (drawingLayer.getStrokePaints() != null) {
                    final ArrayList<Paint> strokePaint = new ArrayList<>(drawingLayer.getStrokePaints());
                    final ArrayList<Path> fillPath = drawingLayer.hasFillPaths() ? new ArrayList<>(drawingLayer.getFillPaths()) : null;
                    final ArrayList<Path> animPatH = new ArrayList<>();
                    final ArrayList<Path> strokePath = new ArrayList<>(drawingLayer.getStrokePaths());
                    // The fill is hidden while the outline is drawn progressively.
                    drawingLayer.setFillPaints(null);

                    // When the animation info reports no stroke, the first stroke paint borrows
                    // the first fill paint's shader and colour at full opacity, so the traced
                    // outline matches the fill. The fill paint list must then be non-empty.
                    if (!animationInfo.hasStroke()) {
                        strokePaint.get(0).setAlpha(255);
                        strokePaint.get(0).setShader(fillPaintList.get(0).getShader());
                        strokePaint.get(0).setColor(fillPaintList.get(0).getColor());
                    }
                    // Each source path gets a reusable output path that is reset and refilled on
                    // every frame.
                    for (int i = 0; i < strokePath.size(); i++) {
                        animPatH.add(new Path());
                    }
                    // The phase runs 0 → 1 forward and 1 → 0 in reverse, so the outline is drawn
                    // on or erased.
                    ValueAnimator animStroke = !isReverse ? ValueAnimator.ofFloat(0, 1f) : ValueAnimator.ofFloat(1.0f, 0.0f);
                    // The path effect and the current shader of the first stroke paint are saved,
                    // and the effect is removed while tracing. The end listener puts both back. An
                    // effect such as a dash pattern would otherwise apply to the partial segments
                    // too.
                    final PathEffect pathEffect = strokePaint.get(0).getPathEffect();
                    final Shader shader = strokePaint.get(0).getShader();
                    strokePaint.get(0).setPathEffect(null);
                    final PathMeasure pathMeasure = new PathMeasure();
                    pathMeasure.setPath(strokePath.get(0), false);
                    final Path path = new Path();
                    animStroke.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // For each stroke path, every contour is copied from its start to
                            // length × phase. A 200 px contour at phase 0.25 yields its first 50
                            // px. startWithMoveTo is true, so contours do not join.
                            float mPhase = (float) animation.getAnimatedValue();
                            for (int i = 0; i < strokePath.size(); i++)

                            {
                                animPatH.get(i).reset();
                                pathMeasure.setPath(strokePath.get(i), false);
                                // PathMeasure covers one contour at a time, so the do/while loop
                                // with nextContour walks all of them. The single measure object is
                                // shared across paths and frames.
                                do {
                                    pathMeasure.getSegment(0, pathMeasure.getLength() * mPhase, animPatH.get(i), true);
                                }
                                while (pathMeasure.nextContour());
                            }
                            // The layer's stroke paths are replaced by the partial paths and the
                            // canvas is invalidated to redraw them.
                            drawingLayer.setStrokePaths(animPatH);

                            shapeCanvas.invalidate();
                        }
                    });

                    animStroke.addListener(

                            new AnimatorListenerAdapter() {
                                // On end, the stroke paint's effect and shader and the layer's
                                // fill paints, stroke paths, fill paths and stroke paints are
                                // restored from the saved copies. When there was no stroke, the
                                // borrowed colour is first reset to transparent white.
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    if (!animationInfo.hasStroke()) {
                                        strokePaint.get(0).setColor(Color.WHITE);
                                        strokePaint.get(0).setAlpha(0);
                                        strokePaint.get(0).setShader(null);
                                    }
                                    strokePaint.get(0).setPathEffect(pathEffect);
                                    strokePaint.get(0).setShader(shader);
                                    drawingLayer.setFillPaints(fillPaintList);
                                    drawingLayer.setStrokePaths(strokePath);
                                    drawingLayer.setFillPaths(fillPath);
                                    drawingLayer.setStrokePaints(strokePaint);

                                    shapeCanvas.invalidate();
                                }
                            });

                    animeList.add(animStroke);
                }

            }

        }
        // Text children are looked up by the "paralayout" tag and must be CustomTextView instances
        // inside a LinearLayout. Their animators always run 0 → 1, whatever isReverse says.
        if (sv.findViewWithTag("paralayout") != null) {
            final LinearLayout layout = (LinearLayout) sv.findViewWithTag("paralayout");
            ValueAnimator animator;
            for (int i = 0; i < layout.getChildCount(); i++) {
                final CustomTextView textView = (CustomTextView) layout.getChildAt(i);
                // Path animation mode is switched on before any frames, and canvas animation is
                // toggled by the start and end listeners below.
                textView.setPathAnimation(true);
                animator = ValueAnimator.ofFloat(0, 1f);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float mPhase = (float) animation.getAnimatedValue();
                        // Every character index receives the current phase on each frame.
                        for (int i = 0; i < textView.getText().length(); i++) {
                            textView.animate(mPhase, 0, 0, 1, 1, i, 255, 0);
                        }
                    }
                });
                // The end listener calls animate with phase 1 for every character, so the text is
                // left at the final state after the animation ends.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        textView.setCanvasAnimation(true);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        textView.setCanvasAnimation(false);
                        for (int j = 0; j < textView.getText().length(); j++) {
                            textView.animate(1, 0, 0, 1, 1, j, 255, 0);
                        }
                    }
                });

                animeList.add(animator);
            }

        }

    }

    /**
     * Walks the view tree under childView and calls drawAnimShape for every ShapeView. ChartView
     * subtrees are skipped and other ViewGroups are searched recursively. Views that are neither
     * ShapeView nor ViewGroup contribute nothing.
     */
    private void drawAnimForContainer(ViewGroup childView, boolean isReverse, List animList) {

        if (childView instanceof ShapeView) {
            drawAnimShape((ShapeView) childView, isReverse, animList);
        } else if (childView instanceof ViewGroup && !(childView instanceof ChartView)) {

            // Direct ShapeView children are handled here without another recursive call. Nested
            // groups recurse.
            for (int i = 0; i < childView.getChildCount(); i++) {
                View view = childView.getChildAt(i);
                if (view instanceof ShapeView) {
                    drawAnimShape((ShapeView) view, isReverse, animList);
                } else if (view instanceof ViewGroup) {
                    drawAnimForContainer((ViewGroup) view, isReverse, animList);
                }
            }


        }
    }

    /**
     * Draw builds its own AnimatorSet from the stroke and text animators of every shape on the
     * incoming slide instead of a from/to pair, so it does not call initTransition. The outgoing
     * slide is not animated; it goes into params only.
     */
    AnimatorSet draw(final ViewGroup fromSlide, final ViewGroup toSlide, final Transition transition, boolean isReverse) throws Exception {
        ArrayMap<String, Object> slidesInitValue = new ArrayMap<>();
        final AnimatorSet animatorSet = new AnimatorSet();
        View mChild = toSlide;
        // The incoming container is raised above its siblings so the traced shapes draw over the
        // outgoing slide.
        mChild.bringToFront();
        ArrayList<Animator> animatorArrayList = new ArrayList<>();
        // The hierarchy must be toSlide → RenderContainer at child 0 → InnerContainer at child 0.
        // Any other layout throws a ClassCastException here, and performTransition turns that into
        // a null result.
        RenderContainer renderContainer = (RenderContainer) toSlide.getChildAt(0);
        InnerContainer innerContainer = (InnerContainer) renderContainer.getChildAt(0);
        drawAnimForContainer(innerContainer, isReverse, animatorArrayList);

        //maintaining input params to a Map
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("speed", transition.getSpeed());
        params.put("fromSlide", fromSlide);
        params.put("toSlide", toSlide);
        params.put("type", transition.getAnim().getType());
        params.put("slidesInitValue", slidesInitValue);
        params.put("isReverse", isReverse);
        // initTransition is bypassed, so the interface is copied into params here. params has no
        // "fromAnim" or "toAnim" entries for the listener to find.
        params.put("slideShowInterface", this.slideShowInterface);
        params.put("transitionProto", transition);

        animatorSet.addListener(new TransitionListener(params));

        // The duration is speed seconds converted to milliseconds, for example 1.5 → 1500 ms. A
        // slide with no shapes yields an empty set.
        animatorSet.setDuration((long) (transition.getSpeed() * 1000));
        animatorSet.playTogether(animatorArrayList);


        return animatorSet;

    }

    /**
     * Shared final step for the pair builders. It plays the "fromAnim" and "toAnim" animators
     * together for speed × 1000 ms and attaches a TransitionListener that receives the params map.
     * It does not start the set.
     */
    private AnimatorSet initTransition(ArrayMap<String, Object> params) throws Exception {
        AnimatorSet animatorSet = new AnimatorSet();
        // This mutates the caller's map, so the listener and any later user of params see the
        // interface that was current when the set was built.
        params.put("slideShowInterface", this.slideShowInterface);
        // Both entries must be ValueAnimator instances, or at least null. Any other type throws a
        // ClassCastException, which performTransition logs before returning null.
        animatorSet.playTogether((ValueAnimator) params.get("fromAnim"), (ValueAnimator) params.get("toAnim"));
        // "speed" must be boxed as a Float for this cast. For example, 0.75 becomes 750 ms, and
        // AnimatorSet.setDuration applies it to both child animators.
        animatorSet.setDuration((long) ((float) params.get("speed") * 1000));
        animatorSet.addListener(new TransitionListener(params));
        return animatorSet;
    }
}
