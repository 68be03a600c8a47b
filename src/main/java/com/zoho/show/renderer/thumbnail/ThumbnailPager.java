/*
 * Extends ViewPager so that a fling moves by several pages according to its speed, instead of the
 * usual one-page step. At construction the pager's private scroller is replaced by reflection, and
 * a gesture detector sees every touch before the normal ViewPager handling. onFling turns the
 * horizontal velocity into a target page, clamps it using childCount and the orientation field,
 * and posts the page change. The same posted task writes a "current/total" counter into a TextView
 * of the host Activity. Callers must keep childCount, orientation and factor current.
 */
package com.zoho.show.renderer.thumbnail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import com.zoho.show.renderer.R;

import java.lang.reflect.Field;

public class ThumbnailPager extends ViewPager implements GestureDetector.OnGestureListener {

    /**
     * The custom scroller installed by setScroller; it stays null if the reflective swap fails.
     */
    private CursorController scroller;

    private float portWidth = 1, portHeight = 1, landWidth = 1, landHeight = 1;
    public int width = 1;
    public int childCount = 1;
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Number of pages visible at once in portrait; it moves the portrait counter forward by factor
     * - 1.
     */
    public int factor = 1;
    private GestureDetectorCompat gestureDetectorCompat;

    public ThumbnailPager(Context context) {
        super(context);
        setScroller();
        gestureDetectorCompat = new GestureDetectorCompat(context, this);
    }

    public ThumbnailPager(Context context,
                          AttributeSet attributeSet) {
        super(context, attributeSet);

        setScroller();
        gestureDetectorCompat = new GestureDetectorCompat(context, this);
    }

    public void setDimensions(float portWidth, float portHeight, float landWidth, float landHeight) {
        this.portWidth = portWidth;
        this.portHeight = portHeight;
        this.landWidth = landWidth;
        this.landHeight = landHeight;
    }

    // Replaces ViewPager's private scroller with a custom one through reflection.
    private void setScroller() {
        try {
            Field scroller;

            scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);

            this.scroller = new CursorController(getContext(), new LinearOutSlowInInterpolator());
            scroller.set(this, this.scroller);
        } catch (NoSuchFieldException e) {

        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector's result is ignored and super still runs, so ViewPager's own dragging works
        // alongside the fling handling below.
        gestureDetectorCompat.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Reused by each posted counter update; it holds the last text written.
     */
    StringBuilder text;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int position;

        // Each 2500 px/s of speed adds one page, with at least one page per fling: -6000 gives
        // round(2.4) = 2 pages forward, and -1000 gives round(0.4) = 0, which is bumped to 1. A
        // velocity of exactly 0 takes the backward branch.
        if (velocityX < 0) {

            position = getCurrentItem() + Math.round(-velocityX / 2500);

            if (position == getCurrentItem()) {
                position++;
            }
        } else {
            position = getCurrentItem() - Math.round((velocityX) / 2500);

            if (position == getCurrentItem()) {
                position--;
            }
        }

        // Portrait caps the target at childCount - 2 and landscape at childCount; negative targets
        // become 0 in both.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (position > 0) {
                position = position < (childCount - 1) ? position : childCount - 2;
            } else {
                position = 0;
            }
        } else {
            if (position > 0) {
                position = position < childCount ? position : childCount;
            } else {
                position = 0;
            }
        }
        final int updPosition = position;
        // Posting delays the page change until the current touch dispatch has finished.
        post(new Runnable() {
            @Override
            public void run() {
                setCurrentItem(updPosition, true);
                // getContext() must be an Activity that holds both counter views.
                TextView edittext = (TextView) (((Activity) getContext()).findViewById(R.id.slideNo));
                TextView landEditText = (TextView) (((Activity) getContext()).findViewById(R.id.landscape_slideNo));
                // The counter follows the device's current configuration, which can differ from
                // the orientation field used for clamping above.
                if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (updPosition == childCount) {
                        text = new StringBuilder("" + childCount);
                        text.append("/");
                        text.append(childCount);
                    } else {
                        text = new StringBuilder("" + (updPosition + 1));
                        text.append("/");
                        text.append(childCount);
                    }
                    landEditText.setText(text);
                } else {
                    // Shows the last visible page: with childCount 10 and factor 3, position 5
                    // shows 8/10 and position 7 shows 10/10.
                    if (updPosition + factor >= childCount) {
                        text = new StringBuilder("" + childCount);
                    } else {
                        text = new StringBuilder("" + (updPosition + 1 + factor - 1));
                    }
                    text.append("/");
                    text.append(childCount);
                    edittext.setText(text);
                }
            }
        });
        // Returning true marks the fling as consumed for the detector only.
        return true;
    }
}
