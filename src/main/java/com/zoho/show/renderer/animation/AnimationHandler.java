/*
 * Drives step-by-step shape animations on slides during a slide show, and keeps the on-screen
 * views consistent when stepping forward, stepping back or jumping to a step. Per-slide state
 * lives in the AnimationsUtil instance: the slide's animation lists grouped into steps, the
 * current step index, and maps of recorded path points and colour values keyed by view tags.
 * Stepping forward runs through handleNextAnimation, which resolves the step's Animation data and
 * target views and hands them to the SlideShowInterface. performAnimations then builds one
 * Animator per view, plays them together and advances the index. Stepping back runs through
 * handlePreviousAnimation, which lowers the index and undoes that step's visibility, path and
 * colour changes with the *PreviousFilter methods. updateSlideContentsAnimationState rebuilds a
 * whole slide for its current index by resetting every step and then replaying the end state of
 * each earlier step.
 */
package com.zoho.show.renderer.animation;

import Show.Fields.AnimationField;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zoho.shapes.AnimationDataProtos.AnimationData;
import com.zoho.shapes.AnimationProtos.Animation;
import com.zoho.shapes.AnimationProtos.Animation.ShapeAnimation;
import com.zoho.shapes.ColorTweaksProtos.ColorTweaks;
import com.zoho.shapes.ParagraphProtos.Paragraph;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeProtos.Shape;
import com.zoho.shapes.StyleAnimationProtos.StyleAnimation;
import com.zoho.show.AnimationListProtos.AnimationList;
import com.zoho.show.AnimationListProtos.AnimationList.AnimationTarget.AnimationNode;
import com.zoho.show.renderer.renderer.InnerContainer;
import com.zoho.show.renderer.renderer.RenderContainer;
import com.zoho.show.renderer.renderer.utils.PageSetUpUtil;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;
import com.zoho.show.renderer.slideshow.interfaces.SlideShowInterface;
import com.zoho.show.shape.shaperenderer.DrawingData;
import com.zoho.show.shape.shaperenderer.utils.RendererUtil;
import com.zoho.show.shape.shaperenderer.view.GroupShapeView;
import com.zoho.show.shape.shaperenderer.view.ShapeCanvas;
import com.zoho.show.shape.shaperenderer.view.ShapeView;
import com.zoho.show.text.utils.CustomTextView;
import com.zoho.show.text.utils.TextBodyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Its methods change view visibility, translation and paints directly, so they belong on the
 * thread that owns those views, as Android requires for view changes.
 */
public class AnimationHandler{

    /**
     * Receives the lifecycle callbacks startAnimation, animationStarted, animationCompleted and
     * animationStopped, and is also handed to each Animator built in performAnimations. Most
     * callback calls are wrapped so an exception is logged instead of aborting the step.
     */
    private SlideShowInterface slideShowInterface;

    /**
     * Only read and written through its getter and setter; nothing else in this class changes it.
     */
    private int currAnimCount = 0;
    /**
     * Set by performAnimations to the number of Animation entries in the step. That count includes
     * entries whose view was null and therefore got no Animator.
     */
    private int totalAnimCount = 0;

    /**
     * Reused for every step. performAnimations clears it, fills it with one Animator per non-null
     * view and then passes it to the AnimatorSet.
     */
    private final ArrayList<Animator> animatorObjList = new ArrayList<>();
    /**
     * The AnimatorSet of the step now playing. It is null before the first step and after
     * stopAnimation or cancelAnimation. pauseAnimation and resumeAnimation dereference it without
     * a null check.
     */
    private AnimatorSet shapeAnimation;
    /**
     * Public, so every caller holding this handler shares the same step indexes, path points and
     * colour stacks kept here.
     */
    public AnimationsUtil animationsUtil;


    public void setMeteorLayout(RelativeLayout layout){
        // Forwarded straight to AnimationsUtil; no method here reads the layout itself.
        animationsUtil.setMeteorLayout(layout);
    }

    public RelativeLayout getMeteorLayout(){
        return animationsUtil.getMeteorLayout();
    }


    public AnimationHandler(SlideShowInterface slideShowInterface) {
        // The AnimationsUtil is created in this constructor, so each new handler starts with its
        // own empty step indexes and stored filters.
        this.slideShowInterface = slideShowInterface;
        animationsUtil = new AnimationsUtil();
    }


    public int getCurrAnimCount() {
        return currAnimCount;
    }

    public void setCurrAnimCount(int currAnimCount) {
        this.currAnimCount = currAnimCount;
    }

    /**
     * Reflects only the most recent performAnimations call that had a non-empty list.
     */
    public int getTotalAnimCount() {
        return totalAnimCount;
    }

    /**
     * It used to get Animation  Data using Animation ID
     * @param animationId String
     * @param slideId String
     * @return Animation
     */
    public Animation getAnimationDataByAnimId(String animationId, String slideId) {
        // A missing id is only logged. The method still returns null, and the map is looked up a
        // second time for the return value.
        if (animationsUtil.getAnimations(slideId).get(animationId) == null) {
                Log.e("AnimationHandler:", "Merged Animation Data not available for AnimId : " + animationId);
        }
        return animationsUtil.getAnimations(slideId).get(animationId);
    }

    public View getParaUiViewByAnimId(String animId ,ShapeObject shapeObject, View shapeView){
            // Finds which paragraph owns the animation id, then searches shapeView's tree for the
            // view whose tag is TextBodyUtils.paragraph joined with that index. findViewWithTag
            // returns null when no view carries that tag.
            int paraIndex = getParaIndexByAnimId(animId,shapeObject.getShape());
            return shapeView.findViewWithTag(TextBodyUtils.paragraph+paraIndex);
    }


    /**
     * Scans paragraphs in order, and within each paragraph its animation data entries; the first
     * paragraph that lists animId wins. Example: paragraph 0 lists [a] and paragraph 1 lists [b,
     * c], so animId c returns 1.
     */
    public int getParaIndexByAnimId(String animId, Shape shape) {
        int paraSize = shape.getTextBody().getParasCount();
        for(int i =0 ; i < paraSize; i++) {
            Paragraph paras = shape.getTextBody().getParas(i);
            int size = paras.getAnimationDatasCount();
            for(int j = 0 ; j < size ; j++){
                if(paras.getAnimationDatas(j).getId().equals(animId)) {
                    return i;
                }
            }
        }
        // Returned when no paragraph lists the id, which includes a shape with no paragraphs at
        // all.
        return -1;
    }



