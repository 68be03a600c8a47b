package com.zoho.sheet.android.offline.dialogevents

import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialogEvent

/**
 * The click on the alert that a local document could not be read (or is no longer public); the
 * offline load view discards the workbook when it is closed.
 */
class OfflineParsingAlertDialog : ZSAlertDialogEvent()
