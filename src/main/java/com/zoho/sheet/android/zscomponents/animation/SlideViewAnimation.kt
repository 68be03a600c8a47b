/*
 * A ValueAnimator that slides two views horizontally. On each update, startView.x takes the
 * animated offset and endView.x sits one width to its right. startOutEndIn moves start out left
 * while end comes in, and endOutStartIn reverses this. Each attaches only its own end listener,
 * which hides the departed view and clears animationOngoing and skipAnimation. skipAnimation()
 * makes the next move jump straight to its end.
 */
package com.zoho.sheet.android.zscomponents.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.utils.ZSLogger

class SlideViewAnimation(start: View?, end: View?) : ValueAnimator() {
    var startView: View?
    var endView: View?
    private var animTime: Int
    private var startOutEndInListener: AnimatorListener? = null
    private var endOutStartInListener: AnimatorListener? = null
    var width: Int = 0
    var animationOngoing: Boolean = false
    var skipAnimation: Boolean = false

    init {
        startView = start
        endView = end
        // Uses the platform medium animation time, or 0 when start or its context is null.
        animTime = start?.context?.resources?.getInteger(android.R.integer.config_mediumAnimTime) ?: 0
        this.init();
    }

    private fun init() {
        duration = animTime.toLong()
        addUpdateListener { animation ->
            val offset = animation.animatedValue as Int
            // With width 400, offset -200 puts start at x -200 and end at 200.
            startView!!.x = offset.toFloat()
            endView!!.x = width + offset.toFloat()
        }
        setStartDelay(ZSheetConstants.SLIDE_VIEW_ANIMATION_START_DELAY.toLong())
        interpolator = DecelerateInterpolator()
        startOutEndInListener = object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                ZSLogger.LOGD("SlideViewAnimation", "startOutEndInListener onAnimationEnd called ")
                // The view that slid out is hidden once the slide completes.
                startView!!.visibility = View.GONE
                animationOngoing = false
                skipAnimation = false
            }
        }

        endOutStartInListener = object : SimpleAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                startView!!.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                endView!!.visibility = View.GONE
                if (endView is ViewGroup) {
                    val vg = endView as ViewGroup
                    // Each direct child of the departed end view is scrolled back to (0, 0).
                    for (i in 0..<vg.childCount) {
                        val child = vg.getChildAt(i)
                        child.scrollTo(0, 0)
                    }
                }
                animationOngoing = false
                skipAnimation = false
            }
        }
    }



    fun skipAnimation() {
        skipAnimation = true
    }

    fun startOutEndIn() {
        // Ignored while a slide is running; endOutStartIn does not check this flag.
        if (!animationOngoing) {
            animationOngoing = true
            endView!!.visibility = View.VISIBLE
            // Width comes from start, so values run 0 to -width and end begins one width right.
            width = startView!!.measuredWidth
            endView!!.x = width.toFloat()
            setIntValues(0, -width)
            // Swapping listeners keeps the other direction's end handler from running on this
            // slide.
            removeListener(endOutStartInListener)
            addListener(startOutEndInListener)
            // end() jumps to the final offset and fires the end listener without animating.
            if (skipAnimation) {
                end()
            } else {
                start()
            }
        }
    }

    fun endOutStartIn() {
        // Returns when start is already showing; it does not check animationOngoing.
        if (startView?.visibility == View.VISIBLE) return
        animationOngoing = true
        width = endView!!.measuredWidth
        startView!!.visibility = View.VISIBLE
        // Start is placed one width left so that it slides in as the offset runs from -width to 0.
        startView!!.x = (-width).toFloat()
        setIntValues(-width, 0)
        removeListener(startOutEndInListener)
        addListener(endOutStartInListener)
        if (skipAnimation) {
            end()
        } else {
            start()
        }
    }
}
