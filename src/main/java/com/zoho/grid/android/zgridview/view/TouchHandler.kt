/*
 * onTouchEvent is the single entry point. On each down it asks the controller for a selection box
 * under the finger, and if there is one, the rest of the gesture goes to that box. Otherwise each
 * event goes to the listener, then the scale detector, and then the gesture detector unless a
 * pinch is in progress. After that come long-press drag and end-of-gesture handling. A fling runs
 * on an OverScroller that flingRunnable steps once per animation frame, turning each step into a
 * scrollSheetOnMove call. isScrolling lives in the companion, so every instance shares it.
 */
package com.zoho.grid.android.zgridview.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.OverScroller

import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.grid.controller.GridManager
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox

/**
 * The grid's touch layer: a transparent view over the cell canvas that turns touches into taps,
 * scrolls, flings, long presses with drag, and pinch zoom, and hands them to the grid's gesture
 * handler (the TouchListener of the GridManager). A touch that starts on a selection box's handle
 * drags that box instead (its down, moves and up go to the box).
 */
@SuppressLint("ViewConstructor")
class TouchHandler(
    context: Context,
    private val gridViewController: GridViewController,
    private val gridManager: GridManager
) : View(context) {

    /**
     * What the touch layer reports. Coordinates are the view's own.
     */
    interface TouchListener {
        fun onTouchEvent(event: MotionEvent)
        fun onDown(e: MotionEvent): Boolean
        fun onLongPress(e: MotionEvent): Boolean
        fun onResizeScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean
        fun verticalScrolled(rawY1: Float, rawY2: Float)
        fun scrollSheetOnDown()
        fun scrollSheetOnMove(eveX: Float, eveY: Float, dx: Float, dy: Float, scrollBarsTouched: Boolean)
        fun scrollSheetOnUp()
        fun onScaleStart(detector: ScaleGestureDetector)
        fun onScale(detector: ScaleGestureDetector, w: Int, h: Int)
        fun onScaleEnd(detector: ScaleGestureDetector)
        fun onSingleTapUp(x: Float, y: Float, motionEvent: MotionEvent)
        fun onDoubleTap()
        fun onDragStart()
        fun onLongPressDrop()
        fun getRowColPositionOnDrag(x: Float, y: Float)
    }

    /**
     * Kotlin would name the setter of isScrolling setScrolling, which clashes with the function
     * below, and the scrolling property's accessors would clash too. These accessors therefore get
     * their own JVM names, and all of them read or write the one flag.
     */
    companion object {
        /**
         * Whether the grid is being scrolled or flung; one flag for every grid.
         */
        @set:JvmName("assignScrolling")
        var isScrolling = false

        var scrolling: Boolean
            @JvmName("scrollingValue") get() = isScrolling
            @JvmName("scrollingAssign") set(value) {
                isScrolling = value
            }

        fun setScrolling(value: Boolean) {
            isScrolling = value
        }
    }

    private val touchListener: TouchListener
        get() = gridManager.gridGestureHandler

    private val scroller = OverScroller(context)
    /**
     * These are set by setMaxScrollVal and used as symmetric fling bounds. While both are 0, the
     * fling range is 0 to 0 and a fling does not move the sheet.
     */
    private var maxScrollX = 0
    private var maxScrollY = 0
    private var lastFlingX = 0
    private var lastFlingY = 0
    private var longPressed = false
    private var downRawY = 0f
    private var draggedSelectionBox: CustomSelectionBox? = null

    private val flingRunnable = object : Runnable {
        override fun run() {
            if (scroller.computeScrollOffset()) {
                // The scroller starts each fling at 0,0, so currX is the distance from the start
                // and dx is the step since the last frame. For example, positions 0, 40 and 70
                // give steps of 40 and 30, each reported at the view's centre.
                val dx = (scroller.currX - lastFlingX).toFloat()
                val dy = (scroller.currY - lastFlingY).toFloat()
                lastFlingX = scroller.currX
                lastFlingY = scroller.currY
                touchListener.scrollSheetOnMove(width / 2f, height / 2f, dx, dy, false)
                postOnAnimation(this)
            } else {
                isScrolling = false
                touchListener.scrollSheetOnUp()
            }
        }
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // A running fling is stopped first, so that touching the grid catches it where it is.
            stopScrolling()
            downRawY = e.rawY
            touchListener.scrollSheetOnDown()
            touchListener.onDown(e)
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            touchListener.onSingleTapUp(e.x, e.y, e)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            touchListener.onDoubleTap()
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            if (gridViewController.enableLongPress() && touchListener.onLongPress(e)) {
                longPressed = true
                touchListener.onDragStart()
            }
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // A resize drag claims the scroll first; while onResizeScroll returns true, the sheet
            // does not move.
            if (e1 != null && touchListener.onResizeScroll(e1, e2, distanceX, distanceY)) {
                return true
            }
            isScrolling = true
            touchListener.scrollSheetOnMove(e2.x, e2.y, distanceX, distanceY, false)
            touchListener.verticalScrolled(downRawY, e2.rawY)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            lastFlingX = 0
            lastFlingY = 0
            // Velocities are negated to match onScroll's distances, which are positive when the
            // finger moves left or up.
            scroller.fling(0, 0, -velocityX.toInt(), -velocityY.toInt(), -maxScrollX, maxScrollX, -maxScrollY, maxScrollY)
            isScrolling = true
            postOnAnimation(flingRunnable)
            return true
        }
    })

    private val scaleGestureDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            stopScrolling()
            touchListener.onScaleStart(detector)
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            touchListener.onScale(detector, width, height)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            touchListener.onScaleEnd(detector)
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // The box is looked up only on the down and kept for the rest of the gesture.
            draggedSelectionBox = gridViewController.getSelectedSelectionBox(event.x, event.y, event.source)
        }
        // While a box is held, neither the listener nor the detectors see the events. The down
        // itself reaches nothing here; the box gets each move with zero deltas and then the up or
        // cancel.
        draggedSelectionBox?.let { box ->
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> box.onMove(event.x, event.y, 0f, 0f, false)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    draggedSelectionBox = null
                    box.onUp(event.x, event.y, event)
                }
            }
            return true
        }
        touchListener.onTouchEvent(event)
        scaleGestureDetector.onTouchEvent(event)
        // The scale detector sees every event. The gesture detector is skipped during a pinch, so
        // a two-finger zoom does not also scroll, fling or long-press.
        if (!scaleGestureDetector.isInProgress) {
            gestureDetector.onTouchEvent(event)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (longPressed) touchListener.getRowColPositionOnDrag(event.x, event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (longPressed) {
                    longPressed = false
                    touchListener.onLongPressDrop()
                }
                // If this up started a fling, the scroller is not finished and flingRunnable sends
                // scrollSheetOnUp when the fling stops; otherwise it is sent here.
                if (scroller.isFinished) {
                    isScrolling = false
                    touchListener.scrollSheetOnUp()
                }
            }
        }
        return true
    }

    /**
     * Ends a fling where it is.
     */
    fun stopScrolling() {
        // The pending frame is removed before the finish is forced; otherwise the runnable would
        // find the scroller finished and send scrollSheetOnUp. stopScrolling itself sends no up.
        removeCallbacks(flingRunnable)
        scroller.forceFinished(true)
        isScrolling = false
    }

    /**
     * The farthest a fling may travel, in pixels at the current zoom.
     */
    fun setMaxScrollVal(maxHorScroll: Int, maxVerScroll: Int) {
        maxScrollX = maxHorScroll
        maxScrollY = maxVerScroll
    }
}
