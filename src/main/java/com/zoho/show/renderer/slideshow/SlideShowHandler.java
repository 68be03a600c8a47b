package com.zoho.show.renderer.slideshow;

import Show.Fields;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.protobuf.ProtocolStringList;
import com.googlecode.protobuf.format.JsonFormat;
import com.zoho.common.RelationshipProtos;
import com.zoho.shapes.HyperLinkProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.show.AnimationListProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.TransitionProtos;
import com.zoho.show.extendedvolley.BatchedImageRequest;
import com.zoho.show.renderer.R;
import com.zoho.show.renderer.chromecast.SenderCastActivity;
import com.zoho.show.renderer.constants.ShowConfig;
import com.zoho.show.renderer.constants.Urls;
import com.zoho.show.renderer.renderer.InnerContainer;
import com.zoho.show.renderer.renderer.Link;
import com.zoho.show.renderer.renderer.RenderContainer;
import com.zoho.show.renderer.renderer.ScribbleView;
import com.zoho.show.renderer.renderer.SlideUtil;
import com.zoho.show.renderer.renderer.SlideWrapper;
import com.zoho.show.renderer.slideshow.events.DrawView;
import com.zoho.show.renderer.slideshow.events.EventView;
import com.zoho.show.renderer.slideshow.events.SlideScale;
import com.zoho.show.renderer.slideshow.interfaces.SlideShowInterface;
import com.zoho.show.renderer.slideshow.menu.MenuFunctionality;
import com.zoho.show.renderer.slideshow.menu.MenuHandler;
import com.zoho.show.renderer.slideshow.menu.RemoteSlideShowMenuHandler;
import com.zoho.show.renderer.slideshow.menu.SlideShowMenuHandler;
import com.zoho.show.shape.renderer.ShapesExceptions;
import com.zoho.show.shape.shaperenderer.embed.TwitterFeedHandler;
import com.zoho.show.shape.shaperenderer.embed.TwitterFeedLoaderTask;
import com.zoho.show.shape.shaperenderer.utils.RendererUtil;
import com.zoho.show.shape.shaperenderer.utils.ShapeInterface;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;
import com.zoho.showcast.ShowCastProtos;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A no-argument Handler binds to the Looper of the thread that creates it, so an instance must be
 * built on a thread that has one, because the advanceTimeHandler field initializer and the posted
 * re-render Runnables all depend on it.
 */
public class SlideShowHandler {

    /**
     * Copied from the "loopSlideShow" extra, but initiateSlideShow applies it only on TV devices.
     */
    private boolean tvLoopSlideShow = false;
    /**
     * Seconds read from the "advTime" extra; zero means not set. When non-zero on a TV device it
     * replaces each slide's own advance time in performAdvanceTimeOptions, where it is multiplied
     * by 1000.
     */
    private int animTime;

    public SlideShowInterface slideShowInterface;
    public String resourceId;
    public SlideShowUtil slideShowUtil;
    public SlideScale slideScale;
    public EventView eventView;
    private MenuFunctionality menuFunctionality;
    public MenuHandler menuHandler;
    public ScribbleView scribbleView;
    /**
     * Set by moveSlide once the edge drag has shifted the current container; slideEndAnimation
     * springs the container back only while this is true and then clears it.
     */
    public boolean endTrans = false;
    /**
     * X coordinate where the current drag began; moveSlide measures the drag distance from it, so
     * the event code must set it before calling moveSlide.
     */
    public int startx = 0;
    public boolean slideShowLoaded = false;

    /**
     * While true, performAdvanceTimeOptions schedules nothing. Being static, it applies to every
     * instance at once.
     */
    public static boolean performAdvTime;

    /**
     * The layout must be inflated into slideShowContainer first, because the event view, scribble
     * view, blackout and menu views are looked up in it and SlideShowUtil reads its containers.
     * containerOrder.get(1) is the entry that nextSlide, previousSlide and jumpToSlide re-read
     * after every rotation and hand to SlideScale.
     */
    SlideShowHandler(Context context, SlideShowInterface slideShowInterface, ViewGroup slideShowContainer, Intent intent){
        this.slideShowInterface = slideShowInterface;
        animTime=intent.getIntExtra("advTime",0);
        tvLoopSlideShow = intent.getBooleanExtra("loopSlideShow", false);
        setContainerToRender(context,slideShowContainer);

        // Without "needEvent", eventView stays null, yet startSlideShow (through
        // updateSlidesEndEffect), slideShowLoaded, startTransition, endTransition and addEmbed all
        // use it, so this flag is required before those methods are used.
        if(intent.getBooleanExtra("needEvent", false))
            setContainerEvent(context,slideShowContainer);

        slideShowUtil = new SlideShowUtil(slideShowInterface,slideShowContainer);
        slideScale = new SlideScale(slideShowUtil.containerOrder.get(1));

        // Without "needMenuEvents", menuFunctionality and scribbleView stay null. jumpToSlide,
        // startTransition and endTransition use them outside any catch, while nextPreviousRender's
        // scribble refresh only logs the failure.
        if(intent.getBooleanExtra("needMenuEvents", false)){
            this.scribbleView = (ScribbleView)slideShowContainer.findViewById(R.id.scribbleView);
            RelativeLayout blackoutView = (RelativeLayout)slideShowContainer.findViewById(R.id.slideshowblackout_container);
            String activityType = intent.getStringExtra("activityType");
            this.menuFunctionality = new MenuFunctionality(context, blackoutView);

            // When "needMenuEvents" is set, the "activityType" extra must be present, because
            // equals is called on it. For "SENDER" the context must be a SenderCastActivity, and
            // the menu parent is looked up in that activity rather than in the container.
            if(activityType.equals("SENDER")){
                SenderCastActivity senderCastActivity = (SenderCastActivity)context;
                LinearLayout menuParent = (LinearLayout)senderCastActivity.findViewById(R.id.mainParent_remote);
                RemoteSlideShowMenuHandler remoteSlideShowMenuHandler = new RemoteSlideShowMenuHandler(context, menuFunctionality, menuParent);
                remoteSlideShowMenuHandler.setInterfaceBetweenMenuAndCastPresenter(senderCastActivity);
                this.menuHandler = remoteSlideShowMenuHandler;
            }else {
                LinearLayout menuParent = (LinearLayout)slideShowContainer.findViewById(R.id.mainParent);
                menuHandler = new SlideShowMenuHandler(context, menuFunctionality, menuParent);
            }
            // Both menu handler variants share this one MenuFunctionality, so the scribble view
            // given here serves whichever menu was built.
            menuFunctionality.setScribbleView(scribbleView);
        }
    }

    /**
     * Resets the static image counter before the properties are initialised so the count starts at
     * zero for this deck. The TV loop flag is assigned after intiSlideShowProps, so the intent
     * value is what loopSlideShow holds afterwards.
     */
    void    initiateSlideShow(SlideUtil slideUtil, boolean inflateContainers)
            throws JsonFormat.ParseException {
        slideShowUtil.setSlideUtil(slideUtil);
        SlideUtil.totalImageCount = 0;
        slideShowUtil.intiSlideShowProps(inflateContainers);
        if(ShowConfig.isTvDevice) {
            slideShowUtil.loopSlideShow = tvLoopSlideShow;
        }
    }

    /**
     * Same sequence as initiateSlideShow but through setReceiverSlideUtil, and without the TV loop
     * override.
     */
    void initiateRecieverSlideShow(SlideUtil slideUtil, boolean inflateContainers)
            throws JsonFormat.ParseException {
        slideShowUtil.setReceiverSlideUtil(slideUtil);
        SlideUtil.totalImageCount = 0;
        slideShowUtil.intiSlideShowProps(inflateContainers);
    }

    /**
     * The int overload of updateSlidesEndEffect only checks the slide boundary: fromPosition 0
     * checks for a previous slide, so on the first slide the edge effect is turned on; any other
     * position checks for a next slide instead.
     */
    public void    startSlideShow(int fromPosition, int animIndex)
            throws JsonFormat.ParseException {
        slideShowUtil.beginSlideshow(fromPosition,animIndex);
        updateSlidesEndEffect(fromPosition);
    }

