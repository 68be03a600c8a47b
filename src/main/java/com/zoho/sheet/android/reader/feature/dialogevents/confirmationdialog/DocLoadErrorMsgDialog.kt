/*
 * Confirmation dialog event carrying an optional JSONObject of extra information, null until set.
 */
package com.zoho.sheet.android.reader.feature.dialogevents.confirmationdialog

import com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialogEvent
import org.json.JSONObject

class DocLoadErrorMsgDialog : ConfirmationDialogEvent() {
    var additionalInfo : JSONObject? = null
}
