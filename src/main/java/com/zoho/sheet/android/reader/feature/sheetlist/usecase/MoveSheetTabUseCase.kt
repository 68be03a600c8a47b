/*
 * Moves a tab from index from to index to by swapping it with its neighbour one step at a time.
 * After each swap, the two sheets also swap their position values, so each index keeps the
 * position value it started with. For example, sheets A, B and C at positions 0, 1 and 2, moved
 * from 0 to 2, become B(0), C(1), A(2). The list is changed in place and returned.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase

import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.di.ViewModelScope

import java.util.Collections

import javax.inject.Inject

@ViewModelScope
class MoveSheetTabUseCase @Inject constructor () {


    fun moveSheetPropertiesPosition(sheetList: ArrayList<SheetProperties>, from: Int, to: Int): ArrayList<SheetProperties> {
        // If either index is -1 or at or past the list size, the list is returned unchanged.
        if (from >= sheetList.size || to >= sheetList.size || from == -1 || to == -1) {
            return sheetList
        }
        if (from < to) {
            for (i in from until to) {
                Collections.swap(sheetList, i, i+1)
                val sheetProperties = sheetList[i]
                val sheetProperties1 = sheetList[i+1]
                val tempSheetPropertiesPosition = sheetProperties1.position
                sheetProperties1.position = sheetProperties.position
                sheetProperties.position = tempSheetPropertiesPosition
            }
        } else {
            // If from equals to, the loop is skipped and nothing moves.
            if (to + 1 <= from) {
                for (i in from downTo to + 1) {
                    Collections.swap(sheetList, i, i-1)
                    val sheetProperties = sheetList[i]
                    val sheetProperties1 = sheetList[i-1]
                    val tempSheetPropertiesPosition = sheetProperties1.position
                    sheetProperties1.position = sheetProperties.position
                    sheetProperties.position = tempSheetPropertiesPosition
                }
            }
        }
        return sheetList
    }
}
