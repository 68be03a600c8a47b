/*
 * A gesture overlay that turns touch strokes into scribble callbacks. The listeners added in init
 * forward gesture start, move, end and cancel to a ScribbleInterface. That interface must be set
 * before any touch arrives, since onTouchEvent and the listeners call it without a null check. On
 * end or cancel, the stroke points are scaled to fractions of the view's width and height, passed
 * on as CustomPathData, and then the overlay is cleared. setEnable gates all touch dispatch.
 */
package com.zoho.show.renderer.renderer;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GestureStroke;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zoho.show.renderer.renderer.interfaces.ScribbleInterface;

import java.util.ArrayList;

public class ScribbleView extends GestureOverlayView {
    private Paint scribblePaint;
    private ScribbleInterface scribbleInterface;
    private boolean enable = true;

    public ScribbleView(Context context) {
        super(context);
        init();
    }

    public ScribbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs in every constructor. setScribbleColor and scribbleWidth rely on the paint
        // it creates, and here the overlay starts out disabled.
        init();
        setEnabled(false);
    }

    public ScribbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        scribblePaint = new Paint();
        scribblePaint.setAntiAlias(true);
        scribblePaint.setDither(true);
        scribblePaint.setStyle(Paint.Style.STROKE);
        scribblePaint.setStrokeJoin(Paint.Join.ROUND);
        scribblePaint.setStrokeCap(Paint.Cap.ROUND);
        addOnGesturePerformedListener(new OnGesturePerformedListener() {
            @Override
            public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {

            }
        });
        addOnGestureListener(new OnGestureListener() {
            @Override
            public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
                // A gesture colour of 0 means no pen colour is set. In that case a touch only asks
                // the interface to minimise its menu instead of starting a stroke.
                if(getGestureColor()!=0) {
                    scribbleInterface.onGestureStarted(event);
                }else {
                    scribbleInterface.minimizeMenu();
                }
            }

            @Override
            public void onGesture(GestureOverlayView overlay, MotionEvent event) {
                if(getGestureColor()!=0) {
                    scribbleInterface.onGesture(event);
                }
            }

            @Override
            public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
                // The strokes are copied into a new list before clear(false) below. The point
                // arrays inside are the strokes' own, so they are changed in place.
                ArrayList<GestureStroke> gestureStrokes = new ArrayList<GestureStroke>(overlay.getGesture().getStrokes());
                // Normalize x/y coordinates to fractions of the view size
                for (GestureStroke gestureStroke: gestureStrokes) {
                    float[] points=gestureStroke.points;
                    for (int i = 0; i < points.length; i++) {
                        // Points alternate x and y, so even indices divide by width and odd ones
                        // by height. On a 400x200 view, (100, 50) becomes (0.25, 0.25).
                        if(i%2==0){
                            points[i] = points[i] / getWidth();
                        }else {
                            points[i] = points[i] / getHeight();
                        }
                    }
                }
                if(getGestureColor()!=0) {
                    scribbleInterface.onGestureEnded(event, new CustomPathData(gestureStrokes, overlay.getGestureColor(), overlay.getGestureStrokeWidth()));
                }
                // Clearing without the fade animation removes the overlay's stroke at once, ready
                // for the next gesture.
                clear(false);
            }

            @Override
            public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
                // A cancel can arrive with no gesture recorded, so the strokes are checked before
                // scaling. The overlay is cleared either way.
                if (overlay.getGesture()!=null && overlay.getGesture().getStrokes()!=null) {
                    ArrayList<GestureStroke> gestureStrokes = new ArrayList<GestureStroke>(overlay.getGesture().getStrokes());
                    // Normalize x/y coordinates to fractions of the view size
                    for (GestureStroke gestureStroke: gestureStrokes) {
                        float[] points=gestureStroke.points;
                        for (int i = 0; i < points.length; i++) {
                            if(i%2==0){
                                points[i] = points[i] / getWidth();
                            }else {
                                points[i] = points[i] / getHeight();
                            }
                        }
                    }
                    if(getGestureColor()!=0) {
                        scribbleInterface.onGestureCancelled(event, new CustomPathData(gestureStrokes, overlay.getGestureColor(), overlay.getGestureStrokeWidth()));
                    }
                }
                clear(false);
            }
        });
    }

    public void setScribbleColor(Integer color) {
        setGestureColor(color);
        scribblePaint.setColor(color);
    }

    public void scribbleWidth(float width) {
        setGestureStrokeWidth(width);
        scribblePaint.setStrokeWidth(width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The interface sees each touch that dispatchTouchEvent lets through, before the overlay's
        // own gesture handling runs.
        scribbleInterface.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public ScribbleInterface getScribbleInterface() {
        return scribbleInterface;
    }

    public void setScribbleInterface(ScribbleInterface scribbleInterface) {
        this.scribbleInterface = scribbleInterface;
    }

    public void setEnable(boolean enable) {
        // Disabling mid-stroke cancels the gesture, which runs onGestureCancelled and reports the
        // partial stroke.
        if(!enable && getGesture()!=null){
            cancelGesture();
        }
        this.enable = enable;
    }

    /**
     * Holds one finished set of normalised strokes with the colour and width that were in effect
     * when it ended. path is never set in this class.
     */
    public class CustomPathData{
        public ArrayList<GestureStroke> gestureStrokes;
        public int color;
        public float strokeWidth;
        public Path path;

        CustomPathData(ArrayList<GestureStroke> gestureStrokes,int color, float strokeWidth){
            this.gestureStrokes=gestureStrokes;
            this.color=color;
            this.strokeWidth=strokeWidth;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When disabled, every touch is refused and reported as unhandled, so neither the overlay
        // nor the interface sees it.
        return enable && super.dispatchTouchEvent(event);
    }
}
