/*
 * Turns raw touch streams into slideshow commands sent as small key/value maps to a
 * SlideShowInterface. Touches arrive through onTouchEvent and fan out to three handlers:
 * eventHandler for the raw down/move/up phases, a GestureDetector for fling navigation, long press
 * and double tap, and a ScaleGestureDetector for pinch zoom. init must supply the interface before
 * the first touch, because each of these paths calls it. State carried between events includes the
 * previous pointer position for move deltas, the end-effect flag and its saved copy, and the
 * recorded points of a four-pointer gesture.
 */
package com.zoho.show.renderer.slideshow.events;

import android.content.Context;
import android.graphics.PointF;
import android.util.ArrayMap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.core.view.MotionEventCompat;

import com.zoho.show.renderer.constants.DeviceConfig;
import com.zoho.show.renderer.renderer.utils.PageSetUpUtil;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;
import com.zoho.show.renderer.slideshow.interfaces.SlideShowInterface;

import java.util.Map;

public class Event extends GestureDetector.SimpleOnGestureListener{
    private SlideShowInterface slideShowInterface;
    private GestureDetector detector;
    private ScaleGestureDetector scaleGestureDetector;

    private float movPrevX = 0;
    private float movPrevY = 0;

    public static int eventMode;
    public static final int MODE_DYNAMIC = 2;

    private boolean enableScale = true;
    private boolean doEndEffects = false;
    private boolean doEndEffects_temp = false;

    private PointF[] multiPoints = new PointF[4];

    public String activityType = "slideshow";

    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    private static final int ACTION_FAKE = -13;
    private static final int DEFAULT = 0;

    Event(Context context) {
        super();
        // Only this anonymous listener is registered with the GestureDetector, so gesture
        // callbacks come from here and not from this class's own overrides further down.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                //called when touch up
                return super.onSingleTapUp(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press asks the interface to check zoom, but only while scaling is enabled
                // through setEnableScale.
                if(enableScale) {
                    try {
                        slideShowInterface.checkZoom();
                    } catch (Exception e1) {
                        SlideShowExceptions.logExceptions(e1);
                    }
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {



                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                //Run only during non-zoom mode and for horizontal swipes.
                if(PageSetUpUtil.getScaleX() == PageSetUpUtil.getInitialScale().x
                        && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                    try {
                        float diffX = e1.getX() - e2.getX();
                        // A finger moving left is a positive diffX. For example, a start at x=600
                        // and an end at x=400 gives diffX=200, which is over 120; with a speed
                        // over 200 px/s this goes to the next slide.
                        if (diffX > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                            // A swipe that starts in the right-hand strip is still reported as
                            // handled but does not navigate. For example, with eventLayerWidth
                            // 1080 and navBarHeight 100 the limit is 1030, so a swipe starting at
                            // x=1050 is ignored.
                            if (Math.abs(diffX) > 0 && e1.getX() <= (DeviceConfig.eventLayerWidth - DeviceConfig.navBarHeight / 2)) {
                                navigate("NEXT");
                            }
                            result = true;
                        }else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                            if(Math.abs(diffX) > 0){
                                navigate("PREVIOUS");
                            }
                            result = true;
                        }
                    } catch (Exception exception) {
                        SlideShowExceptions.logExceptions(exception);
                    }
                }
                return result;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                super.onShowPress(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is required, or the GestureDetector drops the rest of the
                // gesture and never reports a fling, long press or double tap.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                try {
                    ArrayMap data = new ArrayMap();
                    data.put("x", e.getX());
                    data.put("y", e.getY());
                    slideShowInterface.doubleTapped(data);
                } catch (Exception exception) {
                    SlideShowExceptions.logExceptions(exception);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return super.onDoubleTapEvent(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return super.onSingleTapConfirmed(e);
            }

        });

        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());

    }

    public void init(SlideShowInterface slideShowInterface){
        this.slideShowInterface = slideShowInterface;

        float deviceDensity = DeviceConfig.deviceDensity;
    }

    /**
     * One pointer feeds both the raw handler and the gesture detector, and exactly four pointers
     * also feed the raw handler. Any count above one goes to pinch scaling when it is enabled. The
     * touch is always reported as consumed.
     */
    public boolean onTouchEvent(final MotionEvent event) throws Exception {
        int count = event.getPointerCount();

        if(count == 1){
            eventHandler(event);
            detector.onTouchEvent(event);
        } else {
            if(count == 4){
                eventHandler(event);
            }
            if(enableScale) {
                scaleGestureDetector.onTouchEvent(event);
            }
        }

        return true;
    }

