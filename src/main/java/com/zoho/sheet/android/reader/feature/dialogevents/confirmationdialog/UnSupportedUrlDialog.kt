package com.zoho.sheet.android.reader.feature.dialogevents.confirmationdialog

import com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialogEvent

/**
 * Posted when a button of the "link not supported" dialog is clicked.
 */
class UnSupportedUrlDialog : ConfirmationDialogEvent()
