/*
 * Tracks Android touch pointers for the epub preview and classifies each gesture as a drag or a
 * pinch. onTouchEvent first copies every pointer's position and the event time into a fixed table
 * of TouchPoint slots indexed by pointer id, moving the old values into last. It then hands the
 * masked action to act, which changes the mode, the start points and the tracked slot. The x, y,
 * init and last properties read the slot chosen by dragID, and events must arrive in order, since
 * each event's last is the previous event's now.
 */
package com.zoho.work.drive.module.viewer.preview.epub

import android.graphics.Point
import android.os.SystemClock
import android.view.MotionEvent
import kotlin.math.sqrt

class TouchHelper {

    enum class TouchMode {

        NONE,
        DRAG,
        PINCH,

    }

    /**
     * Per-pointer record: init is where and when the gesture or this pointer started, last is the
     * previous event's position and time, now is the current one, and down marks a held pointer.
     */
    data class TouchPoint(

        var init: Point = Point(0, 0),
        var initTime: Long = 0L,

        var down: Boolean = false,

        var last: Point = Point(0, 0),
        var lastTime: Long = 0L,

        var now: Point = Point(0, 0),
        var nowTime: Long = 0L,

        )

    companion object {
        /**
         * Pointer ids at or above this have no slot, and onTouchEvent and act skip them.
         */
        const val MAX_POINTS = 16
    }

    /**
     * Slot i belongs to pointer id i, not to the pointer index within an event; the Point objects
     * are changed in place and never replaced.
     */
    private val points: List<TouchPoint> = List(MAX_POINTS) { TouchPoint() }

    private var mode: TouchMode = TouchMode.NONE
    private var dragAfterPinch = false

    private var initDistance: Int = 0

    /**
     * Slot that x and y report: set to the first finger on ACTION_DOWN and switched between slots
     * 0 and 1 on ACTION_POINTER_UP.
     */
    private var dragID: Int = 0

    private var firstID = 0

    /**
     * Read once per event, so every slot updated by one event gets the same timestamp.
     */
    private var elapsedRealtime: Long = 0

    /**
     * True only after an ACTION_UP that ended a non-pinch gesture; every new event resets it.
     */
    var isEndOfDrag: Boolean = false
    private var isEndOfPinch: Boolean = false

    private var isMoving: Boolean = false
    val x: Int get() = points.getOrNull(dragID)?.now?.x ?: 0
    val y: Int get() = points.getOrNull(dragID)?.now?.y ?: 0
    val initX: Int get() = points.getOrNull(dragID)?.init?.x ?: 0
    val initY: Int get() = points.getOrNull(dragID)?.init?.y ?: 0
    val lastX: Int get() = points.getOrNull(dragID)?.last?.x ?: 0
    val lastY: Int get() = points.getOrNull(dragID)?.last?.y ?: 0

    /**
     * Distance between slots 0 and 1, truncated to Int: points (0,0) and (30,40) give 50.
     */
    private fun getPinchDistance(): Int {
        val q0x: Int = (points.getOrNull(0)?.now?.x ?: 0) - (points.getOrNull(1)?.now?.x ?: 0)
        val q0y: Int = (points.getOrNull(0)?.now?.y ?: 0) - (points.getOrNull(1)?.now?.y ?: 0)
        return sqrt((q0x * q0x + q0y * q0y).toDouble()).toInt()
    }

    fun onTouchEvent(event: MotionEvent) {
        if (points.isEmpty()) return
        isMoving = false
        isEndOfDrag = false
        isEndOfPinch = false
        elapsedRealtime = SystemClock.elapsedRealtime()
        var id = 0
        // Positions are updated before the action is handled, so act sees current values; after
        // the loop, id holds the last pointer's id.
        for (index in 0 ..< event.pointerCount) {
            id = event.getPointerId(index)
            if (id < MAX_POINTS && points.size > id) {
                points[id].last.x = points[id].now.x
                points[id].now.x = event.getX(index).toInt()
                points[id].last.y = points[id].now.y
                points[id].now.y = event.getY(index).toInt()
                points[id].lastTime = points[id].nowTime
                points[id].nowTime = elapsedRealtime
            }
        }
        // The mask drops the pointer index that ACTION_POINTER_DOWN and ACTION_POINTER_UP carry in
        // the upper bits.
        val action = event.action
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                firstID = event.getPointerId(0)
                act(MotionEvent.ACTION_DOWN, id)
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // actionIndex names the pointer that changed, so its id selects the slot instead
                // of the loop's last id.
                act(MotionEvent.ACTION_POINTER_DOWN, event.getPointerId(event.actionIndex))

            }

