/*
 * Routes touch events to a set of named ShowTouchDelegate instances, starting with one the
 * constructor registers as "EditableArea". Each event goes to the most recently added delegate
 * first, then to older ones, until one consumes it. addDelegate and removeDelegate change the set
 * between events.
 */
package com.zoho.shapes.view.delegate;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CompositeTouchDelegate extends TouchDelegate {
    /**
     * Keeps insertion order, which sets the dispatch order. Putting an existing name replaces its
     * delegate but keeps its old position, so it does not move to the front.
     */
    private LinkedHashMap<String, ShowTouchDelegate> showTouchDelegatesLHM = new LinkedHashMap<>();


    public void addDelegate(String showName, ShowTouchDelegate touchDelegate) {
        showTouchDelegatesLHM.put(showName, touchDelegate);
    }

    public void removeDelegate(String showName) {
        showTouchDelegatesLHM.remove(showName);
    }

    public CompositeTouchDelegate(Rect bounds, List<View> delegateViewList, float rotation
                                    , float unRotatedWidth, float unRotatedHeight) {
        // delegateViewList must be non-empty, since its first view is passed to the superclass.
        super(bounds, delegateViewList.get(0));
        showTouchDelegatesLHM.put("EditableArea", new ShowTouchDelegate(bounds, delegateViewList,
                rotation, unRotatedWidth, unRotatedHeight));
    }

    public CompositeTouchDelegate(Rect bounds, List<View> delegateViewList) {
        // Without a rotation, the unrotated size is simply the size of the bounds.
        this(bounds, delegateViewList, 0, bounds.width(), bounds.height());
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<String> showNamesList = new ArrayList<>(showTouchDelegatesLHM.keySet());
        // Walks from the last inserted name back to the first, so later delegates take priority.
        for (int i = showNamesList.size() - 1; i >= 0; i--) {
            ShowTouchDelegate touchDelegate = showTouchDelegatesLHM.get(showNamesList.get(i));
            if (touchDelegate.onTouchEvent(event))
                return true;
        }
        return false;

    }
}
