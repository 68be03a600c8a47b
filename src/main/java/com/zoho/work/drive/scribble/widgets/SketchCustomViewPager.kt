/*
 * Extends ViewPager so that a downward vertical fling calls the listener set through
 * setSwipeDownListener, while horizontal drags still turn pages through the base class. Each touch
 * goes first to a GestureDetector, and events it reports as handled stop there while the rest
 * reach ViewPager. After setPagingEnabled(false) both touch methods return false, so neither page
 * swipes nor the swipe-down are seen until paging is turned back on.
 */
package com.zoho.work.drive.scribble.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.zoho.work.drive.scribble.interfaces.SketchToolsOnClickListener
import com.zoho.work.drive.scribble.utils.Logger
import kotlin.math.abs

/**
 * CustomViewPager for page swipe handling and swipe bottom handling
 */
class SketchCustomViewPager(mContext: Context, attrs: AttributeSet?) :
    ViewPager(mContext, attrs) {

    private val gestureDetector = GestureDetector(mContext, GestureListener())
    private var pagingEnabled = true
    private var swipeDownListener: SketchToolsOnClickListener? = null

    fun setSwipeDownListener(listener: SketchToolsOnClickListener) {
        swipeDownListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return try {
            if (pagingEnabled) {
                // The detector returns true for each down event, because onDown returns true, and
                // for a downward fling that passed both thresholds; any other event goes to
                // ViewPager.
                if (gestureDetector.onTouchEvent(event)) {
                    true
                } else {
                    super.onTouchEvent(event)
                }
            } else false
        } catch (ex: Exception) {
            // An exception during handling is logged and the event is reported as unconsumed.
            Logger.print("onTouchEvent throws", ex, javaClass.simpleName)
            false
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (pagingEnabled) super.onInterceptTouchEvent(event) else false
    }

    fun setPagingEnabled(enabled: Boolean) {
        this.pagingEnabled = enabled
    }

    fun onSwipeBottom() {
        swipeDownListener?.onSwipeDownListener()
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true here makes onTouchEvent report the down event as consumed, so the view
         * keeps receiving the rest of the gesture that a fling is detected from.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            var result = false
            try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x
                if (abs(diffX) > abs(diffY)) {
                    if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {

                    }
                } else {
                    // Example: a fling from y=200 to y=450 at 800 px/s gives diffY 250, which
                    // exceeds both limits of 100, so onSwipeBottom runs; an upward fling leaves
                    // result false and ViewPager handles the event.
                    if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeBottom()
                            result = true
                        }

                    }
                }
            } catch (exception: Exception) {
                Logger.print(
                    "CustomViewPager onFling Exception",
                    exception,
                    javaClass.simpleName
                )
            }
            return result
        }

    }

    companion object {
        /**
         * Minimum travel in pixels and minimum fling speed in pixels per second; both must be
         * exceeded, not just reached.
         */
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }

}
