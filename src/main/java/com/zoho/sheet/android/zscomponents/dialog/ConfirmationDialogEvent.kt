/*
 * Carries the result of a ConfirmationDialog click: the dialog that was clicked and which button
 * was pressed, filled in before it is posted.
 */
package com.zoho.sheet.android.zscomponents.dialog

import android.content.DialogInterface
import androidx.annotation.IntDef

abstract class ConfirmationDialogEvent {
    lateinit var dialog: DialogInterface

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
