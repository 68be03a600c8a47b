/*
 * A ViewPager that catches any exception thrown by the base touch interception, logs it and
 * returns false. A failed interception therefore leaves the touch with the child views.
 */
package com.zoho.work.drive.module.viewer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

import com.zoho.work.drive.utils.Logger

class HackyViewPager : ViewPager {
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: Exception) {
            Logger.print("onInterceptTouchEvent throws", e, javaClass.getSimpleName())
            false
        }

    }
}
