/*
 * Reports whether a drag point still lies on a selection. The point can be inside the rectangle at
 * getmLeft/getmTop of size wt by ht. It also counts, for a column selection, inside the column's
 * span on the header band, and for a row selection, inside the row's span on the row header band.
 */
package com.zoho.grid.android.zgridview.view.usecase

class DragBoundsCheckUseCase {
    abstract class DragBoundsCheckInput {
        abstract var x: Float
        abstract var y: Float
        abstract fun getmLeft(): Float
        abstract fun getmTop(): Float
        abstract fun wt(): Float
        abstract fun ht(): Float
        abstract fun colHeaderHeight(): Float
        abstract fun rowHeaderWidth(): Float
        abstract fun selectionType(): Int
    }

    // selection type 2 is a column selection, 1 a row selection
    fun dragBoundsCheck(input: DragBoundsCheckInput): Boolean {
        // All comparisons are inclusive, so a point on an edge counts as inside. The header checks
        // bound only one side, so any y up to colHeaderHeight passes, including negative values.
        return (input.x >= input.getmLeft() && input.x <= input.getmLeft() + input.wt() && input.y >= input.getmTop() && input.y <= input.getmTop() + input.ht())
                || (input.x >= input.getmLeft() && input.x <= input.getmLeft() + input.wt() && (input.y <= input.colHeaderHeight() && input.selectionType() == 2)
                || ((input.y >= input.getmTop() && input.y <= input.getmTop() + input.ht() && (input.x <= input.rowHeaderWidth() && input.selectionType() == 1))))
    }

}
