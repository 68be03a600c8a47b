/*
 * Turns column header bounds into screen coordinates by shifting every x value by the horizontal
 * scroll. The scroll is added in right-to-left layout and subtracted otherwise, and the y values
 * pass through unchanged. For a hidden column it also derives two small square icon boxes from the
 * header line rectangle, one just inside its right edge and one just inside its left edge.
 * getColHeaderBounds clears and refills a single private output object on each call, so any
 * earlier holder of the returned reference sees it change. Each property of the input and output
 * classes is paired with a @JvmName-renamed setter or getter that works on that same property.
 */
package com.zoho.grid.android.zgridview.grid.drawgrid.usecase

class DrawColHeaderUseCase {
    /**
     * All points here are unscrolled header coordinates; curHorScroll is applied only inside
     * getColHeaderBounds.
     */
    abstract class DrawColHeaderUseCaseInput {
        abstract val zoom: Float
        abstract val isRtl: Boolean
        abstract val deviceDensity: Float
        @JvmName("startXSetter") fun setStartX(value: Float) { startX = value }
        abstract var startX: Float
        @JvmName("startYSetter") fun setStartY(value: Float) { startY = value }
        abstract var startY: Float
        @JvmName("leftPointSetter") fun setLeftPoint(value: Float) { leftPoint = value }
        abstract var leftPoint: Float
        @JvmName("topPointSetter") fun setTopPoint(value: Float) { topPoint = value }
        abstract var topPoint: Float
        @JvmName("rightPointSetter") fun setRightPoint(value: Float) { rightPoint = value }
        abstract var rightPoint: Float
        @JvmName("bottomPointSetter") fun setBottomPoint(value: Float) { bottomPoint = value }
        abstract var bottomPoint: Float
        @JvmName("curHorScrollSetter") fun setCurHorScroll(value: Float) { curHorScroll = value }
        abstract var curHorScroll: Float
        @JvmName("isHiddenSetter") fun setHidden(value: Boolean) { isHidden = value }
        abstract var isHidden: Boolean
        @JvmName("headerLineLpSetter") fun setHeaderLineLp(value: Float) { headerLineLp = value }
        abstract var headerLineLp: Float
        @JvmName("headerLineRpSetter") fun setHeaderLineRp(value: Float) { headerLineRp = value }
        abstract var headerLineRp: Float
        @JvmName("headerLineTpSetter") fun setHeaderLineTp(value: Float) { headerLineTp = value }
        abstract var headerLineTp: Float
        @JvmName("headerLineBpSetter") fun setHeaderLineBp(value: Float) { headerLineBp = value }
        abstract var headerLineBp: Float
    }

    /**
     * sX to bp hold the scrolled header bounds. The Int fields hold the hidden-column icon boxes
     * and are 0 when the column is not hidden.
     */
    class DrawColHeaderUseCaseOutput {
        @JvmName("sXGetter") fun getSX(): Float = sX
        var sX: Float = 0.0F

        @JvmName("sYGetter") fun getSY(): Float = sY
        var sY: Float = 0.0F

        @JvmName("lpGetter") fun getLp(): Float = lp
        var lp: Float = 0.0F

        @JvmName("tpGetter") fun getTp(): Float = tp
        var tp: Float = 0.0F

        @JvmName("rpGetter") fun getRp(): Float = rp
        var rp: Float = 0.0F

        @JvmName("bpGetter") fun getBp(): Float = bp
        var bp: Float = 0.0F

        @JvmName("leftPointGetter") fun getLeftPoint(): Int = leftPoint
        var leftPoint: Int = 0

        @JvmName("topPointGetter") fun getTopPoint(): Int = topPoint
        var topPoint: Int = 0

        @JvmName("rightPointGetter") fun getRightPoint(): Int = rightPoint
        var rightPoint: Int = 0

        @JvmName("bottomPointGetter") fun getBottomPoint(): Int = bottomPoint
        var bottomPoint: Int = 0

        @JvmName("leftIconLeftPointGetter") fun getLeftIconLeftPoint(): Int = leftIconLeftPoint
        var leftIconLeftPoint: Int = 0

        @JvmName("leftIconRightPointGetter") fun getLeftIconRightPoint(): Int = leftIconRightPoint
        var leftIconRightPoint: Int = 0
    }

    /**
     * Reused by every call and returned directly, never copied.
     */
    private val output = DrawColHeaderUseCaseOutput()

    fun getColHeaderBounds(input: DrawColHeaderUseCaseInput): DrawColHeaderUseCaseOutput {
        // Clearing first is needed because the icon fields are written only for hidden columns.
        // Without it, a visible column would return the icons of an earlier hidden one.
        reset()
        // Icon side before density, truncated to Int: zoom 1.5 gives 7, and any zoom below 0.2
        // gives 0, which collapses the icons to zero size.
        val handleWtHt = (5 * input.zoom).toInt()
        //col header only horizontal moment
        output.sY = input.startY
        output.bp = input.bottomPoint
        output.tp = input.topPoint
        //if index is rtl, modify the col header view bounds
        if (input.isRtl) {
            output.sX = input.startX + input.curHorScroll
            output.lp = input.leftPoint + input.curHorScroll
            output.rp = input.rightPoint + input.curHorScroll
        } else {
            output.sX = input.startX - input.curHorScroll
            output.lp = input.leftPoint - input.curHorScroll
            output.rp = input.rightPoint - input.curHorScroll
        }
        //if column is hidden, show the indicator
        if (input.isHidden) {
            val rect: FloatArray = if (input.isRtl) {
                floatArrayOf(
                        input.headerLineLp + input.curHorScroll,
                        input.headerLineTp,
                        input.headerLineRp + input.curHorScroll,
                        input.headerLineBp
                )
            } else {
                floatArrayOf(
                        input.headerLineLp - input.curHorScroll,
                        input.headerLineTp,
                        input.headerLineRp - input.curHorScroll,
                        input.headerLineBp
                )
            }
            val rectCenterY = ((rect[1] + rect[3]) / 2)
            // Right icon ends 5 px inside the scrolled right edge. With rect[2] 300, handleWtHt 5
            // and density 2, rightPoint is 295 and leftPoint is 285.
            output.rightPoint = (rect[2] - 5).toInt()
            output.leftPoint = (output.rightPoint - (handleWtHt) * input.deviceDensity).toInt()
            // Centres the icon on the header line rectangle. With top 0, bottom 40 and a 10 px
            // side, topPoint is 15 and bottomPoint is 25.
            output.topPoint = (rectCenterY - (handleWtHt) * input.deviceDensity / 2).toInt()
            output.bottomPoint = (rectCenterY + (handleWtHt) * input.deviceDensity / 2).toInt()

            // Left icon starts 5 px inside the scrolled left edge and has no vertical fields of
            // its own, so it shares topPoint and bottomPoint with the right icon.
            output.leftIconLeftPoint = (rect[0] + 5).toInt()
            output.leftIconRightPoint = (output.leftIconLeftPoint + handleWtHt * input.deviceDensity).toInt()
        }
        return output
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
        output.leftIconLeftPoint = 0
        output.leftIconRightPoint = 0
    }

}
