/*
 * Declares the callbacks a scribble surface reports to: choosing a tool for a bounds key, raw
 * touch events, a gesture's start, progress, cancellation and end with its path data, and
 * minimising a menu.
 */
package com.zoho.show.renderer.renderer.interfaces;

import android.view.MotionEvent;

import com.zoho.show.renderer.renderer.ScribbleView;

public interface ScribbleInterface
{
    void setScribble(String boundsKey, int tool);
    void onTouchEvent(MotionEvent motionEvent);
    void onGestureStarted(MotionEvent motionEvent);
    void onGesture(MotionEvent motionEvent);
    void throwRxrDrawEvent(MotionEvent motionEvent);
    void onGestureCancelled(MotionEvent motionEvent, ScribbleView.CustomPathData customPathData);
    void onGestureEnded(MotionEvent motionEvent, ScribbleView.CustomPathData customPathData);
    void minimizeMenu();
}
