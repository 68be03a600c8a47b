/*
 * Turns row header bounds into screen coordinates by subtracting the vertical scroll from every y
 * value, while the x values pass through unchanged. For a hidden row it also derives two small
 * square icon boxes from the header line rectangle, one just above its bottom edge and one just
 * below its top edge. getRowHeaderBounds clears and refills one private output object on each
 * call, so the returned reference is shared and changes on the next call. Each property of the
 * input and output classes is paired with a @JvmName-renamed getter or setter that works on that
 * same property.
 */
package com.zoho.grid.android.zgridview.grid.drawgrid.usecase

class DrawRowHeaderUseCase {
    /**
     * Reused by every call and returned directly, never copied.
     */
    private val output = DrawRowHeaderUseCaseOutput()

    fun getRowHeaderBounds(input: DrawRowHeaderUseCaseInput): DrawRowHeaderUseCaseOutput {
        // Clearing first is needed because the icon fields are written only for hidden rows.
        // Without it, a visible row would keep the icons of an earlier hidden one.
        reset()
        // Icon side before density, truncated to Int: zoom 1.5 gives 7, and zoom below 0.2 gives
        // 0.
        val handleWtHt = (5 * input.zoom).toInt()
        output.sX = input.startX
        output.lp = input.leftPoint
        output.rp = input.rightPoint
        // Only vertical scroll applies, in both layouts. Example: topPoint 120 and curVerScroll 50
        // give tp 70.
        output.sY = input.startY - input.curVerScroll
        output.bp = input.bottomPoint - input.curVerScroll
        output.tp = input.topPoint - input.curVerScroll
        //shows indicator for hidden row
        if (input.isHidden) {
            // The header line rectangle is scrolled the same way, as left, top, right, bottom.
            val rect = floatArrayOf(
                    input.headerLineLp,
                    input.headerLineTp - input.curVerScroll,
                    input.headerLineRp,
                    input.headerLineBp - input.curVerScroll
            )
            output.leftPoint = rect[0].toInt()
            // Both icons share this horizontal span, starting at the rectangle's left edge.
            output.rightPoint = output.leftPoint + (handleWtHt * input.deviceDensity).toInt()
            output.bottomPoint = (rect[3] - 5).toInt()
            // Lower icon ends 5 px above the scrolled bottom. With rect[3] 100, handleWtHt 5 and
            // density 2, bottomPoint is 95 and topPoint is 85.
            output.topPoint = (output.bottomPoint - handleWtHt * input.deviceDensity).toInt()
            // Upper icon starts 5 px below the scrolled top. With rect[1] 60 it spans 65 to 75
            // under the same numbers.
            output.downtopPoint = (rect[1] + 5).toInt()
            output.downbottomPoint = output.downtopPoint + (handleWtHt * input.deviceDensity).toInt()
        }
        return output
    }

    /**
     * sX to bp hold the scrolled header bounds. The Int fields are the hidden-row icon boxes and
     * stay 0 for visible rows.
     */
    class DrawRowHeaderUseCaseOutput {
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

        @JvmName("downtopPointGetter") fun getDowntopPoint(): Int = downtopPoint
        var downtopPoint: Int = 0

        @JvmName("downbottomPointGetter") fun getDownbottomPoint(): Int = downbottomPoint
        var downbottomPoint: Int = 0
    }

    /**
     * Points are unscrolled header coordinates; curVerScroll is applied only inside
     * getRowHeaderBounds.
     */
    abstract class DrawRowHeaderUseCaseInput {
        abstract val zoom: Float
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
        @JvmName("curVerScrollSetter") fun setCurVerScroll(value: Float) { curVerScroll = value }
        abstract var curVerScroll: Float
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
