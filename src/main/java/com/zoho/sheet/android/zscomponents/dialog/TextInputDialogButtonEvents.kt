/*
 * The base event for TextInputDialog button presses, holding the dialog and which button was
 * pressed, NEGATIVE 0 or POSITIVE 1, defaulting to POSITIVE.
 */
package com.zoho.sheet.android.zscomponents.dialog

import androidx.annotation.IntDef

abstract class TextInputDialogButtonEvents {
    lateinit var textInputDialog: TextInputDialog

    @ButtonType
    var clickedButton: Int = POSITIVE

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(POSITIVE, NEGATIVE)
    annotation class ButtonType

    companion object {
        const val NEGATIVE = 0
        const val POSITIVE = 1
    }
}
