/*
 * Places an image of side imgHt so that it is centred on the point (mLeft, mTop), mirroring the x
 * coordinate against viewWidth when isRtl is set.
 */
package com.zoho.grid.android.zgridview.grid.resize.usecase

class ResizeImgMarginUseCase {
    /**
     * Every call writes to and returns this one instance, so a result kept from an earlier call
     * changes when the next call runs.
     */
    var output:ResizeImgMarginOutput = ResizeImgMarginOutput()
    fun resizeImgMargin(input: ResizeImgMarginInput): ResizeImgMarginOutput {
        var startX = input.mLeft
        if (input.isRtl) {
            startX = input.viewWidth - startX
        }
        // imgHt / 2 is integer division, so a height of 21 shifts by 10. Example: mLeft 30,
        // viewWidth 200, RTL, imgHt 20 gives startX 170 and x 160.
        output.x = startX - input.imgHt / 2
        output.y = input.mTop - input.imgHt / 2
        return output
    }

    class ResizeImgMarginOutput {
        @JvmName("xGetter") fun getX(): Float = x
        var x :Float = 0f
        @JvmName("yGetter") fun getY(): Float = y
        var y :Float = 0f
    }

    abstract class ResizeImgMarginInput {
        @JvmName("mLeftSetter") fun setMLeft(value: Float) { mLeft = value }
        abstract var mLeft: Float
        @JvmName("mTopSetter") fun setMTop(value: Float) { mTop = value }
        abstract var mTop: Float
        @JvmName("imgHtSetter") fun setImgHt(value: Int) { imgHt = value }
        abstract var imgHt: Int
        abstract val viewWidth: Int
        abstract val isRtl: Boolean
    }
}
