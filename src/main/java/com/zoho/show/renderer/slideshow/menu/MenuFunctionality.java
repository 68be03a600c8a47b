/*
 * Drives slide show annotation: it switches a ScribbleView between pen, highlighter, pointer,
 * eraser and off, keeps finished strokes per slide, and mirrors touches to a second drawing
 * surface. Strokes are kept as fractional gesture points keyed by slide id in masterPathData, and
 * makePath rebuilds their Paths at the current DrawView size, both when a gesture ends and when a
 * new DrawView is set. setScribbleView must run before setScribble or motionEvent, and
 * setCurrentDrawView before gestureEnded; broadcasting to the remote surface starts only after
 * setRdiff, and its scaling needs getRlaserDimen to have stored the remote size first.
 */
package com.zoho.show.renderer.slideshow.menu;

import android.content.Context;
import android.content.Intent;
import android.gesture.GestureStroke;
import android.graphics.Color;
import android.graphics.Path;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.show.renderer.R;
import com.zoho.show.renderer.constants.DeviceConfig;
import com.zoho.show.renderer.renderer.ScribbleView;
import com.zoho.show.renderer.slideshow.events.DrawView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class MenuFunctionality{
    /**
     * Last color chosen through COLOR, kept unfaded; highlighter mode derives its translucent
     * color from it.
     */
    private int currentStrokeColor;

    private RelativeLayout blackoutContainer;
    private String penType;
    /**
     * Strokes of the current slide; the same list instance is stored in masterPathData, so
     * in-place changes such as the eraser's clear show up there too.
     */
    private ArrayList<Object> currentPathData;
    /**
     * Slide id to that slide's list of ScribbleView.CustomPathData entries.
     */
    private ArrayMap<String, ArrayList<Object>> masterPathData;
    private int penWidth;
    private int hWidth;
    private View laser;
    private String currentSlideId;
    private DrawView drawView;
    private ScribbleView scribbleView;
    /**
     * Current tool mode; COLOR and ERASER never overwrite it, so changing color or erasing leaves
     * pen, highlighter or pointer active.
     */
    private String operation = "NONE";
    public boolean isEnabled;
    /**
     * Offsets subtracted from local touch coordinates before scaling to the remote surface,
     * exposed through getDiff.
     */
    private float diffX;
    private float diffY;
    /**
     * Offsets added after scaling to the remote surface, set by setRdiff.
     */
    private float rDiffX;
    private float rDiffY;
    /**
     * Remote draw view size, set by getRlaserDimen and used as the divisor base in
     * triggerReceiver.
     */
    private int rDrawViewWidth;
    private int rDrawViewHeight;
    private LocalBroadcastManager localBroadcastManager;
    private Intent broadcastIntent;
    private boolean isReceiverAvailable;

    public MenuFunctionality(Context context, RelativeLayout blackoutContainer) {
        this.masterPathData = new ArrayMap<>();
        this.currentPathData = new ArrayList<>();
        // Pen and highlighter widths are 2 and 6 times the device density; at density 3 that is 6
        // and 18 px.
        this.penWidth = (int) (DeviceConfig.deviceDensity * 2);
        this.hWidth = (int) (DeviceConfig.deviceDensity * 6);
        this.currentStrokeColor = Color.parseColor("#FFFFFF");
        this.penType = "PEN";
        this.diffX = 0;
        this.diffY = 0;
        this.isEnabled = true;
        this.isReceiverAvailable = false;
        this.rDiffX = 1;
        this.rDiffY = 1;
        this.blackoutContainer = blackoutContainer;
        this.localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public void setBlackoutContainer(boolean isBlackout) {
        if(isBlackout){
            blackoutContainer.setVisibility(View.VISIBLE);
        }else{
            blackoutContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The switch applies the mode to the ScribbleView, and the final call forwards the event with
     * the color actually used: for COLOR in highlighter mode that is the faded value, otherwise
     * the argument as passed.
     */
    public void setScribble(String event, int color) {
        if (!event.equals("COLOR") && !event.equals("ERASER")) {
            this.operation = event;
        }
        if (!scribbleView.isEnabled()) {
            scribbleView.setEnabled(true);
        }
        // Any visible laser is hidden on every mode or color change.
        if (laser.getVisibility() == View.VISIBLE) {
            laser.setVisibility(View.INVISIBLE);
        }
        switch (event) {
            case "PEN":
                scribbleView.scribbleWidth(penWidth);
                scribbleView.setScribbleColor(currentStrokeColor);
                penType = "PEN";
                break;
            case "HIGHLIGHTER":
                scribbleView.scribbleWidth(hWidth);
                // Halves alpha: opaque white 0xFFFFFFFF becomes 0x80FFFFFF, since 255 * (128 + 1)
                // >> 8 = 128.
                scribbleView.setScribbleColor(setTransparency(0x80, currentStrokeColor));
                penType = "HIGHLIGHTER";
                break;
            case "POINTER":
                scribbleView.setScribbleColor(Color.TRANSPARENT);
                laser.setBackgroundResource(R.drawable.laser);
                break;
            case "ERASER":
                // Clears in place, so the list already stored for this slide empties too; the put
                // also covers a slide with no stored list yet.
                currentPathData.clear();
                masterPathData.put(currentSlideId, currentPathData);
                drawView.setData(currentPathData);
                break;
            case "COLOR":
                currentStrokeColor = color;
                if (penType.equals("HIGHLIGHTER")) {
                    // Here the alpha factor is 75/256: an opaque color's 255 becomes 255 * 75 >> 8
                    // = 74.
                    color = setTransparency(75, color);
                }
                scribbleView.setScribbleColor(color);
                break;
            case "DISABLE_SCRIBBLE":
                scribbleView.setScribbleColor(Color.TRANSPARENT);
                break;
            case "QUIT":
                scribbleView.setScribbleColor(Color.TRANSPARENT);
                scribbleView.setEnabled(false);
                break;
        }
        scribbleView.getScribbleInterface().setScribble(event, color);
    }

    public void setScribbleView(ScribbleView scribbleView) {
        this.scribbleView = scribbleView;
        this.laser = new View(scribbleView.getContext());
        // The laser is a 40 dp square, hidden until a pointer ACTION_DOWN, and is added as a child
        // of the ScribbleView so it moves in that view's coordinates.
        int width = (int) (DeviceConfig.deviceDensity * 40);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
        laser.setLayoutParams(layoutParams);
        laser.setBackgroundResource(R.drawable.laser);
        laser.setVisibility(View.INVISIBLE);
        this.scribbleView.addView(laser);
    }

    /**
     * The lookup uses the new id, because the parameter shadows the field, and switches
     * currentPathData to that slide's stored list or a fresh empty one. On the first call the
     * field is still null, so the existing list is kept and becomes the first slide's list.
     */
    public void setCurrentSlideId(String currentSlideId) {
        if (this.currentSlideId != null) {
            ArrayList<Object> currentSlideData = masterPathData.get(currentSlideId);
            this.currentPathData = (currentSlideData != null) ? currentSlideData : new ArrayList<>();
        }
        this.currentSlideId = currentSlideId;
    }

    /**
     * Scales each x,y pair by width and height and smooths with quadratic curves: each kept point
     * is the control point and the curve ends midway to the next point. Points that move under 3
     * px on both axes from the last kept point are skipped. With width 1000, height 500 and points
     * (0.1,0.2), (0.101,0.2), (0.2,0.3): moveTo(100,100), the second point is skipped, then
     * quadTo(100,100,150,125). With no points it returns null. The local diffX and diffY shadow
     * the fields.
     */
    private Path makePath(float[] pointsFromGesture, float width, float height) {
        Path tempPath = null;
        float mX = 0, mY = 0;
        float tempX, tempY;
        float diffX, diffY;
        for (int index = 0, length = pointsFromGesture.length; index < length; index += 2) {
            tempX = pointsFromGesture[index] * width;
            tempY = pointsFromGesture[index + 1] * height;
            if (tempPath == null) {
                tempPath = new Path();
                tempPath.moveTo(tempX, tempY);
            } else {
                diffX = Math.abs(tempX - mX);
                diffY = Math.abs(tempY - mY);
                if (diffX >= 3 || diffY >= 3) {
                    tempPath.quadTo(mX, mY, (tempX + mX) / 2, (tempY + mY) / 2);
                } else {
                    continue;
                }
            }
            mX = tempX;
            mY = tempY;
        }
        return tempPath;
    }

    /**
     * Redraws the current slide's strokes on the new view, then rebuilds every stored path at its
     * size.
     */
    public void setCurrentDrawView(DrawView drawView) {
        this.drawView = drawView;
        this.drawView.setData(currentPathData);
        setMatrix();
    }

    /**
     * Maps a local touch into remote coordinates: subtract diff, divide by the local-to-remote
     * size ratio, then add rDiff. With local width 1000 and remote 500 the factor is 2, so x 400
     * with diffX 0 and rDiffX 10 becomes 210. The broadcast is synchronous, so receivers run
     * before this returns, and the one Intent is reused with its extras overwritten each time.
     */
    public void triggerReceiver(ArrayMap<String, Object> data) {
        if (isReceiverAvailable) {
            MotionEvent event = (MotionEvent) data.get("MotionEvent");
            MotionEvent transformedEvent = MotionEvent.obtain(event);
            float widthFactor = drawView.getWidth() / ((float) rDrawViewWidth);
            float heightFactor = drawView.getHeight() / ((float) rDrawViewHeight);
            transformedEvent.setLocation(((event.getX() - diffX) / widthFactor) + rDiffX,
                    ((event.getY() - diffY) / heightFactor) + rDiffY);
            broadcastIntent.putExtra("mEvent", transformedEvent);
            broadcastIntent.putExtra("Event", "MotionEvent");
            localBroadcastManager.sendBroadcastSync(broadcastIntent);
        }
    }

    /**
     * Sends the touch to the scribble interface as a fraction of the DrawView size; x 250 on a
     * 1000 px view becomes 0.25.
     */
    public void triggerReceiver(MotionEvent event) {
        MotionEvent transformedEvent = MotionEvent.obtain(event);
        transformedEvent.setLocation(((event.getX()) / drawView.getWidth()), (event.getY()) / drawView.getHeight());
        this.scribbleView.getScribbleInterface().throwRxrDrawEvent(transformedEvent);
    }

    /**
     * Forwards the final touch first. Only pen and highlighter strokes are stored: their Path is
     * rebuilt from the gesture points at the current DrawView size, then the list is saved under
     * the current slide and redrawn.
     */
    public void gestureEnded(MotionEvent event, ScribbleView.CustomPathData data) {
        triggerReceiver(event);
        if (operation.equals("PEN") || operation.equals("HIGHLIGHTER")) {
            final ArrayList<GestureStroke> strokes = data.gestureStrokes;
            final int width = drawView.getWidth();
            final int height = drawView.getHeight();
            data.path = new Path();
            if (strokes != null) {
                for (GestureStroke strokeI : strokes) {
                    data.path.addPath(makePath(strokeI.points, width, height));
                }
            }
            currentPathData.add(data);
            masterPathData.put(currentSlideId, currentPathData);
            drawView.setData(currentPathData);
        }
        if (operation.equals("POINTER")) {
            laser.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Places the laser one laser-width right of and one laser-height above the touch; it appears
     * on ACTION_DOWN and is hidden when the gesture ends.
     */
    public void motionEvent(ArrayMap<String, Object> mapData) {
        MotionEvent event = (MotionEvent) mapData.get("MotionEvent");
        if (operation.equals("POINTER")) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                laser.setVisibility(View.VISIBLE);
            }
            laser.setTranslationX(event.getX() + laser.getWidth());
            laser.setTranslationY(event.getY() - laser.getHeight());
        }
    }

    /**
     * Same as the map overload, but takes the event directly.
     */
    public void motionEvent(MotionEvent event) {
        if (operation.equals("POINTER")) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                laser.setVisibility(View.VISIBLE);
            }
            laser.setTranslationX(event.getX() + laser.getWidth());
            laser.setTranslationY(event.getY() - laser.getHeight());
        }
    }

    public ArrayMap<String, ArrayList<Object>> getMasterPathData() {
        return masterPathData;
    }

    /**
     * Sizes the ScribbleView to match the DrawView, centered, then regenerates every slide's
     * stored Path at that size, since the stored points are fractions and the old Paths were built
     * for the previous size. Each stored entry must be a ScribbleView.CustomPathData or the cast
     * fails.
     */
    private void setMatrix() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(drawView.getWidth(), drawView.getHeight());
        layoutParams.gravity = Gravity.CENTER;
        scribbleView.setLayoutParams(layoutParams);
        final int width = drawView.getWidth();
        final int height = drawView.getHeight();
        if (masterPathData != null) {
            Set<String> tempData = masterPathData.keySet();
            for (String key : tempData) {
                ArrayList<Object> temp = masterPathData.get(key);
                for (Object object : temp) {
                    ScribbleView.CustomPathData customPathData = (ScribbleView.CustomPathData) object;
                    customPathData.path = new Path();
                    if (customPathData.gestureStrokes != null) {
                        for (GestureStroke strokeI : customPathData.gestureStrokes) {
                            customPathData.path.addPath(makePath(strokeI.points, width, height));
                        }
                    }
                }
            }
        }
    }

    /**
     * Expects the width at index 0 and the height at index 1.
     */
    public void setLaserDimen(ArrayList<Integer> laserWidthAndHeight) {
        if (laser != null && laserWidthAndHeight != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(laserWidthAndHeight.get(0),
                    laserWidthAndHeight.get(1));
            laser.setLayoutParams(layoutParams);
        }
    }

    /**
     * Stores the remote size from the bundle even when it returns null, then scales the laser by
     * the ratio of the sizes: a 120 px laser on a 1200 px wide view becomes 60 on a 600 px remote
     * view. Returns null before setScribbleView or setCurrentDrawView.
     */
    public ArrayList<Integer> getRlaserDimen(Bundle bundle) {
        rDrawViewWidth = bundle.getInt("Width");
        rDrawViewHeight = bundle.getInt("Height");
        if (laser != null && drawView != null) {
            // below are the parameter for laser
            int deviceOfWidth = drawView.getWidth();
            int deviceOfHeight = drawView.getHeight();
            int laserWidth = laser.getWidth();
            int laserHeight = laser.getHeight();
            // Calculation for laser dimen
            int resultWidth = (int) ((laserWidth / (float) deviceOfWidth) * rDrawViewWidth);
            int resultHeight = (int) ((laserHeight / (float) deviceOfHeight) * rDrawViewHeight);
            return new ArrayList<>(Arrays.asList(resultWidth, resultHeight));
        }
        return null;
    }

    /**
     * Reads the first two entries as x and y offsets and turns on broadcasting in triggerReceiver,
     * creating the Intent with action SENDER.
     */
    public void setRdiff(float[] diffArray) {
        rDiffX = diffArray[0];
        rDiffY = diffArray[1];
        isReceiverAvailable = true;
        broadcastIntent = new Intent("SENDER");
    }

    public float[] getDiff() {
        return new float[]{diffX, diffY};
    }

    /**
     * Number of strokes stored for the current slide, or 0 if none are stored.
     */
    int getScribbleCount() {
        if (masterPathData.get(currentSlideId) == null) {
            return 0;
        }
        return masterPathData.get(currentSlideId).size();
    }

    /**
     * Scales the alpha byte by transparency/256 and keeps the RGB bits; adding transparency >> 7
     * makes 128 act as 129 and 255 as 256, so a transparency of 255 keeps full alpha.
     */
    private int setTransparency(int transparency, int color) {
        return (color >>> 24) * (transparency + (transparency >> 7)) >> 8 << 24 | color << 8 >>> 8;
    }
}
