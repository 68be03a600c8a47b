/*
 * Decides whether a gesture belongs to a fixed hit rectangle and, if so, forwards a copy of each
 * of its events to a list of views after mapping its coordinates through a rotation. onTouchEvent
 * keeps a targeted flag across the events of a gesture. getRotationOffset computes the shift that
 * moves the copy to its rotated position, using the first view's hit rect captured once in the
 * constructor. Views are tried in list order, and the first one that handles the copy ends
 * dispatch.
 */
package com.zoho.shapes.view.delegate;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import com.zoho.shapes.util.MathUtil;

import java.util.List;

public class ShowTouchDelegate extends TouchDelegate {
    private Rect mBounds;
    private List<View> delegateViewList;
    private boolean mDelegateTargeted;
    private float rotation;
    /**
     * Filled only in the constructor from the first view's hit rect and not refreshed afterwards.
     * Its left, top and half width and height feed the coordinate mapping.
     */
    private Rect viewBounds = new Rect();
    private float unRotatedWidth;
    private float unRotatedHeight;

    public ShowTouchDelegate(Rect bounds, List<View> delegateViewList, float rotation
        , float unRotatedWidth, float unRotatedHeight) {
        // The superclass gets an empty rectangle; hit testing here uses mBounds in the overridden
        // onTouchEvent.
        super(new Rect(), delegateViewList.get(0));
        this.delegateViewList = delegateViewList;
        this.rotation = rotation;
        this.unRotatedWidth = unRotatedWidth;
        this.unRotatedHeight = unRotatedHeight;
        this.mBounds = bounds;
        delegateViewList.get(0).getHitRect(viewBounds);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Either the touch started in our delegate view or we already started
        // forwarding events to our delegate.
        int x = (int) event.getX();
        int y = (int) event.getY();
        Log.d("jdoe_", "eventX : " + x + ", eventY : " + y);
        boolean sendToDelegate = false;

        // Track whether the gesture began inside the bounds so that its later
        // events are forwarded as well.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture resets the flag from its first pointer.
                mDelegateTargeted = mBounds.contains(x, y);
                sendToDelegate = mDelegateTargeted;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Follows the flag set by an earlier DOWN or POINTER_DOWN inside the bounds; only
                // a new ACTION_DOWN or ACTION_CANCEL clears it.
                sendToDelegate = mDelegateTargeted;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel is still forwarded when the gesture was targeted, and the flag is then
                // cleared for the next gesture.
                sendToDelegate = mDelegateTargeted;
                mDelegateTargeted = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Tests the pointer that went down.
                int pointerIndex = event.getActionIndex();
                int eventX = (int)event.getX(pointerIndex);
                int eventY = (int)event.getY(pointerIndex);
                // A secondary pointer outside the bounds leaves the flag unchanged, so a gesture
                // that is already targeted stays targeted.
                if (mBounds.contains(eventX, eventY)) {
                    mDelegateTargeted = true;
                    sendToDelegate = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                sendToDelegate = mDelegateTargeted;
                break;
        }

        if (sendToDelegate) {
            MotionEvent transformedEvent = MotionEvent.obtain(event);
            Log.d("jdoe_", "viewBounds: " + viewBounds);
            // The offset is taken from the primary pointer relative to viewBounds. Adding it with
            // left and top subtracted cancels the local coordinates, so the copy lands at
            // rotatedPoint minus rotatedMinPoint.
            PointF rotationPoint = getRotationOffset(event.getX() - viewBounds.left, event.getY() - viewBounds.top);
            Log.d("jdoe_", "rotationOffSet: " + rotationPoint);
            transformedEvent.offsetLocation(rotationPoint.x - viewBounds.left, rotationPoint.y - viewBounds.top);
            // A view returning true stops the loop; if none does, the event is reported as not
            // handled.
            for (View view : delegateViewList) {
                if (view.dispatchTouchEvent(transformedEvent))
                    return true;
            }
            return false;
        } else {
            return false;
        }
    }
    private PointF getRotationOffset(float eventX, float eventY) {
        Log.d("jdoe_", "x: " + eventX);
        Log.d("jdoe_", "y: " + eventY);
        float localX = eventX;
        float localY = eventY;
        float rotationAngle = rotation;
        float width = unRotatedWidth;
        float height = unRotatedHeight;
        // Absolute values are used, so the branches below, not the signs, decide which corner is
        // used.
        float cosAngle = (float) Math.abs(Math.cos(Math.toRadians(rotationAngle)));
        float sinAngle = (float) Math.abs(Math.sin(Math.toRadians(rotationAngle)));
        PointF minPoint = new PointF();
        PointF point = new PointF(localX, localY);
        // The corner is chosen per 90-degree range from the unrotated size. For example, rotation
        // 120, width 100 and height 50 give cos 0.5 and sin about 0.866, so minPoint is about (50
        // + 43.3, 25) = (93.3, 25). Angles below 0 or from 360 up fall to the last branch.
        if (rotationAngle >= 0f && rotationAngle < 90f) {
            minPoint.x = height * sinAngle;
            minPoint.y = 0f;
        } else if (rotationAngle >= 90f && rotationAngle < 180f) {
            minPoint.x = width * cosAngle + (height * sinAngle);
            minPoint.y = height * cosAngle;
        } else if (rotationAngle >= 180f && rotationAngle < 270f) {
            minPoint.x = width * cosAngle;
            minPoint.y = height * cosAngle + (width * sinAngle);
        } else {
            minPoint.x = 0f;
            minPoint.y = width * sinAngle;
        }
        // The corner and the touch point are both rotated by the negated angle, cut to whole
        // degrees by the int cast, about the centre of viewBounds.
        PointF rotatedMinPoint
                = MathUtil.getRotatedValue((int) -rotationAngle, minPoint.x, minPoint.y,
                viewBounds.width() / 2f, viewBounds.height() / 2f);
        PointF rotatedPoint
                = MathUtil.getRotatedValue((int) -rotationAngle, point.x, point.y,
                viewBounds.width() / 2f, viewBounds.height() / 2f);
        return new PointF(rotatedPoint.x - rotatedMinPoint.x - localX, rotatedPoint.y - rotatedMinPoint.y - localY);
    }
}
