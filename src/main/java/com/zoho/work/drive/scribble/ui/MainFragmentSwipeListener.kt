/*
 * Maps swipes detected by SketchSwipeTouchListener onto MainFragment. A downward swipe calls
 * setFullScreen, and the other three directions do nothing.
 */
package com.zoho.work.drive.scribble.ui

import androidx.fragment.app.FragmentActivity

import com.zoho.work.drive.scribble.handdraw.SketchSwipeTouchListener

class MainFragmentSwipeListener(private val fragment: MainFragment, activity: FragmentActivity): SketchSwipeTouchListener(activity) {

    override fun onSwipeBottom() {
       fragment.setFullScreen()

    }

    override fun onSwipeTop() {

    }

    override fun onSwipeLeft() {

    }

    override fun onSwipeRight() {

    }



}
