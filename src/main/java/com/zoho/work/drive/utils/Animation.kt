package com.zoho.work.drive.utils

import android.animation.ObjectAnimator
import android.view.View

/**
 * Translation is relative to the view's layout position; time is in milliseconds, vertical by
 * default.
 */
fun View.animateMove(from: Float = 0F, to: Float = 0F, time: Long = 500L, isHorizontal: Boolean = false){
    ObjectAnimator.ofFloat(
        /* 1 - object being animated */ this,
        /* 2 - which field to animate */ if (isHorizontal) View.TRANSLATION_X else View.TRANSLATION_Y,
        /* 3 - initial position */ from,
        /* 4 - final position */ to).apply {
        duration = time
        start()
    }
}
