/*
 * Per-frame height updater for the outer comments root view, which copies the animated value into
 * its layout params and then relayouts.
 */
package com.zoho.sheet.android.integration.editor.view.comments

import android.animation.ValueAnimator

internal class GestureFlingUpdateListener2(private val gestureListener: DisplayCommentsPreview.GestureListener) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val layoutParams2 = gestureListener.outer.rootView.layoutParams
        // The cast works only when the animator yields Int values, such as one from
        // ValueAnimator.ofInt.
        layoutParams2.height = animation.animatedValue as Int
        gestureListener.outer.rootView.requestLayout()
    }
}
