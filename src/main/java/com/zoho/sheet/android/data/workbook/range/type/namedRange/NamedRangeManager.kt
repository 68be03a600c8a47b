/*
 * Declares the operations a named-expression store offers. These cover adding and removing
 * expressions, adjusting them for row and column inserts or deletes and cell shifts, reacting to
 * sheet deletion and renaming, and listing them as a list, a map or names. Most calls also take
 * the current or active cell Range<SelectionProps>.
 */
package com.zoho.sheet.android.data.workbook.range.type.namedRange

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps

interface NamedRangeManager {

    fun addRangeOrExp(namedExpression: NamedExpression)

    fun removeRangeOrExp(namedExpression: NamedExpression, currentRange: Range<SelectionProps>)

    /**
     * Row and column edits give a starting index and a count, while the shift operations give the
     * selected range instead.
     */
    fun insertRow(currRowIdx:Int, count:Int, currentRange: Range<SelectionProps>)

    fun insertCol(currColIdx:Int, count:Int, currentRange: Range<SelectionProps>)

    fun deleteCol(currColIdx:Int, count:Int, currentRange: Range<SelectionProps>)

    fun shiftCellsUp(selectedRange: Range<SelectionProps>, currentRange: Range<SelectionProps>)

    fun shiftCellsLeft(selectedRange: Range<SelectionProps>, currentRange: Range<SelectionProps>)

    fun deleteRow(currRowIdx:Int, count:Int, currentRange: Range<SelectionProps>)

    fun shiftCellsRight(selectedRange: Range<SelectionProps>, currentRange: Range<SelectionProps>)

    fun shiftCellsDown(selectedRange: Range<SelectionProps>, currentRange: Range<SelectionProps>)

    fun isIntersects(range: Range<SelectionProps>, currentRange: Range<SelectionProps>): Boolean

    fun updateAllNamedExpressions()

    fun onSheetDelete(deletedSheetId: String, activeCellRange: Range<SelectionProps>)

    fun changeSheetNameUponDeletion(sheetId: String?)

    /**
     * List elements are declared nullable, while the map's values are not.
     */
    fun getNamedExpList(): MutableList<NamedExpression?>?

    fun getNamedExpMap(): HashMap<String, NamedExpression>?

    fun getNamedExpNameList(): MutableList<String>?

    fun getNamedExpListSize(): Int

    fun renameSheet(renamedSheetId:String, newName:String, activeCellRange: Range<SelectionProps>)
}
