/*
 * Removes a deleted sheet from the tab list and decides which tab becomes active. The caller fills
 * in the inputs object with the list, the ids and a position lookup. The method changes both
 * adapterSheetList and activeSheetId in place and returns the removed index, or -1 when the id is
 * null or not found.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase

import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
class DeleteSheetTabUseCase @Inject constructor() {

    abstract class DeleteSheetTabUseCaseInputs {

        abstract var deleteSheetId : String?
        abstract var adapterSheetList : ArrayList<SheetProperties>
        abstract var activeSheetId : String?
        abstract fun getAdapterPositionForSheetId(sheetId: String?, sheetlist : ArrayList<SheetProperties>): Int

    }


    fun getActiveSheetIdOnDeleteSheetProperties(input : DeleteSheetTabUseCaseInputs): Int {
        val sheetId = input.deleteSheetId
        if (sheetId != null) {
            val position = input.getAdapterPositionForSheetId(sheetId, input.adapterSheetList)
            if (position != -1) {
                input.adapterSheetList.removeAt(position)
                if (input.activeSheetId == sheetId) {
                    // the last tab was deleted, so the one before it becomes active
                    val activePosition = if (position == input.adapterSheetList.size) position - 1 else position
                    input.activeSheetId = input.adapterSheetList[activePosition].id
                }
                else {
                    // If a tab other than the active one is deleted, activeSheetId is cleared
                    // rather than left as it was.
                    input.activeSheetId = null
                }
                return position
            }

        }
        return -1
    }



}
