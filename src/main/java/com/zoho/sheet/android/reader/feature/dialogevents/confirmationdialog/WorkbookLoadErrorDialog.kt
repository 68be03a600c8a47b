package com.zoho.sheet.android.reader.feature.dialogevents.confirmationdialog

import com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialogEvent

/**
 * Posted when a button of the "workbook failed to load" dialog is clicked: retry or go back.
 */
class WorkbookLoadErrorDialog : ConfirmationDialogEvent()
