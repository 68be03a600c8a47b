package com.zoho.sheet.android.zscomponents.dialog

/**
 * The click on the alert that a file can't be imported (unsupported format or too large); the
 * import view closes the import when OK is clicked.
 */
class UnsupportImportDialogEvent : ZSAlertDialogEvent()
