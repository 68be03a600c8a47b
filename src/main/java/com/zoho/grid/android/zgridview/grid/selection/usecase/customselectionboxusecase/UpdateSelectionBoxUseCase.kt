/*
 * Turns a row and column range, given in either order, into pixel bounds for a selection box.
 * updateSelectionBox orders the range so start is not greater than end. It takes the start cell's
 * top-left corner as (xRect, yRect) and stores the box's height and width in yRectMax and
 * xRectMax, using the input's row and column geometry callbacks. Results go into the shared output
 * field, which every call returns.
 */
package com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase

class UpdateSelectionBoxUseCase {

    /**
     * Reused: each call overwrites all of its fields.
     */
    var output = UpdateSelectionBoxOutput()

    /**
     * Computes the selection box bounds inside the grid
     * @param input UpdateSelectionBoxInput selection box properties
     * @return output UpdateSelectionBoxOutput selection box properties like height, width, coordinates etc which got updates as per the input params
     * */
    fun updateSelectionBox(input: UpdateSelectionBoxInput): UpdateSelectionBoxOutput {

        output.startRow = input.sr
        output.endRow = input.er
        output.startCol = input.sc
        output.endCol = input.ec

        // Swapping lets later code assume startRow <= endRow; for example, sr 5 and er 2 become
        // rows 2 to 5.
        if (output.startRow > output.endRow) {
            val temp: Int = output.endRow
            output.endRow = output.startRow
            output.startRow = temp
        }


        if (output.startCol > output.endCol) {
            val temp: Int = output.endCol
            output.endCol = output.startCol
            output.startCol = temp

        }

        output.yRect = input.getRowTop(output.startRow)
        output.xRect = input.getColumnLeft(output.startCol)
        output.xRectMax = 0f
        output.yRectMax = 0f

        // The height runs from the start row's top to the end row's bottom; before the last row,
        // that bottom is the next row's top. With row tops 0, 20, 45, heights 20, 25, 30 and
        // rowCount 3, rows 0..1 give 45 - 0 = 45, while rows 1..2 take the else branch: 45 - 20 +
        // 30 = 55. An endRow at or past rowCount leaves 0.
        if (output.endRow < input.rowCount - 1) {

            output.yRectMax = input.getRowTop(output.endRow + 1) - input.getRowTop(output.startRow)
        } else if (output.endRow == input.rowCount - 1) {
            val gpht = input.getRowHeight(output.endRow)
            output.yRectMax =
                input.getRowTop(output.endRow) - input.getRowTop(output.startRow) + gpht
        }

        // The width follows the same rule using columns and colCount.
        if (output.endCol < input.colCount - 1) {
            output.xRectMax =
                input.getColumnLeft(output.endCol + 1) - input.getColumnLeft(output.startCol)
        } else if (output.endCol == input.colCount - 1) {
            val gpwd = input.getColumnWidth(output.endCol)
            output.xRectMax =
                input.getColumnLeft(output.endCol) - input.getColumnLeft(output.startCol) + gpwd
        }

        return output
    }

    class UpdateSelectionBoxOutput {

        var startRow: Int = 0
        var startCol: Int = 0
        var endRow: Int = 0
        var endCol: Int = 0
        var yRect: Float = 0f
        var yRectMax: Float = 0f
        var xRect: Float = 0f
        var xRectMax: Float = 0f
    }

    abstract class UpdateSelectionBoxInput {

        abstract var sr: Int
        abstract var er: Int
        abstract var sc: Int
        abstract var ec: Int
        abstract fun getRowTop(pos: Int): Float
        abstract fun getRowHeight(pos: Int): Float
        abstract fun getColumnLeft(pos: Int): Float
        abstract fun getColumnWidth(pos: Int): Float
        abstract val rowCount: Int
        abstract val colCount: Int
    }
}
