/*
 * Checks a sheet id against the held list of sheet properties. getSheetPosition scans the list in
 * order, skips null entries and returns the position of the first entry whose id matches, or -1
 * when none does; validateSheetId turns that into a Boolean.
 */
package com.zoho.sheet.android.data.workbook.range.validator

import com.zoho.sheet.android.data.workbook.sheet.SheetProperties

class SheetIdValidatorImpl(
    activeSheetId: String,
    sheetList: List<SheetProperties?>?
) {

    var sheetProperties: List<SheetProperties?>?  = sheetList
    var activeSheetId: String? = activeSheetId

    fun validateSheetId(sheetId: String?): Boolean {
        // A matching sheet whose stored position is itself -1 also reads as invalid.
        return getSheetPosition(sheetId) != -1 }

    private fun getSheetPosition(sheetId: String?): Int {

        if (sheetProperties != null) {
            for (i in 0 until sheetProperties!!.size) {
                val properties = sheetProperties!![i] ?: continue
                if (properties.id == sheetId) {
                    return properties.position
                }
            }
        }

        return -1
    }
}