    public void updateSlideContentsAnimationState(InnerContainer innerContainer){
        // When AnimationsUtil has no index for the slide, the Integer is null and no view is
        // touched.
        Integer currIndex = animationsUtil.getCurrentAnimationIndex(((RenderContainer)innerContainer.getParent()).slideId);

        if(currIndex != null) {
            // First pass resets every step, walking steps and their entries from last to first.
            // Where several entries share one view, the earliest step's rule is applied last and
            // stays in place.
            for (int i = animationsUtil.getSlidesAllAnimListCount(((RenderContainer)innerContainer.getParent()).slideId) - 1; i >= 0; i--) {
                ArrayList<AnimationList> currAnimLists = animationsUtil.getCurrentSlideAnimLists(((RenderContainer)innerContainer.getParent()).slideId).get(i);
                if (currAnimLists != null) {
                    for (int j = currAnimLists.size() - 1; j >= 0; j--) {
                        AnimationList animationList = currAnimLists.get(j);
                        Animation animation = getAnimationDataByAnimId(animationList.getAnimId(), ((RenderContainer)innerContainer.getParent()).slideId);
                         // Resolves the concrete view for the entry (whole shape, canvas,
                         // paragraph layout or single line); entries whose view cannot be found
                         // are skipped.
                         View currentAnimatedObject = getCurrentObjectToAnimate(animationList, ((RenderContainer)innerContainer.getParent()).slideId ,innerContainer);
                        if (currentAnimatedObject != null) {
                            // Before any step has run, ENTRY and PATH variants start hidden and
                            // every other variant starts visible.
                            if (animation.getData().getVariant() == AnimationData.AnimationVariant.ENTRY || animation.getData().getVariant() == AnimationData.AnimationVariant.PATH) {
                                currentAnimatedObject.setVisibility(View.INVISIBLE);
                            } else {
                                currentAnimatedObject.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            // Second pass replays steps 0 to currIndex-1 in order, so a view touched by several
            // completed steps ends in the state of the latest one. Example: with currIndex 2,
            // steps 0 and 1 are replayed and step 2 onward keeps its reset state.
            for (int i = 0; i < currIndex; i++) {
                ArrayList<AnimationList> currAnimLists = animationsUtil.getCurrentSlideAnimLists(((RenderContainer)innerContainer.getParent()).slideId).get(i);
                if (currAnimLists != null) {
                    for (int j = 0; j < currAnimLists.size(); j++) {
                        AnimationList animationList = currAnimLists.get(j);
                        Animation animation = getAnimationDataByAnimId(animationList.getAnimId(), ((RenderContainer)innerContainer.getParent()).slideId);
                         View currentAnimatedObject = getCurrentObjectToAnimate(animationList, ((RenderContainer) innerContainer.getParent()).slideId , innerContainer);
                        if (currentAnimatedObject != null) {
                            // A completed EXIT leaves its view hidden.
                            if (animation.getData().getVariant() == AnimationData.AnimationVariant.EXIT) {
                                currentAnimatedObject.setVisibility(View.INVISIBLE);
                            } else if (animation.getData().getVariant() == AnimationData.AnimationVariant.EMPHASIS) {

                                // Emphasis entries keep the visibility set by the reset pass.
                                // Instead, they reapply the effect's final look from stored path
                                // points or colour values.
                                StyleAnimation.StyleAnimationType emphasisType = animation.getData().getEmphasis().getType();

                                // Path emphasis looks up its point list under a key that depends
                                // on the target. A whole shape or group uses its own tag. A canvas
                                // uses the shape tag plus BG, a paragraph layout the shape tag
                                // plus PARA, and a single line the shape tag followed by the line
                                // tag.
                                if (emphasisType == StyleAnimation.StyleAnimationType.PATH) {
                                    ArrayList<PointF> pathPoints = null;
                                    // Stored points are multiplied by the current page scale
                                    // before being used as translation.
                                    float widthRatio = PageSetUpUtil.getScaleX();
                                    float heightRatio = PageSetUpUtil.getScaleY();
                                    if(currentAnimatedObject instanceof ShapeView || currentAnimatedObject instanceof GroupShapeView) {
                                         pathPoints = animationsUtil.shapePath.get(currentAnimatedObject.getTag());
                                    }else if(currentAnimatedObject instanceof ShapeCanvas){
                                         // The canvas's parent is cast to ShapeView to build the
                                         // BG key.
                                         pathPoints = animationsUtil.shapePath.get(((ShapeView)currentAnimatedObject.getParent()).getTag()+"BG");
                                    }else if(currentAnimatedObject instanceof LinearLayout){
                                        pathPoints = animationsUtil.shapePath.get(((ShapeView)currentAnimatedObject.getParent()).getTag()+"PARA");
                                    }else if(currentAnimatedObject instanceof CustomTextView){
                                        ((ViewGroup)currentAnimatedObject.getParent()).setClipChildren(false);
                                        ((ViewGroup)currentAnimatedObject.getParent().getParent()).setClipChildren(false);
                                        // Clipping on the line's parent and grandparent was turned
                                        // off just above, so the translated line can draw outside
                                        // them. The key is the grandparent ShapeView's tag
                                        // followed by the line's own tag.
                                        pathPoints = animationsUtil.shapePath.get("" + ((ShapeView)currentAnimatedObject.getParent().getParent()).getTag()+currentAnimatedObject.getTag());
                                    }
                                    // With no recorded points for the key, the view keeps its
                                    // current translation.
                                    if(pathPoints != null){
                                        // The last recorded point is the resting position.
                                        // Example: points (10,5) then (40,20) with scale 2 by 1.5
                                        // give a translation of (80, 30).
                                        PointF lastPoint = pathPoints.get(pathPoints.size() - 1);
                                        currentAnimatedObject.setTranslationX(lastPoint.x * widthRatio);
                                        currentAnimatedObject.setTranslationY(lastPoint.y * heightRatio);
                                    }
                                } else if (emphasisType == StyleAnimation.StyleAnimationType.FONT_COLOR) {
                                        // Colour emphases only reapply the top of their stored
                                        // colour stacks; nothing is pushed or popped in this pass.
                                        fontColorFilter(currentAnimatedObject);
                                } else if (emphasisType == StyleAnimation.StyleAnimationType.FILL_COLOR) {
                                        fillColorFilter(currentAnimatedObject);
                                } else if (emphasisType == StyleAnimation.StyleAnimationType.STROKE_COLOR) {
                                        // Stroke colour reuses the stroke stack of the owning
                                        // ShapeView.
                                        strokeColorFilter(currentAnimatedObject);
                                } else if (emphasisType == StyleAnimation.StyleAnimationType.COMPLEMENTARY_COLOR ||
                                        emphasisType == StyleAnimation.StyleAnimationType.CONTRAST_COLOR ||
                                        emphasisType == StyleAnimation.StyleAnimationType.DARKEN ||
                                        emphasisType == StyleAnimation.StyleAnimationType.LIGHTEN ||
                                        emphasisType == StyleAnimation.StyleAnimationType.DESATURATE) {
                                        // These five types share one stored hue, brightness and
                                        // saturation state per view, so a single reapply covers
                                        // all of them.
                                        shapeColorFilter(currentAnimatedObject);
                                }else if(emphasisType == StyleAnimation.StyleAnimationType.BRUSH || emphasisType == StyleAnimation.StyleAnimationType.COLORPULSE || emphasisType == StyleAnimation.StyleAnimationType.OBJECT_COLOR) {
                                        if(currentAnimatedObject instanceof ShapeCanvas){
                                            fillColorFilter(currentAnimatedObject);
                                        }else if(currentAnimatedObject instanceof LinearLayout){
                                            fontColorFilter(currentAnimatedObject);
                                        }else if(currentAnimatedObject instanceof  ShapeView){
                                            fillColorFilter(currentAnimatedObject);
                                            fontColorFilter(currentAnimatedObject);
                                        }
                                }
                            } else {
                                // Completed ENTRY and PATH variants end visible.
                                currentAnimatedObject.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets one view's visibility for step i relative to the slide's current index. An EXIT before
     * the index is hidden because it already ran, and an ENTRY at or after the index is hidden
     * because it has not run yet. Every other case leaves the view as it is. Example: with index
     * 3, an ENTRY at step 3 is hidden and an EXIT at step 3 is untouched.
     */
    public void hideUiView(int i,String slideId,Animation animation,View view){

        if(view != null) {
            if ((i < animationsUtil.getCurrentAnimationIndex(slideId)) && animation.getData().getVariant() == AnimationData.AnimationVariant.EXIT) {
                view.setVisibility(View.INVISIBLE);

            } else if ((i >= animationsUtil.getCurrentAnimationIndex(slideId)) && (animation.getData().getVariant() == AnimationData.AnimationVariant.ENTRY)) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Maps one AnimationList entry to the view its Animator should change, or null when the
     * shape's view is not in the container. A target node picks the paragraph view (PARA) or the
     * shape's ShapeCanvas (BG) directly. Otherwise the shape animation's text settings decide,
     * falling back to the whole shape view.
     */
    public View getCurrentObjectToAnimate(AnimationList animationList, String slideId, ViewGroup innerContainer) {

        String shapeIdToBeAnimated = animationList.getShapeId();
        String animId = animationList.getAnimId();
        View currentAnimatedObject;

        // findViewWithTag searches the whole container tree and compares tags with equals, so the
        // first view whose tag equals the shape id is used.
        currentAnimatedObject = innerContainer.findViewWithTag(shapeIdToBeAnimated);

        if (currentAnimatedObject != null) {
            //check whether the current animation is for text, if yes, get the ui view for particular paragraph.
            if(animationList.hasTarget()) {
                // The ShapeObject is needed to find which paragraph holds the animation id.
                ShapeObject shapeObject = animationsUtil.getShapeObjectContainAnimation(slideId,shapeIdToBeAnimated);
                AnimationNode node = animationList.getTarget().getNode();
                // PARA and BG targets return at once; any other node continues to the
                // animation-based rules below.
                if(node == AnimationNode .PARA){
                    return getParaUiViewByAnimId(animId,shapeObject,currentAnimatedObject);
                } else if(node == AnimationNode.BG){
                    // The cast assumes the tagged view is a ShapeView; getShape gives its
                    // ShapeCanvas.
                    return ((ShapeView) currentAnimatedObject).getShape();
                }

            }
            // Read directly from the map, without the logging done by getAnimationDataByAnimId.
            Animation animation = animationsUtil.getAnimations(slideId).get(animId);
            ShapeObject shapeObject = animationsUtil.getShapeObjectContainAnimation(slideId,shapeIdToBeAnimated);
            if (animation.hasShapeAnim()) {
                Animation.ShapeAnimation shapeAnim = animation.getShapeAnim();
                 // There are four combinations of animShape and text type. Shape with box text
                 // returns the whole view; shape with paragraph text returns only the ShapeCanvas.
                 // Text-only box returns the layout tagged TextBodyUtils.para_layout; text-only
                 // paragraph returns the paragraph view. Anything else, including no text
                 // settings, keeps the whole shape view.
                 if (shapeAnim.hasAnimShape()) {
                    boolean animShape = shapeAnim.getAnimShape();
                    if (animShape && shapeAnim.hasText() && shapeAnim.getText().getType() == Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX) {
                        return currentAnimatedObject;
                    } else if(animShape && shapeAnim.hasText() && shapeAnim.getText().getType() == Animation.ShapeAnimation.TextAnimation.TextAnimationType.PARA) {
                        return ((ShapeView)currentAnimatedObject).getShape();
                    }else if (!animShape && shapeAnim.hasText() && shapeAnim.getText().getType() == Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX) {
                        return currentAnimatedObject.findViewWithTag(TextBodyUtils.para_layout);
                    } else if ((!animShape && shapeAnim.hasText() && shapeAnim.getText().getType() == Animation.ShapeAnimation.TextAnimation.TextAnimationType.PARA) ) {
                        // Unlike the other three branches, this one assigns and falls through to
                        // the return. A paragraph view that cannot be found therefore makes the
                        // method return null.
                        currentAnimatedObject = getParaUiViewByAnimId(animId, shapeObject, currentAnimatedObject);
                    }
                }
            }
        }

        return currentAnimatedObject;
    }

    /**
     * It use to update current animation to next index
     */
    public void updateCurrentAnimationIndex(String slideId) {
        // Moves exactly one step forward with no upper bound. Example: index 2 becomes 3 even if
        // the slide has only 3 steps.
        int currentAnimationIndex  = animationsUtil.getCurrentAnimationIndex(slideId);
        animationsUtil.setCurrentAnimationIndex(slideId,++currentAnimationIndex);
    }


    public void updateCurrentAnimationIndexOnPrevious(String slideId){
        // Moving back: an index past the last step is pulled down to the step count, an index from
        // 1 to the count drops by one, and 0 stays 0. Example with 3 steps: 5 becomes 3, 3 becomes
        // 2 and 0 stays 0.
        int maxIndex = animationsUtil.getSlidesAllAnimListCount(slideId);
        int currIndex = animationsUtil.getCurrentAnimationIndex(slideId);
        if(currIndex > maxIndex){
            animationsUtil.setCurrentAnimationIndex(slideId,maxIndex);
        } else if(currIndex > 0){
            currIndex--;
            animationsUtil.setCurrentAnimationIndex(slideId,currIndex);
        }
    }

    /**
     * This Method is used to get current animation Data from animation list
     *
     * @return Animation List
     */
    public ArrayList<AnimationList> getCurrentAllAnimationListWithPrevious(String slideId) {
        // Returns the step at the current index. Once the index reaches the number of steps, as it
        // does after the last step was started, it returns null.
        int index = animationsUtil.getCurrentAnimationIndex(slideId);
        if (index < animationsUtil.getCurrentSlideAnimLists(slideId).size()) {
            return animationsUtil.getCurrentSlideAnimLists(slideId).get(index);
        }
        return null;

    }


    /**
     * This Method is used to get current animation Data from animation list
     *
     * @return Animation List
     */
    public ArrayList<ArrayList<AnimationList>> getCurrentAllAnimationList(String slideId) {
       // Returns the whole list of steps only while the index still points at a step, and null
       // after the last one.
       if (animationsUtil.getCurrentAnimationIndex(slideId) < animationsUtil.getCurrentSlideAnimLists(slideId).size()) {
            return animationsUtil.getCurrentSlideAnimLists(slideId);
        }
        return null;
    }


    public ArrayList<Animation> getPerformAnimationDataList(String slideId,ArrayList<AnimationList> currentAnimationDataList){

       // Keeps entry order, so position i here matches position i in
       // getShapeListToPerformAnimation. An id missing from the map adds null.
       ArrayList<Animation> performAnimationDataList = new ArrayList<>();

        for (int i = 0; i < currentAnimationDataList.size(); i++) {
            AnimationList animationList = currentAnimationDataList.get(i);
            performAnimationDataList.add(animationsUtil.getAnimations(slideId).get(animationList.getAnimId()));
        }
        return  performAnimationDataList ;
    }

    /**
     * This Method use to check animation has after effect or not
     */
    public boolean isAnimationWithAfterEffectAvailable(String slideId) {
        boolean isPrev = false;

        // Looks only at the first entry of the current step: the step counts as after-previous
        // when that entry's trigger start is AFTEREFFECT. A null or empty step gives false.
        ArrayList<AnimationList> currentAnimationDataList = animationsUtil.getCurrentSlideAnimLists(slideId).get(animationsUtil.getCurrentAnimationIndex(slideId));
        if (currentAnimationDataList != null && currentAnimationDataList.size() > 0) {
            AnimationList animationList = currentAnimationDataList.get(0);
            Animation animation = getAnimationDataByAnimId(animationList.getAnimId(), slideId);
            if (animation.getData().getTrigger().getStart() == AnimationField.AnimationStart.AFTEREFFECT) {
                isPrev = true;
            }
        }
        return isPrev;
    }


    /**
     * This Method use to check animation is running or not
     */
    public boolean isAnimationRunning() {
        // AnimatorSet.isStarted stays true from start(), through any start delay, until the set
        // ends.
        return (shapeAnimation != null) && shapeAnimation.isStarted();
    }


    /**
     * It used to cancel running animation or single animation
     */
    public void stopAnimation() {
        // end() jumps every child Animator to its final values before the reference is dropped,
        // and the listener is then told with an empty map.
        if (shapeAnimation != null)
            shapeAnimation.end();
        shapeAnimation = null;

        try {
            slideShowInterface.animationStopped(new ArrayMap<String, Object>());
        }catch(Exception e) {
            // A listener exception is only logged, so stopping still completes.
            SlideShowExceptions.logExceptions(e);
        }
    }

    public void cancelAnimation(){
        if (shapeAnimation != null){
            // Same ending as stopAnimation but without notifying the SlideShowInterface.
            shapeAnimation.end();
            shapeAnimation = null;
        }
    }


    /**
     * This Method use to check animation is present on Pause mode
     */
    public boolean isPausedAnimation() {
        // isPaused reports true between pause() and resume() on a started set.
        return (shapeAnimation != null) && shapeAnimation.isPaused();
    }


    /**
     * This Method use to pause running animation
     */
    public void pauseAnimation() {
        // Call only while a step is set; shapeAnimation is not checked for null here.
        shapeAnimation.pause();
    }


    /**
     * This Method use to Resume paused animation
     */
    public void resumeAnimation() {
        // Continues from the paused point; like pauseAnimation it needs a current AnimatorSet.
        shapeAnimation.resume();
    }



    /**
     * This Method use to client interface for Animation callbacks
     */
    public void handlePreviousAnimation(InnerContainer innerContainer){
        // The index is lowered first, so the step reverted below is the one last started. Example:
        // after step 1 starts the index is 2; going back sets it to 1 and reverts step 1.
        updateCurrentAnimationIndexOnPrevious(((RenderContainer)innerContainer.getParent()).slideId);

        // This single map is sent to animationStarted now, and later, with two extra keys, to
        // animationCompleted once per reverted view.
        ArrayMap<String, Object> animationListMap = new ArrayMap<>();
        animationListMap.put("slideId",((RenderContainer)innerContainer.getParent()).slideId);
        animationListMap.put("animationIndex",animationsUtil.getCurrentAnimationIndex(((RenderContainer)innerContainer.getParent()).slideId));

        try {
            slideShowInterface.animationStarted(animationListMap);
        }catch(Exception e) {
            SlideShowExceptions.logExceptions(e);
        }


        // The step at the lowered index, or null when that index is not a valid step.
        ArrayList<AnimationList> animationLists = getCurrentAllAnimationListWithPrevious(((RenderContainer)innerContainer.getParent()).slideId);

        for (int i = 0; i < animationLists.size(); i++) {

            AnimationList animationList = animationLists.get(i);
            Animation animation = getAnimationDataByAnimId(animationList.getAnimId(),((RenderContainer)innerContainer.getParent()).slideId);
            // Resolves the same view that performAnimations animated for this entry, so the revert
            // targets the same object.
            View currentAnimatedObject = getCurrentObjectToAnimate(animationList,((RenderContainer)innerContainer.getParent()).slideId,innerContainer);

            if (currentAnimatedObject != null) {
                // Reverting an ENTRY or PATH variant hides the view again.
                if (animation.getData().getVariant() == AnimationData.AnimationVariant.ENTRY || animation.getData().getVariant() == AnimationData.AnimationVariant.PATH) {
                    currentAnimatedObject.setVisibility(View.INVISIBLE);
                }else if(animation.getData().getVariant() == AnimationData.AnimationVariant.EMPHASIS) {

                    StyleAnimation.StyleAnimationType emphasisType = animation.getData().getEmphasis().getType();

                    // Path emphasis is undone one point at a time. The last recorded point is
                    // removed and the view moves to the new last point. Once the list is empty,
                    // the key is dropped and translation returns to zero. Example:
                    // [(10,5),(40,20)] becomes [(10,5)] and the view moves to (10 × scaleX, 5 ×
                    // scaleY); a further revert empties the list and resets it to (0,0).
                    if (emphasisType == StyleAnimation.StyleAnimationType.PATH) {
                        float widthRatio = PageSetUpUtil.getScaleX();
                        float heightRatio = PageSetUpUtil.getScaleY();
                         if(currentAnimatedObject instanceof ShapeView || currentAnimatedObject instanceof GroupShapeView) {
                            // Same key scheme as in updateSlideContentsAnimationState: the view's
                            // own tag here, then tag plus BG, tag plus PARA and shape tag plus
                            // line tag below.
                            ArrayList<PointF> pathPoints = animationsUtil.shapePath.get(currentAnimatedObject.getTag());
                            if(pathPoints != null) {
                                // The list is changed in place; the put below stores the same list
                                // object under its key again.
                                pathPoints.remove(pathPoints.size() - 1);
                                if (!pathPoints.isEmpty()) {
                                    PointF lastPoint = pathPoints.get(pathPoints.size() - 1);
                                    currentAnimatedObject.setTranslationX(lastPoint.x * widthRatio);
                                    currentAnimatedObject.setTranslationY(lastPoint.y * heightRatio);
                                    animationsUtil.shapePath.put((String) currentAnimatedObject.getTag(), pathPoints);
                                } else {
                                    // With no points left, the key is removed so a later reapply
                                    // finds nothing and leaves translation at zero.
                                    animationsUtil.shapePath.remove(currentAnimatedObject.getTag());
                                    currentAnimatedObject.setTranslationX(0);
                                    currentAnimatedObject.setTranslationY(0);
                                }
                            }
                        }else if(currentAnimatedObject instanceof ShapeCanvas) {
                             // Background canvas: points are stored under the parent ShapeView's
                             // tag plus BG and reverted the same way.
                             ArrayList<PointF> pathPoints = animationsUtil.shapePath.get(((ShapeView)currentAnimatedObject.getParent()).getTag()+"BG");
                             if(pathPoints != null) {
                                 pathPoints.remove(pathPoints.size() - 1);
                                 if (!pathPoints.isEmpty()) {
                                     PointF lastPoint = pathPoints.get(pathPoints.size() - 1);
                                     currentAnimatedObject.setTranslationX(lastPoint.x * widthRatio);
                                     currentAnimatedObject.setTranslationY(lastPoint.y * heightRatio);
                                     animationsUtil.shapePath.put(((ShapeView)currentAnimatedObject.getParent()).getTag()+"BG", pathPoints);
                                 } else {
                                     animationsUtil.shapePath.remove(((ShapeView)currentAnimatedObject.getParent()).getTag()+"BG");
                                     currentAnimatedObject.setTranslationX(0);
                                     currentAnimatedObject.setTranslationY(0);
                                 }
                             }
                         }else if(currentAnimatedObject instanceof LinearLayout) {
                             // Paragraph layout: points are stored under the parent ShapeView's
                             // tag plus PARA.
                             ArrayList<PointF> pathPoints = animationsUtil.shapePath.get(((ShapeView)currentAnimatedObject.getParent()).getTag()+"PARA");
                             if(pathPoints != null) {
                                 pathPoints.remove(pathPoints.size() - 1);
                                 if (!pathPoints.isEmpty()) {
                                     PointF lastPoint = pathPoints.get(pathPoints.size() - 1);
                                     currentAnimatedObject.setTranslationX(lastPoint.x * widthRatio);
                                     currentAnimatedObject.setTranslationY(lastPoint.y * heightRatio);
                                     animationsUtil.shapePath.put(((ShapeView)currentAnimatedObject.getParent()).getTag()+"PARA", pathPoints);
                                 } else {
                                     animationsUtil.shapePath.remove(((ShapeView)currentAnimatedObject.getParent()).getTag()+"PARA");
                                     currentAnimatedObject.setTranslationX(0);
                                     currentAnimatedObject.setTranslationY(0);
                                 }
                             }
                         }else if(currentAnimatedObject instanceof CustomTextView) {
                             // Single text line: the key is the grandparent ShapeView's tag
                             // followed by the line's tag. Clipping is opened on both ancestors so
                             // the translated line stays drawn.
                             ArrayList<PointF> pathPoints = animationsUtil.shapePath.get("" + ((ShapeView)currentAnimatedObject.getParent().getParent()).getTag()+currentAnimatedObject.getTag());
                             ((ViewGroup)currentAnimatedObject.getParent()).setClipChildren(false);
                             ((ViewGroup)currentAnimatedObject.getParent().getParent()).setClipChildren(false);
                             if(pathPoints != null) {
                                 pathPoints.remove(pathPoints.size() - 1);
                                 if (!pathPoints.isEmpty()) {
                                     PointF lastPoint = pathPoints.get(pathPoints.size() - 1);
                                     currentAnimatedObject.setTranslationX(lastPoint.x * widthRatio);
                                     currentAnimatedObject.setTranslationY(lastPoint.y * heightRatio);
                                     animationsUtil.shapePath.put("" + ((ShapeView)currentAnimatedObject.getParent().getParent()).getTag()+currentAnimatedObject.getTag(), pathPoints);
                                 } else {
                                     animationsUtil.shapePath.remove("" + ((ShapeView)currentAnimatedObject.getParent().getParent()).getTag()+currentAnimatedObject.getTag());
                                     currentAnimatedObject.setTranslationX(0);
                                     currentAnimatedObject.setTranslationY(0);
                                 }
                             }
                         }
                    }
                    else if (emphasisType == StyleAnimation.StyleAnimationType.FONT_COLOR) {
                        // Colour emphases pop one entry from their stacks and repaint with the
                        // entry below it, restoring the original paints when a stack empties.
                        fontColorPreviousFilter(currentAnimatedObject);
                    }else if (emphasisType == StyleAnimation.StyleAnimationType.FILL_COLOR) {
                        fillColorPreviousFilter(currentAnimatedObject);
                    }else if (emphasisType == StyleAnimation.StyleAnimationType.STROKE_COLOR) {
                        strokeColorPreviousFilter(currentAnimatedObject);
                    }else if (emphasisType == StyleAnimation.StyleAnimationType.COMPLEMENTARY_COLOR) {
                        // Complementary and contrast subtract a fixed hue amount, 120 and 180,
                        // from the stored hue of each affected view.
                        shapeColorPreviousFilter(currentAnimatedObject,120);
                    }else if (emphasisType == StyleAnimation.StyleAnimationType.CONTRAST_COLOR) {
                        shapeColorPreviousFilter(currentAnimatedObject,180);
                    }else if (emphasisType == StyleAnimation.StyleAnimationType.DARKEN ) {
                        // shadePreviousFilter adds this amount to the stored shade. Example: a
                        // stored -40 plus 40 reaches 0 and the entry is removed.
                        shadePreviousFilter(currentAnimatedObject,40);
                    }else if( emphasisType == StyleAnimation.StyleAnimationType.LIGHTEN) {
                        shadePreviousFilter(currentAnimatedObject,-40);
                    }else if(emphasisType == StyleAnimation.StyleAnimationType.DESATURATE) {
                        // Desaturate reverts through saturationPreviousFilter, which raises the
                        // stored saturation by 0.8.
                        saturationPreviousFilter(currentAnimatedObject);
                    }else if(emphasisType == StyleAnimation.StyleAnimationType.BRUSH) {
                        if(currentAnimatedObject instanceof ShapeCanvas){
                            fillColorPreviousFilter(currentAnimatedObject);
                        }else if(currentAnimatedObject instanceof LinearLayout){
                            fontColorPreviousFilter(currentAnimatedObject);
                        }else if(currentAnimatedObject instanceof  ShapeView){
                            fillColorPreviousFilter(currentAnimatedObject);
                            fontColorPreviousFilter(currentAnimatedObject);
                        }

                    }else if(emphasisType == StyleAnimation.StyleAnimationType.COLORPULSE) {
                        // Colour pulse reverts exactly like brush.
                        if(currentAnimatedObject instanceof ShapeCanvas){
                            fillColorPreviousFilter(currentAnimatedObject);
                        }else if(currentAnimatedObject instanceof LinearLayout){
                            fontColorPreviousFilter(currentAnimatedObject);
                        }else if(currentAnimatedObject instanceof  ShapeView){
                            fillColorPreviousFilter(currentAnimatedObject);
                            fontColorPreviousFilter(currentAnimatedObject);
                        }
                    }else if(emphasisType == StyleAnimation.StyleAnimationType.OBJECT_COLOR) {
                        // Object colour also reverts like brush.
                        if(currentAnimatedObject instanceof ShapeCanvas){
                            fillColorPreviousFilter(currentAnimatedObject);
                        }else if(currentAnimatedObject instanceof LinearLayout){
                            fontColorPreviousFilter(currentAnimatedObject);
                        }else if(currentAnimatedObject instanceof  ShapeView){
                            fillColorPreviousFilter(currentAnimatedObject);
                            fontColorPreviousFilter(currentAnimatedObject);
                        }
                    }
                }else{
                    // Any other variant, such as EXIT, is shown again.
                    currentAnimatedObject.setVisibility(View.VISIBLE);

                }
                try {
                    // Reported after each non-null view. currentAnimCount counts from 1 and
                    // totalAnimCountWithPrev is the number of entries in the step, so with 3
                    // entries the counts run 1, 2, 3. Views that resolve to null produce no
                    // callback.
                    animationListMap.put("totalAnimCountWithPrev", animationLists.size());
                    animationListMap.put("currentAnimCount", (i+1));
                    slideShowInterface.animationCompleted(animationListMap);
                }catch(Exception e) {
                    SlideShowExceptions.logExceptions(e);
                }
            }
        }

    }

    /**
     * Fallback used when starting a step fails. It shows the step's final visibility without
     * animating, hiding EXIT targets and showing all others. Emphasis colours and paths are not
     * applied.
     */
    private void updateCurrentAnimationsToEndState(String slideId,InnerContainer innerContainer){
        ArrayList<AnimationList> animationLists = getCurrentAllAnimationListWithPrevious(slideId);

        for (int i = 0; i < animationLists.size(); i++) {

            AnimationList animationList = animationLists.get(i);
            Animation animation = getAnimationDataByAnimId(animationList.getAnimId(),slideId);
            View currentAnimatedObject = getCurrentObjectToAnimate(animationList,slideId,innerContainer);

            if (currentAnimatedObject != null) {
                // Only EXIT ends hidden; ENTRY, PATH and emphasis targets all end visible.
                if (animation.getData().getVariant() == AnimationData.AnimationVariant.EXIT) {
                    currentAnimatedObject.setVisibility(View.INVISIBLE);
                }else{
                    currentAnimatedObject.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * This Method use to client interface for Animation callbacks
     */
    public void handleNextAnimation(InnerContainer innerContainer) {

        // Does not advance the index on success; performAnimations does that. The request is sent
        // only when the step exists and both the Animation list and the view list are non-empty,
        // though the view list may still hold null entries.
        try {
            ArrayList<AnimationList> animationLists = getCurrentAllAnimationListWithPrevious(((RenderContainer)innerContainer.getParent()).slideId);

            if(animationLists != null && !animationLists.isEmpty()) {
                ArrayList<Animation> performAnimationDataList = getPerformAnimationDataList(((RenderContainer)innerContainer.getParent()).slideId ,animationLists);
                ArrayList<View> shapesListToPerformAnimation = getShapeListToPerformAnimation(((RenderContainer)innerContainer.getParent()).slideId ,animationLists,innerContainer);

                if (performAnimationDataList != null && !performAnimationDataList.isEmpty() && shapesListToPerformAnimation != null && !shapesListToPerformAnimation.isEmpty()) {
                    ArrayMap<String, Object> animationListMap = new ArrayMap<>();
                    animationListMap.put("performAnimationList", performAnimationDataList);
                    animationListMap.put("shapesListToPerformAnimation", shapesListToPerformAnimation);
                    animationListMap.put("slideId",((RenderContainer)innerContainer.getParent()).slideId);
                    animationListMap.put("animationIndex",animationsUtil.getCurrentAnimationIndex(((RenderContainer)innerContainer.getParent()).slideId));
                    // The keys match what performAnimations reads: performAnimationList,
                    // shapesListToPerformAnimation, slideId and animationIndex, where
                    // animationIndex is the index before it is advanced.
                    slideShowInterface.startAnimation(animationListMap);
                }
            }
        }catch(Exception e) {
            // Any exception while preparing or requesting the step jumps it to its end state and
            // advances the index. The next call then moves on to the following step instead of
            // repeating the failing one.
            updateCurrentAnimationsToEndState(((RenderContainer) innerContainer.getParent()).slideId,innerContainer);
            updateCurrentAnimationIndex(((RenderContainer) innerContainer.getParent()).slideId);
            SlideShowExceptions.logExceptions(e);
        }
    }


    /**
     * Returns one entry per AnimationList in the same order, including null where
     * getCurrentObjectToAnimate finds no view; performAnimations skips those by position.
     */
    public ArrayList<View> getShapeListToPerformAnimation(String slideId,final ArrayList<AnimationList> animationList,ViewGroup innerContainer) {
        ArrayList<View> shapeViewList = new ArrayList<>();
        for (int i = 0; i < animationList.size(); i++) {
            shapeViewList.add(getCurrentObjectToAnimate(animationList.get(i),slideId,innerContainer));
        }
        return shapeViewList;
    }

    /**
     * It used merged animation data
     * perform animation
     *
     * @param dataMap
     */
    public void performAnimations(Map<String, Object> dataMap) {
         // Reset so Animators from the previous step are not played again in this set.
         animatorObjList.clear();
         ArrayList<Animation> animationList = (ArrayList<Animation>) dataMap.get("performAnimationList");
         // Both lists are read by position; entry i of one must match entry i of the other.
         ArrayList<View> shapeList = (ArrayList<View>) dataMap.get("shapesListToPerformAnimation");
         // With an empty list nothing runs: no AnimatorSet is created, the index is not advanced
         // and no callback is made.
         if (animationList.size() > 0) {
            totalAnimCount = animationList.size();
            // Declared outside the loop, so a level delay read from one entry carries over to
            // later entries that have none of their own.
            float paraDelayTime =0;
            for (int i = 0; i < animationList.size(); i++) {

                View shapeView = shapeList.get(i);
                // Null views are skipped, so the set can hold fewer Animators than totalAnimCount.
                if(shapeView != null) {
                    Animation animation = animationList.get(i);
                    if (animation.hasShapeAnim() && animation.getShapeAnim().hasText()) {
                        ShapeAnimation.TextAnimation textAnimation = animation.getShapeAnim().getText();
                        if (textAnimation.hasLevel()) {
                            ShapeAnimation.TextAnimation.LevelAnimation levelAnimation = textAnimation.getLevel();
                            if (levelAnimation.hasDelay()) {
                                paraDelayTime = levelAnimation.getDelay();
                            }
                        }
                    }
                    AnimationData animData = animation.getData();
                    // Clears any view Animation still attached before the property Animator is
                    // built.
                    shapeView.clearAnimation();

                    Animator anim;
                    // AnimationsUtil builds the Animator from the variant and detail of animData
                    // for this particular view.
                    anim = animationsUtil.createAnimation(shapeView, animData,slideShowInterface);

                    // Delays are in seconds and converted to milliseconds, with the step's own
                    // delay and the paragraph level delay added together. Example: a 0.5 s detail
                    // delay plus a 0.25 s level delay starts after 750 ms.
                    anim.setStartDelay((long) ((animData.getDetail().getDelay() + paraDelayTime) * 1000));
                    animatorObjList.add(anim);
                }
            }
             // A new set for each step replaces the previous reference.
             shapeAnimation = new AnimatorSet();

             // All Animators start together; their individual start delays produce the staggering.
             shapeAnimation.playTogether(animatorObjList);
             shapeAnimation.start();
             // The index advances as soon as the set starts, not when it ends. Index queries made
             // during playback therefore already refer to the next step.
             updateCurrentAnimationIndex((String)dataMap.get("slideId"));
             try {

                 ArrayMap<String,Object> map = new ArrayMap<>();
                 map.put("slideId",dataMap.get("slideId"));
                 // animationIndex is copied from dataMap, so listeners get the index of the step
                 // that was started rather than the advanced one.
                 map.put("animationIndex",dataMap.get("animationIndex"));
                 slideShowInterface.animationStarted(map);
             }catch(Exception e) {
                 SlideShowExceptions.logExceptions(e);
             }
        }
    }


    /**
     * This Method use to check animation starts with the previous effect or not
     */
    public boolean isAnimationWithPreviousEffectAvailable(String slideId) {
        boolean withPrev = false;

        // Checks whether the first entry of the current step has trigger start WITHEFFECT. Unlike
        // isAnimationWithAfterEffectAvailable it does not check the step for null or emptiness, so
        // the current index must point at a non-empty step.
        ArrayList<AnimationList> currentAnimationDataList = animationsUtil.getCurrentSlideAnimLists(slideId).get(animationsUtil.getCurrentAnimationIndex(slideId));
        AnimationList animationList = currentAnimationDataList.get(0);
        Animation animation = getAnimationDataByAnimId(animationList.getAnimId(),slideId);
        if (animation.getData().getTrigger().getStart() == AnimationField.AnimationStart.WITHEFFECT) {
            withPrev = true;
        }

        return withPrev;
    }

    public void initAnimation(float scaleValue, float scaleValueH) {
        // Passes both scale values straight to AnimationsUtil.
        animationsUtil.initAnimation(scaleValue,scaleValueH);
    }
    /**
     * Undoes one font-colour step. Stacks live in shapeParaFilterColors, one per text line, keyed
     * by the owning ShapeView's tag followed by the line's tag. A whole shape is handled through
     * its child tagged paralayout, a paragraph layout directly, and a single line on its own;
     * other view kinds are ignored.
     */
    public void fontColorPreviousFilter(View currentAnimatedObject) {
        LinearLayout shapeCanvasPara;

        if (currentAnimatedObject instanceof ShapeView) {
            // The cast assumes the child tagged paralayout is a LinearLayout.
            shapeCanvasPara = (LinearLayout) currentAnimatedObject.findViewWithTag("paralayout");
        }else if (currentAnimatedObject instanceof LinearLayout) {
            shapeCanvasPara = (LinearLayout)currentAnimatedObject;
        }else if(currentAnimatedObject instanceof CustomTextView){
            CustomTextView customTextView = (CustomTextView) currentAnimatedObject;
            // Single line: its parent is the paragraph layout and its grandparent the ShapeView,
            // whose tag starts the key.
            ArrayList<Integer> colorsList = animationsUtil.shapeParaFilterColors.get("" + ((ShapeView) (currentAnimatedObject.getParent().getParent())).getTag() + currentAnimatedObject.getTag());
            if(colorsList != null && colorsList.size() > 0) {
                // Pops the colour of the step being undone; the new top, if any, becomes the
                // colour of the bullet and every text paint. Example: stack [A, B] becomes [A] and
                // the line is painted A.
                colorsList.remove(colorsList.size()-1);
                if(colorsList.size() > 0){
                    if(customTextView.hasBullet()) {
                        customTextView.getBulletPaint().setColor(colorsList.get(colorsList.size()-1));
                    }

                    for (int k = 0; k< customTextView.getTextPaintList().size(); k++) {
                        customTextView.getTextPaintList().get(k).setColor(colorsList.get(colorsList.size()-1));
                    }
                    customTextView.invalidate();
                }else{
                    // With the stack empty, the line's paint list is replaced by a new list
                    // holding its initial paints.
                    customTextView.setTextPaintList(new ArrayList<>(customTextView.getInitTextPaintList()));
                    customTextView.invalidate();
                }
                // The list, possibly now empty, is stored back under the same key, so this path
                // keeps the key even when the stack is empty.
                animationsUtil.shapeParaFilterColors.put("" + ((ShapeView) (currentAnimatedObject.getParent().getParent())).getTag() + currentAnimatedObject.getTag(), colorsList);
            }
            return;
        } else{
            return;
        }



        // Every child of the paragraph layout is cast to CustomTextView, so the layout must hold
        // only text lines.
        for (int i = 0; i < shapeCanvasPara.getChildCount(); i++) {
            CustomTextView customTextView = (CustomTextView) shapeCanvasPara.getChildAt(i);
            ArrayList<Integer> colorsList;

            // The layout's parent is cast to ShapeView, whose tag starts each line's key.
            colorsList = animationsUtil.shapeParaFilterColors.get("" + ((ShapeView)(shapeCanvasPara.getParent())).getTag() + customTextView.getTag());

            if(colorsList != null && colorsList.size() > 0) {
                colorsList.remove(colorsList.size()-1);
                // Logs the remaining stack depth for each popped line.
                Log.e("animationHandler" , ""+colorsList.size());
                if(colorsList.size() > 0){
                    if(customTextView.hasBullet()) {
                        customTextView.getBulletPaint().setColor(colorsList.get(colorsList.size()-1));
                    }

                    for (int k = 0; k< customTextView.getTextPaintList().size(); k++) {
                        customTextView.getTextPaintList().get(k).setColor(colorsList.get(colorsList.size()-1));
                    }
                    animationsUtil.shapeParaFilterColors.put("" + ((ShapeView)(shapeCanvasPara.getParent())).getTag() + customTextView.getTag(), colorsList);
                    customTextView.invalidate();
                }else{
                    // With the stack emptied, each text paint takes the colour of the initial
                    // paint at the same index and the key is removed.
                    for (int k = 0; k< customTextView.getTextPaintList().size(); k++) {
                        customTextView.getTextPaintList().get(k).setColor(customTextView.getInitTextPaintList().get(k).getColor());
                    }

                    animationsUtil.shapeParaFilterColors.remove("" + ((ShapeView)(shapeCanvasPara.getParent())).getTag() + customTextView.getTag());
                    customTextView.invalidate();
                }

            }
        }
    }

    /**
     * Reapplies the top colour of each line's font stack without popping, using the same key
     * scheme and view-kind dispatch as fontColorPreviousFilter. Lines whose stack is missing or
     * empty keep their current paints.
     */
    public void fontColorFilter(View currentAnimatedObject) {
        LinearLayout shapeCanvasPara;

        if (currentAnimatedObject instanceof ShapeView) {
            shapeCanvasPara = (LinearLayout) currentAnimatedObject.findViewWithTag("paralayout");
        }else if (currentAnimatedObject instanceof LinearLayout) {
            shapeCanvasPara = (LinearLayout)currentAnimatedObject;
        }else if(currentAnimatedObject instanceof CustomTextView){
            CustomTextView customTextView = (CustomTextView) currentAnimatedObject;
            ArrayList<Integer> colorsList = animationsUtil.shapeParaFilterColors.get("" + ((ShapeView) (currentAnimatedObject.getParent().getParent())).getTag() + currentAnimatedObject.getTag());
            if(colorsList != null && colorsList.size() > 0) {
                // The bullet and every text paint take the same top colour.
                if(customTextView.hasBullet()) {
                    customTextView.getBulletPaint().setColor(colorsList.get(colorsList.size()-1));
                }

                for (int k = 0; k< customTextView.getTextPaintList().size(); k++) {
                    customTextView.getTextPaintList().get(k).setColor(colorsList.get(colorsList.size()-1));
                }
                customTextView.invalidate();
            }
            return;
        } else{
            return;
        }



        // Every child of the paragraph layout gets the same treatment as a single line.
        for (int i = 0; i < shapeCanvasPara.getChildCount(); i++) {
            CustomTextView customTextView = (CustomTextView) shapeCanvasPara.getChildAt(i);
            ArrayList<Integer> colorsList;

            colorsList = animationsUtil.shapeParaFilterColors.get("" + ((ShapeView)(shapeCanvasPara.getParent())).getTag() + customTextView.getTag());

            if(colorsList != null && colorsList.size() > 0) {
                if(customTextView.hasBullet()) {
                    customTextView.getBulletPaint().setColor(colorsList.get(colorsList.size()-1));
                }

                for (int k = 0; k< customTextView.getTextPaintList().size(); k++) {
                    customTextView.getTextPaintList().get(k).setColor(colorsList.get(colorsList.size()-1));
                }
                customTextView.invalidate();
            }
        }
    }

    /* Fill color filter */
    public void fillColorFilter(View currentAnimatedObject) {

        // Resolves the owning ShapeView: the view itself, the parent of a paragraph layout or
        // canvas, or the grandparent of a text line; other view kinds do nothing. The fill stack
        // is keyed by the ShapeView's tag alone.
        ShapeView shapeView = null;
        if (currentAnimatedObject instanceof ShapeView) {
            shapeView = (ShapeView) currentAnimatedObject;
        }else if (currentAnimatedObject instanceof LinearLayout || currentAnimatedObject instanceof ShapeCanvas) {
            shapeView = (ShapeView) (currentAnimatedObject.getParent());
        } else if(currentAnimatedObject instanceof CustomTextView){
            shapeView = (ShapeView)(currentAnimatedObject.getParent().getParent());
        }

        if(shapeView != null) {
            ShapeView.AnimationInfo animInfo = shapeView.getAnimationInfo();
            // Colour tweaks are looked up by the shape's preset geometry type and applied by
            // fill-paint index, so each fill paint can get its own adjustment of one base colour.
            ArrayList<ColorTweaks> colorTweaks = RendererUtil.getInstance().shapeUtil.getTweaks(shapeView.getShapeObject().getShape().getProps().getGeom().getPreset().getType());
            ArrayList<Integer> colorsList = animationsUtil.shapeFillFilterColors.get(shapeView.getTag());
            ShapeCanvas shapeCanvas = shapeView.getShape();
            DrawingData dr = shapeCanvas.getDrawingData();
            if (dr.hasLayers()) {
                List<DrawingData.DrawingLayer> layers = dr.getLayers();

                for (DrawingData.DrawingLayer layer : layers) {
                    ArrayList<Paint> mFillPaints = layer.getFillPaints();

                    // The first recolouring of a layer saves copies of its fill paints as the
                    // initial fill paints and removes shaders from the live ones. A paint with a
                    // shader draws the shader, not its colour, so this lets the new solid colour
                    // show. fillColorPreviousFilter puts the copies back when the stack empties.
                    if (layer.getInitalFillPaints() == null) {
                        ArrayList<Paint> inFillPaints = new ArrayList<>();
                        for (int j = 0; j < mFillPaints.size(); j++) {
                            inFillPaints.add(new Paint(mFillPaints.get(j)));
                            mFillPaints.get(j).setShader(null);
                        }
                        layer.setInitalFillPaints(inFillPaints);
                    }
                    layer.setFillPaints(null);

                    // The colour comes from the top of the stack, split into red, green and blue
                    // so tweaks can change them; alpha is taken from the stack colour. Example: a
                    // top colour with alpha 255 and RGB (200, 100, 50) and no tweak sets each fill
                    // paint to exactly that colour.
                    if (colorsList != null && colorsList.size() > 0) {
                        List<Integer> colorCode = new ArrayList<>();
                        colorCode.add(Color.red(colorsList.get(colorsList.size() - 1)));
                        colorCode.add(Color.green(colorsList.get(colorsList.size() - 1)));
                        colorCode.add(Color.blue(colorsList.get(colorsList.size() - 1)));
                        for (int k = 0; k < mFillPaints.size(); k++) {
                            List<Integer> ct = new ArrayList<>(colorCode);
                            if(!animInfo.hasFill()){
                                mFillPaints.get(k).setAlpha(255);
                            }
                            // A null tweak list, or a null entry for this paint, leaves the base
                            // RGB unchanged.
                            if (colorTweaks != null && colorTweaks.get(k) != null) {
                                ct = RendererUtil.getInstance().colorUtil.applyTweaks(ct, colorTweaks.get(k));
                            }
                            mFillPaints.get(k).setColor(Color.argb(Color.alpha(colorsList.get(colorsList.size() - 1)), ct.get(0), ct.get(1), ct.get(2)));
                        }
                        layer.setFillPaints(mFillPaints);
                        // Redrawn once per layer that was recoloured.
                        shapeCanvas.invalidate();
                    }
                }
            }
        }
    }

    /**
     * Undoes one fill-colour step for the owning ShapeView, found as in fillColorFilter. Nothing
     * happens unless the shape has layers and a non-empty fill stack. The stack is popped once,
     * before the loop, for all layers.
     */
    public void fillColorPreviousFilter(View currentAnimatedObject) {

        ShapeView shapeView = null;
        if (currentAnimatedObject instanceof ShapeView) {
            shapeView = (ShapeView) currentAnimatedObject;
        }else if (currentAnimatedObject instanceof LinearLayout || currentAnimatedObject instanceof ShapeCanvas) {
            shapeView = (ShapeView) (currentAnimatedObject.getParent());
        } else if(currentAnimatedObject instanceof CustomTextView){
            shapeView = (ShapeView)(currentAnimatedObject.getParent().getParent());
        }

        if(shapeView != null) {
            ArrayList<ColorTweaks> colorTweaks = RendererUtil.getInstance().shapeUtil.getTweaks(shapeView.getShapeObject().getShape().getProps().getGeom().getPreset().getType());
            ShapeView.AnimationInfo animInfo = shapeView.getAnimationInfo();
            ArrayList<Integer> colorsList = animationsUtil.shapeFillFilterColors.get(shapeView.getTag());
            ShapeCanvas shapeCanvas = shapeView.getShape();
            DrawingData dr = shapeCanvas.getDrawingData();
            if (dr.hasLayers() && colorsList != null && colorsList.size()>0) {
                colorsList.remove(colorsList.size()-1);
                List<DrawingData.DrawingLayer> layers = dr.getLayers();

                for (DrawingData.DrawingLayer layer : layers) {
                    ArrayList<Paint> mFillPaints = layer.getFillPaints();


                    // Colours remain: every fill paint is repainted with the new top colour,
                    // tweaked by paint index as in the forward pass.
                    if (colorsList.size() > 0){
                        List<Integer> colorCode = new ArrayList<>();
                        colorCode.add(Color.red(colorsList.get(colorsList.size() - 1)));
                        colorCode.add(Color.green(colorsList.get(colorsList.size() - 1)));
                        colorCode.add(Color.blue(colorsList.get(colorsList.size() - 1)));
                        for (int k = 0; k < mFillPaints.size(); k++) {
                            List<Integer> ct = new ArrayList<>(colorCode);
                            if (colorTweaks != null && colorTweaks.get(k) != null) {
                                ct = RendererUtil.getInstance().colorUtil.applyTweaks(ct, colorTweaks.get(k));
                            }
                            mFillPaints.get(k).setColor(Color.argb(Color.alpha(colorsList.get(colorsList.size() - 1)), ct.get(0), ct.get(1), ct.get(2)));
                        }
                        layer.setFillPaints(mFillPaints);
                        shapeCanvas.invalidate();
                    }else{
                        // Stack empty: the saved initial fill paints go back on the layer and the
                        // snapshot is cleared, so a later fillColorFilter takes a fresh one.
                        if(layer.getInitalFillPaints() != null){
                            mFillPaints = layer.getInitalFillPaints();
                            layer.setInitalFillPaints(null);
                        }

                        // A shape whose AnimationInfo reports no fill has its paints made fully
                        // transparent again.
                        if(!animInfo.hasFill()) {
                            for (int k = 0; k < mFillPaints.size(); k++) {
                                mFillPaints.get(k).setAlpha(0);
                            }
                        }
                    }
                    layer.setFillPaints(mFillPaints);
                }
                shapeCanvas.invalidate();
                // The popped list is stored back even when empty.
                animationsUtil.shapeFillFilterColors.put((String) shapeView.getTag(), colorsList);
            }
        }
    }

    /* Stroke filter*/
    public void strokeColorFilter(View currentAnimatedObject) {
        // Applies the top of the shape's stroke stack to every stroke paint of every layer,
        // finding the ShapeView as fillColorFilter does. The stroke stack is keyed by the
        // ShapeView's tag; with no stack, or an empty one, the paints are untouched.
        ShapeView shapeView = null;
        if (currentAnimatedObject instanceof ShapeView) {
            shapeView = (ShapeView) currentAnimatedObject;
        }else if (currentAnimatedObject instanceof LinearLayout || currentAnimatedObject instanceof ShapeCanvas) {
            shapeView = (ShapeView) (currentAnimatedObject.getParent());
        } else if(currentAnimatedObject instanceof CustomTextView){
            shapeView = (ShapeView)(currentAnimatedObject.getParent().getParent());
        }

        if(shapeView != null) {

            ShapeView.AnimationInfo animInfo = shapeView.getAnimationInfo();
            ArrayList<Integer> colorsList = animationsUtil.shapeStrokeFilterColors.get(shapeView.getTag());
            ShapeCanvas shapeCanvas = shapeView.getShape();
            DrawingData drawingData = shapeCanvas.getDrawingData();

            if (drawingData.hasLayers()) {

                for (DrawingData.DrawingLayer layer : drawingData.getLayers()) {
                    // A new list holding the same Paint objects: colouring its items changes the
                    // layer's paints, and the list is then set back on the layer.
                    ArrayList<Paint> mStrokePaints = new ArrayList<>(layer.getStrokePaints());
                    ArrayList<Paint> mFillPaints = layer.getFillPaints();

                    if (colorsList != null && colorsList.size()>0) {

                        if(colorsList.size()>0){
                            for (int i = 0; i < mStrokePaints.size(); i++) {
                                mStrokePaints.get(i).setColor(colorsList.get(colorsList.size()-1));
                            }

                        }else {
                            if(layer.getInitalStrokePaints() != null){
                            mStrokePaints  = layer.getInitalStrokePaints();
                            layer.setInitalStrokePaints(null);
                            }

                            if(!animInfo.hasStroke()){
                                mStrokePaints.get(0).setAlpha(0);
                                mStrokePaints.get(0).setShader(null);
                            }
                        }

                        layer.setStrokePaints(mStrokePaints);
                        shapeCanvas.invalidate();
                    }
                }
            }
        }
    }

    /**
     * Undoes one stroke-colour step. The stack is popped once before looping over layers, and with
     * nothing to pop no layer changes.
     */
    public void strokeColorPreviousFilter(View currentAnimatedObject) {

        ShapeView shapeView = null;
        if (currentAnimatedObject instanceof ShapeView) {
            shapeView = (ShapeView) currentAnimatedObject;
        }else if (currentAnimatedObject instanceof LinearLayout || currentAnimatedObject instanceof ShapeCanvas) {
            shapeView = (ShapeView) (currentAnimatedObject.getParent());
        } else if(currentAnimatedObject instanceof CustomTextView){
            shapeView = (ShapeView)(currentAnimatedObject.getParent().getParent());
        }

        if(shapeView != null) {
            ShapeView.AnimationInfo animInfo = shapeView.getAnimationInfo();
            ArrayList<Integer> colorsList = animationsUtil.shapeStrokeFilterColors.get(shapeView.getTag());
            ShapeCanvas shapeCanvas = shapeView.getShape();
            DrawingData dr = shapeCanvas.getDrawingData();
            int strokeColor;

            if (dr.hasLayers()) {
                // Remaining colours are applied as a SRC_ATOP colour filter, which tints the
                // stroke while keeping its alpha. An emptied stack removes the filters and, for a
                // shape without its own stroke, makes the stroke paints transparent.
                boolean popped = colorsList != null && colorsList.size()>0;
                if (popped) {
                    colorsList.remove(colorsList.size()-1);
                }

                for (DrawingData.DrawingLayer layer : dr.getLayers()) {
                    ArrayList<Paint> mStrokePaints = layer.getStrokePaints();
                    if (popped) {

                        if (colorsList.size() > 0) {
                            for (int i = 0; i < mStrokePaints.size(); i++) {
                                strokeColor = colorsList.get(colorsList.size() - 1);
                                mStrokePaints.get(i).setColorFilter(new PorterDuffColorFilter(strokeColor, PorterDuff.Mode.SRC_ATOP));
                            }
                            layer.setStrokePaints(mStrokePaints);
                            shapeCanvas.invalidate();
                        } else {
                            for (int i = 0; i < mStrokePaints.size(); i++) {
                                mStrokePaints.get(i).setColorFilter(null);
                            }
                            if(!animInfo.hasStroke()) {
                                for (int k = 0; k < mStrokePaints.size(); k++) {
                                    mStrokePaints.get(k).setAlpha(0);
                                }
                            }
                        }
                        layer.setStrokePaints(mStrokePaints);
                        shapeCanvas.invalidate();
                        // Stored back for each layer; the same list object is written every time.
                        animationsUtil.shapeStrokeFilterColors.put((String) shapeView.getTag(), colorsList);

                    }
                }
            }
        }

    }

    /*Color Change Filter*/

    private void shadePreviousFilter(View currentAnimatedObject,int shadePreviousIndex) {

        // Undoes one darken or lighten step by adding shadePreviousIndex to the stored shade, then
        // rebuilds each affected paint's colour filter from the shade, hue and saturation still
        // stored. Background values use the ShapeView's tag plus BG; text lines use the
        // ShapeView's tag followed by the line's tag. A whole shape updates its canvas and every
        // line; a layout, canvas or single line updates only itself.
        if (currentAnimatedObject instanceof ShapeView) {
            ShapeView shapeView = (ShapeView) currentAnimatedObject;
            ShapeCanvas shapeCanvas = shapeView.getShape();
            DrawingData drawingData = shapeCanvas.getDrawingData();
            ColorMatrix mainMat = new ColorMatrix();

            // The canvas's parent is cast to ShapeView for the BG key; here it is the shape passed
            // in.
            Integer shadeValue = animationsUtil.shapeShade.get(((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
            Integer hueValue = animationsUtil.shapeFilterColors.get( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
            Float saturationValue = animationsUtil.shapeSaturation.get( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
            ArrayList<ColorTweaks> ct ;
            // Pictures and shapes keep their preset geometry in different places, so tweaks are
            // read from whichever kind the object is.
            if (shapeView.getShapeObject().getType() == ShapeNodeType.PICTURE) {
                ct = RendererUtil.getInstance().shapeUtil.getTweaks(shapeView.getShapeObject().getPicture().getProps().getGeom().getPreset().getType());
            } else {
                ct = RendererUtil.getInstance().shapeUtil.getTweaks(shapeView.getShapeObject().getShape().getProps().getGeom().getPreset().getType());
            }

            // Only a stored, non-zero shade changes. The new value is stored and applied, or the
            // key is removed when it reaches 0, which leaves brightness out of the matrix.
            // Example: stored -80 with 40 becomes -40; stored -40 with 40 becomes 0 and is
            // removed.
            if(shadeValue != null && shadeValue != 0){
                if((shadeValue+shadePreviousIndex) == 0){
                    animationsUtil.shapeShade.remove(((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
                }else{
                    animationsUtil.adjustBrightness(mainMat,(shadeValue+shadePreviousIndex));
                    animationsUtil.shapeShade.put(((ShapeView) (shapeCanvas.getParent())).getTag() + "BG", (shadeValue+(shadePreviousIndex)));
                }
            }

            // Hue and saturation are reapplied unchanged so the rebuilt matrix keeps those
            // effects.
            if(hueValue != null){
                animationsUtil.adjustHue(mainMat, hueValue);
            }

            if(saturationValue != null){
                animationsUtil.adjustSaturation(mainMat, saturationValue);
            }

            if (drawingData.hasLayers()) {

                for (DrawingData.DrawingLayer layer : drawingData.getLayers()) {

                    ArrayList<Paint> mFillPaints = layer.getFillPaints();
                    ArrayList<Paint> mStrokePaints = new ArrayList<>(layer.getStrokePaints());

                    // Each fill paint starts from a fresh matrix. While the layer has no saved
                    // initial fill paints, the shape's base colour mapping from
                    // animationsUtil.shapeColorFilter comes first, using the tweak for that
                    // paint's index. postConcat then applies the shade, hue and saturation after
                    // it.
                    for (Paint mFillPaint : mFillPaints) {
                        ColorMatrix fillMatrix2 = new ColorMatrix();
                        if (!layer.hasInitalFillPaints()) {
                            if (ct != null) {
                                animationsUtil.shapeColorFilter(fillMatrix2, shapeView.getShapeObject(), ct.get(mFillPaints.indexOf(mFillPaint)));
                            } else {
                                animationsUtil.shapeColorFilter(fillMatrix2, shapeView.getShapeObject(), null);
                            }
                        }

                        fillMatrix2.postConcat(mainMat);
                        mFillPaint.setColorFilter(new ColorMatrixColorFilter(fillMatrix2));
                    }

                    // Only the first stroke paint of a layer receives the combined matrix, so the
                    // layer must have at least one stroke paint.
                    mStrokePaints.get(0).setColorFilter(new ColorMatrixColorFilter(mainMat));
                }

                shapeCanvas.invalidate();
            }
            // The shape's text lines are updated too, each from its own stored values.
            if (currentAnimatedObject.findViewWithTag("paralayout") != null) {
                LinearLayout shapeCanvasPara = (LinearLayout) currentAnimatedObject.findViewWithTag("paralayout");

                for (int i = 0; i < shapeCanvasPara.getChildCount(); i++) {
                    ColorMatrix mainMat2 = new ColorMatrix();
                    CustomTextView customTextView = (CustomTextView) shapeCanvasPara.getChildAt(i);
                    Integer shadeValue2 = animationsUtil.shapeShade.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                    Integer hueValue2 = animationsUtil.shapeFilterColors.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                    Float saturationValue2 = animationsUtil.shapeSaturation.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());

                    // Same shade rule as the background: a non-zero value moves by
                    // shadePreviousIndex and is removed on reaching 0.
                    if(shadeValue2 != null && shadeValue2 != 0){
                        if((shadeValue2 + shadePreviousIndex) == 0){
                            animationsUtil.shapeShade.remove("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                        }else{
                            animationsUtil.adjustBrightness(mainMat2, (shadeValue2+shadePreviousIndex));
                            animationsUtil.shapeShade.put("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag(), (shadeValue2+ (shadePreviousIndex)));
                        }
                    }

                    if(hueValue2 != null){
                        animationsUtil.adjustHue(mainMat2, hueValue2);
                    }

                    if(saturationValue2 != null){
                        animationsUtil.adjustSaturation(mainMat2, saturationValue2);
                    }

                    if(customTextView.hasBullet()) {
                        customTextView.getBulletPaint().setColorFilter(new ColorMatrixColorFilter(mainMat2));
                    }

                    // Text paints are indexed by character position, so the paint list must have
                    // at least as many entries as the text has characters.
                    for (int k = 0; k < customTextView.getText().length(); k++) {
                        customTextView.getTextPaintList().get(k).setColorFilter(new ColorMatrixColorFilter(mainMat2));
                    }
                    customTextView.invalidate();
                }
            }
        }else if (currentAnimatedObject instanceof LinearLayout) {
            ColorMatrix mainMat = new ColorMatrix();
            // findViewWithTag also matches the view it is called on, so a layout tagged paralayout
            // returns itself.
            LinearLayout shapeCanvasPara = (LinearLayout) currentAnimatedObject.findViewWithTag("paralayout");

            for (int i = 0; i < shapeCanvasPara.getChildCount(); i++) {
                ColorMatrix mainMat2 = new ColorMatrix();
                CustomTextView customTextView = (CustomTextView) shapeCanvasPara.getChildAt(i);
                Integer shadeValue2 = animationsUtil.shapeShade.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                Integer hueValue2 = animationsUtil.shapeFilterColors.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                Float saturationValue2 = animationsUtil.shapeSaturation.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());

                if(shadeValue2 != null && shadeValue2 != 0){
                    if((shadeValue2 + shadePreviousIndex) == 0){
                        animationsUtil.shapeShade.remove("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                    }else{
                        animationsUtil.adjustBrightness(mainMat2, (shadeValue2+shadePreviousIndex));
                        animationsUtil.shapeShade.put("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag(), (shadeValue2+ (shadePreviousIndex)));
                    }
                }

                if(hueValue2 != null){
                    animationsUtil.adjustHue(mainMat2, hueValue2);
                }

                if(saturationValue2 != null){
                    animationsUtil.adjustSaturation(mainMat2, saturationValue2);
                }

                if(customTextView.hasBullet()) {
                    customTextView.getBulletPaint().setColorFilter(new ColorMatrixColorFilter(mainMat2));
                }

                for (int k = 0; k < customTextView.getText().length(); k++) {
                    customTextView.getTextPaintList().get(k).setColorFilter(new ColorMatrixColorFilter(mainMat2));
                }
                customTextView.invalidate();
            }
        }else if(currentAnimatedObject instanceof ShapeCanvas) {
            // Canvas target: only the background values and the fill and stroke paints change;
            // text lines are left alone.
            ShapeCanvas shapeCanvas = (ShapeCanvas) currentAnimatedObject;
            DrawingData drawingData = shapeCanvas.getDrawingData();
            ColorMatrix mainMat = new ColorMatrix();

            Integer shadeValue = animationsUtil.shapeShade.get(((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
            Integer hueValue = animationsUtil.shapeFilterColors.get( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
            Float saturationValue = animationsUtil.shapeSaturation.get( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
            ArrayList<ColorTweaks> ct ;
            // Tweaks come from the canvas's parent ShapeView.
            if (((ShapeView) (currentAnimatedObject.getParent())).getShapeObject().getType() == ShapeNodeType.PICTURE) {
                ct = RendererUtil.getInstance().shapeUtil.getTweaks(((ShapeView) (currentAnimatedObject.getParent())).getShapeObject().getPicture().getProps().getGeom().getPreset().getType());
            } else {
                ct = RendererUtil.getInstance().shapeUtil.getTweaks(((ShapeView) (currentAnimatedObject.getParent())).getShapeObject().getShape().getProps().getGeom().getPreset().getType());
            }


            if(shadeValue != null && shadeValue != 0){
                if((shadeValue+shadePreviousIndex) == 0){
                    animationsUtil.shapeShade.remove(((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
                }else{
                    animationsUtil.adjustBrightness(mainMat,(shadeValue+shadePreviousIndex));
                    animationsUtil.shapeShade.put(((ShapeView) (shapeCanvas.getParent())).getTag() + "BG", (shadeValue+(shadePreviousIndex)));
                }
            }

            if(hueValue != null){
                animationsUtil.adjustHue(mainMat, hueValue);
            }

            if(saturationValue != null){
                animationsUtil.adjustSaturation(mainMat, saturationValue);
            }

            if (drawingData.hasLayers()) {

                for (DrawingData.DrawingLayer layer : drawingData.getLayers()) {

                    ArrayList<Paint> mFillPaints = layer.getFillPaints();
                    ArrayList<Paint> mStrokePaints = new ArrayList<>(layer.getStrokePaints());

                    for (Paint mFillPaint : mFillPaints) {
                        ColorMatrix fillMatrix2 = new ColorMatrix();
                        // The base mapping is skipped once fillColorFilter has saved initial fill
                        // paints on this layer, so the shade then acts on the solid emphasis
                        // colour.
                        if (!layer.hasInitalFillPaints()) {
                            if (ct != null) {
                                animationsUtil.shapeColorFilter(fillMatrix2, ((ShapeView) (currentAnimatedObject.getParent())).getShapeObject(), ct.get(mFillPaints.indexOf(mFillPaint)));
                            } else {
                                animationsUtil.shapeColorFilter(fillMatrix2, ((ShapeView) (currentAnimatedObject.getParent())).getShapeObject(), null);
                            }
                        }

                        fillMatrix2.postConcat(mainMat);
                        mFillPaint.setColorFilter(new ColorMatrixColorFilter(fillMatrix2));
                    }

                    mStrokePaints.get(0).setColorFilter(new ColorMatrixColorFilter(mainMat));
                }

                shapeCanvas.invalidate();
            }
        }else if(currentAnimatedObject instanceof CustomTextView){
            // Single text line: only that line's stored shade changes.
            Integer shadeValue2 = animationsUtil.shapeShade.get("" + ((ShapeView) (currentAnimatedObject.getParent().getParent())).getTag() + currentAnimatedObject.getTag());
            Integer hueValue2 = animationsUtil.shapeFilterColors.get("" + ((ShapeView) (currentAnimatedObject.getParent().getParent())).getTag() + currentAnimatedObject.getTag());
            Float saturationValue2 = animationsUtil.shapeSaturation.get("" + ((ShapeView) (currentAnimatedObject.getParent().getParent())).getTag() + currentAnimatedObject.getTag());
            CustomTextView customTextView = (CustomTextView) currentAnimatedObject;
            ColorMatrix mainMat2 = new ColorMatrix();

            if(shadeValue2 != null && shadeValue2 != 0){
                if((shadeValue2 + shadePreviousIndex) == 0){
                    animationsUtil.shapeShade.remove("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                }else{
                    animationsUtil.adjustBrightness(mainMat2, (shadeValue2+shadePreviousIndex));
                    animationsUtil.shapeShade.put("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag(), (shadeValue2+ (shadePreviousIndex)));
                }
            }

            if(hueValue2 != null){
                animationsUtil.adjustHue(mainMat2, hueValue2);
            }

            if(saturationValue2 != null){
                animationsUtil.adjustSaturation(mainMat2, saturationValue2);
            }

            if(customTextView.hasBullet()) {
                customTextView.getBulletPaint().setColorFilter(new ColorMatrixColorFilter(mainMat2));
            }

            for (int k = 0; k < customTextView.getText().length(); k++) {
                customTextView.getTextPaintList().get(k).setColorFilter(new ColorMatrixColorFilter(mainMat2));
            }
            customTextView.invalidate();
        }
    }

    /**
     * Undoes one desaturate step with the same view-kind split and key scheme as
     * shadePreviousFilter. A stored saturation below 1 is raised by 0.8 and saved, or its entry is
     * removed when the sum equals 1. Values of 1 or more are left as they are. Stored hue and
     * shade are then folded into the rebuilt matrices.
     */
    private void saturationPreviousFilter(View currentAnimatedObject) {

        if (currentAnimatedObject instanceof ShapeView) {
            ShapeView shapeView = (ShapeView) currentAnimatedObject;
            ShapeCanvas shapeCanvas = shapeView.getShape();
            DrawingData drawingData = shapeCanvas.getDrawingData();
            ColorMatrix mainMat = new ColorMatrix();

            Integer shadeValue = animationsUtil.shapeShade.get(((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
            Integer hueValue = animationsUtil.shapeFilterColors.get( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
            Float saturationValue = animationsUtil.shapeSaturation.get( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
            ArrayList<ColorTweaks> ct ;
            if (shapeView.getShapeObject().getType() == ShapeNodeType.PICTURE) {
                ct = RendererUtil.getInstance().shapeUtil.getTweaks(shapeView.getShapeObject().getPicture().getProps().getGeom().getPreset().getType());
            } else {
                ct = RendererUtil.getInstance().shapeUtil.getTweaks(shapeView.getShapeObject().getShape().getProps().getGeom().getPreset().getType());
            }


            // Only values below 1 move, and the removal test is an exact float comparison with 1.
            if(saturationValue != null && saturationValue < 1){
                if((saturationValue+0.8f) == 1){
                    animationsUtil.shapeSaturation.remove(((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
                }else{
                    animationsUtil.adjustSaturation(mainMat,saturationValue);
                    animationsUtil.shapeSaturation.put(((ShapeView) (shapeCanvas.getParent())).getTag() + "BG", (saturationValue+(0.8f)));
                }
            }

            if(hueValue != null){
                animationsUtil.adjustHue(mainMat, hueValue);
            }

            if(shadeValue != null){
                animationsUtil.adjustBrightness(mainMat, (shadeValue+0.8f));
            }

            if (drawingData.hasLayers()) {

                for (DrawingData.DrawingLayer layer : drawingData.getLayers()) {

                    ArrayList<Paint> mFillPaints = layer.getFillPaints();
                    ArrayList<Paint> mStrokePaints = new ArrayList<>(layer.getStrokePaints());

                    // Fill paints are rebuilt as in shadePreviousFilter: the base mapping while no
                    // initial fill paints are saved, then the combined matrix.
                    for (Paint mFillPaint : mFillPaints) {
                        ColorMatrix fillMatrix2 = new ColorMatrix();
                        if (!layer.hasInitalFillPaints()) {
                            if (ct != null) {
                                animationsUtil.shapeColorFilter(fillMatrix2, shapeView.getShapeObject(), ct.get(mFillPaints.indexOf(mFillPaint)));
                            } else {
                                animationsUtil.shapeColorFilter(fillMatrix2, shapeView.getShapeObject(), null);
                            }
                        }

                        fillMatrix2.postConcat(mainMat);
                        mFillPaint.setColorFilter(new ColorMatrixColorFilter(fillMatrix2));
                    }

                    mStrokePaints.get(0).setColorFilter(new ColorMatrixColorFilter(mainMat));
                }

                shapeCanvas.invalidate();
            }
            // The shape's lines follow, each with its own saturation entry.
            if (currentAnimatedObject.findViewWithTag("paralayout") != null) {
                LinearLayout shapeCanvasPara = (LinearLayout) currentAnimatedObject.findViewWithTag("paralayout");

                for (int i = 0; i < shapeCanvasPara.getChildCount(); i++) {
                    ColorMatrix mainMat2 = new ColorMatrix();
                    CustomTextView customTextView = (CustomTextView) shapeCanvasPara.getChildAt(i);
                    Integer shadeValue2 = animationsUtil.shapeShade.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                    Integer hueValue2 = animationsUtil.shapeFilterColors.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                    Float saturationValue2 = animationsUtil.shapeSaturation.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());

                    // Each line applies the same rule to its own entry, independent of the
                    // background value.
                    if(saturationValue2 != null && saturationValue2<1){
                        if((saturationValue2+0.8f) == 1){
                            animationsUtil.shapeSaturation.remove("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                        }else{
                            animationsUtil.adjustSaturation(mainMat2, saturationValue2);
                            animationsUtil.shapeSaturation.put("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag(), (saturationValue2+ (0.8f)));
                        }
                    }

                    if(hueValue2 != null){
                        animationsUtil.adjustHue(mainMat2, hueValue2);
                    }

                    if(shadeValue2 != null){
                        animationsUtil.adjustBrightness(mainMat2, (shadeValue2+0.8f));
                    }

                    if(customTextView.hasBullet()) {
                        customTextView.getBulletPaint().setColorFilter(new ColorMatrixColorFilter(mainMat2));
                    }

                    for (int k = 0; k < customTextView.getText().length(); k++) {
                        customTextView.getTextPaintList().get(k).setColorFilter(new ColorMatrixColorFilter(mainMat2));
                    }
                    customTextView.invalidate();
                }
            }
        }else if (currentAnimatedObject instanceof LinearLayout) {
            ColorMatrix mainMat = new ColorMatrix();
            // Called on the layout itself, findViewWithTag returns that layout when it carries the
            // paralayout tag.
            LinearLayout shapeCanvasPara = (LinearLayout) currentAnimatedObject.findViewWithTag("paralayout");

            for (int i = 0; i < shapeCanvasPara.getChildCount(); i++) {
                ColorMatrix mainMat2 = new ColorMatrix();
                CustomTextView customTextView = (CustomTextView) shapeCanvasPara.getChildAt(i);
                Integer shadeValue2 = animationsUtil.shapeShade.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                Integer hueValue2 = animationsUtil.shapeFilterColors.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                Float saturationValue2 = animationsUtil.shapeSaturation.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());

                if(saturationValue2 != null && saturationValue2<1){
                    if((saturationValue2+0.8f) == 1){
                        animationsUtil.shapeSaturation.remove("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                    }else{
                        animationsUtil.adjustSaturation(mainMat2, saturationValue2);
                        animationsUtil.shapeSaturation.put("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag(), (saturationValue2+ (0.8f)));
                    }
                }

                if(hueValue2 != null){
                    animationsUtil.adjustHue(mainMat2, hueValue2);
                }

                if(shadeValue2 != null){
                    animationsUtil.adjustBrightness(mainMat2, (shadeValue2+0.8f));
                }

                if(customTextView.hasBullet()) {
                    customTextView.getBulletPaint().setColorFilter(new ColorMatrixColorFilter(mainMat2));
                }

                for (int k = 0; k < customTextView.getText().length(); k++) {
                    customTextView.getTextPaintList().get(k).setColorFilter(new ColorMatrixColorFilter(mainMat2));
                }
                customTextView.invalidate();
            }
        }else if(currentAnimatedObject instanceof ShapeCanvas) {
            // Canvas target: only background entries and paints are updated.
            ShapeCanvas shapeCanvas = (ShapeCanvas) currentAnimatedObject;
            DrawingData drawingData = shapeCanvas.getDrawingData();
            ColorMatrix mainMat = new ColorMatrix();

            Integer shadeValue = animationsUtil.shapeShade.get(((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
            Integer hueValue = animationsUtil.shapeFilterColors.get( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
            Float saturationValue = animationsUtil.shapeSaturation.get( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
            ArrayList<ColorTweaks> ct ;
            if (((ShapeView) (currentAnimatedObject.getParent())).getShapeObject().getType() == ShapeNodeType.PICTURE) {
                ct = RendererUtil.getInstance().shapeUtil.getTweaks(((ShapeView) (currentAnimatedObject.getParent())).getShapeObject().getPicture().getProps().getGeom().getPreset().getType());
            } else {
                ct = RendererUtil.getInstance().shapeUtil.getTweaks(((ShapeView) (currentAnimatedObject.getParent())).getShapeObject().getShape().getProps().getGeom().getPreset().getType());
            }


            if(saturationValue != null && saturationValue < 1){
                if((saturationValue+0.8f) == 1){
                    animationsUtil.shapeSaturation.remove(((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
                }else{
                    animationsUtil.adjustSaturation(mainMat,saturationValue);
                    animationsUtil.shapeSaturation.put(((ShapeView) (shapeCanvas.getParent())).getTag() + "BG", (saturationValue+(0.8f)));
                }
            }

            if(hueValue != null){
                animationsUtil.adjustHue(mainMat, hueValue);
            }

            if(shadeValue != null){
                animationsUtil.adjustBrightness(mainMat, (shadeValue+0.8f));
            }

            if (drawingData.hasLayers()) {

                for (DrawingData.DrawingLayer layer : drawingData.getLayers()) {

                    ArrayList<Paint> mFillPaints = layer.getFillPaints();
                    ArrayList<Paint> mStrokePaints = new ArrayList<>(layer.getStrokePaints());

                    for (Paint mFillPaint : mFillPaints) {
                        ColorMatrix fillMatrix2 = new ColorMatrix();
                        if (!layer.hasInitalFillPaints()) {
                            if (ct != null) {
                                animationsUtil.shapeColorFilter(fillMatrix2, ((ShapeView) (currentAnimatedObject.getParent())).getShapeObject(), ct.get(mFillPaints.indexOf(mFillPaint)));
                            } else {
                                animationsUtil.shapeColorFilter(fillMatrix2, ((ShapeView) (currentAnimatedObject.getParent())).getShapeObject(), null);
                            }
                        }

                        fillMatrix2.postConcat(mainMat);
                        mFillPaint.setColorFilter(new ColorMatrixColorFilter(fillMatrix2));
                    }

                    mStrokePaints.get(0).setColorFilter(new ColorMatrixColorFilter(mainMat));
                }

                shapeCanvas.invalidate();
            }
        }else if(currentAnimatedObject instanceof CustomTextView){
            // Single text line: only its own entry is updated.
            Integer shadeValue2 = animationsUtil.shapeShade.get("" + ((ShapeView) (currentAnimatedObject.getParent().getParent())).getTag() + currentAnimatedObject.getTag());
            Integer hueValue2 = animationsUtil.shapeFilterColors.get("" + ((ShapeView) (currentAnimatedObject.getParent().getParent())).getTag() + currentAnimatedObject.getTag());
            Float saturationValue2 = animationsUtil.shapeSaturation.get("" + ((ShapeView) (currentAnimatedObject.getParent().getParent())).getTag() + currentAnimatedObject.getTag());
            CustomTextView customTextView = (CustomTextView) currentAnimatedObject;
            ColorMatrix mainMat2 = new ColorMatrix();

            if(saturationValue2 != null && saturationValue2<1){
                if((saturationValue2+0.8f) == 1){
                    animationsUtil.shapeSaturation.remove("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                }else{
                    animationsUtil.adjustSaturation(mainMat2, saturationValue2);
                    animationsUtil.shapeSaturation.put("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag(), (saturationValue2+ (0.8f)));
                }
            }

            if(hueValue2 != null){
                animationsUtil.adjustHue(mainMat2, hueValue2);
            }

            if(shadeValue2 != null){
                animationsUtil.adjustBrightness(mainMat2, (shadeValue2+0.8f));
            }

            if(customTextView.hasBullet()) {
                customTextView.getBulletPaint().setColorFilter(new ColorMatrixColorFilter(mainMat2));
            }

            for (int k = 0; k < customTextView.getText().length(); k++) {
                customTextView.getTextPaintList().get(k).setColorFilter(new ColorMatrixColorFilter(mainMat2));
            }
            customTextView.invalidate();
        }
    }

    /**
     * Reapplies the stored hue, shade and saturation to the targeted view without changing any
     * stored value. It splits by view kind like the revert methods, but adds the adjustments in
     * the order hue, brightness, saturation.
     */
    public void shapeColorFilter(View currentAnimatedObject) {

                if(currentAnimatedObject instanceof ShapeView){
                    ShapeView shapeView = (ShapeView) currentAnimatedObject;
                    ShapeCanvas shapeCanvas = shapeView.getShape();
                    DrawingData drawingData = shapeCanvas.getDrawingData();

                    // Background values are keyed by the shape's tag plus BG; any missing value is
                    // skipped.
                    Integer shadeValue = animationsUtil.shapeShade.get(((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
                    Integer hueValue = animationsUtil.shapeFilterColors.get( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
                    Float saturationValue = animationsUtil.shapeSaturation.get( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
                    ArrayList<ColorTweaks> ct ;
                    if (shapeView.getShapeObject().getType() == ShapeNodeType.PICTURE) {
                        ct = RendererUtil.getInstance().shapeUtil.getTweaks(shapeView.getShapeObject().getPicture().getProps().getGeom().getPreset().getType());
                    } else {
                        ct = RendererUtil.getInstance().shapeUtil.getTweaks(shapeView.getShapeObject().getShape().getProps().getGeom().getPreset().getType());
                    }
                    if (drawingData.hasLayers()) {

                        for (DrawingData.DrawingLayer layer : drawingData.getLayers()) {
                            // Each layer gets a fresh matrix built from the same stored values.
                            ColorMatrix mainMat = new ColorMatrix();
                            ArrayList<Paint> mFillPaints = layer.getFillPaints();
                            ArrayList<Paint> mStrokePaints = new ArrayList<>(layer.getStrokePaints());

                            if (hueValue != null) {
                                animationsUtil.adjustHue(mainMat, hueValue);
                            }

                            if (shadeValue != null) {
                                animationsUtil.adjustBrightness(mainMat, shadeValue);
                            }

                            if (saturationValue != null) {
                                animationsUtil.adjustSaturation(mainMat, saturationValue);
                            }

                            // The per-paint base mapping and tweak index follow the same rule as
                            // the revert methods.
                            for (Paint mFillPaint : mFillPaints) {
                                ColorMatrix fillMatrix2 = new ColorMatrix();
                                if (!layer.hasInitalFillPaints()) {
                                    if (ct != null) {
                                        animationsUtil.shapeColorFilter(fillMatrix2, shapeView.getShapeObject(), ct.get(mFillPaints.indexOf(mFillPaint)));
                                    } else {
                                        animationsUtil.shapeColorFilter(fillMatrix2, shapeView.getShapeObject(), null);
                                    }
                                }

                                fillMatrix2.postConcat(mainMat);
                                mFillPaint.setColorFilter(new ColorMatrixColorFilter(fillMatrix2));

                            }

                            // As elsewhere, only the first stroke paint gets the matrix.
                            mStrokePaints.get(0).setColorFilter(new ColorMatrixColorFilter(mainMat));

                        }

                        shapeCanvas.invalidate();
                    }

                    // Every text line of the shape is refreshed from its own keyed values.
                    if(currentAnimatedObject.findViewWithTag("paralayout") != null){
                        LinearLayout shapeCanvasPara = (LinearLayout) currentAnimatedObject.findViewWithTag("paralayout");

                        for (int i = 0; i < shapeCanvasPara.getChildCount(); i++) {
                            ColorMatrix mainMat2 = new ColorMatrix();
                            CustomTextView customTextView = (CustomTextView) shapeCanvasPara.getChildAt(i);
                            Integer shadeValue2 = animationsUtil.shapeShade.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                            Integer hueValue2 = animationsUtil.shapeFilterColors.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                            Float saturationValue2 = animationsUtil.shapeSaturation.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());

                            if(hueValue2 != null){
                                animationsUtil.adjustHue(mainMat2, hueValue2);
                            }

                            if(shadeValue2 != null){
                                animationsUtil.adjustBrightness(mainMat2, shadeValue2);
                            }

                            if(saturationValue2 != null){
                                animationsUtil.adjustSaturation(mainMat2, saturationValue2);
                            }

                            if(customTextView.hasBullet()) {
                                customTextView.getBulletPaint().setColorFilter(new ColorMatrixColorFilter(mainMat2));
                            }

                            for (int k = 0; k < customTextView.getText().length(); k++) {
                                customTextView.getTextPaintList().get(k).setColorFilter(new ColorMatrixColorFilter(mainMat2));
                            }
                            customTextView.invalidate();
                        }
                    }
                }else if (currentAnimatedObject instanceof LinearLayout) {
                    // Paragraph-layout target: only the lines change, not the shape's fill or
                    // stroke.
                    LinearLayout shapeCanvasPara = (LinearLayout)currentAnimatedObject;

                    for (int i = 0; i < shapeCanvasPara.getChildCount(); i++) {
                        ColorMatrix mainMat2 = new ColorMatrix();
                        CustomTextView customTextView = (CustomTextView) shapeCanvasPara.getChildAt(i);
                        Integer shadeValue2 = animationsUtil.shapeShade.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                        Integer hueValue2 = animationsUtil.shapeFilterColors.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                        Float saturationValue2 = animationsUtil.shapeSaturation.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());

                        if(hueValue2 != null){
                            animationsUtil.adjustHue(mainMat2, hueValue2);
                        }

                        if(shadeValue2 != null){
                            animationsUtil.adjustBrightness(mainMat2, shadeValue2);
                        }

                        if(saturationValue2 != null){
                            animationsUtil.adjustSaturation(mainMat2, saturationValue2);
                        }

                        if(customTextView.hasBullet()) {
                            customTextView.getBulletPaint().setColorFilter(new ColorMatrixColorFilter(mainMat2));
                        }

                        for (int k = 0; k < customTextView.getText().length(); k++) {
                            customTextView.getTextPaintList().get(k).setColorFilter(new ColorMatrixColorFilter(mainMat2));
                        }
                        customTextView.invalidate();
                    }
                }else if(currentAnimatedObject instanceof ShapeCanvas) {
                    ShapeCanvas shapeCanvas = (ShapeCanvas) currentAnimatedObject;
                    DrawingData drawingData = shapeCanvas.getDrawingData();

                    // Canvas target: stored values are read only when the canvas has layers, and
                    // the canvas is invalidated either way.
                    if (drawingData.hasLayers()) {
                        Integer shadeValue = animationsUtil.shapeShade.get(((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
                        Integer hueValue = animationsUtil.shapeFilterColors.get( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
                        Float saturationValue = animationsUtil.shapeSaturation.get( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");

                        ArrayList<ColorTweaks> ct ;
                        if (((ShapeView) (currentAnimatedObject.getParent())).getShapeObject().getType() == ShapeNodeType.PICTURE) {
                            ct = RendererUtil.getInstance().shapeUtil.getTweaks(((ShapeView) (currentAnimatedObject.getParent())).getShapeObject().getPicture().getProps().getGeom().getPreset().getType());
                        } else {
                            ct = RendererUtil.getInstance().shapeUtil.getTweaks(((ShapeView) (currentAnimatedObject.getParent())).getShapeObject().getShape().getProps().getGeom().getPreset().getType());
                        }
                        for (DrawingData.DrawingLayer layer : drawingData.getLayers()) {
                            ColorMatrix mainMat = new ColorMatrix();
                            ArrayList<Paint> mFillPaints = layer.getFillPaints();
                            ArrayList<Paint> mStrokePaints = new ArrayList<>(layer.getStrokePaints());

                            if (hueValue != null) {
                                animationsUtil.adjustHue(mainMat, hueValue);
                            }

                            if (shadeValue != null) {
                                animationsUtil.adjustBrightness(mainMat, shadeValue);
                            }

                            if (saturationValue != null) {
                                animationsUtil.adjustSaturation(mainMat, saturationValue);
                            }

                            for (Paint mFillPaint : mFillPaints) {
                                ColorMatrix fillMatrix2 = new ColorMatrix();
                                if (!layer.hasInitalFillPaints()) {
                                    if (ct != null) {
                                        animationsUtil.shapeColorFilter(fillMatrix2, ((ShapeView) (currentAnimatedObject.getParent())).getShapeObject(), ct.get(mFillPaints.indexOf(mFillPaint)));
                                    } else {
                                        animationsUtil.shapeColorFilter(fillMatrix2, ((ShapeView) (currentAnimatedObject.getParent())).getShapeObject(), null);
                                    }
                                }

                                fillMatrix2.postConcat(mainMat);
                                mFillPaint.setColorFilter(new ColorMatrixColorFilter(fillMatrix2));

                            }

                            mStrokePaints.get(0).setColorFilter(new ColorMatrixColorFilter(mainMat));

                        }

                    }
                    shapeCanvas.invalidate();
                }else if(currentAnimatedObject instanceof CustomTextView){
                    // Single text line: the bullet and the character paints get the line's matrix.
                    CustomTextView customTextView = (CustomTextView) currentAnimatedObject;
                            ColorMatrix mainMat2 = new ColorMatrix();
                            Integer shadeValue2 = animationsUtil.shapeShade.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());

                            Integer hueValue2 = animationsUtil.shapeFilterColors.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());

                            Float saturationValue2 = animationsUtil.shapeSaturation.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());

                            if(hueValue2 != null){
                                animationsUtil.adjustHue(mainMat2, hueValue2);
                            }

                            if(shadeValue2 != null){
                                animationsUtil.adjustBrightness(mainMat2, shadeValue2);
                            }

                            if(saturationValue2 != null){
                                animationsUtil.adjustSaturation(mainMat2, saturationValue2);
                            }

                           if(customTextView.hasBullet()) {
                                customTextView.getBulletPaint().setColorFilter(new ColorMatrixColorFilter(mainMat2));
                             }

                            for (int k = 0; k < customTextView.getText().length(); k++) {
                               customTextView.getTextPaintList().get(k).setColorFilter(new ColorMatrixColorFilter(mainMat2));
                            }
                            customTextView.invalidate();
                        }

                // A final invalidate on the target view, whatever its kind.
                currentAnimatedObject.invalidate();
    }

    /**
     * Undoes one complementary or contrast step by subtracting hueIndex from the stored hue and
     * rebuilding the colour filters; a result of 0 removes the key. Example: a stored 240 with
     * hueIndex 120 leaves 120, and another revert leaves 0 and removes the entry. Shade and
     * saturation are reapplied unchanged, and the view-kind split matches shapeColorFilter.
     */
    public void shapeColorPreviousFilter(View currentAnimatedObject,int hueIndex){

        if(currentAnimatedObject instanceof ShapeView) {
            ShapeView shapeView = (ShapeView) currentAnimatedObject;
            ShapeCanvas shapeCanvas = shapeView.getShape();
            DrawingData drawingData = shapeCanvas.getDrawingData();

            Integer shadeValue = animationsUtil.shapeShade.get(((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
            Integer hueValue = animationsUtil.shapeFilterColors.get( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
            Float saturationValue = animationsUtil.shapeSaturation.get( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");

            ArrayList<ColorTweaks> ct ;
            if (shapeView.getShapeObject().getType() == ShapeNodeType.PICTURE) {
                ct = RendererUtil.getInstance().shapeUtil.getTweaks(shapeView.getShapeObject().getPicture().getProps().getGeom().getPreset().getType());
            } else {
                ct = RendererUtil.getInstance().shapeUtil.getTweaks(shapeView.getShapeObject().getShape().getProps().getGeom().getPreset().getType());
            }

            if(hueValue != null){
                // hueValue now holds the reduced hue and is used for every layer below.
                hueValue -= hueIndex;
                if(hueValue != 0) {
                    animationsUtil.shapeFilterColors.put( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG", hueValue);
                }else{
                    animationsUtil.shapeFilterColors.remove( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
                }
            }
                if (drawingData.hasLayers()) {

                    for (DrawingData.DrawingLayer layer : drawingData.getLayers()) {
                        ColorMatrix mainMat = new ColorMatrix();
                        ArrayList<Paint> mFillPaints = layer.getFillPaints();
                        ArrayList<Paint> mStrokePaints = new ArrayList<>(layer.getStrokePaints());

                        // The reduced background hue goes into each layer's matrix before
                        // brightness and saturation.
                        if (hueValue != null) {
                            animationsUtil.adjustHue(mainMat, hueValue);
                        }
                        if (shadeValue != null) {
                            animationsUtil.adjustBrightness(mainMat, shadeValue);
                        }
                        if (saturationValue != null) {
                            animationsUtil.adjustSaturation(mainMat, saturationValue);
                        }

                        for (Paint mFillPaint : mFillPaints) {
                            ColorMatrix fillMatrix2 = new ColorMatrix();
                            if (!layer.hasInitalFillPaints()) {
                                if (ct != null) {
                                    animationsUtil.shapeColorFilter(fillMatrix2, shapeView.getShapeObject(), ct.get(mFillPaints.indexOf(mFillPaint)));
                                } else {
                                    animationsUtil.shapeColorFilter(fillMatrix2, shapeView.getShapeObject(), null);
                                }
                            }

                            fillMatrix2.postConcat(mainMat);
                            mFillPaint.setColorFilter(new ColorMatrixColorFilter(fillMatrix2));
                        }

                        mStrokePaints.get(0).setColorFilter(new ColorMatrixColorFilter(mainMat));
                    }

                    shapeCanvas.invalidate();
                }
                // The shape's lines are reduced too, each against its own stored hue.
                if (currentAnimatedObject.findViewWithTag("paralayout") != null) {
                    LinearLayout shapeCanvasPara = (LinearLayout) currentAnimatedObject.findViewWithTag("paralayout");

                    for (int i = 0; i < shapeCanvasPara.getChildCount(); i++) {
                        ColorMatrix mainMat2 = new ColorMatrix();
                        CustomTextView customTextView = (CustomTextView) shapeCanvasPara.getChildAt(i);
                        Integer shadeValue2 = animationsUtil.shapeShade.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                        Integer hueValue2 = animationsUtil.shapeFilterColors.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                        Float saturationValue2 = animationsUtil.shapeSaturation.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());

                        // For text lines the reduced hue is applied only when non-zero; at 0 the
                        // key is removed and hue drops out of the matrix.
                        if(hueValue2 != null){
                            hueValue2 = hueValue2 - hueIndex;
                            if(hueValue2 != 0) {
                                animationsUtil.shapeFilterColors.put("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag(), hueValue2);
                                animationsUtil.adjustHue(mainMat2, hueValue2);

                            }else{
                                animationsUtil.shapeFilterColors.remove("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                            }
                        }

                        if(shadeValue2 != null){
                            animationsUtil.adjustBrightness(mainMat2, shadeValue2);
                        }

                        if(saturationValue2 != null){
                            animationsUtil.adjustSaturation(mainMat2, saturationValue2);
                        }

                        if(customTextView.hasBullet()) {
                            customTextView.getBulletPaint().setColorFilter(new ColorMatrixColorFilter(mainMat2));
                        }

                        for (int k = 0; k < customTextView.getText().length(); k++) {
                            customTextView.getTextPaintList().get(k).setColorFilter(new ColorMatrixColorFilter(mainMat2));
                        }
                        customTextView.invalidate();
                    }
                }
            }else if (currentAnimatedObject instanceof LinearLayout) {
                // Paragraph-layout target: each line's hue is reduced on its own; the shape's fill
                // and stroke are not touched.
                LinearLayout shapeCanvasPara = (LinearLayout)currentAnimatedObject;

                for (int i = 0; i < shapeCanvasPara.getChildCount(); i++) {
                    ColorMatrix mainMat2 = new ColorMatrix();
                    CustomTextView customTextView = (CustomTextView) shapeCanvasPara.getChildAt(i);
                    Integer shadeValue2 = animationsUtil.shapeShade.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                    Integer hueValue2 = animationsUtil.shapeFilterColors.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                    Float saturationValue2 = animationsUtil.shapeSaturation.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());

                    if(hueValue2 != null){
                        hueValue2 = hueValue2 - hueIndex;
                        if(hueValue2 != 0) {
                            animationsUtil.shapeFilterColors.put("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag(), hueValue2);
                            animationsUtil.adjustHue(mainMat2, hueValue2);

                        }else{
                            animationsUtil.shapeFilterColors.remove("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                        }
                    }


                    if(shadeValue2 != null){
                        animationsUtil.adjustBrightness(mainMat2, shadeValue2);
                    }

                    if(saturationValue2 != null){
                        animationsUtil.adjustSaturation(mainMat2, saturationValue2);
                    }

                    if(customTextView.hasBullet()) {
                        customTextView.getBulletPaint().setColorFilter(new ColorMatrixColorFilter(mainMat2));
                    }

                    for (int k = 0; k < customTextView.getText().length(); k++) {
                        customTextView.getTextPaintList().get(k).setColorFilter(new ColorMatrixColorFilter(mainMat2));
                    }
                    customTextView.invalidate();
                }
            }else if(currentAnimatedObject instanceof ShapeCanvas) {
                ShapeCanvas shapeCanvas = (ShapeCanvas) currentAnimatedObject;
                DrawingData drawingData = shapeCanvas.getDrawingData();

                if (drawingData.hasLayers()) {
                    Integer shadeValue = animationsUtil.shapeShade.get(((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
                    Integer hueValue = animationsUtil.shapeFilterColors.get( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
                    Float saturationValue = animationsUtil.shapeSaturation.get( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
                    ArrayList<ColorTweaks> ct ;
                    if (((ShapeView) (currentAnimatedObject.getParent())).getShapeObject().getType() == ShapeNodeType.PICTURE) {
                        ct = RendererUtil.getInstance().shapeUtil.getTweaks(((ShapeView) (currentAnimatedObject.getParent())).getShapeObject().getPicture().getProps().getGeom().getPreset().getType());
                    } else {
                        ct = RendererUtil.getInstance().shapeUtil.getTweaks(((ShapeView) (currentAnimatedObject.getParent())).getShapeObject().getShape().getProps().getGeom().getPreset().getType());
                    }

                    // Canvas target: the background hue is reduced only when the canvas has
                    // layers, because the lookups sit inside that check.
                    if(hueValue != null){
                        hueValue -= hueIndex;
                        if(hueValue != 0) {
                            animationsUtil.shapeFilterColors.put( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG", hueValue);
                        }else{
                            animationsUtil.shapeFilterColors.remove( ((ShapeView) (shapeCanvas.getParent())).getTag() + "BG");
                        }
                    }

                    for (DrawingData.DrawingLayer layer : drawingData.getLayers()) {
                        ColorMatrix mainMat = new ColorMatrix();
                        ArrayList<Paint> mFillPaints = layer.getFillPaints();
                        ArrayList<Paint> mStrokePaints = new ArrayList<>(layer.getStrokePaints());

                        if (hueValue != null) {
                            animationsUtil.adjustHue(mainMat, hueValue);
                        }
                        if (shadeValue != null) {
                            animationsUtil.adjustBrightness(mainMat, shadeValue);
                        }
                        if (saturationValue != null) {
                            animationsUtil.adjustSaturation(mainMat, saturationValue);
                        }

                        for (Paint mFillPaint : mFillPaints) {
                            ColorMatrix fillMatrix2 = new ColorMatrix();
                            if (!layer.hasInitalFillPaints()) {
                                if (ct != null) {
                                    animationsUtil.shapeColorFilter(fillMatrix2, ((ShapeView) (currentAnimatedObject.getParent())).getShapeObject(), ct.get(mFillPaints.indexOf(mFillPaint)));
                                } else {
                                    animationsUtil.shapeColorFilter(fillMatrix2, ((ShapeView) (currentAnimatedObject.getParent())).getShapeObject(), null);
                                }
                            }

                            fillMatrix2.postConcat(mainMat);
                            mFillPaint.setColorFilter(new ColorMatrixColorFilter(fillMatrix2));
                        }

                        // Only the first stroke paint of each layer gets the rebuilt matrix.
                        mStrokePaints.get(0).setColorFilter(new ColorMatrixColorFilter(mainMat));
                    }

                }

                shapeCanvas.invalidate();
            }else if(currentAnimatedObject instanceof CustomTextView){
                CustomTextView customTextView = (CustomTextView) currentAnimatedObject;
                ColorMatrix mainMat2 = new ColorMatrix();
                Integer shadeValue2 = animationsUtil.shapeShade.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                Integer hueValue2 = animationsUtil.shapeFilterColors.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                Float saturationValue2 = animationsUtil.shapeSaturation.get("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());

                // Single text line: the same reduction is applied to the line's own key.
                if(hueValue2 != null){
                    hueValue2 = hueValue2 - hueIndex;
                    if(hueValue2 != 0) {
                        animationsUtil.shapeFilterColors.put("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag(), hueValue2);
                        animationsUtil.adjustHue(mainMat2, hueValue2);

                    }else{
                        animationsUtil.shapeFilterColors.remove("" + ((ShapeView) (customTextView.getParent().getParent())).getTag() + customTextView.getTag());
                    }
                }

                if(shadeValue2 != null){
                    animationsUtil.adjustBrightness(mainMat2, shadeValue2);
                }

                if(saturationValue2 != null){
                    animationsUtil.adjustSaturation(mainMat2, saturationValue2);
                }

                if(customTextView.hasBullet()) {
                    customTextView.getBulletPaint().setColorFilter(new ColorMatrixColorFilter(mainMat2));
                }

                for (int k = 0; k < customTextView.getText().length(); k++) {
                    customTextView.getTextPaintList().get(k).setColorFilter(new ColorMatrixColorFilter(mainMat2));
                }
                customTextView.invalidate();
            }

        // The target view is invalidated at the end in every branch.
        currentAnimatedObject.invalidate();
    }
}
