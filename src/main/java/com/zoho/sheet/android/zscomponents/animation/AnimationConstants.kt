/*
 * Mutable animation durations, exposed as static Java fields, all starting at 0.
 */
package com.zoho.sheet.android.zscomponents.animation

object AnimationConstants {
    @JvmField
    var longAnimTime = 0
    @JvmField
    var mediumAnimTime = 0
    @JvmField
    var shortAnimTime = 0
}