            MotionEvent.ACTION_MOVE -> {
                act(MotionEvent.ACTION_MOVE, id)
            }

            MotionEvent.ACTION_UP -> {
                act(MotionEvent.ACTION_UP, id)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                act(MotionEvent.ACTION_POINTER_UP, event.getPointerId(event.actionIndex))
            }

            MotionEvent.ACTION_CANCEL -> {
                act(MotionEvent.ACTION_CANCEL, id)
            }
        }
    }

    // Each action runs only its own steps. For pointer down and up, id is the id of the pointer
    // that went down or up.
    private fun act(action: Int, id: Int) {
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                mode = TouchMode.DRAG
                if (firstID < MAX_POINTS && points.size > firstID) {
                    points[firstID].down = true
                    dragID = firstID
                    // Each slot's start and last point are reset to the first finger's position,
                    // which clears values left by the previous gesture.
                    for (i in 0 ..< MAX_POINTS) {
                        points[i].init.x = points[dragID].now.x
                        points[i].init.y = points[dragID].now.y
                        points[i].initTime = elapsedRealtime
                        points[i].last.x = points[i].init.x
                        points[i].last.y = points[i].init.y
                        points[i].lastTime = elapsedRealtime
                    }
                }
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                mode = TouchMode.PINCH

                if (id < MAX_POINTS) {
                    // The id of the pointer that went down is the slot number.
                    val idx: Int = id
                    // The position was copied in by onTouchEvent just before, so this pointer's
                    // movement is measured from where it landed.
                    points[idx].init.x = points[idx].now.x
                    points[idx].init.y = points[idx].now.y
                    points[idx].initTime = elapsedRealtime
                    points[idx].last.x = points[idx].init.x
                    points[idx].last.y = points[idx].init.y
                    points[idx].lastTime = elapsedRealtime
                    points[idx].down = true
                }

                // With ids 0 and 1 at (100,100) and (100,300), this stores 200.
                initDistance = getPinchDistance()
            }

            MotionEvent.ACTION_MOVE -> {
                isMoving = true
            }

            MotionEvent.ACTION_UP -> {
                // A gesture that is still a pinch when the last finger lifts counts as a pinch
                // end; any other gesture counts as a drag end.
                when (mode) {
                    TouchMode.PINCH -> {
                        isEndOfPinch = true
                    }

                    else -> isEndOfDrag = true
                }
                mode = TouchMode.NONE

                for (i in 0 ..< MAX_POINTS) {
                    points[i].down = false
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                when (mode) {
                    TouchMode.PINCH -> {
                        // When dragAfterPinch is false, lifting one finger ends the gesture as
                        // NONE; when it is true, the rest continue as a drag.
                        mode = if (dragAfterPinch) TouchMode.DRAG else TouchMode.NONE
                        isEndOfPinch = true
                    }

                    else -> mode = TouchMode.NONE
                }

                if (id < MAX_POINTS) {
                    val idx: Int = id
                    // After this, x and y follow the other one of slots 0 and 1: lifting slot 0
                    // hands over to slot 1, and lifting any other slot hands over to slot 0.
                    dragID = if (idx == 0) 1 else 0
                    points[idx].down = false
                }
            }

            // A cancel sets neither end flag, so it never reports a finished drag or pinch.
            MotionEvent.ACTION_CANCEL -> {
                mode = TouchMode.NONE

                for (i in 0 ..< MAX_POINTS) {
                    points[i].down = false
                }
            }
        }
    }

}
