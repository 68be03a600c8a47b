/*
 * Builds one slide whose two shapes carry three entry animations, loads it into an
 * AnimationHandler and checks how the animations are grouped into steps, keyed by the slide id
 * "s1". The test then walks those steps with the handler's forward and back index updates. A click
 * animation followed by a "with effect" animation is expected to share the first step, and the
 * "after effect" animation is expected to form the second. Moving past the last step leaves no
 * current step, and stepping back twice returns to the first.
 */
package com.zoho.show.renderer.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.zoho.shapes.AnimationDataProtos.AnimationData;
import com.zoho.shapes.AnimationProtos.Animation;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.show.AnimationListProtos.AnimationList;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.shape.shaperenderer.utils.RendererUtil;
import com.zoho.show.shape.shaperenderer.utils.ShapeDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import Show.Fields;

/**
 * Slideshow build animations: the shapes' animations of a slide become the slideshow's
 * steps (a click opens a step, "with previous" joins it, "after previous" opens a step that runs
 * on its own), and the AnimationHandler walks them forward and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnimationStepsTest {

    /**
     * Only the id and the start trigger vary; every animation is an ENTRY variant, so the grouping
     * tested below depends on the start kind alone.
     */
    private static Animation anim(String id, Fields.AnimationField.AnimationStart start) {
        return Animation.newBuilder().setData(AnimationData.newBuilder().setId(id)
                .setVariant(AnimationData.AnimationVariant.ENTRY)
                .setTrigger(AnimationData.Trigger.newBuilder().setStart(start))).build();
    }

    @Test
    public void slideAnimationsBecomeStepsThatTheHandlerWalks() {
        // The renderer utilities are initialised with the Robolectric application before any
        // default shape is built.
        RendererUtil.initialize(RuntimeEnvironment.getApplication());
        ShapeObject.Builder title = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, 0, 0, 100, 50, "title");
        // "a1" opens a step on click and "a2" is expected to run with it in the same step.
        title.getShapeBuilder().getPropsBuilder()
                .addAnim(anim("a1", Fields.AnimationField.AnimationStart.ONCLICK))
                .addAnim(anim("a2", Fields.AnimationField.AnimationStart.WITHEFFECT));
        ShapeObject.Builder box = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.OVAL, 0, 60, 100, 50, "box");
        // "a3" on a second shape starts after the previous effect, so it is expected to open its
        // own step.
        box.getShapeBuilder().getPropsBuilder().addAnim(anim("a3", Fields.AnimationField.AnimationStart.AFTEREFFECT));
        Slide slide = Slide.newBuilder().setData(Slide.Data.newBuilder().setId("s1"))
                .addShapes(title).addShapes(box).build();

        // The handler is built with null; the test reaches it only through animationsUtil and the
        // slide-id lookups.
        AnimationHandler handler = new AnimationHandler(null);
        handler.animationsUtil.setAllAnimLists(slide);

        // Three animations are expected to give two steps: {a1, a2} and {a3}.
        assertEquals(2, handler.getCurrentAllAnimationList("s1").size());
        ArrayList<AnimationList> first = handler.getCurrentAllAnimationListWithPrevious("s1");
        assertEquals(2, first.size());
        assertEquals("a1", first.get(0).getAnimId());
        assertEquals("title", first.get(1).getShapeId());
        // The first step holds only click and with-effect starts, so no after-effect animation is
        // reported.
        assertFalse(handler.isAnimationWithAfterEffectAvailable("s1"));
        // The animation data follows the order of the step's list entries, so index 1 is "a2".
        assertEquals("a2", handler.getPerformAnimationDataList("s1", first).get(1).getData().getId());

        handler.updateCurrentAnimationIndex("s1");
        // After one advance, the current step is the one holding "box".
        assertEquals("box", handler.getCurrentAllAnimationListWithPrevious("s1").get(0).getShapeId());
        assertTrue(handler.isAnimationWithAfterEffectAvailable("s1"));

        handler.updateCurrentAnimationIndex("s1");
        // Advancing past the second and last step leaves no current step, so null is returned.
        assertEquals(null, handler.getCurrentAllAnimationListWithPrevious("s1"));
        handler.updateCurrentAnimationIndexOnPrevious("s1");
        handler.updateCurrentAnimationIndexOnPrevious("s1");
        // Two back steps from past the end (end → step 2 → step 1) land on the first step again.
        assertEquals("a1", handler.getCurrentAllAnimationListWithPrevious("s1").get(0).getAnimId());
    }
}
