package com.zoho.show.renderer.animation;

import Show.Fields;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.ColorMatrix;
import android.graphics.PointF;
import android.util.ArrayMap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.shapes.AnimationDataProtos.AnimationData;
import com.zoho.shapes.AnimationProtos.Animation;
import com.zoho.shapes.ColorTweaksProtos.ColorTweaks;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.show.AnimationListProtos.AnimationList;
import com.zoho.show.SlideProtos;
import com.zoho.show.renderer.slideshow.interfaces.SlideShowInterface;
import com.zoho.show.shape.shaperenderer.utils.RendererUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The build animations of the slides in a slideshow. For each slide it keeps the animations of
 * its shapes by animation id, and their steps: every animation that does not start with the
 * previous one opens a new step (a click, or after the previous step when it starts after the
 * previous effect), and one that starts with the previous effect joins the current step. Steps
 * follow the shapes' order on the slide, and within a shape the order of its animations. It also
 * keeps the current step of each slide, the colour states of emphasis effects by view tag, and
 * builds the animators of entry, exit, emphasis and motion-path effects.
 */
public class AnimationsUtil {

    private static final long DURATION = 500;

    private final Map<String, Map<String, Animation>> animations = new ArrayMap<>();
    private final Map<String, Map<String, ShapeObject>> animatedShapes = new ArrayMap<>();
    private final Map<String, ArrayList<ArrayList<AnimationList>>> slideAnimLists = new ArrayMap<>();
    private final Map<String, Integer> currentAnimationIndex = new ArrayMap<>();

    /** Hue offsets of emphasis colour effects, by view tag. */
    public Map<String, Integer> shapeFilterColors = new ArrayMap<>();
    /** Brightness steps of darken/lighten effects, by view tag. */
    public Map<String, Integer> shapeShade = new ArrayMap<>();
    /** Saturation of desaturate effects, by view tag. */
    public Map<String, Float> shapeSaturation = new ArrayMap<>();
    /** Points of the motion paths already run, by view tag. */
    public Map<String, ArrayList<PointF>> shapePath = new ArrayMap<>();
    /** The colours a shape's fill, stroke or paragraph had before a colour effect, by view tag. */
    public Map<String, ArrayList<Integer>> shapeFillFilterColors = new ArrayMap<>();
    public Map<String, ArrayList<Integer>> shapeStrokeFilterColors = new ArrayMap<>();
    public Map<String, ArrayList<Integer>> shapeParaFilterColors = new ArrayMap<>();

    private RelativeLayout meteorLayout;
    private float scaleX = 1;
    private float scaleY = 1;

    public void setAllAnimLists(SlideProtos.Slide slide) {
        String slideId = slide.getData().getId();
        Map<String, Animation> byId = new ArrayMap<>();
        Map<String, ShapeObject> shapes = new ArrayMap<>();
        ArrayList<ArrayList<AnimationList>> steps = new ArrayList<>();
        for (ShapeObject shapeObject : slide.getShapesList()) {
            collect(shapeObject, byId, shapes, steps);
        }
        animations.put(slideId, byId);
        animatedShapes.put(slideId, shapes);
        slideAnimLists.put(slideId, steps);
        if (!currentAnimationIndex.containsKey(slideId)) {
            currentAnimationIndex.put(slideId, 0);
        }
    }

    private void collect(ShapeObject shapeObject, Map<String, Animation> byId, Map<String, ShapeObject> shapes, ArrayList<ArrayList<AnimationList>> steps) {
        PropertiesProtos.Properties props = null;
        List<ParagraphProtos.Paragraph> paras = null;
        if (shapeObject.getType() == ShapeNodeType.SHAPE) {
            props = shapeObject.getShape().getProps();
            paras = shapeObject.getShape().getTextBody().getParasList();
        } else if (shapeObject.getType() == ShapeNodeType.PICTURE) {
            props = shapeObject.getPicture().getProps();
        } else if (shapeObject.getType() == ShapeNodeType.GROUPSHAPE) {
            props = shapeObject.getGroupshape().getProps();
        }
        if (props != null && props.getAnimCount() > 0) {
            String shapeId = RendererUtil.getInstance().shapeUtil.getShapeId(shapeObject);
            for (Animation animation : props.getAnimList()) {
                String animId = animation.getData().getId();
                byId.put(animId, animation);
                shapes.put(shapeId, shapeObject);
                AnimationList.Builder entry = AnimationList.newBuilder().setAnimId(animId).setShapeId(shapeId);
                if (isParagraphAnimation(paras, animId)) {
                    entry.getTargetBuilder().setNode(AnimationList.AnimationTarget.AnimationNode.PARA);
                }
                boolean withPrevious = animation.getData().getTrigger().getStart() == Fields.AnimationField.AnimationStart.WITHEFFECT;
                if (!withPrevious || steps.isEmpty()) {
                    steps.add(new ArrayList<AnimationList>());
                }
                steps.get(steps.size() - 1).add(entry.build());
            }
        }
        if (shapeObject.getType() == ShapeNodeType.GROUPSHAPE) {
            for (ShapeObject child : shapeObject.getGroupshape().getShapesList()) {
                collect(child, byId, shapes, steps);
            }
        }
    }

