/*
 * Adds a sheet that appears in updatedSheetList to the adapter's tab list. The sheet's index in
 * the updated list is the default target. When that index is past the end of the adapter list, the
 * position fields decide the slot instead. The method returns the index used, or -1 in these
 * cases: the updated list is null, the sheet is missing, the adapter list is empty or the sheet is
 * already a tab.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase

import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
class InsertSheetTabUseCase @Inject constructor() {

    abstract class InsertSheetTabUseCaseInputs {
        abstract var sheetId : String?
        abstract val updatedSheetList : ArrayList<SheetProperties>?
        abstract var adapterSheetList : ArrayList<SheetProperties>
        abstract fun getAdapterPositionForSheetId(sheetId: String?, sheetList : ArrayList<SheetProperties>) : Int

    }

    fun insertSheetProperties(input : InsertSheetTabUseCaseInputs) : Int {
        val updatedSheetList = input.updatedSheetList
        if (updatedSheetList != null) {
            val positionToAdd = input.getAdapterPositionForSheetId(input.sheetId, updatedSheetList)
            if (positionToAdd != -1) {
                val sheetProperties = updatedSheetList[positionToAdd]
                var adapterPosition = positionToAdd
                val adapterSheetListSize = input.adapterSheetList.size
                // For example, with an updated index of 5, adapter positions 0, 2 and 7, and a new
                // sheet at position 4, the scan fails at i=0 and i=1. It stops at i=2 because 4 <
                // 7, so the sheet goes in at index 2.
                if (positionToAdd >= adapterSheetListSize) {
                    // place the sheet before the first tab with a higher position, otherwise at the end
                    for(i in 0 until adapterSheetListSize){
                        if (sheetProperties.position < input.adapterSheetList[i].position) {
                            adapterPosition = i
                            break
                        }
                        // This is set on each pass that finds no larger position, so if no tab has
                        // a higher position, the sheet is appended at the end.
                        adapterPosition = input.adapterSheetList.size
                    }
                }
                // Looks the sheet up by id in the current tabs, so a sheet that is already shown
                // is not added a second time.
                val isAlreadyPresent = (input.getAdapterPositionForSheetId(sheetProperties.id, ArrayList(input.adapterSheetList)) != -1)
                // An empty adapter list never receives the sheet; the call returns -1 with nothing
                // inserted.
                if (!input.adapterSheetList.isEmpty() && !isAlreadyPresent) {
                    input.adapterSheetList.add(adapterPosition, sheetProperties)
                    return adapterPosition
                }
                return -1
            }
            return positionToAdd
        }
        return -1
    }
}
