/*
 * Drives a slideshow over three reusable frame containers held in containerOrder as previous,
 * current and next, rendering slides into their RenderContainer children through SlideRenderer and
 * rotating that list as the show moves forward or back. A SlideUtil must be set before
 * intiSlideShowProps or any index lookup, because document, slide and index queries all go through
 * it; intiSlideShowProps then reads the show flags and sizes the containers through PageSetUpUtil.
 * beginSlideshow posts the current slide's render to the main-thread handler and posts the
 * neighbours' renders 100 ms later, skipping hidden slides. Transitions and build animations are
 * delegated to TransitionHandler and AnimationHandler, keyed by slide id. Progress is reported
 * back through SlideShowInterface events carried in ArrayMap payloads.
 */
package com.zoho.show.renderer.slideshow;

import Show.Fields;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.googlecode.protobuf.format.JsonFormat;
import com.zoho.common.PageSetupProtos;
import com.zoho.show.AnimationListProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.TransitionProtos;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.extendedvolley.BatchedImageRequest;
import com.zoho.show.renderer.R;
import com.zoho.show.renderer.animation.AnimationHandler;
import com.zoho.show.renderer.renderer.InnerContainer;
import com.zoho.show.renderer.renderer.RenderContainer;
import com.zoho.show.renderer.renderer.SlideRenderer;
import com.zoho.show.renderer.renderer.SlideUtil;
import com.zoho.show.renderer.renderer.SlideWrapper;
import com.zoho.show.renderer.renderer.utils.PageSetUpUtil;
import com.zoho.show.renderer.slideshow.events.DrawView;
import com.zoho.show.renderer.slideshow.events.ShapeSelectionUtil;
import com.zoho.show.renderer.slideshow.interfaces.SlideShowInterface;
import com.zoho.show.renderer.transition.TransitionHandler;
import com.zoho.show.shape.api.ShapeAPIFactory;
import com.zoho.show.shape.shaperenderer.chart.view.ChartView;
import com.zoho.show.shape.shaperenderer.utils.ShapeActions;
import com.zoho.show.shape.shaperenderer.view.GroupShapeView;
import com.zoho.show.shape.shaperenderer.view.ShapeView;
import com.zoho.show.text.utils.TextBodyUtils;
import com.zoho.showcast.ShowCastProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlideShowUtil {

    /**
     * Source of the document, slide lookup and index mapping; every id and index helper below
     * dereferences it, so it must be set through setSlideUtil or setReceiverSlideUtil before those
     * helpers are used.
     */
    private SlideUtil slideUtil;
    public SlideRenderer slideRenderer;
    /**
     * Both stay null until intiSlideShowProps finds them in the document; a document without them
     * keeps any earlier values.
     */
    public DocumentProtos.Document.SlideShowProperties slideShowProperties = null;
    public DocumentProtos.Document.SlideShow slideShow = null;
    /**
     * Upper bound for every index walk in getNextSlideIndex, getPreviousSlideIndex and
     * resetAllSlidesAnimationIndex; it is zero until intiSlideShowProps runs and again after
     * onDestroy.
     */
    public int slidesCount = 0;
    public TransitionHandler transitionHandler;
    public AnimationHandler animationHandler;
    /**
     * Holds three entries after init: position 0 is the previous slide's frame, 1 the current and
     * 2 the next; updateContainers rotates these same three views rather than creating new ones.
     */
    public ArrayList<ViewGroup> containerOrder = new ArrayList<ViewGroup>();
    private SlideShowInterface slideShowInterface;
    /**
     * Bound to the main looper, so every Runnable posted by beginSlideshow touches views on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public FrameLayout slidesParentContainer;
    /**
     * Static, so the scale computed by the last setSlideForSlideShow call is shared by every
     * instance; it is 1.0 until then.
     */
    public static float defScaleX = 1.0f;
    public static float defScaleY = 1.0f;
    /**
     * These four flags are set only by initSlideShowProps from the document's show properties, and
     * all are forced false for a receiver.
     */
    public boolean loopSlideShow = false;
    public boolean skipTransition = false;
    public boolean skipAnimation = false;
    public boolean noTimings = false;
    /**
     * Checked first by getWrapperSlide(String) before a wrapper is built from slideUtil.
     */
    private ArrayMap<String, SlideWrapper> mergedSlides = new ArrayMap<>();

    public String resourceId;

    public SlideShowUtil(SlideShowInterface slideShowInterface, ViewGroup view) {
        this.slideShowInterface = slideShowInterface;
        slideRenderer = new SlideRenderer(slideShowInterface);
        slideRenderer.setResourceId(resourceId);
        // init needs the passed view tree, so the containers and both handlers exist as soon as
        // the constructor returns.
        init(view);
    }

    public void init(ViewGroup view) {
        // The three slide frames and the meteor layout are looked up under this event view, so the
        // passed ViewGroup must contain it.
        slidesParentContainer = view.findViewById(R.id.eventview);

        FrameLayout previousView = (FrameLayout) this.slidesParentContainer.findViewById(R.id.slideshow_previous);
        FrameLayout currentView = (FrameLayout) this.slidesParentContainer.findViewById(R.id.slideshow_current);
        FrameLayout nextView = (FrameLayout) this.slidesParentContainer.findViewById(R.id.slideshow_next);

        // Insertion order fixes the previous, current and next meaning of positions 0, 1 and 2
        // that every getter relies on.
        containerOrder.add(0, previousView);
        containerOrder.add(1, currentView);
        containerOrder.add(2, nextView);

        transitionHandler = new TransitionHandler(slideShowInterface);
        animationHandler = new AnimationHandler(slideShowInterface);
        animationHandler.setMeteorLayout((RelativeLayout) slidesParentContainer.findViewById(R.id.meteor_fire_ball_container));
    }

    /**
     * Rotates containerOrder after a move so the frame already showing the neighbour becomes
     * current without a re-render. On "NEXT", [P, C, N] becomes [C, N, P] and the old previous
     * frame, now last, is reset to receive the new next slide; on "PREVIOUS", [P, C, N] becomes
     * [N, P, C] and the old next frame is reset as the new previous. Any other string only
     * rewrites the content descriptions.
     */
    void updateContainers(String nextOrPrevious) {

        if (nextOrPrevious.equals("NEXT")) {
            FrameLayout temp = (FrameLayout) containerOrder.remove(0);
            containerOrder.add(temp);
            resetContainerData(2);

        } else if (nextOrPrevious.equals("PREVIOUS")) {
            FrameLayout temp = (FrameLayout) containerOrder.remove(2);
            containerOrder.add(0, temp);
            resetContainerData(0);
        }

        // Descriptions are rewritten on every call so they follow the views to their new
        // positions.
        containerOrder.get(0).setContentDescription("PREVIOUS CONTAINER");
        containerOrder.get(1).setContentDescription("CURRENT CONTAINER");
        containerOrder.get(2).setContentDescription("NEXT CONTAINER");

    }

    /**
     * Clears the RenderContainer inside the frame at the given position; that frame must contain a
     * view with the rendercontainer id.
     */
    void resetContainerData(int index) {
        RenderContainer renderContainer = containerOrder.get(index).findViewById(R.id.rendercontainer);
        renderContainer.reset();
    }

    /**
     * Empties the inner slide views of the previous and next frames only; the current slide stays
     * on screen.
     */
    void clearContainerViews() {
        if(containerOrder.get(0) != null) {
            View renderContainer = containerOrder.get(0).findViewById(R.id.rendercontainer);
            if (renderContainer != null) {
                ViewGroup inner_slide = renderContainer.findViewById(R.id.inner_slide);
                inner_slide.removeAllViews();
            }
        }
        if(containerOrder.get(2) != null) {
            View renderContainer = containerOrder.get(2).findViewById(R.id.rendercontainer);
            if (renderContainer != null) {
                ViewGroup inner_slide = renderContainer.findViewById(R.id.inner_slide);
                inner_slide.removeAllViews();
            }
        }
    }

    /**
     * Shows only position 1; INVISIBLE rather than GONE keeps the neighbours measured and laid out
     * so a transition can bring them in.
     */
    public void setVisibility() {
        for (int i = 0; i <= 2; i++) {
            int value = i == 1 ? View.VISIBLE : View.INVISIBLE;
            containerOrder.get(i).setVisibility(value);
        }
    }

    public FrameLayout getCurrentContainer() {
        // Returns null once onDestroy has set containerOrder to null.
        return containerOrder != null ? (FrameLayout) containerOrder.get(1) : null;
    }

    public FrameLayout getPreviousContainer() {
        return (FrameLayout) containerOrder.get(0);
    }

    public FrameLayout getNextContainer() {
        return (FrameLayout) containerOrder.get(2);
    }

    /**
     * The three render-container getters cast the rendercontainer child of the frame at the
     * matching position, so the frame behind each role changes after updateContainers.
     */
    public RenderContainer getCurrentRenderContainer() {
        return (RenderContainer) getCurrentContainer().findViewById(R.id.rendercontainer);
    }

    public RenderContainer getPreviousRenderContainer() {
        return (RenderContainer) getPreviousContainer().findViewById(R.id.rendercontainer);
    }

    public RenderContainer getNextRenderContainer() {
        return (RenderContainer) getNextContainer().findViewById(R.id.rendercontainer);
    }

    /**
     * Passes the same SlideUtil to the renderer so lookups here and rendering read one document.
     */
    public void setSlideUtil(SlideUtil slideUtil)throws JsonFormat.ParseException{
        this.slideUtil = slideUtil;
        slideRenderer.setSlideUtil(slideUtil);
    }

    /**
     * Does the same as setSlideUtil.
     */
    public void setReceiverSlideUtil(SlideUtil slideUtil)throws JsonFormat.ParseException{
        this.slideUtil = slideUtil;
        slideRenderer.setSlideUtil(slideUtil);
    }

    /**
     * Renders the slide at index into the current frame, then its neighbours; animationIndex is
     * the build step the current slide starts at, while the neighbours always start at step 0.
     */
    public void beginSlideshow(final int index, final int animationIndex) {
        // All work runs on the main thread through handler, so this may be called from any thread
        // as long as onDestroy has not nulled handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int copyIndex = index;
                // setThreadPriority without a thread id changes the calling thread, here the main
                // thread, while the visible slide is built.
                Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY + Process.THREAD_PRIORITY_LESS_FAVORABLE);

                // this part is to check if the current slide is hidden one, because you shouldn't render a hidden slide here
                try {
                    // A hidden starting slide is replaced by the first visible slide after it:
                    // with slides 2 and 3 hidden and index 2, getNextSlideIndex(3) returns 4. If
                    // nothing visible follows and looping is off the index becomes -1, and
                    // renderSlide then renders nothing.
                    copyIndex = (isHiddenSlide(index)) ? getNextSlideIndex(index + 1) : index;
                    renderSlide(copyIndex, animationIndex,"CURRENT");
                }catch (Exception e){
                    SlideShowExceptions.logExceptions(e);
                }
                // Captured after the try so the neighbour renders use the resolved index, or the
                // original one if resolving threw.
                final int finalCopyIndex = copyIndex;


                // this part is to render next slide
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT + Process.THREAD_PRIORITY_MORE_FAVORABLE);
                        try {
                            // If finalCopyIndex is the last of five slides, getNextSlideIndex(5)
                            // wraps to the first visible slide when looping is on and yields -1
                            // otherwise, leaving the next frame without a new slide.
                            int nextSlideIndex = getNextSlideIndex(finalCopyIndex + 1);
                            renderSlide(nextSlideIndex,0,"NEXT");
                        }catch (Exception e){
                            SlideShowExceptions.logExceptions(e);
                        }
                    }
                }, 100);


                // this part is to render previous slide
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT + Process.THREAD_PRIORITY_MORE_FAVORABLE);
                        try {
                            // Passing false allows one wrap to the last visible slide when looping
                            // is on, e.g. from slide 0.
                            int prevSlideIndex = getPreviousSlideIndex((finalCopyIndex - 1), false);
                            renderSlide(prevSlideIndex,0,"PREVIOUS");
                            // Hidden after rendering so only the current frame is on screen;
                            // startTransition makes it visible again when going back.
                            getPreviousContainer().setVisibility(View.INVISIBLE);
                        }catch (Exception e){
                            SlideShowExceptions.logExceptions(e);
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * Loads show settings and sizes the containers from the document held by slideUtil, which must
     * already be set. Flags are computed before layout, and initAnimation reads the container
     * dimensions that setSlideForSlideShow has just updated.
     */
    public void intiSlideShowProps(boolean isReceiver){
        DocumentProtos.Document doc = slideUtil.doc;
        // Each field keeps its earlier value when the document lacks the matching message.
        slideShowProperties = (doc.hasShowProps()) ? doc.getShowProps() : slideShowProperties;
        slideShow = (doc.hasSlideShow()) ? doc.getSlideShow() : slideShow;
        slidesCount = doc.getSlidesCount();
        initSlideShowProps(isReceiver);
        // A layout failure is logged and not rethrown, so initAnimation still runs with whatever
        // dimensions PageSetUpUtil holds.
        try{
           setSlideForSlideShow(doc.getSlideSetup());
        } catch (Exception e){
            SlideShowExceptions.logExceptions(e);
        }
        // The animation area is the slide's scaled size; a width of 960 at scaleX 1.125 gives
        // 1080.
        animationHandler.initAnimation(((float)PageSetUpUtil.getContainerDim().get("width")) * ((float)PageSetUpUtil.getContainerDim().get("scaleX")),
                ((float)PageSetUpUtil.getContainerDim().get("height")) * ((float)PageSetUpUtil.getContainerDim().get("scaleY")));
    }

    /**
     * Each flag is true only when its property is present, set to true, and isReceiver is false;
     * with null properties the flags keep their current values.
     */
    void initSlideShowProps(boolean isReceiver) {
        if (slideShowProperties != null) {
            loopSlideShow = (slideShowProperties.hasLoop() && slideShowProperties.getLoop() && !isReceiver);
            this.skipTransition = (slideShowProperties.hasNoTransition() && slideShowProperties.getNoTransition() && !isReceiver);
            this.skipAnimation = (slideShowProperties.hasNoAnimation() && slideShowProperties.getNoAnimation() && !isReceiver);
            this.noTimings = (slideShowProperties.hasNoTimings() && slideShowProperties.getNoTimings() && !isReceiver);
        }
    }

    /**
     * Resets the parent to fill its own parent, recomputes the scales, then re-renders all three
     * frames at the current slide and its current build step. Both values are read before
     * beginSlideshow posts its work, so they describe the slide shown before the change; any
     * failure is logged.
     */
    void onOrientationChanged() {
        try{
            ViewGroup.LayoutParams slideParentContainerLayoutParams = slidesParentContainer.getLayoutParams();
            slideParentContainerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            slideParentContainerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            slidesParentContainer.setLayoutParams(slideParentContainerLayoutParams);
            setSlideForSlideShow(slideUtil.doc.getSlideSetup());
            beginSlideshow(getCurrentIndex(), animationHandler.animationsUtil.getCurrentAnimationIndex(getCurrentSlideId()));

        } catch (Exception e){
            SlideShowExceptions.logExceptions(e);
        }
    }

    /**
     * Recomputes container dimensions for the page setup, applies them to the three frames, their
     * render containers and the meteor layout, stores the resulting scale in the static defaults
     * and hands it to the shape renderer. The interface then receives the scale together with the
     * centring offsets.
     */
    public void setSlideForSlideShow(PageSetupProtos.PageSetup pageSetup) throws Exception{

        PageSetUpUtil.updateContainerDim(pageSetup, slidesParentContainer);

        float slidesParentContainerWidth = slidesParentContainer.getWidth();
        float slidesParentContainerHeight = slidesParentContainer.getHeight();

        PageSetUpUtil.setSlideSetup(containerOrder.get(0), false);
        PageSetUpUtil.setSlideSetup(containerOrder.get(1), false);
        PageSetUpUtil.setSlideSetup(containerOrder.get(2), false);

        // Alpha is reset to fully opaque on all three frames so none starts partly transparent.
        containerOrder.get(0).setAlpha(1);
        containerOrder.get(1).setAlpha(1);
        containerOrder.get(2).setAlpha(1);

        PageSetUpUtil.setSlideSetup(animationHandler.getMeteorLayout(), true);
        PageSetUpUtil.setSlideSetup(getCurrentRenderContainer(), true);
        PageSetUpUtil.setSlideSetup(getPreviousRenderContainer(), true);
        PageSetUpUtil.setSlideSetup(getNextRenderContainer(), true);

        defScaleX = PageSetUpUtil.getScaleX();
        defScaleY = PageSetUpUtil.getScaleY();

        slideRenderer.shapesRenderer.setScale(SlideShowUtil.defScaleX, SlideShowUtil.defScaleY);

        // Half the unused space on each axis, the margin that centres the scaled slide; a
        // 1080-wide parent with a 960-wide slide at scale 1 gives (1080 - 960) / 2 = 60.
        float xDim_hDim = (slidesParentContainerWidth - ((float)PageSetUpUtil.getContainerDim().get("scaleX") * (float)PageSetUpUtil.getContainerDim().get("width"))) / 2;
        float yDim_hDim = (slidesParentContainerHeight - ((float)PageSetUpUtil.getContainerDim().get("scaleY") * (float)PageSetUpUtil.getContainerDim().get("height"))) / 2;

        // The "width" and "height" keys carry these centring offsets, not the slide size.
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("scaleX", PageSetUpUtil.getScaleX());
        map.put("scaleY", PageSetUpUtil.getScaleY());
        map.put("width", xDim_hDim);
        map.put("height", yDim_hDim);

        slideShowInterface.setScale(map);


    }

    /**
     * Builds the wrapper for index and places it in the frame named by navType; an index of -1 or
     * an unknown slide gives no wrapper and nothing is rendered. Transitions and animation lists
     * are registered for every role, but only "CURRENT" sets the starting build step and fires
     * slideShowLoaded. Render errors are logged per case, so a failing neighbour does not stop the
     * caller.
     */
    private void renderSlide(int index, int animIndex, String navType) throws Exception {
        SlideWrapper wrapperSlide = getWrapperSlide(index);
        if (wrapperSlide != null) {
            wrapperSlide.isThumbnail = false;
            transitionHandler.transitionsUtil.setTransitions(wrapperSlide.slide);
            animationHandler.animationsUtil.setAllAnimLists(wrapperSlide.slide);

            switch (navType) {
                case "PREVIOUS":
                    try {
                        slideRenderer.set(getPreviousRenderContainer(), wrapperSlide);
                    } catch(Exception e){
                        SlideShowExceptions.logExceptions(e);
                    }
                    break;

                case "CURRENT":
                    // Stored before set() is called, so the step is already recorded when the
                    // slide is rendered.
                    animationHandler.animationsUtil.setCurrentAnimationIndex(wrapperSlide.slide.getData().getId(), animIndex);
                    try {
                        slideRenderer.set(getCurrentRenderContainer(), wrapperSlide);
                        ArrayMap<String, Object> map = new ArrayMap<>();
                        map.put("currentSlide", wrapperSlide.slide);
                        map.put("slideIndex", index);
                        // navigationType is sent as null for this initial load.
                        map.put("navigationType", null);
                        map.put("removeLoader", true);
                        slideShowInterface.slideShowLoaded(map);
                    } catch(Exception e){
                        SlideShowExceptions.logExceptions(e);
                    }
                    break;

                case "NEXT":
                    try {
                        slideRenderer.set(getNextRenderContainer(), wrapperSlide);
                    } catch(Exception e){
                        SlideShowExceptions.logExceptions(e);
                    }
                    break;
            }
        }
    }

    /**
     * Re-renders only the current frame with the slide at index, starting at animIndex, and
     * reports slideNavigated; the neighbouring frames are left untouched.
     */
    public void renderSlideByIndex(int index, int animIndex) throws Exception {
        SlideWrapper wrapperSlide = getWrapperSlide(index);
        if (wrapperSlide != null) {
            wrapperSlide.isThumbnail = false;
            transitionHandler.transitionsUtil.setTransitions(wrapperSlide.slide);
            animationHandler.animationsUtil.setAllAnimLists(wrapperSlide.slide);
            animationHandler.animationsUtil.setCurrentAnimationIndex(wrapperSlide.slide.getData().getId(), animIndex);

            try {
                slideRenderer.set(getCurrentRenderContainer(), wrapperSlide);
                ArrayMap<String, Object> eventsMap = new ArrayMap<>();
                eventsMap.put("currentSlideIndex", index);
                // prevSlideIndex is the nearest visible slide before index: with slide 3 hidden,
                // index 4 reports 2; index 0 reports -1 unless looping wraps it to the last
                // visible slide.
                eventsMap.put("prevSlideIndex", getPreviousSlideIndex(index - 1));
                slideShowInterface.slideNavigated(eventsMap);
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        }
    }

    /**
     * Both public overloads feed the same background pass; the HashMap one copies the map's values
     * into a list first, so its order follows the map's iteration.
     */
    public void mergeAllSlides(DocumentDataProtos.DocumentData docData){
        mergeAllSlides(docData.getSlidesList());
    }

    public void mergeAllSlides(HashMap<String, SlideProtos.Slide> slidesMap){
        List<SlideProtos.Slide> slides = new ArrayList<>(slidesMap.values());
        mergeAllSlides(slides);
    }

    /**
     * Registers transitions and, unless skipAnimation is set, animation lists for every non-null
     * slide on a new thread and returns at once. skipAnimation is read when the thread runs, so
     * intiSlideShowProps should have run first for it to apply.
     */
    private void mergeAllSlides(List<SlideProtos.Slide> slides){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Background priority made less favourable still keeps this pass from competing
                // with UI rendering.
                android.os.Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_LESS_FAVORABLE);

                for(SlideProtos.Slide slide : slides){

                    if(slide != null){
                       transitionHandler.transitionsUtil.setTransitions(slide);
                       if(!skipAnimation) {
                           animationHandler.animationsUtil.setAllAnimLists(slide);
                       }

                    }

                }
            }
        });thread.start();

    }

    /**
     * Resolves, in order, the view each animation list targets on the current slide and collects
     * that view's tag, so the result lines up index for index with nextAnimationsList. Each
     * resolved view must carry a String tag.
     */
    public ArrayList<String> nextAnimationDetail(String slideId, ArrayList<AnimationListProtos.AnimationList> nextAnimationsList){
        ArrayMap<String,Object> map = new ArrayMap<>();
        ArrayList<String> shapesTagList = new ArrayList<>();
        ViewGroup currentSlide = getCurrentRenderContainer().findViewById(R.id.inner_slide);
        for(int j=0; j<nextAnimationsList.size(); j++){
            View v = animationHandler.getCurrentObjectToAnimate(nextAnimationsList.get(j), slideId, currentSlide);
            shapesTagList.add((String) v.getTag());
        }

        return shapesTagList;
    }

    /**
     * Returns the wrapper held in mergedSlides when present; otherwise builds one from the slide
     * in slideUtil. Returns null when slideUtil, the slide or slideRenderer is missing.
     */
    public SlideWrapper getWrapperSlide(String slideId) throws Exception {
        SlideWrapper wrapper = mergedSlides.get(slideId);
        if(wrapper == null) {
            if(slideUtil != null) {
                SlideProtos.Slide slide = slideUtil.getSlide(slideId);
                if(slide != null && slideRenderer != null){
                    wrapper = slideRenderer.getSlide(slide, true);
                }
            }
        }
        return wrapper;
    }

    /**
     * -1 is the no-slide value produced by the index walkers, so it maps straight to null without
     * a lookup.
     */
    public SlideWrapper getWrapperSlide(int slideIndex) throws Exception {
        if(slideIndex != -1) {
            return getWrapperSlide(getSlideIdByIndex(slideIndex));
        }
        return null;
    }

    /**
     * Passes SLIDE as the slide type to the lookup; returns -1 when no slideUtil is set.
     */
    public int getSlideIndexById(String id) {
        if(slideUtil != null) {
            return slideUtil.getSlideIndexById(id, SlideTypeProtos.SlideType.SLIDE, -1);
        }
        return -1;
    }

    public String getSlideIdByIndex(int index) {
        return slideUtil.getSlideIdByIndex(index);
    }

    /**
     * Returns a new empty list on every call.
     */
    public ArrayList<String> getSlidesTitle() {
        return new ArrayList<>();
    }

    /**
     * A slide counts as hidden only if the flag is present and true; a missing slide counts as
     * visible.
     */
    public boolean isHiddenSlide(int index) {
        SlideProtos.Slide slide = slideUtil.getSlide(index);
        return slide != null && slide.getData().hasHidden()  && slide.getData().getHidden();
    }

    /**
     * The single-argument form still allows one loop wrap.
     */
    public int getPreviousSlideIndex(int index){
        return getPreviousSlideIndex(index, false);
    }

    /**
     * Walks down from index to the first visible slide; isLoop marks the wrapped call so wrapping
     * happens at most once. With five slides, looping on and slides 0 and 1 hidden, index 1 finds
     * nothing visible and becomes -1, then wraps to getPreviousSlideIndex(4, true), which returns
     * 4 if slide 4 is visible.
     */
    public int getPreviousSlideIndex(int index, boolean isLoop){
        int temp = index;
        while (temp > -1) {
            if (!isHiddenSlide(temp)) {
                index = temp;
                break;
            }
            temp = temp - 1;
        }

        // If the walk found nothing, index still holds its starting value, which is either
        // negative or hidden, so this turns it into -1.
        index = (index <= -1 || isHiddenSlide(index)) ? -1 : index;
        index = (loopSlideShow && index == -1 && !isLoop) ? getPreviousSlideIndex(slidesCount-1, true) : index;
        return index;
    }

    /**
     * Walks up from index to the first visible slide below slidesCount. With five slides and slide
     * 3 hidden, index 3 returns 4; with slides 3 and 4 hidden it returns -1, or with looping on
     * the first visible slide counted from 0.
     */
    public int getNextSlideIndex(int index){
        int start = index, temp = index;
        while (temp < slidesCount) {
            if (!isHiddenSlide(temp)) {
                index = temp;
                break;
            }
            temp = temp + 1;
        }

        index = ((index >= slidesCount) || isHiddenSlide(index)) ? -1 : index;
        // The start != 0 check limits wrapping: a walk that began at 0 and found nothing does not
        // recurse again, so a show with every slide hidden returns -1.
        index = (loopSlideShow && index == -1 && start != 0) ? getNextSlideIndex(0) : index;
        return index;
    }

    /**
     * Afterwards containerOrder, handler and slideUtil are null, so the container getters,
     * beginSlideshow and every slideUtil lookup can no longer be used.
     */
    public void onDestroy() {
        this.slidesCount = 0;
        this.containerOrder.clear();
        this.containerOrder = null;
        this.handler = null;
        this.slideUtil = null;
    }

    /**
     * Method used to check whether animation is available or not for the given slide with constraints.
     */
    public boolean isWithEffectAfterEffectAvailable(String slideId){
        return animationHandler.isAnimationWithPreviousEffectAvailable(slideId) || animationHandler.isAnimationWithAfterEffectAvailable(slideId);
    }

    /**
     *  Method returns the advance time set in transition.
     */
    public int getAdvTimeOnTransition(String slideId){
        TransitionProtos.Transition transition = getTransition(slideId);
        if(transition != null && transition.hasAdvTime())
            return transition.getAdvTime();

        // Returns 0 when the slide has no transition or the transition sets no advance time.
        return 0;

    }

    /**
     * A transition whose type is NONE counts as absent.
     */
    public boolean isTransitionAvailable(String slideId){
        TransitionProtos.Transition transition = transitionHandler.transitionsUtil.getTransition(slideId);
        if (transition != null && transition.getAnim().getType() != Fields.AnimationField.TransitionType.NONE){
            return true;
        } else{
            return false;
        }
    }

    public TransitionProtos.Transition getTransition(String slideId) {
        return transitionHandler.transitionsUtil.getTransition(slideId);
    }

    /**
     * Does nothing while a transition is running or when navType is neither "NEXT" nor "PREVIOUS".
     * Going forward plays the next slide's transition from the current frame into the next; going
     * back plays the current slide's own transition from the previous frame with the final flag
     * true, so the transition used to enter a slide is also used to leave it backwards. Without a
     * transition no event is sent.
     */
    public void startTransition(String navType) throws Exception {
        if (!transitionHandler.isRunningTransition()) {
           transitionHandler.navigationType = navType; /*NEXT or PREVIOUS*/
            if (navType.equals("NEXT")) {
                TransitionProtos.Transition transition = getTransition(getNextSlideId());
                if (transition != null) {
                    RenderContainer currentRenderContainer = getCurrentRenderContainer();
                    // Made visible before the transition starts, since setVisibility and
                    // beginSlideshow leave the neighbours invisible.
                    getNextContainer().setVisibility(View.VISIBLE);
                    RenderContainer nextRenderContainer = getNextRenderContainer();
                    transitionHandler.doTransition(currentRenderContainer, nextRenderContainer, transition, false);
                    try {
                        ArrayMap<String, Object> eventsMap = new ArrayMap<String, Object>();
                        eventsMap.put("slideIndex", getSlideIndexById(getNextSlideId()));
                        // Only the forward event carries the current index as cSlideIndex.
                        eventsMap.put("cSlideIndex", getCurrentIndex());
                        slideShowInterface.slideNavigationStarted(eventsMap);
                    } catch (Exception e) {
                        SlideShowExceptions.logExceptions(e);
                    }
                }
            } else if (navType.equals("PREVIOUS")) {
                TransitionProtos.Transition transition = getTransition(getCurrentSlideId());
                if (transition != null) {
                    RenderContainer previousRenderContainer = getPreviousRenderContainer();
                    getPreviousContainer().setVisibility(View.VISIBLE);
                    RenderContainer currentRenderContainer = getCurrentRenderContainer();
                    transitionHandler.doTransition(previousRenderContainer, currentRenderContainer, transition, true);
                    try {
                        ArrayMap<String, Object> eventsMap = new ArrayMap<String, Object>();
                        eventsMap.put("slideIndex", getSlideIndexById(getPreviousSlideId()));
                        slideShowInterface.slideNavigationStarted(eventsMap);
                    } catch (Exception e) {
                        SlideShowExceptions.logExceptions(e);
                    }
                }
            }
        }
    }

    /**
     * Steps the current slide's build animations forward or back; any other string is ignored.
     */
    public void performAnimation(String nextOrPrevious){
        if (nextOrPrevious.equals("NEXT")) {
            animationHandler.handleNextAnimation((InnerContainer) getCurrentRenderContainer().findViewById(R.id.inner_slide));
        }
        else if (nextOrPrevious.equals("PREVIOUS")) {
            animationHandler.handlePreviousAnimation((InnerContainer) getCurrentRenderContainer().findViewById(R.id.inner_slide));
        }
    }

    public void startAnimation(Map<String, Object> nextAnimationList) throws Exception {
        animationHandler.performAnimations(nextAnimationList);
    }

    public void setSlideContentVisibilityOnAnimation(InnerContainer slideView){
        animationHandler.updateSlideContentsAnimationState(slideView);
    }

    /**
     * Sets every slide from index to the end back to build step 0, then refreshes content
     * visibility in the two given containers so their shapes match that state.
     */
    public void resetAllSlidesAnimationsFrom(int index, RenderContainer prevRC, RenderContainer nextRC){
        resetAllSlidesAnimationIndex(index);
        animationHandler.updateSlideContentsAnimationState((InnerContainer) nextRC.findViewById(R.id.inner_slide));
        animationHandler.updateSlideContentsAnimationState((InnerContainer) prevRC.findViewById(R.id.inner_slide));
    }
    /**
     * Sets the slide's current animation index to the given one; moving forward plays the next animation,
     * moving backward refreshes the animation state of the slide contents.
     */
    protected void callAnimationByAnimIdSlideId(int animId, String slideId) throws Exception{
        int currentAnimIndexOfSlide = animationHandler.animationsUtil.getCurrentAnimationIndex(slideId);
        // An animId equal to the current step also takes this branch and calls handleNextAnimation
        // from that step.
        if(animId >= currentAnimIndexOfSlide) {
            animationHandler.animationsUtil.setCurrentAnimationIndex(slideId, animId);
            animationHandler.handleNextAnimation((InnerContainer)getCurrentRenderContainer().findViewById(R.id.inner_slide));
        }
        else if(animId < currentAnimIndexOfSlide){
            animationHandler.animationsUtil.setCurrentAnimationIndex(slideId, animId);
            // going backward updates the visibility of every component instead of replaying animations
            animationHandler.updateSlideContentsAnimationState((InnerContainer) getCurrentRenderContainer().findViewById(R.id.inner_slide));
        }
    }

    /**
     * Reads the handler point's slide id field as a decimal slide index, so a non-numeric value
     * makes Integer.parseInt throw NumberFormatException. With an animId the stored step is one
     * past it, so "2" stores 3; without one the slide restarts at 0. Every later slide is then
     * reset to step 0.
     */
    protected void resetAllSlidesAnimationIndexByHandlerPoint(ShowCastProtos.ShowCast.HandlerPoint hp){
        int slideIndex = Integer.parseInt(hp.getSlideId());
        String slideId = getSlideIdByIndex(slideIndex);
        if(hp.hasAnimId()){
            int animationIndex = Integer.parseInt(hp.getAnimId());
            animationHandler.animationsUtil.setCurrentAnimationIndex(slideId, animationIndex + 1);
        }
        else{
            animationHandler.animationsUtil.setCurrentAnimationIndex(slideId, 0);
        }
        int nextSlideIndex = slideIndex + 1;
        resetAllSlidesAnimationIndex(nextSlideIndex);
    }

    /**
     * Iterates slide indices and maps each to an id; nothing happens when startingIndex is at or
     * past slidesCount.
     */
    protected void resetAllSlidesAnimationIndex(int startingIndex){
        for(int i=startingIndex; i<slidesCount; i++){
            animationHandler.animationsUtil.setCurrentAnimationIndex(getSlideIdByIndex(i), 0);
        }
    }
    protected void setCurrentAnimationIndexOfSlide(int slideIndex, int animationIndex){
        String slideId = getSlideIdByIndex(slideIndex);
        animationHandler.animationsUtil.setCurrentAnimationIndex(slideId, animationIndex);
    }

    /**
     * Fetches the animation lists for the given build step of the slide and returns null when that
     * step has none. Otherwise returns the target views' tags under "shapesTagList" and the lists
     * themselves under "nextAnimationsList", in matching order.
     */
    public Map<String,Object> getNextStateAnimationDetails(String slideId, int currentAnimationIndex){
        ArrayList<AnimationListProtos.AnimationList> currentList = animationHandler.animationsUtil.getCurrentSlideAnimLists(slideId).get(currentAnimationIndex);
        if(currentList == null || currentList.isEmpty())
            return null;

        // Called on the handler before the tags are collected; its return value is not kept here.
        animationHandler.getPerformAnimationDataList(slideId, currentList);

        ArrayList<String> shapesTagList = nextAnimationDetail(slideId, currentList);

        Map<String,Object> map = new ArrayMap<>();
        map.put("shapesTagList", shapesTagList);
        map.put("nextAnimationsList", currentList);
        return map;

    }


    /**
     * Converts parent coordinates to the current frame's by subtracting its left and top, e.g. x
     * 500 with left 60 gives 440, then hands the point and the current slide to shape selection.
     */
    void doubleTapHandler(float x, float y) {
        float left = getCurrentContainer().getLeft();
        float top = getCurrentContainer().getTop();
        float eventX = x - left;
        float eventY = y - top;
        ShapeSelectionUtil.checkShapeSelection(eventX, eventY, getCurrentRenderContainer(), slideUtil.getSlide(getCurrentIndex()));

    }

    /**
     * Walks the inner slide's children from last to first, top of the drawing order downwards,
     * offering the tap only to shape or group views whose tag is one of the current slide's shape
     * ids. The first view that consumes it ends the search with true; coordinates are made local
     * to the current frame as in doubleTapHandler.
     */
    boolean singleTap(float x, float y) {
        float left = getCurrentContainer().getLeft();
        float top = getCurrentContainer().getTop();
        float eventX = x - left;
        float eventY = y - top;
        RelativeLayout innerContainer = getCurrentContainer().findViewById(R.id.inner_slide);
        int childCount = innerContainer.getChildCount();

        List<String> shapeIds = ShapeSelectionUtil.getShapeIDs(slideUtil.getSlide(getCurrentIndex()).getShapesList());
        for (int i = childCount - 1; i >= 0; i--) {
            View innerView = innerContainer.getChildAt(i);
            if ((innerView instanceof ShapeView || innerView instanceof GroupShapeView) && shapeIds.contains(innerView.getTag().toString())) {
                boolean consumed = ShapeAPIFactory.getShapeFrameWorkAPI().singleTap(innerView, eventX, eventY);
                if(consumed) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Each paragraph's bounds are shifted by the paragraph layout's left and top, so x and y are
     * compared in the coordinates of that layout's parent. The view is cast to ViewGroup, so it
     * must be one.
     */
    void jiggleShape(View view, float x, float y) {
        //1. get coordinates of paragraph, 2. check if the touched x,y falls within the box. 3. animate to the paragraph.
        boolean textAnimated = false;
        LinearLayout paraLayout = view.findViewWithTag(TextBodyUtils.para_layout);
        ((ViewGroup) view).setClipChildren(false);
        ((ViewGroup) view).setClipToPadding(false);
        if(paraLayout != null) {
            paraLayout.setClipChildren(false);
            paraLayout.setClipToPadding(false);
            int paraLeft = paraLayout.getLeft();
            int paraTop = paraLayout.getTop();
            int paraCount = paraLayout.getChildCount();
            for(int i=0; i<paraCount; i++){
                // Paragraphs are found by a tag built from the paragraph prefix plus their
                // position; a position with no matching view is skipped.
                TextView textView = paraLayout.findViewWithTag(TextBodyUtils.paragraph + i);
                if(textView != null) {
                    int textX = textView.getLeft() + paraLeft;
                    int textY = textView.getTop() + paraTop;
                    int textWidth = textView.getMeasuredWidth();
                    int textHeight = textView.getMeasuredHeight();

                    RectF textBound = new RectF(textX, textY, textX + textWidth, textY + textHeight);
                    // Only the first paragraph containing the touch is zoomed.
                    if (textBound.contains(x, y)) {
                        animationHandler.animationsUtil.textZoom(textView);
                        textAnimated = true;
                        break;
                    }
                }
            }
        }
            // A touch outside every paragraph, or a shape without a paragraph layout, jiggles the
            // whole shape instead.
            if (!textAnimated) {
                animationHandler.animationsUtil.jiggleShape(view);
            }
    }

    /**
     * The same shape is refreshed in all three frames, because its slide may be shown in any of
     * them.
     */
    public void refreshImage(BatchedImageRequest.BatchedRequestParams params){
        refreshImage(params.getShapeId(), getCurrentRenderContainer(), params.getShapeType(), params.getSlideId(), params.getInnerShapeId());
        refreshImage(params.getShapeId(), getPreviousRenderContainer(), params.getShapeType(), params.getSlideId(), params.getInnerShapeId());
        refreshImage(params.getShapeId(), getNextRenderContainer(), params.getShapeType(), params.getSlideId(), params.getInnerShapeId());
    }

    /**
     * shape_ID is the tag of the view to refresh, while shapeId carries the inner shape id and is
     * used only in the media and chart cases. shape_Type picks the handling: 2 refreshes a
     * GroupShapeView, 3 rebuilds the slide background, 4 a ShapeActions view, 5 a ChartView, and
     * any other value a ShapeView.
     */
    public void refreshImage(String shape_ID, RenderContainer renderContainer, int shape_Type, String slideID, String shapeId){

        switch (shape_Type){

            case 2:
                GroupShapeView groupShapeView = renderContainer.findViewWithTag(shape_ID);
                if(groupShapeView != null){
                    groupShapeView.refreshImage(null);
                }
                break;
            case 3:
                if(slideID != null){
                    // This case ignores shape_ID: it rebuilds the slide at the renderer's current
                    // scale, removes the view tagged "bgShape" and renders a fresh background into
                    // the container. Errors here are printed rather than passed to
                    // SlideShowExceptions.
                    SlideProtos.Slide slideToReBuild = slideRenderer.getSlideUtil().getSlide(slideID);
                    try {
                        SlideWrapper wrapperSlideBG = slideRenderer.getSlide(slideToReBuild, true, slideRenderer.shapesRenderer.getScale());
                        renderContainer.removeView(renderContainer.findViewWithTag("bgShape"));
                        slideRenderer.renderBg(wrapperSlideBG, renderContainer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 4:
                // The cast requires any view found under this tag to implement ShapeActions.
                ShapeActions mediaView = (ShapeActions) renderContainer.findViewWithTag(shape_ID);
                if(mediaView != null){
                    mediaView.refreshImage(shapeId);
                }
                break;
            case 5:
                View chart = renderContainer.findViewWithTag(shape_ID);
                // The instanceof check skips a missing view or one that is not a chart.
                if(chart instanceof ChartView){
                    ((ChartView)chart).refreshImage(shapeId);
                }
                break;

            default:
                ShapeView shapeView = renderContainer.findViewWithTag(shape_ID);
                if(shapeView != null){
                    shapeView.refreshImage(null);
                }
                break;
        }

    }

    /**
     * Returns null on every call.
     */
    public JsonObject getDocInfo(){
        return null;
    }


    public SlideUtil getSlideUtil(){
        return slideUtil;
    }

    /**
     * These getters read straight from slideUtil, so each needs one set and not yet cleared by
     * onDestroy.
     */
    public DocumentProtos.Document getDoc(){
        return slideUtil.doc;
    }

    public HashMap<String, SlideProtos.Slide> getSlides(){
        return slideUtil.slides;
    }

    public HashMap<String, SlideProtos.Slide> getLayouts(){
        return slideUtil.layouts;
    }

    public HashMap<String, MasterProtos.Master> getMasters(){
        return slideUtil.masters;
    }

    public SlideProtos.Slide getSlide(String id){
        return slideUtil.getSlide(id);
    }

    public SlideProtos.Slide getSlide(int index){
        return slideUtil.getSlide(index);
    }

    /**
     * The current slide is the id stored on whichever render container sits at position 1 of
     * containerOrder.
     */
    public String getCurrentSlideId(){
        return getCurrentRenderContainer().slideId;
    }

    public SlideProtos.Slide getCurrentSlide(){
        return getSlide(getCurrentSlideId());
    }

    public int getCurrentIndex(){
        // Returns -1 when slideUtil is not set.
        return getSlideIndexById(getCurrentSlideId());
    }

    public String getNextSlideId(){
        return getNextRenderContainer().slideId;
    }

    public String getPreviousSlideId(){
        return getPreviousRenderContainer().slideId;
    }

    /**
     * Checks the current, then the next, then the previous frame and returns the first whose slide
     * id matches; null when no frame holds that slide.
     */
    public RenderContainer getContainer(String slideId){
        RenderContainer renderContainer = null;
        if(getCurrentRenderContainer() != null && getCurrentRenderContainer().slideId != null && getCurrentRenderContainer().slideId.equals(slideId)){
            renderContainer = getCurrentRenderContainer();
        } else if(getNextRenderContainer() != null && getNextRenderContainer().slideId != null && getNextRenderContainer().slideId.equals(slideId)){
            renderContainer = getNextRenderContainer();
        } else if(getPreviousRenderContainer() != null && getPreviousRenderContainer().slideId != null && getPreviousRenderContainer().slideId.equals(slideId)){
            renderContainer = getPreviousRenderContainer();
        }
        return renderContainer;
    }

    public DrawView getCurrentDrawView() {
        return  getCurrentRenderContainer().findViewById(R.id.drawView);
    }

    public FrameLayout getSlidesParentContainer() {
        return  slidesParentContainer;
    }

}
