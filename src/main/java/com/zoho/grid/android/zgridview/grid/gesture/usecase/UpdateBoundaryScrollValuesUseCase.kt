/*
 * Works out scroll limits for the grid after a zoom or freeze change. The freeze mode sets the
 * minimum scroll on each axis to the top or left edge of the frozen rows or columns, or to 0. The
 * maximum is the bottom or right edge of the last row or column. A canvas height or width is
 * worked out only when the content fits within a scaled header size. One output object is reset
 * and refilled on each call.
 */
package com.zoho.grid.android.zgridview.grid.gesture.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class UpdateBoundaryScrollValuesUseCase {
    /**
     * Reused across calls and returned itself, so callers see it change on the next call.
     */
    val output = UpdateBoundaryScrollValuesOutput()
    fun updateBoundaryScrollValues(input: UpdateBoundaryScrollValuesInput) : UpdateBoundaryScrollValuesOutput{
        // Sets every field back to 0 or false first, so branches that skip a field leave a known
        // default.
        reset()
        // Only the no-freeze case sets resetFreeze. An unknown freeze mode keeps both minimums at
        // 0 and resetFreeze false.
        if (input.freezedPane == 0) {
            output.resetFreeze = true
            output.minHorizontalScroll = 0f
            output.minVerticalScroll = 0f
        }
        else if (input.freezedPane == ZGridConstants.ROW_FREEZED) {
            output.minHorizontalScroll = 0f
            // The main area cannot scroll above the top of row freezedRows, which is the first row
            // below the frozen ones.
            output.minVerticalScroll = input.getRowTop(input.freezedRows)
        }

        else if (input.freezedPane == ZGridConstants.COLUMN_FREEZED) {
            output.minVerticalScroll = 0f
            output.minHorizontalScroll = input.getColLeft(input.freezedColumns)
        }

        else if(input.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED ){
            output.minVerticalScroll = input.getRowTop(input.freezedRows)
            output.minHorizontalScroll = input.getColLeft(input.freezedColumns)
        }
        // -1 marks "not computed"; it stays so when the content is larger than the scaled header
        // limit.
        var canvasCellViewHt = -1f
        var canvasCellViewWt = -1f
        // Bottom edge of the last row, which is the largest vertical scroll.
        output.maxVerScroll = input.getRowTop(input.rowCount - 1) + input.getRowHeight(
            input.rowCount-1)
        val canvasHeightMaxZoom = input.divideFactor(input.rowHeaderHeight)
        if (output.maxVerScroll <= canvasHeightMaxZoom ) {
            // Example: maxVerScroll 400 and a limit of 500 pass; if multiplyFactor(400) is 600.4,
            // ceil gives 601, plus colHeaderHeight 30 is 631.
            canvasCellViewHt = Math.ceil(input.multiplyFactor(output.maxVerScroll).toDouble()).toInt() + input.colHeaderHeight
        }
        // Right edge of the last column, using getColumnLeft here while the minimum uses
        // getColLeft.
        output.maxHorScroll = input.getColumnLeft(input.colCount - 1) + input.getColumnWidth(input.colCount-1)
        val canvasWidthMaxZoom = input.divideFactor(input.columnHeaderWidth)
        if (output.maxHorScroll <= canvasWidthMaxZoom ) {
            // Same rule as height: ceil of the scaled width plus rowHeaderWidth, or -1 when it is
            // too wide.
            canvasCellViewWt = Math.ceil(input.multiplyFactor(output.maxHorScroll).toDouble()).toInt() + input.rowHeaderWidth
        }
       // A null freeze limit from the input becomes 0.
       output.maxVerFreezeScroll = if(input.maxVerFreezeScroll!=null)input.maxVerFreezeScroll!! else 0f
       output.maxHorFreezeScroll = if(input.maxHorFreezeScroll!=null)input.maxHorFreezeScroll!! else 0f

        output.canvasCellViewWt = canvasCellViewWt
        output.canvasCellViewHt = canvasCellViewHt
        return output
    }
    /**
     * Defaults every field, so no output carries values from an earlier call.
     */
    private fun reset() {
        output.maxVerFreezeScroll = 0f
        output.maxHorFreezeScroll = 0f
        output.canvasCellViewWt = 0f
        output.maxHorScroll = 0f
        output.canvasCellViewHt = 0f
        output.maxVerScroll = 0f
        output.minHorizontalScroll = 0f
        output.minVerticalScroll = 0f
        output.resetFreeze =false

    }
    /**
     * The caller supplies the header sizes, row and column counts, positions and the scaling pair
     * divideFactor and multiplyFactor.
     */
    abstract class UpdateBoundaryScrollValuesInput{
        abstract var rowHeaderWidth :Float
        abstract var columnHeaderWidth :Float
        abstract var rowHeaderHeight :Float
        abstract var maxHorFreezeScroll :Float?
        abstract var maxVerFreezeScroll :Float?
        abstract var colHeaderHeight : Float
        abstract fun getRowTop(freezedRows:Int): Float
        abstract var rowCount :Int
        abstract fun divideFactor(value : Float) : Float
        abstract fun multiplyFactor(value : Float) : Float
        abstract fun getRowHeight(row:Int) : Float
        abstract fun  getColumnWidth(col:Int) : Float
        abstract var colCount :Int
        abstract fun  getColumnLeft(col:Int) : Float
        abstract val freezedRows : Int
        abstract fun getColLeft(freezedColumns:Int) : Float
        abstract val freezedColumns : Int
        abstract val freezedPane: Int
    }
    class UpdateBoundaryScrollValuesOutput{
        /**
         * JvmName renames these explicit getters so their JVM names do not clash with the getters
         * Kotlin makes for the properties of the same name.
         */
        @JvmName("maxVerScrollGetter") fun getMaxVerScroll(): Float = maxVerScroll
        var maxVerScroll : Float = 0f
        @JvmName("maxHorScrollGetter") fun getMaxHorScroll(): Float = maxHorScroll
        var maxHorScroll: Float = 0f
        @JvmName("maxHorFreezeScrollGetter") fun getMaxHorFreezeScroll(): Float = maxHorFreezeScroll
        var maxHorFreezeScroll: Float = 0f
        @JvmName("maxVerFreezeScrollGetter") fun getMaxVerFreezeScroll(): Float = maxVerFreezeScroll
        var maxVerFreezeScroll: Float = 0f
        @JvmName("minVerticalScrollGetter") fun getMinVerticalScroll(): Float = minVerticalScroll
        var minVerticalScroll : Float = 0f
        @JvmName("minHorizontalScrollGetter") fun getMinHorizontalScroll(): Float = minHorizontalScroll
        var minHorizontalScroll : Float = 0f
        @JvmName("canvasCellViewWtGetter") fun getCanvasCellViewWt(): Float = canvasCellViewWt
        var canvasCellViewWt : Float = 0f
        @JvmName("canvasCellViewHtGetter") fun getCanvasCellViewHt(): Float = canvasCellViewHt
        var canvasCellViewHt : Float = 0f
        @JvmName("resetFreezeGetter") fun getResetFreeze(): Boolean = resetFreeze
        var resetFreeze : Boolean = false
    }
}
