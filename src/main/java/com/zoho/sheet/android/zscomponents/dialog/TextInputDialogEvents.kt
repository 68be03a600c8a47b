/*
 * A base event holding the DialogInterface it concerns, set after construction.
 */
package com.zoho.sheet.android.zscomponents.dialog

import android.content.DialogInterface

open class TextInputDialogEvents {
    lateinit var dialogInterface: DialogInterface
}
