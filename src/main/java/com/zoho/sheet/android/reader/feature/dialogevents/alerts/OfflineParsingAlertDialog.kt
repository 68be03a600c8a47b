package com.zoho.sheet.android.reader.feature.dialogevents.alerts

import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialogEvent

/**
 * Posted when the alert that closes a document that can't be read or opened is answered.
 */
class OfflineParsingAlertDialog : ZSAlertDialogEvent()
