/*
 * Sets the name of the first sheet whose id matches and returns its index. If newName is null or
 * no id matches, nothing changes and the call returns -1.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase

import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
class RenameSheetTabUseCase @Inject constructor() {


    fun renameSheetPropertiesForSheetId(sheetId: String, newName: String?, list: ArrayList<SheetProperties>): Int {
        if (newName != null) {
            list.forEachIndexed { index, sheetProperties ->
                if (sheetProperties.id == sheetId) {
                    sheetProperties.name = newName
                    return index
                }
            }
        }

        return -1
    }

}
