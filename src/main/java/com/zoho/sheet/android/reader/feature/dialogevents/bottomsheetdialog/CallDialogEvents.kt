package com.zoho.sheet.android.reader.feature.dialogevents.bottomsheetdialog

import com.zoho.sheet.android.zscomponents.bottomsheet.BottomSheetDialogEvents

/**
 * Posted by the call options sheet (shown, dismissed, cancelled, back pressed).
 */
class CallDialogEvents : BottomSheetDialogEvents()