    private static boolean isParagraphAnimation(List<ParagraphProtos.Paragraph> paras, String animId) {
        if (paras != null) {
            for (ParagraphProtos.Paragraph para : paras) {
                for (AnimationData data : para.getAnimationDatasList()) {
                    if (animId.equals(data.getId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public Map<String, Animation> getAnimations(String slideId) {
        Map<String, Animation> byId = animations.get(slideId);
        return byId != null ? byId : new ArrayMap<String, Animation>();
    }

    public ShapeObject getShapeObjectContainAnimation(String slideId, String shapeId) {
        Map<String, ShapeObject> shapes = animatedShapes.get(slideId);
        return shapes != null ? shapes.get(shapeId) : null;
    }

    public ArrayList<ArrayList<AnimationList>> getCurrentSlideAnimLists(String slideId) {
        ArrayList<ArrayList<AnimationList>> steps = slideAnimLists.get(slideId);
        return steps != null ? steps : new ArrayList<ArrayList<AnimationList>>();
    }

    public int getSlidesAllAnimListCount(String slideId) {
        return getCurrentSlideAnimLists(slideId).size();
    }

    public int getCurrentAnimationIndex(String slideId) {
        Integer index = currentAnimationIndex.get(slideId);
        return index != null ? index : 0;
    }

    public void setCurrentAnimationIndex(String slideId, int index) {
        currentAnimationIndex.put(slideId, index);
    }

    public void clearSlideAnimation(String slideId) {
        animations.remove(slideId);
        animatedShapes.remove(slideId);
        slideAnimLists.remove(slideId);
        currentAnimationIndex.remove(slideId);
    }

    public void setMeteorLayout(RelativeLayout layout) {
        meteorLayout = layout;
    }

    public RelativeLayout getMeteorLayout() {
        return meteorLayout;
    }

    /** The slide's scale, by which motion paths (in slide units) are moved on the screen. */
    public void initAnimation(float scaleValue, float scaleValueH) {
        scaleX = scaleValue;
        scaleY = scaleValueH;
    }

    /**
     * The animator of one effect on its view: an entry fades the view in, an exit fades it out,
     * an emphasis pulses it, a motion path moves it along the path's end offset. The delays are
     * set by the caller.
     */
    public Animator createAnimation(View view, AnimationData animData, SlideShowInterface slideShowInterface) {
        AnimationData.AnimationVariant variant = animData.hasVariant() ? animData.getVariant() : AnimationData.AnimationVariant.ENTRY;
        Animator animator;
        switch (variant) {
            case EXIT:
                animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
                break;
            case EMPHASIS:
                animator = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f));
                break;
            case PATH: {
                ArrayList<PointF> points = shapePath.get(String.valueOf(view.getTag()));
                PointF end = points != null && !points.isEmpty() ? points.get(points.size() - 1) : new PointF(0, 0);
                animator = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_X, view.getTranslationX(), end.x * scaleX),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, view.getTranslationY(), end.y * scaleY));
                break;
            }
            default:
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
                animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
                break;
        }
        animator.setDuration(DURATION);
        return animator;
    }

    /** A short shake of a tapped shape. */
    public void jiggleShape(View view) {
        ObjectAnimator.ofFloat(view, View.ROTATION, 0f, -3f, 3f, -2f, 2f, 0f).setDuration(400).start();
    }

    /** A short zoom of a tapped paragraph. */
    public void textZoom(TextView textView) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(textView, View.SCALE_X, 1f, 1.15f, 1f),
                ObjectAnimator.ofFloat(textView, View.SCALE_Y, 1f, 1.15f, 1f));
        set.setDuration(400);
        set.start();
    }

    /** Brightens (positive steps) or darkens (negative steps) by a fifth of full brightness a step. */
    public void adjustBrightness(ColorMatrix cm, float value) {
        float offset = value * 51f;
        cm.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0}));
    }

    /** Turns the hue by the given degrees. */
    public void adjustHue(ColorMatrix cm, float value) {
        float angle = (float) Math.toRadians(Math.max(-180, Math.min(180, value)));
        if (angle == 0) {
            return;
        }
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lumR = 0.213f, lumG = 0.715f, lumB = 0.072f;
        cm.postConcat(new ColorMatrix(new float[]{
                lumR + cos * (1 - lumR) + sin * (-lumR), lumG + cos * (-lumG) + sin * (-lumG), lumB + cos * (-lumB) + sin * (1 - lumB), 0, 0,
                lumR + cos * (-lumR) + sin * (0.143f), lumG + cos * (1 - lumG) + sin * (0.140f), lumB + cos * (-lumB) + sin * (-0.283f), 0, 0,
                lumR + cos * (-lumR) + sin * (-(1 - lumR)), lumG + cos * (-lumG) + sin * (lumG), lumB + cos * (1 - lumB) + sin * (lumB), 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Sets the saturation (0 grey, 1 unchanged). */
    public void adjustSaturation(ColorMatrix cm, float value) {
        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(Math.max(0, value));
        cm.postConcat(saturation);
    }

    /**
     * The colour change that a preset path's tweak makes to the shape's fill colour (shade darkens,
     * tint lightens towards white); no change without a tweak.
     */
    public void shapeColorFilter(ColorMatrix cm, ShapeObject shapeObject, ColorTweaks tweaks) {
        if (tweaks == null) {
            return;
        }
        if (tweaks.hasShade()) {
            float shade = tweaks.getShade();
            cm.postConcat(new ColorMatrix(new float[]{
                    shade, 0, 0, 0, 0,
                    0, shade, 0, 0, 0,
                    0, 0, shade, 0, 0,
                    0, 0, 0, 1, 0}));
        }
        if (tweaks.hasTint()) {
            float tint = tweaks.getTint();
            float add = (1 - tint) * 255;
            cm.postConcat(new ColorMatrix(new float[]{
                    tint, 0, 0, 0, add,
                    0, tint, 0, 0, add,
                    0, 0, tint, 0, add,
                    0, 0, 0, 1, 0}));
        }
    }
}