    /**
     * Does nothing for a null container, which leaves eventView null with the consequences noted
     * in the constructor.
     */
    private void setContainerEvent(Context context,ViewGroup slideShowContainer){
        if(slideShowContainer!=null){
        eventView = (EventView)slideShowContainer.findViewById(R.id.eventview);
        eventView.init(context,slideShowInterface);
        }
    }
    /**
     * attachToRoot is true, so the slideshow layout becomes a child of the given container, where
     * all later findViewById lookups search.
     */
    private void setContainerToRender(Context context, ViewGroup slideShowContainer){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.slideshow,slideShowContainer,true);
    }

    public  MenuFunctionality getMenuFunctionality(){
        return this.menuFunctionality;
    }

    /**
     * Enables touch handling and gives the menu the current slide id and draw view, so scribbles
     * drawn from now on go to the slide on screen. It needs both the event and the menu flags to
     * have been set.
     */
    public void slideShowLoaded() throws Exception {
        eventView.enableEvents = true;
        menuFunctionality.setCurrentSlideId(slideShowUtil.getCurrentSlideId());
        menuFunctionality.setCurrentDrawView(slideShowUtil.getCurrentDrawView());
    }

    /**
     * Must run after construction, since slideShowUtil is created in the constructor. The id is
     * pushed to the util and its renderer so both use the same value.
     */
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
        slideShowUtil.resourceId = this.resourceId;
        slideShowUtil.slideRenderer.setResourceId(this.resourceId);

    }

    /**
     * Zoom is reset before canFling is checked, so the navigation is blocked only if canFling
     * still refuses after the reset. Navigation types other than NEXT and PREVIOUS are ignored.
     */
    public void nextPreviousHandler(String navigationType) throws Exception {
        slideScale.resetScale();
        if (slideScale.canFling()) {
            switch (navigationType) {
                case "NEXT":
                    next();
                break;
                case "PREVIOUS":
                    previous();
                break;
            }
        }
    }

    /**
     * If stopping a running animation, transition or timer succeeded, the request is consumed.
     * PREVIOUS undoes a build if one was played and otherwise jumps to slideId; NEXT plays the
     * next build if one remains and otherwise jumps. Any exception falls back to a plain
     * jumpTo(slideId), and a second failure is only printed.
     */
    public void nextPreviousHandler(String slideId, int slideIndex, String navigationType){
        try {
            if (!stopAdvanceTimeTransitionAnimation()) {
                if (navigationType.equals("PREVIOUS")) {
                    if (isAnimationPerformed()) {
                        performAnimation(navigationType);
                    } else {
                        jumpTo(slideId);
                    }
                } else if (navigationType.equals("NEXT")) {
                    if (isAnimationAvailableToPerform()) {
                        performAnimation(navigationType);
                    } else {
                        jumpTo(slideId);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            try {
                jumpTo(slideId);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Rotates forward only when a next index exists and the next container already holds a slide
     * (slideIndex not -1), so a request made before the neighbour is rendered is dropped.
     * hiddenSlide is read before the rotation, for the slide being left.
     */
    public void nextSlide() throws Exception {

        boolean hiddenSlide = false;
        int index = getNextSlideIndex();
        int prevIndex = getCurrentSlideIndex();
        hiddenSlide = slideShowUtil.isHiddenSlide(getCurrentSlideIndex());

        if(index != -1 && slideShowUtil.getNextRenderContainer().slideIndex != -1){
            slideShowUtil.updateContainers("NEXT");
            slideShowUtil.setVisibility();
            slideScale.setSlidesParentContainer(slideShowUtil.containerOrder.get(1));

            updateContainerSlideID();

            // The listener receives the new current index and the index that was left; its
            // exceptions are logged so the neighbour re-render below still runs.
            ArrayMap<String, Object> report = new ArrayMap<>();
            report.put("type", "NEXT");
            report.put("currentSlideIndex", index);
            report.put("prevSlideIndex", prevIndex);
            try{
                slideShowInterface.slideNavigated(report);
            }catch (Exception e){
                SlideShowExceptions.logExceptions(e);
            }

            nextPreviousRender("NEXT",slideShowUtil.getNextRenderContainer());
            // After a forward rotation the previous container holds the hidden slide just left, so
            // it is re-rendered with whatever getPreviousSlideIndex returns for the new position.
            if(hiddenSlide){
                nextPreviousRender("PREVIOUS",slideShowUtil.getPreviousRenderContainer());
            }
            updateSlidesEndEffect("NEXT");
        }
    }

    /**
     * Mirror of nextSlide. Its report carries only "slideIndex", which is read after the rotation
     * and so is the new current index, unlike the keys nextSlide sends.
     */
    public void  previousSlide() throws Exception {

        boolean hiddenSlide = false;
        hiddenSlide = slideShowUtil.isHiddenSlide(getCurrentSlideIndex());
        if(getPreviousSlideIndex()!=-1 && slideShowUtil.getPreviousRenderContainer().slideIndex != -1){

            slideShowUtil.updateContainers("PREVIOUS");
            slideShowUtil.setVisibility();
            slideScale.setSlidesParentContainer(slideShowUtil.containerOrder.get(1));

            try{
                ArrayMap<String, Object> report = new ArrayMap<>();
                report.put("type", "PREVIOUS");
                report.put("slideIndex", getCurrentSlideIndex());
                slideShowInterface.slideNavigated(report);
            }catch (Exception e){
                SlideShowExceptions.logExceptions(e);
            }

            updateContainerSlideID();
            // The container that became previous still holds its old slide; its wrapper is fetched
            // before the posted re-render replaces it, and a failure here is only logged.
            String existingSlideId = slideShowUtil.getPreviousRenderContainer().slideId;
            if (existingSlideId != null) {
                try {
                    slideShowUtil.getWrapperSlide(existingSlideId);
                } catch (Exception e) {
                    SlideShowExceptions.logExceptions(e);
                }
            }

            nextPreviousRender("PREVIOUS",slideShowUtil.getPreviousRenderContainer());
            if(hiddenSlide){
                nextPreviousRender("NEXT",slideShowUtil.getNextRenderContainer());
            }
            updateSlidesEndEffect("PREVIOUS");
            // Runs synchronously, so it acts on the previous container before the re-render posted
            // by nextPreviousRender has replaced its content.
            slideShowUtil.animationHandler.updateSlideContentsAnimationState((InnerContainer)slideShowUtil.getPreviousRenderContainer().getChildAt(0));
        }
    }

    /**
     * The target index is fixed when this is called, not when the Runnable runs, so a rotation in
     * between does not change which slide is rendered. Any flow other than NEXT and PREVIOUS
     * renders the current index.
     */
    public void nextPreviousRender(final String slideFlow, final RenderContainer renderContainer){
        int slideIndex = 0;
        switch (slideFlow){
            case "NEXT":
                slideIndex = getNextSlideIndex();
                break;
            case "PREVIOUS":
                slideIndex = getPreviousSlideIndex();
                break;
            default:
                slideIndex = getCurrentSlideIndex();
                break;
        }
        final int index = slideIndex;
        // postDelayed with 0 defers the render to a later pass of this thread's Looper, after the
        // calling method and its layout changes finish. Failures inside are logged and leave the
        // container as it was.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    SlideWrapper slideWrapper = slideShowUtil.getWrapperSlide(index);
                    if(slideWrapper != null ){
                        // The transitions and animation lists for the slide are loaded before
                        // rendering, so the renderer and later isTransitionAvailable checks see
                        // them. After any render, the scribble data of both neighbour containers
                        // is refreshed, whichever one was drawn.
                        slideWrapper.isThumbnail = false;
                        slideShowUtil.transitionHandler.transitionsUtil.setTransitions(slideWrapper.slide);
                        slideShowUtil.animationHandler.animationsUtil.setAllAnimLists(slideWrapper.slide);

                        slideShowUtil.slideRenderer.set(renderContainer, slideWrapper);
                        slideShowInterface.triggerPartialImageFetch(slideWrapper.slideId, slideFlow);
                        ((DrawView) slideShowUtil.getNextRenderContainer().findViewById(R.id.drawView)).setData(menuFunctionality.getMasterPathData().get(slideShowUtil.getNextSlideId()));
                        ((DrawView) slideShowUtil.getPreviousRenderContainer().findViewById(R.id.drawView)).setData(menuFunctionality.getMasterPathData().get(slideShowUtil.getPreviousSlideId()));
                    }
                } catch (Exception e) {
                    SlideShowExceptions.logExceptions(e);
                }
            }
        },0L);


    }
    /**
     * Within a slide the remaining builds play one per call; at the last build of the last slide
     * getNextSlideIndex is -1 and nothing happens. The incoming slide's id is passed, so its
     * transition decides how the move is shown.
     */
    public void next() throws Exception {
        if (!stopAdvanceTimeTransitionAnimation()) {
            if (isAnimationAvailableToPerform()) {
                performAnimation("NEXT");
            } else {
                int index = getNextSlideIndex();
                if (index > -1) {
                    String slideId = slideShowUtil.getSlideIdByIndex(index);
                    performNavigation(slideId, "NEXT");
                }
            }
        }
    }

    /**
     * The current slide's id is passed, unlike next, so when going back the transition of the
     * slide being left decides how the move is shown.
     */
    public void previous() throws Exception {
        if(!stopAdvanceTimeTransitionAnimation()){
            if(isAnimationPerformed()){
                performAnimation("PREVIOUS");
            }else {
                int index = getPreviousSlideIndex();
                if(index > -1) {
                    String slideId = slideShowUtil.getCurrentSlideId();
                    performNavigation(slideId, "PREVIOUS");
                }
            }
        }
    }

    /**
     * Reveals the next build's shape by making its view visible, without animating it; when no
     * build remains, the given container is re-rendered with the next slide.
     */
    public void remoteNextState(RenderContainer renderContainer){
            if(isAnimationAvailableToPerform()) {
                Map animationNextState = nextStateAnimationDetails(renderContainer.slideId);
                if(animationNextState != null) {
                    ArrayList<AnimationListProtos.AnimationList> animList = (ArrayList<AnimationListProtos.AnimationList>) animationNextState.get("nextAnimationsList");
                    AnimationListProtos.AnimationList animation = animList.get(0);
                    String shapeId = animation.getShapeId();
                    // The tag string is searched for "paragraph". If found, the digits starting at
                    // character 10 give the paragraph index, so a string reading paragraph_12
                    // yields 12. At least one digit must sit at position 10, or parseInt throws.
                    String tag = animationNextState.get("shapesTagList").toString();
                    RelativeLayout tagChildView = (RelativeLayout) renderContainer.findViewWithTag(shapeId);
                    if(tag.contains("paragraph")){
                        int end = 10;
                        while (end < tag.length() && Character.isDigit(tag.charAt(end))) {
                            end++;
                        }
                        int index = Integer.parseInt(tag.substring(10, end));
                        RelativeLayout childView = (RelativeLayout) ((LinearLayout)tagChildView.findViewWithTag("paralayout")).getChildAt(index);
                        childView.setVisibility(View.VISIBLE);
                    }else {
                        tagChildView.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                nextPreviousRender("NEXT",renderContainer);
            }
    }

    /**
     * Only hands the request to the interface. The rotation happens later in endTransition, which
     * reads the navigation type from the transition handler, not from this map.
     */
    public void performTransition(String navigationType) throws Exception {

        ArrayMap<String,Object> transitionDetails = new ArrayMap<>();
        transitionDetails.put("navigationType", navigationType);
        slideShowInterface.startTransition(transitionDetails);
    }


    /**
     * Schedules the automatic move for the given slide. With a positive advance time, next() runs
     * after that many seconds, for example 5 gives 5000 ms. With zero, the slide waits for input
     * unless an automatic follow-on build is pending. Any earlier callback is cancelled before a
     * new one is stored.
     */
    public void performAdvanceTimeOptions(final String slideId){
        if(!performAdvTime) {
            int advanceTime = 0;
            // On a TV device a non-zero intent value replaces the slide's own advance time for
            // every slide.
            if (ShowConfig.isTvDevice && animTime != 0) {
                advanceTime = animTime;
            } else {
                advanceTime = slideShowUtil.getAdvTimeOnTransition(slideId);
            }
            if (advanceTime > 0) {
                cancelAdvanceTime();
                advTimeCallback = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            next();
                        } catch (Exception e) {
                            SlideShowExceptions.logExceptions(e);
                        }
                    }
                };
                // When the next build is an automatic follow-on effect, next() runs after 10 ms,
                // so that build plays at once instead of waiting out the advance time.
                if (isAnimationAvailableToPerform() && slideShowUtil.isWithEffectAfterEffectAvailable(slideId)) {
                    advanceTimeHandler.postDelayed(advTimeCallback, 10);
                } else {
                    advanceTimeHandler.postDelayed(advTimeCallback, advanceTime * 1000);
                }
            } else {
                // With no advance time, only an automatic follow-on build is chained, by calling
                // performAnimation directly. Navigation to the next slide is never scheduled here.
                if (isAnimationAvailableToPerform() && slideShowUtil.isWithEffectAfterEffectAvailable(slideId)) {
                    cancelAdvanceTime();
                    advTimeCallback = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                slideShowUtil.performAnimation("NEXT");
                            } catch (Exception e) {
                                SlideShowExceptions.logExceptions(e);
                            }
                        }
                    };
                    advanceTimeHandler.postDelayed(advTimeCallback, 10);
                }
            }
        }
    }

    /**
     * Resolves the id to an index and applies the same neighbour and non-neighbour rules as
     * jumpTo(int).
     */
    public void jumpTo(String slideId) throws Exception {
        int index = slideShowUtil.getSlideIndexById(slideId);
        jumpTo(index);
    }

    /**
     * Jumping to the slide already shown does nothing. The adjacent slides go through
     * performNavigation, so they get the same transition and reports as ordinary next and
     * previous. Any other slide is rendered directly by performJumpTo with transitions allowed. If
     * stopping something succeeded, the request is consumed.
     */
    public void jumpTo(int slideIndex) throws Exception {

        if(getCurrentSlideIndex() != slideIndex){
            if(getPreviousSlideIndex() == slideIndex){
                if (!stopAdvanceTimeTransitionAnimation()) {
                    performNavigation(slideShowUtil.getCurrentSlideId(), "PREVIOUS");
                }
            }else if(getNextSlideIndex() == slideIndex){
                if(!stopAdvanceTimeTransitionAnimation()) {
                    performNavigation(slideShowUtil.getSlideIdByIndex(slideIndex), "NEXT");
                }
            }else {
                if (!stopAdvanceTimeTransitionAnimation()) {
                    performJumpTo(slideIndex, true);
                }
            }
        }
    }

    /**
     * The stop result is ignored here, so the request always proceeds. An animation index on the
     * current slide plays that build; -1, or an index on another slide, jumps there with
     * transitions allowed.
     */
    public void performAnimationNavigationAction(int slideIndex, int animIndex) throws Exception {
        stopAdvanceTimeTransitionAnimation();
        String slideId = slideShowUtil.getSlideIdByIndex(slideIndex);
        if (animIndex != -1) {
            if (slideIndex == getCurrentSlideIndex()) {
                slideShowUtil.callAnimationByAnimIdSlideId(animIndex, slideId);
            } else {
                showCastJumpto(slideIndex, true);
            }
        } else {
            showCastJumpto(slideIndex, true);
        }
    }

    /**
     * The handler point's slide id field is parsed as a decimal slide index each time it is used,
     * so a non-numeric value throws NumberFormatException to the caller. The jump here never uses
     * a transition.
     */
    public void updateSlideOnUserSeekUp(ShowCastProtos.ShowCast.HandlerPoint handlerPoint) throws Exception {
        stopAdvanceTimeTransitionAnimation();
        slideShowUtil.getSlideIdByIndex(Integer.parseInt(handlerPoint.getSlideId()));
        if(handlerPoint.hasAnimId()){
            if(Integer.parseInt(handlerPoint.getSlideId()) == getCurrentSlideIndex()) {
                // Seeking within the current slide only resets its animation state, through
                // updateSlideContentsAnimationState on the current container.
                slideShowUtil.animationHandler.updateSlideContentsAnimationState((InnerContainer) slideShowUtil.getCurrentRenderContainer().findViewById(R.id.inner_slide));
            }else {
                showCastJumpto(Integer.parseInt(handlerPoint.getSlideId()), false);
            }
        }else{
            showCastJumpto(Integer.parseInt(handlerPoint.getSlideId()), false);
        }
    }

    /**
     * Seeking to the current slide only resets its animation state. For an adjacent slide, that
     * container's animation state is reset before it arrives, and then the move is made with a
     * transition if allowed or by rotating directly. Anything farther goes to performJumpTo.
     */
    public void showCastJumpto(int slideIndex, boolean transition) throws Exception {


        if (slideShowUtil.getCurrentIndex() == slideIndex) {
            slideShowUtil.animationHandler.updateSlideContentsAnimationState((InnerContainer) slideShowUtil.getCurrentRenderContainer().findViewById(R.id.inner_slide));

        } else {
            if ((getPreviousSlideIndex() > -1 && getPreviousSlideIndex() == slideIndex)) {
                slideShowUtil.getPreviousSlideId();
                slideShowUtil.animationHandler.updateSlideContentsAnimationState((InnerContainer) slideShowUtil.getPreviousContainer().findViewById(R.id.inner_slide));
                // For a backward move the current slide's transition is checked, and for a forward
                // move the incoming slide's, matching next and previous.
                if (transition && isTransitionAvailable(slideShowUtil.getCurrentSlideId())) {
                    performTransition("PREVIOUS");
                } else {
                    previousSlide();
                }
            } else if (getNextSlideIndex() > -1 && getNextSlideIndex() == slideIndex) {
                String slideId = slideShowUtil.getNextSlideId();
                slideShowUtil.animationHandler.updateSlideContentsAnimationState((InnerContainer) slideShowUtil.getNextRenderContainer().findViewById(R.id.inner_slide));
                if (transition && isTransitionAvailable(slideId)) {
                    performTransition("NEXT");
                } else {
                    nextSlide();
                }
            } else {
                performJumpTo(slideIndex, transition);
            }
        }

    }

    /**
     * Renders the target into the neighbour container on the side of travel and then rotates onto
     * it. For example, with the current index 5, target 2 is PREVIOUS and uses slide 5's
     * transition, while target 8 is NEXT and uses slide 8's transition.
     */
    public void performJumpTo(int index, boolean transition) throws Exception {
        SlideWrapper slideWrapper = slideShowUtil.getWrapperSlide(index);
        String navType;

        if(index < slideShowUtil.getCurrentIndex()){
            navType = "PREVIOUS";
        }else{
            navType = "NEXT";
        }
        if (navType.equals("PREVIOUS")) {
            jumpToSlide(slideShowUtil.getPreviousRenderContainer(), slideWrapper);
            if (transition && isTransitionAvailable((slideShowUtil.getCurrentSlideId()))) {
                 // The flag tells endTransition to finish with jumpToSlide, which rotates onto the
                 // already-rendered target, rather than nextSlide or previousSlide. The return
                 // leaves the advance timer to endTransition.
                 jumpToTransition = true;
                try {
                    performTransition(navType);
                    return;
                } catch (Exception e) {
                    try {
                        ArrayMap<String, Object> report = new ArrayMap<>();
                        report.put("slideIndex", index);
                        slideShowInterface.slideNavigationStarted(report);
                    } catch (Exception t) {
                        SlideShowExceptions.logExceptions(t);
                    }
                    jumpToSlide(navType);
                    performAdvanceTimeOptions(slideShowUtil.getCurrentSlideId());
                    SlideShowExceptions.logExceptions(e);
                }
            } else {
                try {
                    ArrayMap<String, Object> report = new ArrayMap<>();
                    report.put("slideIndex", index);
                    slideShowInterface.slideNavigationStarted(report);
                } catch (Exception e) {
                    SlideShowExceptions.logExceptions(e);
                }
                jumpToSlide(navType);
                performAdvanceTimeOptions(slideShowUtil.getCurrentSlideId());
            }
        } else if (navType.equals("NEXT")) {

            jumpToSlide(slideShowUtil.getNextRenderContainer(), slideWrapper);
            if (transition && isTransitionAvailable(slideWrapper.slideId)) {
                jumpToTransition = true;
                try {
                    performTransition(navType);
                    return;
                } catch (Exception e) {
                    try {
                        ArrayMap<String, Object> report = new ArrayMap<>();
                        report.put("slideIndex", index);
                        slideShowInterface.slideNavigationStarted(report);
                    } catch (Exception t) {
                        SlideShowExceptions.logExceptions(t);
                    }
                    jumpToSlide(navType);
                    performAdvanceTimeOptions(slideShowUtil.getCurrentSlideId());
                }
            } else {

                ArrayMap<String, Object> report = new ArrayMap<>();
                report.put("slideIndex", index);
                slideShowInterface.slideNavigationStarted(report);
                jumpToSlide(navType);

                performAdvanceTimeOptions(slideShowUtil.getCurrentSlideId());
            }
        }

    }

    /**
     * Renders synchronously, unlike nextPreviousRender, then loads the animation lists, requests
     * images with the "CURRENT" flow and refreshes scribbles on both neighbours. Finally it resets
     * the rendered container's animation state, which needs menuFunctionality to be set.
     */
    public void jumpToSlide(RenderContainer renderContainer, SlideWrapper slideWrapper) throws Exception {
        slideShowUtil.slideRenderer.set(renderContainer, slideWrapper);
        slideShowUtil.animationHandler.animationsUtil.setAllAnimLists(slideWrapper.slide);
        slideShowInterface.triggerPartialImageFetch(slideWrapper.slideId, "CURRENT");
        ((DrawView)slideShowUtil.getNextRenderContainer().findViewById(R.id.drawView)).setData(menuFunctionality.getMasterPathData().get(slideShowUtil.getNextSlideId()));
        ((DrawView)slideShowUtil.getPreviousRenderContainer().findViewById(R.id.drawView)).setData(menuFunctionality.getMasterPathData().get(slideShowUtil.getPreviousSlideId()));

        slideShowUtil.animationHandler.updateSlideContentsAnimationState((InnerContainer)renderContainer.findViewById(R.id.inner_slide));
    }

    /**
     * NEXT and PREVIOUS rotate the containers. Any other flow, such as "CURRENT" or the empty
     * string left by a reading-pane transition, keeps them in place and only re-renders the
     * neighbours around the current slide.
     */
    public void jumpToSlide(final String flow) throws Exception {

        if(flow.equals("NEXT")){
            slideShowUtil.updateContainers("NEXT");
            slideShowUtil.setVisibility();
            slideScale.setSlidesParentContainer(slideShowUtil.containerOrder.get(1));
        }else if(flow.equals("PREVIOUS")){
            slideShowUtil.updateContainers("PREVIOUS");
            slideShowUtil.setVisibility();
            slideScale.setSlidesParentContainer(slideShowUtil.containerOrder.get(1));
        }

        try{
            ArrayMap<String, Object> report = new ArrayMap<>();
            report.put("slideIndex", getCurrentSlideIndex());
            slideShowInterface.slideNavigated(report);
        }catch (Exception e){
            SlideShowExceptions.logExceptions(e);
        }
        // Called again after the report, so visibility reflects the containers as they stand after
        // the listener has run.
        slideShowUtil.setVisibility();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The next slide's recorded animation progress is cleared before its lists are
                    // set, so arriving at it again starts from its first build. The previous slide
                    // keeps its progress.
                    SlideWrapper slideWrapperNext = slideShowUtil.getWrapperSlide(getNextSlideIndex());
                    if(slideWrapperNext != null){
                        slideShowUtil.animationHandler.animationsUtil.clearSlideAnimation(slideWrapperNext.slideId);
                        slideShowUtil.animationHandler.animationsUtil.setAllAnimLists(slideWrapperNext.slide);
                        slideShowUtil.slideRenderer.set(slideShowUtil.getNextRenderContainer(), slideWrapperNext);
                        slideShowInterface.triggerPartialImageFetch(slideWrapperNext.slideId, flow);
                        ((DrawView)slideShowUtil.getNextRenderContainer().findViewById(R.id.drawView)).setData(menuFunctionality.getMasterPathData().get(slideShowUtil.getNextSlideId()));
                    }
                    SlideWrapper slideWrapperPrev = slideShowUtil.getWrapperSlide(getPreviousSlideIndex());
                    if(slideWrapperPrev != null){
                        slideShowUtil.animationHandler.animationsUtil.setAllAnimLists(slideWrapperPrev.slide);
                        slideShowUtil.slideRenderer.set(slideShowUtil.getPreviousRenderContainer(), slideWrapperPrev);
                        slideShowInterface.triggerPartialImageFetch(slideWrapperPrev.slideId, flow);
                        ((DrawView)slideShowUtil.getPreviousRenderContainer().findViewById(R.id.drawView)).setData(menuFunctionality.getMasterPathData().get(slideShowUtil.getPreviousSlideId()));
                    }
                }catch (Exception e){
                    SlideShowExceptions.logExceptions(e);
                }
            }
        },0L);

        // An empty flow is treated as PREVIOUS for the edge effect, which turns it on at the first
        // slide. "CURRENT" falls through to updateSlidesEndEffect(String), which only turns the
        // effect off.
        if(flow.equals("")){
            updateSlidesEndEffect("PREVIOUS");
        }else{
            updateSlidesEndEffect(flow);
        }

    }

    public void onDestroy() {
        slideShowUtil.onDestroy();
    }

    /**
     * SlideShowUtil returns -1 when there is no slide in that direction, which every caller here
     * checks for.
     */
    public int getPreviousSlideIndex(){
        return slideShowUtil.getPreviousSlideIndex(slideShowUtil.getCurrentIndex()-1);
    }
    public int getNextSlideIndex(){
        return slideShowUtil.getNextSlideIndex(slideShowUtil.getCurrentIndex()+1);
    }
    public int getNextSlideIndex(int index){
        return slideShowUtil.getNextSlideIndex(index);
    }

    public int getPreviousSlideIndex(int index){
        return slideShowUtil.getPreviousSlideIndex(index);
    }

    public void createSlideMenu(List<RelationshipProtos.Relationship> relationships){
        List<String> list = new ArrayList<>();
        int i, size = relationships.size();
        SlideUtil slideUtil = slideShowUtil.getSlideUtil();

        for (i = 0; i < size; i++) {
            RelationshipProtos.Relationship rel = relationships.get(i);
            String id = rel.getId();
        }
    }

    /**
     * Stretches the slides parent to fill its parent, applies the document's slide setup, then
     * moves to the requested slide. Any failure is logged and the slide show stays as it was.
     */
    void convertTolideshow(final int jumpToSlideIndex){
        try {
            ViewGroup.LayoutParams slideShowContainerLayoutParams =
                    getSlideShowUtil().getSlidesParentContainer().getLayoutParams();

            slideShowContainerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            slideShowContainerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getSlideShowUtil().getSlidesParentContainer().setLayoutParams(slideShowContainerLayoutParams);
            getSlideShowUtil().setSlideForSlideShow(getSlideShowUtil().getSlideUtil().doc.getSlideSetup());
            doReadingPaneToSlideShowTransition(jumpToSlideIndex);
        }catch (Exception e){
            SlideShowExceptions.logExceptions(e);
        }
    }

    private void doReadingPaneToSlideShowTransition(int slideIndex){
        // Unless both the target and the current index are 0, this is a plain jump with no
        // transition.
        if(!(slideIndex==0 && getCurrentSlideIndex() == 0)){
            try {
                this.slideShowUtil.getWrapperSlide(slideIndex);
                performJumpTo(slideIndex, false);
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        } else {
            String slideId = slideShowUtil.getSlideIdByIndex(slideIndex);
            if(isTransitionAvailable(slideId)) {
                // The empty navigation type, together with jumpToTransition, makes endTransition
                // call jumpToSlide(""), which keeps the containers in place and turns on the
                // first-slide edge effect. Nothing is reported if the transition object is null.
                this.slideShowUtil.transitionHandler.navigationType = "";
                jumpToTransition = true;
                TransitionProtos.Transition t = getSlideShowUtil().getTransition(getSlideShowUtil().getSlideIdByIndex(slideIndex));
                if (t != null) {
                    // Both containers are shown so the transition can draw from the previous
                    // container into the current one. Scale and scribble are turned off here
                    // because startTransition is bypassed.
                    this.slideShowUtil.getPreviousContainer().setVisibility(View.VISIBLE);
                    this.slideShowUtil.getCurrentContainer().setVisibility(View.VISIBLE);

                    this.eventView.enableScale(false);
                    this.scribbleView.setEnable(false);
                    this.slideShowUtil.transitionHandler.doTransition(this.slideShowUtil.getPreviousRenderContainer(), this.slideShowUtil.getCurrentRenderContainer(), t, false);
                    ArrayMap<String, Object> report = new ArrayMap<>();
                    report.put("slideIndex", slideIndex);
                    try {
                        slideShowInterface.slideNavigationStarted(report);
                    } catch (Exception e) {
                        SlideShowExceptions.logExceptions(e);
                    }
                }
            }else{
                ArrayMap<String, Object> report = new ArrayMap<>();
                report.put("slideIndex", slideIndex);
                try{
                    slideShowInterface.slideNavigationStarted(report);
                    // Renders the first slide into the current container, then
                    // jumpToSlide("CURRENT") fills the neighbours without rotating, and the
                    // advance timer starts.
                    SlideWrapper wrapperSlide = this.slideShowUtil.getWrapperSlide(slideIndex);
                    jumpToSlide(this.slideShowUtil.getCurrentRenderContainer(), wrapperSlide);
                    jumpToSlide("CURRENT");
                    performAdvanceTimeOptions(this.slideShowUtil.getCurrentSlideId());
                }catch (Exception e){
                    SlideShowExceptions.logExceptions(e);
                }
            }

        }

    }

    /**
     * skipTransition acts as a global switch; while it is set no navigation path starts a
     * transition.
     */
    public boolean isTransitionAvailable(String slideId){
        if(!slideShowUtil.skipTransition){
            return slideShowUtil.isTransitionAvailable(slideId);
        }else{
            return false;
        }
    }

    /**
     * Pinch scaling and scribbling stay off for the whole transition and are turned back on in
     * endTransition, so the two calls must be paired.
     */
    public void    startTransition(Map<String,Object> eventInfo) throws Exception {
        eventView.enableScale(false);
        scribbleView.setEnable(false);
        slideShowUtil.startTransition((String)eventInfo.get("navigationType"));
    }

    public void    endTransition(Map<String,Object> eventInfo) throws Exception {

        eventView.enableScale(true);
        scribbleView.setEnable(true);

        // Read from the transition handler, so it reflects the type the handler was started with,
        // or the empty string set by checkAnimAndTrans and the reading-pane path.
        String navigationType = slideShowUtil.transitionHandler.navigationType;

        // Checked first, because performJumpTo has already rendered the target; calling nextSlide
        // here would rotate onto the wrong neighbour content. The flag is cleared before use so a
        // later transition takes the normal branches.
        if(jumpToTransition){
            jumpToTransition = false;
            jumpToSlide(navigationType);
        }else if(navigationType.equals("NEXT")){
            nextSlide();
        }else if(navigationType.equals("PREVIOUS")){
            previousSlide();
        }else{
            // An empty type comes from a transition played in place, so there is nothing to rotate
            // and only visibility is updated.
            slideShowUtil.setVisibility();
        }

        slideShowInterface.transitionCompleted(new ArrayMap<String, Object>());
        // The timer is read from the container that is current after the rotation, so it is the
        // new slide's advance time that starts.
        performAdvanceTimeOptions(slideShowUtil.getCurrentRenderContainer().slideId);
    }

    /**
     * The current animation index is the position of the next build. With 3 builds, index 2 still
     * has one to play (true) and index 3 has none (false). A slide with no recorded index gives
     * false.
     */
    public boolean  isAnimationAvailableToPerform(){

        if(slideShowUtil.skipAnimation){
            return false;
        }else {
            String slideId = slideShowUtil.getCurrentSlideId();
            Integer animIndex = slideShowUtil.animationHandler.animationsUtil.getCurrentAnimationIndex(slideId);
            return ((animIndex != null) && (animIndex < slideShowUtil.animationHandler.animationsUtil.getSlidesAllAnimListCount(slideId)));
        }
    }

    /**
     * Unlike the no-argument form, this ignores skipAnimation.
     */
    public boolean isAnimationAvailableToPerform(String slideId){
        Integer animIndex = slideShowUtil.animationHandler.animationsUtil.getCurrentAnimationIndex(slideId);
        return ((animIndex != null) && (animIndex < slideShowUtil.animationHandler.animationsUtil.getSlidesAllAnimListCount(slideId)));
    }

    public boolean isAnimationAvailableToPerform(int index){
        String slideId = slideShowUtil.getSlideIdByIndex(index);
        Integer animIndex = slideShowUtil.animationHandler.animationsUtil.getCurrentAnimationIndex(slideId);
        return ((animIndex != null) && (animIndex < slideShowUtil.animationHandler.animationsUtil.getSlidesAllAnimListCount(slideId)));
    }

    /**
     * An index above 0 means at least one build has played, so going back undoes a build before
     * leaving the slide.
     */
    public boolean  isAnimationPerformed(){
        if(slideShowUtil.skipAnimation) {
            return false;
        }

        String slideId = slideShowUtil.getCurrentSlideId();
        Integer animIndex = slideShowUtil.animationHandler.animationsUtil.getCurrentAnimationIndex(slideId);
        return ((animIndex != null) && (animIndex > 0));
    }

    /**
     * Skipped while animations are off, so shapes keep the visibility they were rendered with.
     */
    public void   setRenderedContentVisibility(InnerContainer innerContainer) {
        if(!slideShowUtil.skipAnimation) {
            slideShowUtil.setSlideContentVisibilityOnAnimation(innerContainer);
        }
    }

    public void    startAnimation(Map<String,Object> eventInfo) throws Exception {
        slideShowUtil.startAnimation(eventInfo);
    }

    /**
     * One build step can end several animations separately, so completions are counted. For
     * example, with a total of 3 the first two calls only increment, and the third resets the
     * count to 0, reports completion and schedules the advance for the current slide.
     */
    public void    endAnimation(ArrayMap<String,Object> eventInfo){

        slideShowUtil.animationHandler.setCurrAnimCount(slideShowUtil.animationHandler.getCurrAnimCount() + 1);

        if (slideShowUtil.animationHandler.getCurrAnimCount() == slideShowUtil.animationHandler.getTotalAnimCount()) {
            slideShowUtil.animationHandler.setCurrAnimCount(0);

            String slideId = slideShowUtil.getCurrentSlideId();
            try {
                slideShowInterface.animationCompleted(eventInfo);
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }

            performAdvanceTimeOptions(slideId);
        }
    }

    /**
     * The timer is always cancelled. At most one of a running animation or transition is stopped,
     * animation first, and true tells callers that this input only ended what was running.
     */
    public boolean stopAdvanceTimeTransitionAnimation(){
        cancelAdvanceTime();
        if(slideShowUtil.animationHandler.isAnimationRunning()){
            slideShowUtil.animationHandler.stopAnimation();
            return true;
        }else if(slideShowUtil.transitionHandler.isRunningTransition()){
            slideShowUtil.transitionHandler.stopTransition();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same as stopAdvanceTimeTransitionAnimation but through cancelAnimation and cancelTransition
     * on the handlers.
     */
    public boolean cancelAdvanceTimeTransitionAnimation(){
        cancelAdvanceTime();
        if(slideShowUtil.animationHandler.isAnimationRunning()){
            slideShowUtil.animationHandler.cancelAnimation();
            return true;
        }else if(slideShowUtil.transitionHandler.isRunningTransition()){
            slideShowUtil.transitionHandler.cancelTransition();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Clearing the field after removal makes a second call a no-op.
     */
    public void cancelAdvanceTime(){
        if(advTimeCallback != null){
            advanceTimeHandler.removeCallbacks(advTimeCallback);
            advTimeCallback = null;
        }
    }
    /**
     * All advance callbacks are posted through this one handler so removeCallbacks in
     * cancelAdvanceTime can find them.
     */
    private Handler advanceTimeHandler = new Handler();


    /**
     * Animation and transition are checked independently, so both are paused if both are running.
     */
    public void pauseAnimationTransition() {
        if(slideShowUtil.animationHandler.isAnimationRunning()) {
            slideShowUtil.animationHandler.pauseAnimation();
        }

        if(slideShowUtil.transitionHandler.isRunningTransition()) {
            slideShowUtil.transitionHandler.pauseTransition();
        }
    }

    public void resumeAnimationTransition(){
        if(slideShowUtil.animationHandler.isPausedAnimation()) {
            slideShowUtil.animationHandler.resumeAnimation();
        }
        if(slideShowUtil.transitionHandler.isPausedTransition()) {
            slideShowUtil.transitionHandler.resumeTransition();
        }
    }

    public void performAnimation(String type){
        slideShowUtil.performAnimation(type);
    }

    /**
     * slideId names the slide whose transition decides the effect. With a transition, the rotation
     * and timer are left to endTransition. If startTransition throws, the code rotates directly
     * and starts the timer. Without one, it reports the start (the NEXT branch also sends
     * cSlideIndex), rotates and starts the timer.
     */
    public void performNavigation(String slideId, String flow) throws Exception {
        if(flow.equals("NEXT")){
            if(isTransitionAvailable(slideId)){

                try {
                    performTransition("NEXT");
                } catch (Exception e) {
                    nextSlide();
                    performAdvanceTimeOptions(slideShowUtil.getCurrentSlideId());
                    SlideShowExceptions.logExceptions(e);
                }
            }else {
                ArrayMap<String, Object> report = new ArrayMap<>();
                report.put("slideIndex", getNextSlideIndex());
                report.put("cSlideIndex", getCurrentSlideIndex());
                try {
                    slideShowInterface.slideNavigationStarted(report);
                } catch (Exception e) {
                    SlideShowExceptions.logExceptions(e);
                }
                nextSlide();
                performAdvanceTimeOptions(slideShowUtil.getCurrentSlideId());
            }
        }else if(flow.equals("PREVIOUS")){
            if(isTransitionAvailable(slideId)){
                try {
                    performTransition("PREVIOUS");
                } catch (Exception e) {
                    previousSlide();
                    performAdvanceTimeOptions(slideShowUtil.getCurrentSlideId());
                    SlideShowExceptions.logExceptions(e);
                }
            }else {
                ArrayMap<String, Object> report = new ArrayMap<>();
                report.put("slideIndex", getPreviousSlideIndex());
                try {
                    slideShowInterface.slideNavigationStarted(report);
                } catch (Exception e) {
                    SlideShowExceptions.logExceptions(e);
                }
                previousSlide();
                performAdvanceTimeOptions(slideShowUtil.getCurrentSlideId());
            }
        }
    }

    /**
     * Plays the current slide's own transition from the previous container with an empty
     * navigation type, so endTransition only updates visibility. Without a transition the advance
     * timer starts at once.
     */
    public void checkAnimAndTrans() throws Exception {
        String slideId = slideShowUtil.getCurrentSlideId();
        if(isTransitionAvailable(slideId)){
            slideShowUtil.transitionHandler.navigationType = "";
            TransitionProtos.Transition t = slideShowUtil.getTransition(slideId);
            slideShowUtil.transitionHandler.doTransition(
                    slideShowUtil.getPreviousRenderContainer(), slideShowUtil.getCurrentRenderContainer(), t, false);
        }else{
            performAdvanceTimeOptions(slideId);
        }
    }

    /**
     * Acts only when the index refers to the slide now on screen; other indices, and an id of
     * null, are ignored.
     */
    protected void cleanAnimationOfSlide(int slideIndex) {
        String slideId = slideShowUtil.getSlideIdByIndex(slideIndex);
        if (slideId != null && slideId.equals(slideShowUtil.getCurrentSlideId())) {
            RenderContainer currentContainer = slideShowUtil.getCurrentRenderContainer();
            InnerContainer innerContainer = (InnerContainer) currentContainer.findViewById(R.id.inner_slide);
            if (innerContainer != null) {
                cleanAnimation(innerContainer);
            }
        }
    }

    protected void cleanAnimation(InnerContainer innerContainer){
        slideShowUtil.animationHandler.updateSlideContentsAnimationState(innerContainer);
    }

    /**
     * Indices are reset first, so the three containers are then reset against index 0.
     */
    public void resetAllSlideAnimations() {
        resetAllSlidesAnimationIndex(0);
        cleanAnimation((InnerContainer) slideShowUtil.getCurrentRenderContainer().findViewById(R.id.inner_slide));
        cleanAnimation((InnerContainer) slideShowUtil.getNextRenderContainer().findViewById(R.id.inner_slide));
        cleanAnimation((InnerContainer) slideShowUtil.getPreviousRenderContainer().findViewById(R.id.inner_slide));
    }

    public void resetAllSlidesAnimationIndex(int index) {
        slideShowUtil.resetAllSlidesAnimationIndex(index);
    }

    /**
     * The priority matches previous(): undoing a build comes before leaving the slide, and "NONE"
     * means previous() would do nothing.
     */
    public String getPreviousAction(){
        String returnType = "NONE";
        if(isAnimationPerformed()){
            returnType = "ANIMATION";
        }else if(getPreviousSlideIndex() != -1){
            returnType = "NAVIGATION";
        }
        return returnType;
    }

    /**
     * Looks one past the current index. With 3 builds, index 1 returns the details for build 2,
     * while index 2 returns null.
     */
    public Map<String,Object> nextStateAnimationDetails(String slideId){
        Integer currentAnimationIndex = slideShowUtil.animationHandler.animationsUtil.getCurrentAnimationIndex(slideId);
        if ((currentAnimationIndex!=null) && currentAnimationIndex + 1 < slideShowUtil.animationHandler.animationsUtil.getSlidesAllAnimListCount(slideId)) {
            currentAnimationIndex += 1;
            return slideShowUtil.getNextStateAnimationDetails(slideId, currentAnimationIndex);
        } else {
            return null;
        }
    }

    /**
     * Same bounds as nextStateAnimationDetails(String), returning -1 when no build follows.
     */
    public int getNextAnimationIndex(String slideId){
        Integer currentAnimationIndex = slideShowUtil.animationHandler.animationsUtil.getCurrentAnimationIndex(slideId);
        if ((currentAnimationIndex != null) && currentAnimationIndex + 1 < slideShowUtil.animationHandler.animationsUtil.getSlidesAllAnimListCount(slideId)) {
            return  currentAnimationIndex + 1;
        }
        return -1;
    }

    /**
     * Returns index minus 1 whenever that is below the count, so index 0 gives -1, the same value
     * as no result.
     */
    public int getPrevAnimationIndex(String slideId){
        Integer currentAnimationIndex = slideShowUtil.animationHandler.animationsUtil.getCurrentAnimationIndex(slideId);
        if ((currentAnimationIndex != null) && currentAnimationIndex - 1 < slideShowUtil.animationHandler.animationsUtil.getSlidesAllAnimListCount(slideId)) {
            return  currentAnimationIndex - 1;
        }
        return -1;
    }

    /**
     * Returns the slide's total build count, whatever the current position.
     */
    public int getPrevAnimationCount(String slideId) {
        return slideShowUtil.animationHandler.animationsUtil.getSlidesAllAnimListCount(slideId);
    }

    /**
     * Unlike the String form, this queries the current index itself, the build about to play. With
     * 3 builds, index 1 returns the details for 1 and index 3 returns null.
     */
    public Map<String,Object> nextStateAnimationDetails(int slideIndex){
        String slideId;
        Integer animIndex;
        slideId = slideShowUtil.getSlideIdByIndex(slideIndex);
        animIndex = slideShowUtil.animationHandler.animationsUtil.getCurrentAnimationIndex(slideId);
        if((animIndex != null) && animIndex < slideShowUtil.animationHandler.animationsUtil.getSlidesAllAnimListCount(slideId)){
            return slideShowUtil.getNextStateAnimationDetails(slideId,animIndex);
        }else{
            return null;
        }
    }

    /**
     * Same query and bounds as nextStateAnimationDetails(int).
     */
    public Map<String,Object> currentStateAnimationDetails(int slideIndex){
        String slideId;
        Integer animIndex;
        slideId = slideShowUtil.getSlideIdByIndex(slideIndex);
        animIndex = slideShowUtil.animationHandler.animationsUtil.getCurrentAnimationIndex(slideId);
        if((animIndex != null) && animIndex < slideShowUtil.animationHandler.animationsUtil.getSlidesAllAnimListCount(slideId)){
            return slideShowUtil.getNextStateAnimationDetails(slideId,animIndex);
        }else{
            return null;
        }
    }

    public void performShowCastAnimation(int animationID, int slideIndex,String slideId)
            throws Exception {


        // The timer is cancelled inline, and a running animation and a running transition are both
        // stopped, not just the first found as in stopAdvanceTimeTransitionAnimation.
        if(advTimeCallback != null){
            advanceTimeHandler.removeCallbacks(advTimeCallback);
            advTimeCallback = null;
        }

        if(slideShowUtil.animationHandler.isAnimationRunning()){
            slideShowUtil.animationHandler.stopAnimation();
        }
        if(slideShowUtil.transitionHandler.isRunningTransition()){
            slideShowUtil.transitionHandler.stopTransition();
        }

       slideShowUtil.callAnimationByAnimIdSlideId(animationID, slideId);

    }

    /**
     * Springs a dragged edge slide back. The margins are reset to 0 at once, and the
     * TranslateAnimation starts from the old offset so the jump is shown as a slide. The duration
     * is 1.2 ms per pixel, for example a -90 margin gives 108 ms.
     */
    public void slideEndAnimation() {
        if (endTrans) {
            ViewGroup mRelativeLayout = slideShowUtil.getCurrentContainer();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRelativeLayout.getLayoutParams();
            int startLoc = layoutParams.leftMargin;

            TranslateAnimation mAnimation;

            mAnimation = new TranslateAnimation(startLoc, 0.0f, 0, 0.0f);
            mAnimation.setDuration((int) (Math.abs(startLoc) * 1.2));
            mAnimation.setInterpolator(new DecelerateInterpolator());
            mRelativeLayout.startAnimation(mAnimation);

            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.gravity = Gravity.CENTER;
            mRelativeLayout.setLayoutParams(layoutParams);
            endTrans = false;
        }
    }

    /**
     * The container follows a third of the drag. For example, startx 100 and currentX 40 give a
     * margin of -20.
     */
    public void moveSlide(int currentX, int currentY) {

        int mMargin = (currentX - startx) / 3;
        ViewGroup mRelativeLayout = slideShowUtil.getCurrentContainer();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRelativeLayout.getLayoutParams();


        // The left margin m and right margin -m shift the container without changing its width.
        if ((mMargin > 0 && getPreviousSlideIndex() == -1 && !isAnimationPerformed()) || (mMargin < 0 && getNextSlideIndex() == -1 && !isAnimationAvailableToPerform())) {
        /* Drag effect only when nothing is left to navigate in that direction */
            layoutParams.setMargins(mMargin, 0, -mMargin, 0);
            mRelativeLayout.setLayoutParams(layoutParams);
            endTrans = true;
        }
    }

    /**
     * Converts the shape's click hyperlink into the map openLink reads. A link type not handled
     * here leaves "type" unset, so openLink's String switch throws on null and the exception is
     * logged below.
     */
    void checkHyperLink(Context c, ShapeWrapper shapeWrapper) {
        try {
            ShapeProtos.Shape shape = shapeWrapper.getShapeObject().getShape();
            HyperLinkProtos.HyperLink hyperLink = shape.getNvOProps().getNvDProps().getClick();
            HyperLinkProtos.HyperLink.LinkType linkType = hyperLink.getType();
            ArrayMap<String, Object> hLinkInfo = new ArrayMap<>();
            hLinkInfo.put("action", "hyperlink");
            if (linkType.equals(HyperLinkProtos.HyperLink.LinkType.LINK)) {
                hLinkInfo.put("type", "link");
                hLinkInfo.put("link", hyperLink.getLink());
            } else if (linkType.equals(HyperLinkProtos.HyperLink.LinkType.EMAIL)) {
                HyperLinkProtos.HyperLink.Email mail = hyperLink.getEmail();
                hLinkInfo.put("type", "email");
                hLinkInfo.put("link", mail.getAddress());
                hLinkInfo.put("subject", mail.getSubject());
            } else if (linkType.equals(HyperLinkProtos.HyperLink.LinkType.SLIDE)) {
                HyperLinkProtos.HyperLink.LinkSlide linkSlide = hyperLink.getSlide();
                HyperLinkProtos.HyperLink.LinkSlide.LinkSlideType slideType = linkSlide.getType();
                if (slideType.equals(HyperLinkProtos.HyperLink.LinkSlide.LinkSlideType.FIXED)) {
                    hLinkInfo.put("type", "fixed");
                    hLinkInfo.put("slideId", linkSlide.getFixed());
                } else if (slideType.equals(HyperLinkProtos.HyperLink.LinkSlide.LinkSlideType.DYNAMIC)) {
                    HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType dynamic = linkSlide.getDynamic();
                    hLinkInfo.put("type", "dynamic");
                    hLinkInfo.put("key", dynamic);
                }
            }
            openLink(c, hLinkInfo, "SLIDESHOW");
        } catch (Exception e) {
            ShapesExceptions.logException(e);
        }
    }

    /**
     * "link" opens the address with the current slide's solid background colour, and "email" opens
     * mail with the subject. Fixed slide links jump by id. Dynamic FIRST and LAST jump to 0 and
     * slidesCount minus 1, while NEXT and PREVIOUS behave like ordinary navigation, builds
     * included.
     */
    public void openLink(Context context, Map hLinkInfo, String module) throws Exception {
        String type = (String) hLinkInfo.get("type");
        switch (type) {
            case "link":
                int bgColor = getBgColor();
                String validUrl = (String) hLinkInfo.get("link");
                Link link = new Link();
                link.openLink(context, validUrl, bgColor, module);
                break;
            case "email":
                link = new Link();
                link.openMail(context, (String) hLinkInfo.get("link"), (String) hLinkInfo.get("subject"));
                break;
            case "fixed":
                String slideId = (String) hLinkInfo.get("slideId");
                jumpTo(slideId);
                break;
            case "dynamic":
                HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType dynamic = (HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType) hLinkInfo.get("key");
                if (dynamic.equals(HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType.FIRST)) {
                    jumpTo(0);
                } else if (dynamic.equals(HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType.NEXT)) {
                    next();
                } else if (dynamic.equals(HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType.PREVIOUS)) {
                    previous();
                } else if (dynamic.equals(HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType.LAST)) {
                    jumpTo(slideShowUtil.slidesCount - 1);
                }
                break;
        }
    }

    /**
     * Returns 0, which as an ARGB int is fully transparent, unless the background has a solid
     * fill. Color.rgb sets alpha to 255, so an RGB list of 255, 255, 255 gives 0xFFFFFFFF. The
     * list needs at least three entries.
     */
    public int getBgColor() throws Exception {
        int color = 0;
        int i = slideShowUtil.getCurrentIndex();
        SlideWrapper sW = slideShowUtil.getWrapperSlide(i);
        ShapeProtos.Shape shape = slideShowUtil.slideRenderer.getBg(sW).getShape();
        if (shape.hasProps() && shape.getProps().hasFill() && shape.getProps().getFill().getType().equals(Fields.FillField.FillType.SOLID)) {
            List<Integer> rgbList = shape.getProps().getFill().getSolid().getColor().getRgbList();
            color = Color.rgb(rgbList.get(0), rgbList.get(1), rgbList.get(2));
        }
        return color;
    }

    /**
     * While the slide is zoomed, canFling is false and a double tap only unzooms.
     */
    public void doubleTapHandler(float x, float y) {
        if(slideScale.canFling()) {
            slideShowUtil.doubleTapHandler(x, y);
        }else{
            slideScale.unZoom();
        }
    }

    public boolean singleTap(float x, float y){
        return slideShowUtil.singleTap(x,y);
    }

    public void refreshImage(BatchedImageRequest.BatchedRequestParams batchedRequestParams) {
        slideShowUtil.refreshImage(batchedRequestParams);
    }

    /**
     * Keyed by shape id; adding a feed for an id already present replaces the earlier handler.
     */
    public Map<String, TwitterFeedHandler> twitterFeedHandlerMap = new ArrayMap<>();

    /**
     * Registers a handler for the shape and starts a loader task on a URL built from the shape
     * details.
     */
    public void addTwitterFeed(ViewGroup shapeLayout, Map<String, Object> shapeDetails, boolean onExpand, ShapeInterface shapeInterface, RectF presetRect) {
        String shapeId = (String) shapeDetails.get("shapeId");
        String type = (String) shapeDetails.get("type");
        TwitterFeedHandler twitterFeedHandler = new TwitterFeedHandler(shapeLayout, shapeId, type, slideShowInterface, ShowConfig.SHOW_VOLLEY_TAGS.SLIDESHOW_IMAGE_FETCH, onExpand, shapeInterface, presetRect);
        twitterFeedHandlerMap.put(shapeId, twitterFeedHandler);

        TwitterFeedLoaderTask feedLoaderTask = new TwitterFeedLoaderTask(shapeLayout, shapeLayout.getContext(), shapeId, type, twitterFeedHandler);
        String zuid = (String) shapeDetails.get("zuId");
        // Encoded so that characters such as '#' or '&' stay inside the query value
        String keyword = Uri.encode((String) shapeDetails.get("keyword"));
        String zoid = ShowConfig.getConfig().getZuId();
        String url = null;
        // For "marked" feeds the ids are joined with "__", so a and b give a__b. An empty list
        // leaves the value empty. Any other type requests live feeds for the keyword.
        if (type.equals("marked")) {
            ProtocolStringList tweetIds = (ProtocolStringList) shapeDetails.get("tweetIds");
            StringBuilder ids = new StringBuilder();
            for (String id : tweetIds) {
                ids.append(id).append("__");
            }
            // Removes the separator added after the last id.
            if (ids.length() > 0) {
                ids.delete(ids.length() - 2, ids.length());
            }
            String feedIdsArray = ids.toString();
            StringBuilder url1 = new StringBuilder();
            url1.append(Urls.docs_server).append("/show/api/mobile/private/getbulkfeeds?");
            url1.append("zuid=").append(zuid);
            url1.append("&userName=").append(zoid);
            url1.append("&feedIdsArray=").append(feedIdsArray);
            url = url1.toString();
        } else {
            StringBuilder url1 = new StringBuilder();
            url1.append(Urls.docs_server).append("/show/api/mobile/private/getlivefeeds?");
            url1.append("zuid=").append(zuid);
            url1.append("&keyword=").append(keyword);
            url1.append("&prdcode=SW");
            url = url1.toString();
        }
        feedLoaderTask.execute(url);
    }

    /**
     * Overlays the embed as a WebView in the event view, not inside the slide, sized like the
     * inner shape layout and placed at the outer layout's margins. The "embed_" tag lets
     * addRemoveEmbed find it later.
     */
    public void addEmbed(Context context, final String shapeId, String embedContent) {
        RenderContainer currentContainer = slideShowUtil.getCurrentRenderContainer();
        ViewGroup embedLayout = (ViewGroup) currentContainer.findViewWithTag(shapeId);
        if (embedLayout != null) {
            ViewGroup eventViewContainer = this.eventView;
            final WebView embed = new WebView(context);

            RelativeLayout shapeLayout = (RelativeLayout) embedLayout.findViewWithTag(shapeId);
            RelativeLayout.LayoutParams embedParams = (RelativeLayout.LayoutParams) embedLayout.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shapeLayout.getLayoutParams();
            RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
            lP.leftMargin = embedParams.leftMargin;
            lP.topMargin = embedParams.topMargin;
            embed.setTag("embed_" + shapeId);
            embed.setLayoutParams(lP);
            embed.loadData(embedContent, "text/html", "UTF-8");
            embed.getSettings().setJavaScriptEnabled(true);
            embed.setWebChromeClient(new WebChromeClient());
            embed.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    embed.setAlpha(1);
                }
            });
            embed.bringToFront();
            // Starts invisible and becomes visible only in onPageFinished, so it shows once its
            // content has loaded.
            embed.setAlpha(0);
            eventViewContainer.addView(embed);
        }
    }

    /**
     * View.findViewById also matches the view itself, so container is the event view, where
     * addEmbed puts the WebViews. Only embeds that have both a type and code are touched.
     */
    public void addRemoveEmbed(boolean isRemove) throws Exception {
        FrameLayout container = eventView.findViewById(R.id.eventview);
        String slideId = slideShowUtil.getCurrentRenderContainer().slideId;
        if (slideId != null) {
            SlideWrapper slideWrapper = slideShowUtil.getWrapperSlide(slideId);
            List<ShapeObjectProtos.ShapeObject> shapesList = slideWrapper.slide.getShapesList();
            int size = shapesList.size();
            for (int i = 0; i < size; i++) {
                ShapeObjectProtos.ShapeObject shapeObject = shapesList.get(i);
                ShapeProtos.Shape shape = shapeObject.getShape();
                String shapeId = RendererUtil.getInstance().shapeUtil.getShapeId(shapeObject);
                NonVisualShapePropsProtos.NonVisualShapeProps nvProps = shape.getNvOProps();
                if (nvProps.hasNvProps()) {
                    NonVisualPropsProtos.NonVisualProps nvDProps = nvProps.getNvProps();
                    if (nvDProps.hasEmbed()) {
                        NonVisualPropsProtos.NonVisualProps.EmbedFile embedFile = nvDProps.getEmbed();
                        if (embedFile.hasType() && embedFile.hasCode()) {
                            if (isRemove) {
                                View embedView = container.findViewWithTag("embed_" + shapeId);
                                // Embed views other than feeds are reloaded before removal. After
                                // removal, any that are WebViews are destroyed, so they cannot be
                                // added again.
                                if (!embedFile.hasTwitter()) {
                                    WebView embedWebView = (WebView) embedView;
                                    if (embedWebView != null) {
                                        embedWebView.reload();
                                    }
                                }
                                container.removeView(embedView);
                                if (!embedFile.hasTwitter() && embedView instanceof WebView) {
                                    ((WebView) embedView).destroy();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private Runnable advTimeCallback;

    /**
     * Index 0 checks the start of the deck, and any other index checks the end.
     */
    private void updateSlidesEndEffect(int index) {
        if (index == 0) {
            updateSlidesEndEffect("PREVIOUS");
        } else {
            updateSlidesEndEffect("NEXT");
        }
    }

    /**
     * The effect is turned off first and turned on only when no slide exists beyond the current
     * one in the given direction. Any other flow leaves it off.
     */
    private void updateSlidesEndEffect(String flow) {
        eventView.enableSlideEffect(false);
        if (flow.equals("NEXT")) {
            int nextIndex = slideShowUtil.getNextSlideIndex(slideShowUtil.getCurrentIndex() + 1);
            if (nextIndex == -1) {
                eventView.enableSlideEffect(true);
            }

        } else if (flow.equals("PREVIOUS")) {
            int prevIndex = slideShowUtil.getPreviousSlideIndex(slideShowUtil.getCurrentIndex() - 1);
            if (prevIndex == -1) {
                eventView.enableSlideEffect(true);
            }
        }
    }

    public int getCurrentSlideIndex(){
        return slideShowUtil.getCurrentIndex();
    }

    public void getNotes() throws Exception {
        String slideId = slideShowUtil.getCurrentRenderContainer().slideId;
        if(slideId != null){
            SlideWrapper slideWrapper = slideShowUtil.getWrapperSlide(slideId);
            String notes = slideWrapper.slide.getNotes();
            ArrayMap<String, Object> report = new ArrayMap<>();
            report.put("notes",notes);
            slideShowInterface.updateNotes(report);
        }
    }

    /**
     * Each container's content description is set to the slide id it now holds. Null containers
     * are skipped.
     */
    public void updateContainerSlideID(){
        FrameLayout currentContainer = slideShowUtil.getCurrentContainer();
        if(currentContainer != null) {
            currentContainer.setContentDescription(slideShowUtil.getCurrentSlideId());
        }
        FrameLayout nextContainer = slideShowUtil.getNextContainer();
        if(nextContainer!= null){
            nextContainer.setContentDescription(slideShowUtil.getNextSlideId());
        }
        FrameLayout previousContainer = slideShowUtil.getPreviousContainer();
        if(previousContainer != null){
            previousContainer.setContentDescription(slideShowUtil.getPreviousSlideId());
        }
    }

    /**
     * Removes every rendered shape but keeps the inner container itself, so it can be rendered
     * into again.
     */
    public void cleanSlideContainer(RenderContainer renderContainer){
        InnerContainer innerContainer = renderContainer.findViewById(R.id.inner_slide);
        innerContainer.removeAllViews();
    }


    /**
     * Built once by getSlideIDList and never rebuilt, so later changes to the document's slides
     * are not reflected.
     */
    private JSONArray slideIDArray;
    /**
     * Set when a jump or reading-pane transition has been started; endTransition clears it and
     * finishes with jumpToSlide.
     */
    private boolean jumpToTransition = false;


    /**
     * Lists the slide ids in document order. A JSONException for one index is logged and that
     * position is left unset.
     */
    public JSONArray getSlideIDList(){
        if(slideIDArray != null){
            return slideIDArray;
        }
        SlideUtil slideUtil = slideShowUtil.getSlideUtil();
        DocumentProtos.Document doc = slideUtil.doc;
        int length = doc.getSlidesCount();
        slideIDArray = new JSONArray();
        for(int i=0;i<length;i++){
            try {
                slideIDArray.put(i,doc.getSlides(i).getId());
            }catch (JSONException e){
                SlideShowExceptions.logExceptions(e);
            }
        }
        return slideIDArray;
    }

    public void clearContainerViews(){
        slideShowUtil.clearContainerViews();
    }



    public MenuHandler getMenuHandler(){
        return menuHandler;
    }

    public ScribbleView getScribbleView() {
        return scribbleView;
    }

    public SlideShowUtil getSlideShowUtil() {
        return slideShowUtil;
    }

    public EventView getEventView() {
        return eventView;
    }

    public void animationCompleted(Map<String, Object> eventInfo) {
    }

    public void cancelAnimation(Map<String, Object> eventInfo) {
    }

    public void cancelTransition(Map<String, Object> eventInfo) {
    }

    public void refreshImage(Map imageInfo) {
    }
}
