/*
 * Implements Range as a mutable rectangle of zero-based row and column indexes. The full-row and
 * full-column checks treat 0..255 as every column and 0..65535 as every row. Most checks
 * (intersection, subset, containment, union) compare start against end directly, so they assume
 * start is not after end; orderedRange gives a normalised copy for bounds that may be reversed.
 * union, getRowRange and copyValues change this instance, while getIntersectionRange and
 * orderedRange build new ones. Parcelling writes only the four bounds, so the property does not
 * survive a trip through a Parcel.
 */
package com.zoho.sheet.android.data.workbook.range

import android.os.Parcel
import android.os.Parcelable
import com.zoho.sheet.android.data.workbook.WorkbookUtil

open class RangeImpl<T>(override var startRow: Int,
                        override var startCol: Int,
                        override var endRow: Int,
                        override var endCol: Int) : Range<T>, Parcelable {

    /**
     * Optional payload. The copy constructor and the Parcel constructor leave it null, and only
     * orderedRange and copyValues carry it over.
     */
    override var property:T?=null
    constructor(range:Range<T>):this(range.startRow,range.startCol,range.endRow,range.endCol)

    /**
     * This is the difference between end and start, not a count of rows: a single-row range gives
     * 0, and rows 2..5 give 3. abs makes reversed bounds give the same value.
     */
    override val rowSpan: Int
        get() {
            return Math.abs(endRow - startRow)
        }

    override val colSpan: Int
        get() {
            return Math.abs(endCol - startCol)
        }

    // covers every column (0..255)
    override val isRow: Boolean
        get() {
            // The columns are ordered first, so a range stored as 255..0 also counts as a full
            // row.
            val c1 = if (startCol > endCol) endCol else startCol
            val c2 = if (endCol > startCol) endCol else startCol
            return c1 == 0 && c2 == 255
        }

    // covers every row (0..65535)
    override val isCol: Boolean
        get() {
            val c1 = if (startRow > endRow) endRow else startRow
            val c2 = if (endRow > startRow) endRow else startRow
            return c1 == 0 && c2 == 65535
        }

    /**
     * Inclusive overlap test on both axes. Ranges that share only an edge, such as rows 0..3 and
     * 3..6, intersect.
     */
    override fun isIntersect(range: Range<T>): Boolean {
        return range.startRow <= this.endRow && range.startCol <= this.endCol
                && range.endCol >= this.startCol && range.endRow >= this.startRow
    }

    /**
     * Grows this range to the bounding box of both, which can take in cells that are in neither
     * input. For example, rows 0..1 cols 0..1 united with row 3 col 3 becomes rows 0..3 cols 0..3.
     */
    override fun union(range: Range<T>) {
        this.startRow = if (range.startRow <= this.startRow) range.startRow else this.startRow
        this.startCol = if (range.startCol <= this.startCol) range.startCol else this.startCol
        this.endRow = if (range.endRow >= this.endRow) range.endRow else this.endRow
        this.endCol = if (range.endCol >= this.endCol) range.endCol else this.endCol
    }

    /**
     * Widens only the columns of this range so they cover the argument's columns. Rows are left
     * unchanged, and nothing is returned.
     */
    override fun getRowRange(range: Range<T>) {
        this.startCol = if (range.startCol <= this.startCol) range.startCol else this.startCol
        this.endCol = if (range.endCol >= this.endCol) range.endCol else this.endCol
    }

    /**
     * Takes the larger starts and the smaller ends. For ranges that do not intersect, the result
     * has a start after its end: rows 0..2 against rows 5..7 give 5..2. Check isIntersect first
     * when that matters. The property is not copied.
     */
    override fun getIntersectionRange(range: Range<T>): Range<T> {
        val r1: Int = if (range.startRow > this.startRow) range.startRow else this.startRow
        val c1: Int = if (range.startCol > this.startCol) range.startCol else this.startCol
        val r2: Int = if (range.endRow <= this.endRow) range.endRow else this.endRow
        val c2: Int = if (range.endCol <= this.endCol) range.endCol else this.endCol
        return RangeImpl(r1, c1, r2, c2)
    }

    override val primal: String?
        get() = null

    override val isSingleCell: Boolean
        get() {
            return ((this.endRow - this.startRow) == 0 && (this.endCol - this.startCol) == 0)
        }

    override fun isEquals(range: Range<T>): Boolean {
        return range.startRow == this.startRow && range.startCol == this.startCol && range.endRow == this.endRow &&
                range.endCol == this.endCol
    }
    
    /**
     * True when the argument lies wholly inside this range, edges included, so an equal range
     * counts as a subset.
     */
    override fun isSubset(range: Range<T>): Boolean {
        return this.startRow <= range.startRow && this.startCol <= range.startCol && range.endRow <= this.endRow &&
                range.endCol <= this.endCol
    }

    override val isSheet: Boolean
        get() {
            return this.isRow && this.isCol
        }

    override fun containsRow(row: Int): Boolean {
        // Inclusive bounds. For reversed bounds such as 5..2 the Kotlin range is empty, so no row
        // matches.
        return row in startRow..endRow
    }

    override fun containsColumn(col: Int): Boolean {
        return col in startCol..endCol
    }

    /**
     * Only columns are compared; rows are ignored.
     */
    override fun containsAllColumns(range: Range<T>): Boolean {
        return range.startCol >= this.startCol && range.endCol <= this.endCol
    }

    /**
     * True for partial overlap only: the argument intersects this range but is not wholly inside
     * it.
     */
    override fun isNonSubsetIntersects(range: Range<T>): Boolean {
        return !this.isSubset(range) && this.isIntersect(range)
    }

    override val orderedRange: Range<T>
        get() {
            val r1 = startRow
            val r2 = endRow
            val c1 = startCol
            val c2 = endCol
            // Sorts each axis pair so that start <= end and copies the property onto the new
            // instance; this instance is not changed.
            return RangeImpl<T>(if (r1 < r2) r1 else r2, if (c1 < c2) c1 else c2, if (r1 < r2) r2 else r1, if (c1 < c2) c2 else c1).apply {
                property = this@RangeImpl.property
            }
        }

    override fun copyValues(range: Range<T>) {
        startRow = range.startRow
        startCol = range.startCol
        endRow = range.endRow
        endCol = range.endCol
        // A null property on the source keeps the current property instead of clearing it.
        if(range.property!=null){
            property = range.property
        }
    }

    override fun isRowIntersect(selection: WRange<T>): Boolean {
       // Returns false for any overlap or for identical row bounds. Otherwise it is true only when
       // the selection's rows lie within these rows and the selection ends before startCol.
       // Example: this range at rows 0..9, cols 5..6 and a selection at rows 2..3, cols 1..2 give
       // true.
       return if(isIntersect(selection)){false}else if(startRow==selection.startRow&&endRow==selection.endRow){
           false
       }else startRow <= selection.startRow && endRow >= selection.endRow&& (selection.startCol < startCol) && selection.endCol < startCol
    }

    override fun isColIntersect(selection: WRange<T>): Boolean {
        // Column counterpart of isRowIntersect. It is true only when the selection's columns lie
        // within these columns and the selection sits wholly above startRow.
        return if(isIntersect(selection)){false}else if(startCol==selection.startCol&&endCol==selection.endCol){
            false
        }else startCol <= selection.startCol && endCol >= selection.endCol && (selection.startRow < startRow) && (selection.endRow < startRow)
    }

    override fun toString(): String {
        // Adds 1 to each zero-based row index for the displayed row number, and takes the column
        // labels from WorkbookUtil.getColumnReference.
        return WorkbookUtil.getColumnReference(startCol)+(startRow+1)+":"+WorkbookUtil.getColumnReference(endCol)+(endRow+1)
    }

    /**
     * Writes the four bounds in the order the Parcel constructor reads them. The property is not
     * written, so a range read back has a null property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(startRow)
            writeInt(startCol)
            writeInt(endRow)
            writeInt(endCol)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the bounds in the same order writeToParcel writes them. Changing one order without the
     * other would swap fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RangeImpl<*>> = object : Parcelable.Creator<RangeImpl<*>> {
            override fun createFromParcel(parcel: Parcel): RangeImpl<*> {
                return RangeImpl<Any?>(parcel)
            }

            override fun newArray(size: Int): Array<RangeImpl<*>?> {
                return arrayOfNulls<RangeImpl<*>>(size)
            }
        }
    }
}
