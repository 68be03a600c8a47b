package com.zoho.grid.android.zgridview.grid.drawgrid.usecase

class DrawRowHeaderUseCase {
    /**
     * One output is reused for every call, so each returned result is overwritten by the next
     * call.
     */
    private val output = DrawRowHeaderUseCaseOutput()

    fun getRowHeaderBounds(input: DrawRowHeaderUseCaseInput): DrawRowHeaderUseCaseOutput {
        // The reset clears the handle points left over from a previous hidden row when this row is
        // not hidden.
        reset()
        val handleWtHt = (5 * input.zoom).toInt()
        // Row headers move only with the vertical scroll. The x values are passed through
        // unchanged.
        output.sX = input.startX
        output.lp = input.leftPoint
        output.rp = input.rightPoint
        output.sY = input.startY - input.curVerScroll
        output.bp = input.bottomPoint - input.curVerScroll
        output.tp = input.topPoint - input.curVerScroll
        //shows indicator for hidden row
        if (input.isHidden) {
            val rect = floatArrayOf(
                    input.headerLineLp,
                    input.headerLineTp - input.curVerScroll,
                    input.headerLineRp,
                    input.headerLineBp - input.curVerScroll
            )
            // The upper handle starts at the rect's left edge and ends 5 px above its bottom edge.
            output.leftPoint = rect[0].toInt()
            output.rightPoint = output.leftPoint + (handleWtHt * input.deviceDensity).toInt()
            output.bottomPoint = (rect[3] - 5).toInt()
            // The height is subtracted as a Float before truncating. Width is truncated first, so
            // at density 1.5 the two can differ by a pixel.
            output.topPoint = (output.bottomPoint - handleWtHt * input.deviceDensity).toInt()
            // The lower pair starts 5 px below the rect's top edge. With top 40, handleWtHt 5 and
            // density 2, the values are 45 and 55.
            output.downtopPoint = (rect[1] + 5).toInt()
            output.downbottomPoint = output.downtopPoint + (handleWtHt * input.deviceDensity).toInt()
        }
        return output
    }

    class DrawRowHeaderUseCaseOutput {
        var sX: Float = 0.0F

        var sY: Float = 0.0F

        var lp: Float = 0.0F

        var tp: Float = 0.0F

        var rp: Float = 0.0F

        var bp: Float = 0.0F

        var leftPoint: Int = 0

        var topPoint: Int = 0

        var rightPoint: Int = 0

        var bottomPoint: Int = 0

        var downtopPoint: Int = 0

        var downbottomPoint: Int = 0
    }

    abstract class DrawRowHeaderUseCaseInput {
        abstract val zoom: Float
        abstract val deviceDensity: Float
        abstract var startX: Float
        abstract var startY: Float
        abstract var leftPoint: Float
        abstract var topPoint: Float
        abstract var rightPoint: Float
        abstract var bottomPoint: Float
        abstract var curVerScroll: Float
        abstract var isHidden: Boolean
        abstract var headerLineLp: Float
        abstract var headerLineRp: Float
        abstract var headerLineTp: Float
        abstract var headerLineBp: Float
    }


    private fun reset() {
        output.sX = 0.0F
        output.sY = 0.0F
        output.lp = 0.0F
        output.tp = 0.0F
        output.rp = 0.0F
        output.bp = 0.0F
        output.leftPoint = 0
        output.rightPoint = 0
        output.topPoint = 0
        output.bottomPoint = 0
        output.downtopPoint = 0
        output.downbottomPoint = 0
    }

}
