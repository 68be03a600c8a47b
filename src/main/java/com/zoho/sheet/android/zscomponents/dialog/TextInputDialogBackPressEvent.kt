package com.zoho.sheet.android.zscomponents.dialog

/**
 * Posted when back is pressed on a text input dialog that has a listener; dialogInterface is the
 * dialog it came from.
 */
class TextInputDialogBackPressEvent : TextInputDialogEvents()
