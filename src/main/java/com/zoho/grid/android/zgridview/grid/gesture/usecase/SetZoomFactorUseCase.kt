/*
 * Clamps a pinch-zoom result to limits that are given as ratios of defaultZoom.
 */
package com.zoho.grid.android.zgridview.grid.gesture.usecase

class SetZoomFactorUseCase {
    fun setZoomFactor(input : SetZoomFactorInput) : Float{
        // Example: scaleFactor 1.5, zoom() 2 and defaultZoom 1 give 3; if maxZoom is 2.5 it is
        // clamped.
        var zoomFactor = input.scaleFactor * input.zoom() / input.defaultZoom
        if (zoomFactor >= input.maxZoom) {
            zoomFactor = input.maxZoom
        } else if (zoomFactor <= input.minZoom) {
            zoomFactor = input.minZoom
        }
        // Converts the clamped ratio back to an absolute zoom, e.g. 2.5 × 1.
        return zoomFactor * input.defaultZoom
    }
    abstract class SetZoomFactorInput{
        abstract val defaultZoom : Float
        abstract val minZoom : Float
        abstract val maxZoom : Float
        abstract fun zoom() : Float
        abstract var scaleFactor : Float
    }
}
