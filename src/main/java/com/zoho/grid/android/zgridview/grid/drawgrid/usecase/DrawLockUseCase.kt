/*
 * Sizes a lock image from its minimum width and height times device density, then places it so it
 * is centred on the given point, using one reused output object.
 */
package com.zoho.grid.android.zgridview.grid.drawgrid.usecase

class DrawLockUseCase {

    var output = DrawLockOutput()


    class DrawLockOutput {
        var leftPos = 0
        var topPos = 0
        var imgWt = 0
        var imgHt = 0
    }

    abstract class DrawLockInput {
        abstract var imgMinWt: Int
        abstract var imgMinHt: Int
        abstract var ht: Int
        abstract var wt: Int
        abstract var rectCenterX: Int
        abstract var rectCenterY: Int
        abstract val deviceDensity: Float
    }

    fun drawLock(input: DrawLockInput): DrawLockOutput {

        var deviceDensity = input.deviceDensity

        // density is never taken below 2
        if (deviceDensity < 2) {
            deviceDensity = 2f
        }

        // Example: imgMinWt 10 with density 1.5 is raised to 2, giving imgWt 20. With rectCenterX
        // 100, leftPos is then 90.
        output.imgWt = (input.imgMinWt * deviceDensity).toInt()
        output.imgHt = (input.imgMinHt * deviceDensity).toInt()

        output.leftPos = input.rectCenterX - output.imgWt / 2
        output.topPos = input.rectCenterY - output.imgHt / 2

        return output

    }


}
