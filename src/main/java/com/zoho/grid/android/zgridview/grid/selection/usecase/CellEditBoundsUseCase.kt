/*
 * Computes where an in-cell editor view sits over a selection box. getCellEditViewBounds shrinks
 * the box by the border on every side, and updateCellEditViewBounds copies the box, mirroring its
 * left edge in right-to-left layouts. Both write into the one shared output object and return it,
 * so each call overwrites the previous result.
 */
package com.zoho.grid.android.zgridview.grid.selection.usecase

class CellEditBoundsUseCase {

    val output: CellEditBoundsOutput = CellEditBoundsOutput()

    fun getCellEditViewBounds(input: CellEditBoundsInput): CellEditBoundsOutput {
        // Inset by borderWidth on each side. For example, csbLeft 10, csbWd 100.7 and borderWidth
        // 2 give x 12 and width 96, because toInt truncates 100.7 to 100 before the subtraction.
        output.x = (input.csbLeft + ((input.borderWidth)))
        output.y = (input.csbTop + ((input.borderWidth)))
        output.width = input.csbWd.toInt() - (input.borderWidth * 2)
        output.height = (input.csbHt.toInt() - (input.borderWidth * 2))
        return output
    }

    fun updateCellEditViewBounds(input: CellEditBoundsInput): CellEditBoundsOutput {
        val csbWd = input.csbWd
        val csbHt = input.csbHt
        val csbLeft = input.csbLeft
        val csbTop = input.csbTop

        val isRtl = input.isRtl
        val canvasWidth = input.canvasWidth

        val top = csbTop

        // In RTL the offset is measured from the canvas's right edge. For example, canvasWidth
        // 500, csbWd 100 and csbLeft 20 give x 380.
        output.x = if (isRtl) {
            canvasWidth - csbWd - csbLeft
        } else {
            csbLeft
        }
        output.y = top
        output.width = csbWd.toInt()
        output.height = csbHt.toInt()
        return output
    }


    class CellEditBoundsOutput {
        var x: Float = 0.0f

        var y: Float = 0.0f

        var width: Int = 0

        var height: Int = 0
    }

    abstract class CellEditBoundsInput {

        abstract var canvasWidth: Int
        abstract var isRtl: Boolean
        abstract var csbHt: Float
        abstract var csbWd: Float
        abstract var csbTop: Float
        abstract var csbLeft: Float
        abstract var borderWidth: Int

    }

}
