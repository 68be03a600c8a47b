package com.zoho.sheet.android.reader.feature.dialogevents

import com.zoho.sheet.android.zscomponents.bottomsheet.BottomSheetDialogEvents

/**
 * Posted by the collaborators sheet (shown, dismissed, cancelled, back pressed).
 */
class UserPresenceDialogEvent : BottomSheetDialogEvents()
