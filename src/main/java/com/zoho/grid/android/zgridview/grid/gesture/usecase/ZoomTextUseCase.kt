/*
 * Builds the zoom label: the zoom as a whole percentage of defaultZoom, or maxText or minText once
 * that ratio reaches a limit.
 */
package com.zoho.grid.android.zgridview.grid.gesture.usecase

class ZoomTextUseCase {
    fun getZoomLayoutText(input: ZoomTextInput): String {
        val zoomPercent = input.zoom / input.defaultZoom
        // toInt cuts off the fraction, e.g. a ratio of 1.254 shows "125%".
        val zoomPercentInText: String = (100 * zoomPercent).toInt().toString() + "%"
        return when {
            // Limits are compared with the ratio, not the raw zoom, and equality already picks the
            // limit text.
            zoomPercent >= input.maxZoom -> {
                input.maxText
            }
            zoomPercent <= input.minZoom -> {
                input.minText
            }
            else -> {
                zoomPercentInText
            }
        }
    }

    abstract class ZoomTextInput {
        abstract var zoom: Float
        abstract val defaultZoom: Float
        abstract val maxZoom: Float
        abstract val minZoom: Float
        abstract val maxText: String
        abstract val minText: String
    }
}
