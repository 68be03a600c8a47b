/*
 * Scans the list in order and returns the index of the first sheet whose id equals sheetId, or -1
 * if none matches; the delete and insert inputs declare a lookup with this same signature.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase

import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
class FetchSheetTabPositionUseCase @Inject constructor (){


    fun getAdapterPositionForSheetId(sheetId : String?, sheetList : ArrayList<SheetProperties>): Int {
        sheetList.forEachIndexed { index, sheetProperties ->
            if (sheetProperties.id == sheetId) return index
        }
        return -1
    }

}
