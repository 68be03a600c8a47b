/*
 * The class keeps four mutable bounds and answers each query by creating the matching use case. It
 * hands that use case an anonymous input object filled from the bounds at call time, so every
 * answer follows the current values. The other range's bounds go into the g-prefixed inputs. union
 * is the one method that rewrites this range's bounds; getOrderedRange builds a new range and
 * leaves this one as it is. colSpan and rowSpan are recomputed on every read.
 */
package com.zoho.grid.android.zgridview.data.range

import com.zoho.grid.android.zgridview.data.range.usecase.ColumnSpanUseCase
import com.zoho.grid.android.zgridview.data.range.usecase.ColumnValidationUseCase
import com.zoho.grid.android.zgridview.data.range.usecase.ComputeUnionUseCase
import com.zoho.grid.android.zgridview.data.range.usecase.IntersectValidationUseCse
import com.zoho.grid.android.zgridview.data.range.usecase.OrderedRangeUseCase
import com.zoho.grid.android.zgridview.data.range.usecase.RangeToStringUseCase
import com.zoho.grid.android.zgridview.data.range.usecase.RowSpanUseCase
import com.zoho.grid.android.zgridview.data.range.usecase.RowValidationUseCase
import com.zoho.grid.android.zgridview.data.range.usecase.SubsetValidationUseCase

/**
 * The grid's range: start and end row/column with a property the caller attaches (a selection's
 * id and type, for instance). Each rule is one of the range use cases.
 */
class GridRangeImpl<T>(
    override var startRow: Int,
    override var startCol: Int,
    override var endRow: Int,
    override var endCol: Int
) : GRange<T> {

    /**
     * The property starts as null whatever T is, until a caller assigns it; getOrderedRange copies
     * it onto the range it returns.
     */
    @Suppress("UNCHECKED_CAST")
    override var property: T = null as T

    override val colSpan: Int
        get() = getColumnSpan()

    override val rowSpan: Int
        get() = getRowSpanValue()

    @Suppress("UNCHECKED_CAST")
    override fun getOrderedRange(): GRange<T> {
        // Inside the object expressions below, startRow and the like name the input object's own
        // overrides, so this range's values are reached through range. Every method here uses the
        // same capture.
        val range = this
        val ordered = OrderedRangeUseCase().computeOrderedRange(object : OrderedRangeUseCase.OrderedRangeInput() {
            override var startRow = range.startRow
            override var startCol = range.startCol
            override var endRow = range.endRow
            override var endCol = range.endCol
        }) as GRange<T>
        // The use case knows nothing of the property, so it is copied over after the cast to
        // GRange<T>.
        ordered.property = property
        return ordered
    }

    /**
     * This range fills the plain inputs and range2 fills the g-prefixed ones.
     * SubsetValidationUseCase decides which of the two must contain the other.
     */
    override fun isSubset(range2: GRange<*>): Boolean {
        val range = this
        return SubsetValidationUseCase().isSubset(object : SubsetValidationUseCase.SubsetValidationInput() {
            override var startRow = range.startRow
            override var startCol = range.startCol
            override var endRow = range.endRow
            override var endCol = range.endCol
            override var gStartRow = range2.startRow
            override var gStartCol = range2.startCol
            override var gEndRow = range2.endRow
            override var gEndCol = range2.endCol
        })
    }

    override fun isRow(colCount: Int): Boolean {
        val range = this
        return RowValidationUseCase().isRow(object : RowValidationUseCase.RowValidationInput() {
            override var startCol = range.startCol
            override var endCol = range.endCol
            override var colCount = colCount
        })
    }

    override fun isCol(rowCount: Int): Boolean {
        val range = this
        return ColumnValidationUseCase().isCol(object : ColumnValidationUseCase.ColumnValidationInput() {
            override var startRow = range.startRow
            override var endRow = range.endRow
            override var rowCount = rowCount
        })
    }

    override fun isIntersect(range2: GRange<*>): Boolean {
        val range = this
        return IntersectValidationUseCse().isIntersect(object : IntersectValidationUseCse.IntersectValidationInput() {
            override var gStartRow = range2.startRow
            override var gStartCol = range2.startCol
            override var gEndRow = range2.endRow
            override var gEndCol = range2.endCol
            override var endRow = range.endRow
            override var endCol = range.endCol
            override var startRow = range.startRow
            override var startCol = range.startCol
        })
    }

    /**
     * isSubset is checked both ways, this against range2 and range2 against this. The result is
     * therefore true only when the two intersect and neither subset test passes, whichever way
     * round the use case reads its inputs.
     */
    override fun isNonSubsetIntersects(range2: GRange<*>): Boolean {
        @Suppress("UNCHECKED_CAST")
        return isIntersect(range2) && !isSubset(range2) && !range2.isSubset(this as GRange<Any?>)
    }

    /**
     * Grows this range in place to what ComputeUnionUseCase returns; property is kept and range2
     * is only read.
     */
    override fun union(range2: GRange<*>) {
        val range = this
        val union = ComputeUnionUseCase().union(object : ComputeUnionUseCase.ComputeUnionInput() {
            override var startRow = range.startRow
            override var startCol = range.startCol
            override var endRow = range.endRow
            override var endCol = range.endCol
            override var gStartRow = range2.startRow
            override var gStartCol = range2.startCol
            override var gEndRow = range2.endRow
            override var gEndCol = range2.endCol
        })
        // The bounds are written only after the use case has returned, so the input object it read
        // held this range's bounds from before the call.
        startRow = union.startRow
        startCol = union.startCol
        endRow = union.endRow
        endCol = union.endCol
    }

    override fun toString(): String {
        val range = this
        return RangeToStringUseCase().toString(object : RangeToStringUseCase.RangeToStringInput() {
            override var startCol = range.startCol
            override var startRow = range.startRow
            override var endCol = range.endCol
            override var endRow = range.endRow
        })
    }

    /**
     * The span comes from ColumnSpanUseCase and is what colSpan returns; getRowSpanValue does the
     * same for rows and rowSpan.
     */
    override fun getColumnSpan(): Int {
        val range = this
        return ColumnSpanUseCase().getColumnSpan(object : ColumnSpanUseCase.ColumnSpanInput() {
            override var startCol = range.startCol
            override var endCol = range.endCol
        })
    }

    override fun getRowSpanValue(): Int {
        val range = this
        return RowSpanUseCase().getRowSpanValue(object : RowSpanUseCase.RowSpanInput() {
            override var startRow = range.startRow
            override var endRow = range.endRow
        })
    }
}
