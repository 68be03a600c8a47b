/*
 * Tracks up to sixteen touch pointers from Android motion events and sorts the gesture into none,
 * drag or pinch. onTouchEvent should get every event of the view. It first copies each pointer's
 * current position into last and stamps the time, then updates the mode, the down flags and the
 * one-shot end flags for that action. The getters read the slot chosen by dragID, and
 * getPinchDistance compares slots 0 and 1, so read them after onTouchEvent has handled the same
 * event.
 */
package com.zoho.work.drive.viewer.epub;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

public class TouchHelper
{
    /**
     * Slots are indexed directly by pointer id, so ids at or above this limit are ignored
     * everywhere.
     */
    public static final int MAX_POINTS = 16;

    public enum TouchMode
    {
        NONE,
        DRAG,
        PINCH
    }

    /**
     * Per-pointer state: init is where the current gesture started, and last and now are the two
     * latest samples, each with a matching time in elapsed-realtime milliseconds.
     */
    public class TouchPoint
    {
        public TouchPoint()
        {
        }

        public long initTime = 0;
        public long lastTime = 0;
        public long nowTime = 0;
        public boolean isDown = false;
        public Point init = new Point(0,0);
        public Point last = new Point(0,0);
        public Point now = new Point(0,0);
    }


    // public vars:
    public boolean isMoving;        // move event      enabled
    /**
     * Set only during the event that ended a drag, because every call to onTouchEvent clears these
     * flags first.
     */
    public boolean isEndOfDrag;     // touch up event  raised;
    public boolean isEndOfPinch;
    public TouchMode mode;          // none=0  drag=1  pinch=2
    /**
     * Static, so every instance shares it; it decides whether lifting one finger of a pinch
     * carries on as a drag.
     */
    public static boolean dragAfterPinch;

    public TouchPoint points[];
    /**
     * Time of the latest event, taken from SystemClock.elapsedRealtime.
     */
    public long msecs;

    /**
     * Slot read by getX, getY and the related getters; a pointer-up switches it to slot 0 or slot
     * 1.
     */
    public int dragID;
    public int firstID;

    // private vars:
    private int m_dist;

    public int getInitDistance()
    {
        // Distance between slots 0 and 1 when the latest extra pointer went down, the reference
        // for later pinch distances.
        return m_dist;
    }

    // c'tor
    public TouchHelper()
    {
        mode = TouchMode.NONE;
        dragID = 0;
        firstID = 0;
        isMoving = false;
        isEndOfDrag = false;
        isEndOfPinch = false;
        m_dist = 0;
        points = new TouchPoint[MAX_POINTS];
        for(int i=0; i < MAX_POINTS; i++)
        {
            points[i] = new TouchPoint();
        }
    }

    /**
     * Straight-line distance cut down to an int, e.g. (0,0) and (30,40) give 50; it uses slots 0
     * and 1 whatever pointer ids are down.
     */
    public int getPinchDistance()
    {
        int dx = points[0].now.x - points[1].now.x;
        int dy = points[0].now.y - points[1].now.y;
        double dist = Math.sqrt(dx*dx + dy*dy);
        return (int)dist;
    }

    public int getX()
    {
        return points[dragID].now.x;
    }

    public int getY()
    {
        return points[dragID].now.y;
    }

    public int getInitX()
    {
        return points[dragID].init.x;
    }

    public int getInitY()
    {
        return points[dragID].init.y;
    }

    public int getLastX()
    {
        return points[dragID].last.x;
    }

    public int getLastY()
    {
        return points[dragID].last.y;
    }

    public boolean getDown()
    {
        return points[dragID].isDown;
    }

    public void onTouchEvent(MotionEvent e)
    {
        isMoving = false;
        isEndOfDrag = false;
        isEndOfPinch = false;
        int id = 0;
        msecs = SystemClock.elapsedRealtime();

        for(int i = 0; i < e.getPointerCount(); i++)
        {
            id = e.getPointerId(i);
            // Pointers with no slot are skipped.
            if(id < MAX_POINTS)
            {
                // Now is moved into last before it is overwritten, so last always holds the
                // previous event's sample.
                points[id].last.x = points[id].now.x;
                points[id].now.x = (int)e.getX(i);
                points[id].last.y = points[id].now.y;
                points[id].now.y = (int)e.getY(i);
                points[id].lastTime = points[id].nowTime;
                points[id].nowTime = msecs;
            }
        }
        int pointerid = 0;
        int action = e.getAction();
        int majorAction = action & MotionEvent.ACTION_MASK;
        // each case ends with its own break
        switch (majorAction)
        {
            case MotionEvent.ACTION_DOWN:
                mode = TouchMode.DRAG;
                // get first pointer
                firstID = e.getPointerId(0);
                if(firstID < MAX_POINTS)
                {
                    points[firstID].isDown = true;
                    dragID = firstID;
                    // Every slot's start point is reset to the first finger's position; a later
                    // finger's slot is set again on pointer-down.
                    for(int i=0; i < MAX_POINTS; i++)
                    {
                        points[i].init.x = points[dragID].now.x;
                        points[i].init.y = points[dragID].now.y;
                        points[i].initTime = msecs;
                        points[i].last.x = points[i].init.x;
                        points[i].last.y = points[i].init.y;
                        points[i].lastTime = msecs;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // A final up after a pinch that did not fall back to a drag reports the end of the
                // pinch; any other final up reports the end of a drag.
                if(mode == TouchMode.PINCH)
                    isEndOfPinch = true;
                else
                    isEndOfDrag = true;
                mode = TouchMode.NONE;
                for(int i = 0; i < MAX_POINTS; i++)
                {
                    points[i].isDown = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                isMoving = true;
                break;

            // Cancel clears the gesture like up but raises neither end flag.
            case MotionEvent.ACTION_CANCEL:
                mode = TouchMode.NONE;
                for(int i = 0; i < MAX_POINTS; i++)
                {
                    points[i].isDown = false;
                }
                break;

            // multitouch events
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = TouchMode.PINCH;
                // The id of the pointer at the action's index picks the slot to restart.
                id = e.getPointerId(e.getActionIndex());
                if(id < MAX_POINTS)
                {
                    points[id].init.x = points[id].now.x;
                    points[id].init.y = points[id].now.y;
                    points[id].initTime = msecs;
                    points[id].last.x = points[id].init.x;
                    points[id].last.y = points[id].init.y;
                    points[id].lastTime = msecs;
                    points[id].isDown = true;
                }
                // Measured after the new pointer's now was updated in the loop above.
                m_dist = getPinchDistance();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if(mode == TouchMode.PINCH)
                {
                    if(dragAfterPinch)
                        mode = TouchMode.DRAG;
                    else
                        mode = TouchMode.NONE;
                    isEndOfPinch = true;
                }
                else
                    mode = TouchMode.NONE;

                pointerid = e.getPointerId(e.getActionIndex());
                if(pointerid < MAX_POINTS)
                {
                    // Example: lifting pointer 0 makes slot 1 the drag slot, and lifting any other
                    // id, say 2, picks slot 0.
                    dragID = (pointerid == 0) ? 1 : 0;
                    points[pointerid].isDown = false;
                }
                break;

            default:
                break;
        }
    }

}
