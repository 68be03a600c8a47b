package com.zoho.show.renderer.thumbnail;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose startScroll calls always run for mDuration, whatever duration the caller asks
 * for, so every programmatic scroll takes the same time.
 */
public class CursorController extends Scroller {

    /**
     * Fixed scroll length in milliseconds (1000 ms) used by both startScroll overloads.
     */
    private int mDuration = 1000;

    public CursorController(Context context) {
        super(context);
    }

    public CursorController(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public CursorController(Context context, Interpolator interpolator, boolean stopFix) {
        super(context, interpolator, stopFix);
    }

    /**
     * Starts scrolling with the fixed duration of this controller.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param dx Change to add to the current X value
     * @param dy Change to add to the current Y value
     * @param duration Ignored; the fixed duration is used instead.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is replaced by mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * Starts scrolling with the fixed duration of this controller.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param dx Change to add to the current X value
     * @param dy Change to add to the current Y value
     */
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Also overridden so the four-argument form does not fall back to Scroller's default
        // duration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * Start scrolling based on a fling gesture. The distance travelled will
     * depend on the initial velocity of the fling.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param velocityX Initial velocity of the fling (X) measured in pixels per
     * second.
     * @param velocityY Initial velocity of the fling (Y) measured in pixels per
     * second
     * @param minX Minimum X value. The scroller will not scroll past this
     * point.
     * @param maxX Maximum X value. The scroller will not scroll past this
     * point.
     * @param minY Minimum Y value. The scroller will not scroll past this
     * point.
     * @param maxY Maximum Y value. The scroller will not scroll past this
     * point.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // Flings are not held to mDuration; their length still depends on velocity.
        super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }
}
