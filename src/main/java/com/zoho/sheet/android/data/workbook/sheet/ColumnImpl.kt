/*
 * Keeps column geometry in two AxisImpl tracks of maxLimit entries: columnAxis holds widths as
 * set, while supplementaryColumnAxis holds each non-zero width plus colSpacing and drives left
 * edges, shown widths and hit testing. Every width edit goes to both tracks, and insert and delete
 * also shift the VisibleImpl record, keeping all three aligned by index. Hiding resizes to 0 in
 * both tracks, and zero widths get no spacing.
 */
package com.zoho.sheet.android.data.workbook.sheet

class ColumnImpl(val maxLimit: Int) : Column {

    /**
     * 80 is the width both tracks report for indices past maxLimit.
     */
    private var columnAxis: Axis = AxisImpl(maxLimit, 80)
    private var supplementaryColumnAxis: Axis = AxisImpl(maxLimit, 80)
    private var columnVisibilityInstance: Visible = VisibleImpl(maxLimit)
    private var colSpacing = 0
    private var freezeCount = 0

    /**
     * Rebuilds the spaced track from columnAxis one index at a time, low to high as setDimension
     * needs. A new value replaces the old spacing rather than adding to it, since widths come from
     * the unspaced track.
     */
    override fun addValue(value: Int) {
        colSpacing = value
        for (i in 0..maxLimit - 1) {
            supplementaryColumnAxis.setDimension(
                i, 1,
                (columnAxis.getDimension(i) + (if (columnAxis.getDimension(i) != 0) value else 0)).toFloat()
            )
        }
    }

    override fun getValue(): Int {
        return colSpacing
    }

    override fun setHeader(index: Int, item: Int, dimension: Float) {
        columnAxis.setDimension(index, item, dimension)
        supplementaryColumnAxis.setDimension(index, item, if (dimension != 0F) dimension + colSpacing else 0F)
    }

    override fun getLeft(value: Int): Float {
        return supplementaryColumnAxis.getPosition(value).toFloat()
    }

    override fun insert(index: Int, item: Int, dimension: Float) {
        supplementaryColumnAxis.insert(index, item, if (dimension != 0F) dimension + colSpacing else 0F)
        columnAxis.insert(index, item, dimension)
        columnVisibilityInstance.insert(index, item)
    }

    override fun delete(index: Int, item: Int) {
        supplementaryColumnAxis.delete(index, item)
        columnAxis.delete(index, item)
        columnVisibilityInstance.delete(index, item)
    }

    override fun getDimension(index: Int): Float {
        return supplementaryColumnAxis.getDimension(index).toFloat()
    }

    override fun getActualDimension(index: Int): Float {
        return columnAxis.getDimension(index).toFloat()
    }

    override fun hide(index: Int, item: Int) {
        resize(index, item, 0F)
        columnVisibilityInstance.hide(index, item)
    }

    override fun show(index: Int, item: Int, dimension: Float) {
        columnVisibilityInstance.show(index, item)
    }

    override fun isHidden(index: Int): Boolean {
        return !columnVisibilityInstance.isVisible(index)
    }

    override fun setFreeze(index: Int) {
        this.freezeCount = index
    }

    override fun getFreezeCount(): Int {
        return freezeCount
    }

    override fun resize(index: Int, item: Int, dimension: Float) {
        supplementaryColumnAxis.resize(index, item, if (dimension != 0F) dimension + colSpacing else 0F)
        columnAxis.resize(index, item, dimension)
    }

    override fun getHeaderPosition(value: Float): Int {
        val x = supplementaryColumnAxis.getHeaderPosition(value)
        // A hit on a hidden column resolves through prevVisible rather than returning the hidden
        // index.
        return if (columnVisibilityInstance.isVisible(x)) x
        else columnVisibilityInstance.prevVisible(x)

    }

    override fun nextVisibleHeader(value: Int): Int {
        return columnVisibilityInstance.nextVisible(value)
    }

    override fun nextHiddenHeader(value: Int): Int {
        return columnVisibilityInstance.nextNonVisible(value)
    }

    override fun prevVisibleHeader(value: Int): Int {
        return columnVisibilityInstance.prevVisible(value)
    }

    override fun resetHiddenInfo() {
        // Only visibility is reset; widths that hide set to 0 stay 0.
        columnVisibilityInstance = VisibleImpl(maxLimit)
    }
}
