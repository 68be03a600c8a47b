/*
 * An event carrying a TextInputDialog and an optional action id, which stays null until set.
 */
package com.zoho.sheet.android.zscomponents.dialog

class DialogKeyListenerEvent: TextInputDialogEvents() {
    lateinit var textInputDialog: TextInputDialog
    var actionId: Int? = null
}