    /**
     * The first pointer's position is remembered on every event, including down. For example, a
     * down at x=100 followed by a move to x=130 reports diffX 30.
     */
    private void eventHandler(MotionEvent event) throws Exception {
        int action = MotionEventCompat.getActionMasked(event);
        //event index
        int index = MotionEventCompat.getActionIndex(event);
        float xPos = event.getX(index);
        float yPos = event.getY(index);
        float xDiff = event.getX() - movPrevX;
        float yDiff = event.getY() - movPrevY;
        movPrevX = event.getX();
        movPrevY = event.getY();

        boolean threeFinger = event.getPointerCount() == 4;

        switch (action){
            case MotionEvent.ACTION_DOWN:
                doEndEffects_temp = doEndEffects;
                // The stored setting is saved first, then end effects are switched off for a
                // gesture that starts in the right-hand strip. ACTION_UP restores the saved value,
                // so the suppression lasts for that gesture only.
                doEndEffects = doEndEffects_temp && event.getX() <= (DeviceConfig.eventLayerWidth - DeviceConfig.navBarHeight / 2);

                if(threeFinger){
                    // With four pointers the action index runs from 0 to 3, which matches the four
                    // slots in multiPoints.
                    multiPoints[index] = new PointF(xPos, yPos);
                }else{
                    actionDown(event, xPos, yPos);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                ArrayMap data = new ArrayMap();
                data.put("diffX", xDiff);
                data.put("diffY", yDiff);
                data.put("isAxis", true);
                slideShowInterface.moveSlide(data);

                if(threeFinger){
                    multiPoints[index] = new PointF(xPos, yPos);
                }else{
                    actionMove(event, xPos, yPos);
                }
                break;
            case MotionEvent.ACTION_UP:
                doEndEffects = doEndEffects_temp;
                slideShowInterface.setPosition();

                actionUp(event, xPos, yPos);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if(threeFinger){
                    multiPoints[index] = new PointF(xPos, yPos);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if(threeFinger){
                    // When one of four pointers lifts, the recorded points are checked to decide
                    // whether to reset the zoom.
                    closeSlideShow();
                }
                break;
        }
    }

    public void setEnableScale(boolean value){
        enableScale = value;
    }

    /**
     * Unrecorded later points fall back to the point before them, so their distances are 0, and
     * the first point must already be recorded. If any neighbouring pair in the ring 1-2-3-4-1 is
     * 700 px or more apart on either axis, a resize to scale factor 1 is sent. For example, points
     * at x=0 and x=800 give a gap of 800, which triggers the reset.
     */
    public void closeSlideShow() throws Exception {
        PointF one = multiPoints[0];
        PointF two = multiPoints[1] != null ? multiPoints[1] : one;
        PointF three = multiPoints[2] != null ? multiPoints[2] : two;
        PointF four = multiPoints[3] != null ? multiPoints[3] : three;

        float diffOneTwoX = Math.abs(one.x - two.x);
        float diffOneTwoY = Math.abs(one.y - two.y);

        float diffTwoThreeX = Math.abs(two.x - three.x);
        float diffTwoThreeY = Math.abs(two.y - three.y);

        float diffThreeFourX = Math.abs(three.x - four.x);
        float diffThreeFourY = Math.abs(three.y - four.y);

        float diffFourOneX = Math.abs(four.x - one.x);
        float diffFourOneY = Math.abs(four.y - one.y);

        if(!(diffOneTwoX < 700) || !(diffOneTwoY < 700) ||
            !(diffTwoThreeX < 700) || !(diffTwoThreeY < 700) ||
            !(diffThreeFourX < 700) || !(diffThreeFourY < 700) ||
            !(diffFourOneX < 700) || !(diffFourOneY < 700)){
                ArrayMap data = new ArrayMap();
                data.put("resize", true);
                data.put("scaleFactor", 1f);
                data.put("isAxis", true);
                slideShowInterface.scale(data);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        //Marks the event with a fake action.
        e.setAction(ACTION_FAKE);
        // Returning false leaves the tap unconsumed.
        return false;
    }

    private void slideEndEffectDown(int xPos, int yPos) throws Exception {
        triggerTransData(xPos, yPos, "TRANSDOWN");
    }

    private void slideEndEffectMove(int xPos, int yPos) throws Exception {
        triggerTransData(xPos, yPos, "TRANSMOVE");
    }

    private void slideEndEffectUp(int xPos, int yPos) throws Exception {
        triggerTransData(xPos, yPos, "TRANSUP");
    }

    /**
     * All three end-effect phases share this payload, which differs only in the TRANS type and
     * carries coordinates truncated to int.
     */
    private void triggerTransData(int xPos, int yPos, String event) throws Exception {
        ArrayMap data = new ArrayMap();
        data.put("type", event);
        data.put("x", xPos);
        data.put("y", yPos);
        slideShowInterface.endTrans(data);
    }

    private void actionDown(MotionEvent event, float x, float y) throws Exception {
        //post slide data
        ArrayMap slideData = new ArrayMap();
        slideData.put("motionEvent", event);
        slideData.put("x", x);
        slideData.put("y", y);

        // The down data goes to the interface on every single-pointer down, whether or not end
        // effects are on.
        slideShowInterface.actionDownHandler(slideData);

        if(doEndEffects){
            //post slide auto effect data
            slideEndEffectDown((int)x, (int)y);
        }
    }
    private void actionMove(MotionEvent event, float x, float y) throws Exception {
        ArrayMap slideData = new ArrayMap();
        slideData.put("motionEvent", event);
        slideData.put("x", x);
        slideData.put("y", y);

        if(doEndEffects){
            //post slide auto effect data
            slideEndEffectMove((int)x, (int)y);
        }
    }
    private void actionUp(MotionEvent event, float x, float y) throws Exception {

        // The interface's up handler runs before any end-effect TRANSUP is sent.
        slideShowInterface.actionUpHandler();

        ArrayMap data = new ArrayMap();
        data.put("motionEvent", event);
        data.put("x", x);
        data.put("y", y);

        if(doEndEffects){
            slideEndEffectUp((int)x, (int)y);
        }
    }

    /**
     * Both copies are set so that the restore on ACTION_UP keeps the new value instead of bringing
     * back the old one.
     */
    public void enableSlideEffect(boolean value){
        doEndEffects = value;
        doEndEffects_temp = value;
    }

    /**
     * Each pinch phase sends the focus point and both spans with resize false, which sets it apart
     * from the resize to factor 1 sent by closeSlideShow. The type field tells the phases apart.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            ArrayMap data = new ArrayMap();
            float x = detector.getFocusX();
            float y = detector.getFocusY();

            //post slide data
            data.put("isAxis", true);
            data.put("resize", false);
            data.put("focusX", x);
            data.put("focusY", y);
            data.put("previousSpan", detector.getPreviousSpan());
            data.put("currentSpan", detector.getCurrentSpan());
            data.put("type", "scaleBegin");
            try {
                slideShowInterface.scale(data);
            } catch (Exception exception) {
                SlideShowExceptions.logExceptions(exception);
            }

            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            float x = detector.getFocusX();
            float y = detector.getFocusY();

            //post slide data
            ArrayMap data = new ArrayMap();
            data.put("isAxis", true);
            data.put("resize", false);
            data.put("focusX", x);
            data.put("focusY", y);
            data.put("type", "scale");
            data.put("previousSpan", detector.getPreviousSpan());
            data.put("currentSpan", detector.getCurrentSpan());
            try {
                slideShowInterface.scale(data);
            } catch (Exception exception) {
                SlideShowExceptions.logExceptions(exception);
            }

            // Returning true marks the step as handled, so the detector measures the next
            // previousSpan from this step instead of adding up movement.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

            ArrayMap data = new ArrayMap();
            float x = detector.getFocusX();
            float y = detector.getFocusY();

            //post slide data
            data.put("isAxis", true);
            data.put("resize", false);
            data.put("focusX", x);
            data.put("focusY", y);
            data.put("previousSpan", detector.getPreviousSpan());
            data.put("currentSpan", detector.getCurrentSpan());
            data.put("type", "scaleEnd");
            try {
                slideShowInterface.scale(data);
            } catch (Exception exception) {
                SlideShowExceptions.logExceptions(exception);
            }

        }
    }

    private void navigate(String navigateType) throws Exception {
        ArrayMap data = new ArrayMap();
        data.put("navigation", navigateType);
        slideShowInterface.navigateEvent(data);
    }

    /**
     * Values must be Float when present, or the cast throws, and scaleX and scaleY default to 1
     * when absent.
     */
    public void setScale(Map<String, Object> data){
        float scaleX = 1;
        float scaleY = 1;
        if(data.containsKey("scaleX")){
            scaleX = (Float)data.get("scaleX");
        }
        if(data.containsKey("scaleY")){
            scaleY = (Float)data.get("scaleY");
        }

        if(data.containsKey("width") && data.containsKey("height")){
            float width = (Float)data.get("width");
            float height = (Float)data.get("height");
        }
    }

    public SlideShowInterface getSlideShowInterface(){
        return slideShowInterface;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
