/*
 * Alert dialog event holding a document type and a go-back flag defaulting to false.
 */
package com.zoho.sheet.android.reader.feature.dialogevents.alerts

import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialogEvent

@Suppress("PropertyName")
class WorkbookErrorDialogEvent (val documentType : String) : ZSAlertDialogEvent() {
	var goBackToDoclisting: Boolean = false
}
