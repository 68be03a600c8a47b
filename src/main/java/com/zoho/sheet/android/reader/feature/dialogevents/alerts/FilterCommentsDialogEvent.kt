package com.zoho.sheet.android.reader.feature.dialogevents.alerts

import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialogEvent

/**
 * Posted when a comment filter (all, resolved, unresolved) is picked; which is the picked index,
 * -1 while none is.
 */
class FilterCommentsDialogEvent : ZSAlertDialogEvent() {
    var which: Int = -1
}
