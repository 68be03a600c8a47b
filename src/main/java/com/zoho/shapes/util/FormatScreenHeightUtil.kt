/*
 * Computes a pixel size from the screen width, scaled by a factor chosen by the screen's physical
 * diagonal, plus the system bar heights looked up in Android's own dimen resources.
 * getPercentageWidth reads the navigation bar height itself and gets the status bar height and the
 * diagonal from the two internal helpers.
 */
package com.zoho.shapes.util

import android.content.res.Resources
import kotlin.math.pow
import kotlin.math.sqrt

class FormatScreenHeightUtil {
    companion object {
        // Width fraction depends on the screen diagonal, plus navigation and status bar heights
        fun getPercentageWidth(resources: Resources): Int {
            val width = resources.displayMetrics.widthPixels
            val navigationHeight: Int
            // getIdentifier returns 0 when the platform defines no such dimen, so the height then
            // falls back to 0.
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            navigationHeight = if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
            val statusBarHeight = getStatusBarHeight(resources)
            val deviceInches = getDeviceWidthInInches(resources)
            // A diagonal of exactly 5.86 falls in the first range, which is checked first. For
            // example, a width of 1080 px and a 6.2 inch diagonal give 1080 * 0.35 = 378, plus
            // both bar heights.
            return when (deviceInches) {
                in 0.0..5.86 -> (width * 0.4 + navigationHeight + statusBarHeight).toInt()
                in 5.86..7.0 -> (width * 0.35 + navigationHeight + statusBarHeight).toInt()
                else -> (width * 0.3 + navigationHeight + statusBarHeight).toInt()
            }
        }

        internal fun getStatusBarHeight(resources: Resources): Int {
            var result = 0
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId)
            }
            return result
        }
        internal fun getDeviceWidthInInches(resources: Resources): Double {
            val width = resources.displayMetrics.widthPixels
            val height = resources.displayMetrics.heightPixels
            val widthInches = width / resources.displayMetrics.xdpi
            val heightInches = height / resources.displayMetrics.ydpi

            // Despite its name, this returns the diagonal, using each axis's own density. For
            // example, 3 by 4 inches gives 5.
            return sqrt(widthInches.toDouble().pow(2) + heightInches.toDouble().pow(2))
        }
    }
}
