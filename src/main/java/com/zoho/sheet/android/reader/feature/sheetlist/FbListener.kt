package com.zoho.sheet.android.reader.feature.sheetlist

/**
 * The formula bar, told by the sheet list when the active sheet's edit status may have changed
 * (sheet deleted, moved, locked, unlocked, switched).
 */
interface FbListener {
    fun updateEditStatus()
}
