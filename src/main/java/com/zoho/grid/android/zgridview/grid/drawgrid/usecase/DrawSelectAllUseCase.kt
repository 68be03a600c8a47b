/*
 * Places the select-all image 5 px inside the bottom-right corner of a wt by ht area, sized 20
 * times zoom, using one reused output object.
 */
package com.zoho.grid.android.zgridview.grid.drawgrid.usecase

class DrawSelectAllUseCase {

    var output = DrawSelectAllOutput()

    abstract class DrawSelectAllInput {
        abstract var zoomVal: Float
        abstract var wt: Int
        abstract var ht: Int
    }

    class DrawSelectAllOutput {
        var imgSize = 0
        var cX = 0
        var cY = 0
    }

    fun drawSelectAll(input: DrawSelectAllInput): DrawSelectAllOutput {
        val imgMinWH = 20
        output.cX = input.wt - 5
        output.cY = input.ht - 5
        // Example: zoomVal 1.5 gives 30; density is not applied here.
        output.imgSize = (imgMinWH * input.zoomVal).toInt()
        return output
    }

}
