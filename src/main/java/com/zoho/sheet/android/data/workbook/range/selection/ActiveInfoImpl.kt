/*
 * Implements ActiveInfo by keeping the selected ranges in a RangeList, which tracks the last added
 * or updated entry as the active one. The fill range, cell edit, active cell and scroll positions
 * live in plain fields. Reads through the RangeList and getFillRange return fresh RangeImpl
 * copies, so editing a returned range leaves the stored one unchanged. addSelection instead
 * returns the stored entry itself.
 */
package com.zoho.sheet.android.data.workbook.range.selection

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject

class ActiveInfoImpl : ActiveInfo {
    /**
     * Holds every selection; the active range, active id and index lookups all come from here.
     */
    private val selectorInfo = RangeList()
    private var cellEdit : Range<SelectionProps>? = null
    private var fill: Range<SelectionProps>? = null
    private var srcCount = 0
    override var zoom = 0f
    override var selectedOleObject: OleObject? = null
    /**
     * Two scroll slots each, written by setScrollPosition0 and setScrollPosition1.
     */
    private val sTops = IntArray(2)
    private val sLefts = IntArray(2)
    override fun toString(): String {
        return getRanges().toString()
    }
    override fun addSelection(range: Range<SelectionProps>, id: Int, type: String): Range<SelectionProps>? {
        // A new selection replaces an identical range of the same type
        if (getIndex(id) == -1) selectorInfo.removeRange(range, type)
        // The result is the stored entry, not a copy, so changing it changes the selection.
        return selectorInfo.add(range, id, type)
    }
    /**
     * Keeps only the active range. It is read as a copy, the list is emptied, and the copy is
     * added back as the sole entry at index 0. Does nothing when no range is active.
     */
    override fun clearMultiSelection() {
        val activeRange = selectorInfo.getLastModifiedRange()
        if (activeRange != null) {
            val rngProps = activeRange.property
            if (rngProps != null) {
                selectorInfo.removeAll()
                selectorInfo.add(activeRange, rngProps.id, rngProps.type)
            }
        }
    }
    override fun clearRanges() {
        selectorInfo.removeAll()
    }
    override fun clearSelection(id: Int) {
        selectorInfo.remove(id)
    }
    override fun getIndex(id: Int): Int {
        return selectorInfo.getIndex(id)
    }
    override fun getRanges(): MutableList<Range<SelectionProps>?> {
        return selectorInfo.getRangeList()
    }
    override fun getActiveRangeCount(): Int {
        return selectorInfo.getSize()
    }
    override fun getActiveRange(): Range<SelectionProps>? {
        return selectorInfo.getLastModifiedRange()
    }
    override fun getActiveId(): Int? {
        return selectorInfo.getLastModifiedId()
    }
    override fun getRange(id: Int): Range<SelectionProps>? {
        return selectorInfo.getRange(id)
    }
    override fun addFill(range: Range<SelectionProps>, id: Int, type: String, srcCount: Int) {
        // The caller's own range object is kept, and its property is overwritten, so the caller
        // sees the new SelectionProps too.
        fill = range
        fill?.property = SelectionProps(id, type)
        this.srcCount = srcCount
    }
    override fun removeFill() {
        fill = null
    }
    override fun getFillRange(): Range<SelectionProps>? {
        if (fill == null) return null
        // Returns a new range each call; only the id and type are carried over, so color comes
        // back null.
        val range: Range<SelectionProps> = RangeImpl(fill!!.startRow, fill!!.startCol, fill!!.endRow, fill!!.endCol)
        val property = fill!!.property
        if (property != null) {
            range.property = SelectionProps(property.id, property.type)
        }
        return range
    }
    override fun getSrcCount(): Int {
        return srcCount
    }
    /**
     * The range object is stored as given, not copied.
     */
    override fun setActiveCellRange(activeCellRange: Range<SelectionProps>?, row: Int, col: Int) {
        activeCellInfo.cellRng = activeCellRange
        activeCellInfo.row = row
        activeCellInfo.col = col
    }
    override fun getActiveCellRange(): Range<SelectionProps>? {
        return activeCellInfo.cellRng
    }
    override fun getActiveRow(): Int {
        return activeCellInfo.row
    }
    override fun getActiveCol(): Int {
        return activeCellInfo.col
    }
    private val activeCellInfo = CellInfo()
    /**
     * Returns the live holder, so changes made to it show up in getActiveRow, getActiveCol and
     * getActiveCellRange.
     */
    override fun getActiveCellInfo(): CellInfo {
        return activeCellInfo
    }
    override fun addCellEdit(id: Int, range: Range<SelectionProps>) {
        // Stores a copy of the bounds; its property gets only the id, so the type stays null.
        cellEdit = RangeImpl(range.startRow, range.startCol, range.endRow, range.endCol)
        cellEdit?.property = SelectionProps(id)
    }
    override fun clearCellEdit() {
        cellEdit = null
    }
    override fun getCellEditStatus(): Boolean {
        return cellEdit != null
    }
    override fun getCellEdit(): Range<SelectionProps>? {
        return cellEdit
    }
    override fun setScrollPosition0(sTop: Int, sLeft: Int) {
        sTops[0] = sTop
        sLefts[0] = sLeft
    }
    override fun setScrollPosition1(sTop: Int, sLeft: Int) {
        sTops[1] = sTop
        sLefts[1] = sLeft
    }
    /**
     * Returns the backing array, so writing into it changes the stored scroll positions.
     */
    override fun getScrollTops(): IntArray {
        return sTops
    }
    override fun getScrollLefts(): IntArray {
        return sLefts
    }

}
