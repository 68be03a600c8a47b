/*
 * Builds offline-capable sheet objects on demand: a sheet is created and registered only when its
 * properties are known and no object exists yet, and null is returned otherwise.
 */
package com.zoho.sheet.android.model

import com.adventnet.zoho.websheet.model.Workbook
import com.zoho.sheet.android.data.workbook.WorkSheetImpl
import com.zoho.sheet.android.data.workbook.sheet.Sheet

class OfflineWorkSheetImpl(workBook: com.zoho.sheet.android.data.workbook.Workbook, val engineWb : Workbook) : WorkSheetImpl(workBook) {

    /**
     * Synchronized so two threads asking for the same id cannot both pass the check and register
     * duplicate sheets.
     */
    @Synchronized
    override fun createSheetObject(sheetId: String): Sheet? {
        if (sheetPropertiesList[sheetId] != null && !isSheetObjAvailable(sheetId)) {
            val sheet: Sheet = OfflineSheetImpl(engineWb,workbook,  sheetPropertiesList[sheetId]!!)
            sheetList.add(sheet)
            return sheet
        }
        return null
    }



}
