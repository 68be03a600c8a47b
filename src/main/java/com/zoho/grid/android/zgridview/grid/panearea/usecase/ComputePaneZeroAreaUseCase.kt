/*
 * Turns scroll offsets, zoom and header sizes into a pixel rectangle and the range of pane indices
 * it covers, where one pane spans ZGridConstants.PANESIZE times scaleValue. The single output
 * object is reused and overwritten on each call.
 */
package com.zoho.grid.android.zgridview.grid.panearea.usecase

import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import kotlin.math.ceil
import kotlin.math.floor

class ComputePaneZeroAreaUseCase() {

    var output = ComputePaneZeroAreaOutput()
    fun computePaneZeroArea(input: ComputePaneZeroAreaInput) : ComputePaneZeroAreaOutput {
        val paneSize = ZGridConstants.PANESIZE * input.scaleValue
        output.leftPoint = GridViewUtils.multiplyFactor(input.horizontalScroll, input.zoom)
        // The header width and height are added unzoomed to the zoomed scroll offsets.
        output.rightPoint = output.leftPoint + input.columnHeaderWidth
        output.topPoint = GridViewUtils.multiplyFactor(input.verticalScroll, input.zoom)
        output.bottomPoint = output.topPoint + input.rowHeaderHeight
        // Start indices round down and end indices round up, so the end is one past the last pane
        // touched. With pane size 256, top 300 and bottom 600, this gives rows 1 up to 3.
        output.paneStRow = floor(output.topPoint / paneSize).toInt()
        output.paneEndRow = ceil(output.bottomPoint / paneSize).toInt()
        output.paneStCol = floor(output.leftPoint / paneSize).toInt()
        output.paneEndCol = ceil(output.rightPoint / paneSize).toInt()
        return output
    }

    abstract class ComputePaneZeroAreaInput {
        abstract var horizontalScroll: Float
        abstract var verticalScroll: Float
        abstract val zoom: Float
        abstract val rowHeaderHeight: Float
        abstract val columnHeaderWidth: Float
        abstract val scaleValue: Float
    }

    class ComputePaneZeroAreaOutput() {
        var paneStRow = 0
        var paneStCol = 0
        var paneEndRow = 0
        var paneEndCol = 0
        var leftPoint = 0f
        var rightPoint = 0f
        var topPoint = 0f
        var bottomPoint = 0f
    }
}
