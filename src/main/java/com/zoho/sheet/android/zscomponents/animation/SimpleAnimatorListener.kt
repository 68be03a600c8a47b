/*
 * Gives empty bodies for all four AnimatorListener callbacks, so subclasses override only those
 * they need.
 */
package com.zoho.sheet.android.zscomponents.animation

import android.animation.Animator

open class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
