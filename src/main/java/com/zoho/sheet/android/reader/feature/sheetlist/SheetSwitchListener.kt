package com.zoho.sheet.android.reader.feature.sheetlist

/**
 * Told once when a sheet switch request completes, whether or not the sheet was switched.
 */
interface SheetSwitchListener {
    fun onSheetSwitched(isSwitchSuccess: Boolean)
}
