/*
 * Carries a dialog's outcome: the ZSAlertDialog that posted it, and which of four IntDef-checked
 * kinds ended it, whether a button press or a dismissal.
 */
package com.zoho.sheet.android.zscomponents.dialog

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

abstract class ZSAlertDialogEvent {
    lateinit var dialog: ZSAlertDialog
    @ButtonType
    var clickedButton :Int = POSITIVE

    companion object {
        const val NEGATIVE = 0
        const val POSITIVE = 1
        const val NEUTRAL = 2
        const val DISMISS = 3
    }
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(NEGATIVE, POSITIVE, NEUTRAL, DISMISS)
    annotation class ButtonType
}
