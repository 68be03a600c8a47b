/*
 * Shows or hides end with a circular clip centred on pivot's centre. reveal grows the radius from
 * 0 to end's larger side and makes end visible when it starts. hide shrinks the radius to 0 and
 * makes end invisible when it ends. If end has no size yet, hide measures it first. Listeners
 * given through the setters are added to each new animator after the internal one.
 */
package com.zoho.sheet.android.zscomponents.animation

import android.animation.Animator
import android.view.View
import android.view.ViewAnimationUtils
import kotlin.math.max

/**
 * animTime is used as the animator duration in milliseconds.
 */
class CircularRevealAnimation(var pivot:View, var end:View, private var animTime:Int) {
    private var hideListener: Animator.AnimatorListener? = null
    private var revealListener: Animator.AnimatorListener? = null
    var start: View? = null

    fun reveal(){
        var location= intArrayOf(0,0)

        // Both positions are window coordinates, so subtracting them gives pivot's offset inside
        // end.
        pivot.getLocationInWindow(location)
        val target = intArrayOf(0, 0)
        end.getLocationInWindow(target)
        // The pivot's centre in the coordinates of end. At (100, 500) with size 40x60 and end at
        // (0, 0) the center is (120, 530).
        val x = location[0] - target[0] + pivot.measuredWidth / 2
        val y = location[1] - target[1] + pivot.measuredHeight / 2

        // The radius grows from 0 to the larger side, so for a 300x600 end it grows to 600.
        val circularReveal = ViewAnimationUtils.createCircularReveal(end,
            x, y,
            0f,
            Math.max(end.measuredWidth, end.measuredHeight).toFloat()
        )
        circularReveal.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // Made visible at start because a previous hide leaves end INVISIBLE.
                end.visibility = View.VISIBLE
            }
        })

        // Each call builds a new animator, so the caller's listener fires once per reveal.
        revealListener?.apply {
            circularReveal.addListener(this)
        }

        circularReveal.duration = animTime.toLong()
        circularReveal.start()
    }

    fun hide() {

        var measuredWidth = end.measuredWidth
        var measuredHeight = end.measuredHeight

        // An end without a layout size is measured UNSPECIFIED so that its natural size sets the
        // starting radius.
        if(measuredWidth==0 || measuredHeight==0){
            end.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            measuredWidth = end.measuredWidth
            measuredHeight = end.measuredHeight
        }

        val location = intArrayOf(0, 0)
        pivot.getLocationInWindow(location)
        val target = intArrayOf(0, 0)
        end.getLocationInWindow(target)
        val x = location[0] - target[0] + pivot.measuredWidth / 2
        val y = location[1] - target[1] + pivot.measuredHeight / 2

        val circularReveal = ViewAnimationUtils.createCircularReveal(
            end,
            x, y,
            max(measuredWidth, measuredHeight).toFloat(),
            0f
        )

        circularReveal.duration = animTime.toLong()

        circularReveal.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Set on end because the clip stops applying once the animator finishes.
                end.visibility = View.INVISIBLE
            }
        })

        hideListener?.apply {
            circularReveal.addListener(this)
        }

        circularReveal.start()
    }

    fun setRevealListener(revealListener: Animator.AnimatorListener?) {
        this.revealListener = revealListener
    }

    fun setHideListener(hideListener: Animator.AnimatorListener?) {
        this.hideListener = hideListener
    }

}
