/*
 * Declares the selection state used while working on a sheet: selected ranges keyed by id, one of
 * which is active, plus a fill range with its source count, the active cell, an in-progress cell
 * edit, zoom, a selected OLE object and two stored scroll positions. Callers add or update
 * selections through addSelection and read them back through the getters. The read-only properties
 * at the end forward to those getters.
 */
package com.zoho.sheet.android.data.workbook.range.selection

import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject

interface ActiveInfo {

    var zoom: kotlin.Float
    override fun toString(): kotlin.String
    /**
     * Stores the range under id, or updates the entry that already holds id, and makes that entry
     * the active one. The type is kept in its SelectionProps.
     */
    fun addSelection(range: com.zoho.sheet.android.data.workbook.range.Range<SelectionProps>, id: kotlin.Int, type: kotlin.String): com.zoho.sheet.android.data.workbook.range.Range<SelectionProps>?
    fun clearMultiSelection()
    fun clearRanges()
    /**
     * Position of the entry with this id in the stored list, or -1 when no entry has it.
     */
    fun getIndex(id: kotlin.Int): kotlin.Int
    fun getRanges(): MutableList<com.zoho.sheet.android.data.workbook.range.Range<SelectionProps>?>
    fun getActiveRangeCount(): kotlin.Int
    fun getActiveRange(): com.zoho.sheet.android.data.workbook.range.Range<SelectionProps>?
    fun getActiveId(): kotlin.Int?
    fun getRange(id: kotlin.Int): com.zoho.sheet.android.data.workbook.range.Range<SelectionProps>?
    fun clearSelection(id: kotlin.Int)
    var selectedOleObject: OleObject?
    fun addFill(range: com.zoho.sheet.android.data.workbook.range.Range<SelectionProps>, id: kotlin.Int, type: kotlin.String, srcCount: kotlin.Int)
    fun removeFill()
    fun getFillRange(): com.zoho.sheet.android.data.workbook.range.Range<SelectionProps>?
    fun getSrcCount(): kotlin.Int
    fun setActiveCellRange(activeCellRange: com.zoho.sheet.android.data.workbook.range.Range<SelectionProps>?, row: kotlin.Int, col: kotlin.Int)
    fun getActiveCellRange(): com.zoho.sheet.android.data.workbook.range.Range<SelectionProps>?
    fun getActiveCellInfo(): CellInfo
    fun addCellEdit(id: kotlin.Int, range: com.zoho.sheet.android.data.workbook.range.Range<SelectionProps>)
    fun clearCellEdit()
    fun getCellEdit(): com.zoho.sheet.android.data.workbook.range.Range<SelectionProps>?
    fun getCellEditStatus(): kotlin.Boolean
    /**
     * Writes slot 0 of the arrays returned by getScrollTops and getScrollLefts; setScrollPosition1
     * writes slot 1.
     */
    fun setScrollPosition0(sTop: kotlin.Int, sLeft: kotlin.Int)
    fun setScrollPosition1(sTop: kotlin.Int, sLeft: kotlin.Int)
    fun getScrollTops(): IntArray
    fun getScrollLefts(): IntArray
    fun getActiveRow(): kotlin.Int
    fun getActiveCol(): kotlin.Int

    @Suppress("INAPPLICABLE_JVM_NAME")
    val activeRange: com.zoho.sheet.android.data.workbook.range.Range<SelectionProps>?
        @JvmName("activeRangeValue") get() = getActiveRange()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val activeCellRange: com.zoho.sheet.android.data.workbook.range.Range<SelectionProps>?
        @JvmName("activeCellRangeValue") get() = getActiveCellRange()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val fillRange: com.zoho.sheet.android.data.workbook.range.Range<SelectionProps>?
        @JvmName("fillRangeValue") get() = getFillRange()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val activeRow: kotlin.Int
        @JvmName("activeRowValue") get() = getActiveRow()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val activeCol: kotlin.Int
        @JvmName("activeColValue") get() = getActiveCol()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val ranges: MutableList<com.zoho.sheet.android.data.workbook.range.Range<SelectionProps>?>
        @JvmName("rangesValue") get() = getRanges()
}
