/*
 * Alert dialog event carrying an ExportDialog, with a document id and name that stay null until
 * assigned.
 */
package com.zoho.sheet.android.reader.feature.dialogevents

import com.zoho.sheet.android.reader.feature.toolbar.ExportDialog
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialogEvent

class ExportDialogEvent(val exportDialog : ExportDialog) : ZSAlertDialogEvent (){
    var docId : String? = null
    var docName : String? = null
}
