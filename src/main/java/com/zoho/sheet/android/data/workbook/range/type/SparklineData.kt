/*
 * Holds the settings of one sparkline group as mutable fields: its id and sheet, the source and
 * destination ranges, orientation, colors, point and marker flags, and axis bounds, all filled in
 * after construction.
 */
package com.zoho.sheet.android.data.workbook.range.type

import com.zoho.sheet.android.data.workbook.range.WRange

/**
 * Because this is a data class, equals and hashCode compare the array fields by reference, so
 * copies with equal range contents are not equal.
 */
data class SparklineData(
        var id: Int = -1,
        var sourceRange: Array<WRange<Any>?>? = null,
        var destinationRange: Array<WRange<Any>?>? = null,
        var orientation: Array<String?>? = null,
        var isOrientationPossible: Boolean = false,
        var sheetId: String? = null,
        var sparklineColor: String? = null,
        var hasLowPoint: Boolean = false,
        var markerColor: String? = null,
        var isHidden: Boolean = false,
        var verticalAxisMinimum: String? = null,
        var maxValue: Float = -1f,
        var firstPointColor: String? = null,
        var lastPointColor: String? = null,
        var isReverse: Boolean = false,
        var highPointColor: String? = null,
        var sparklineType: String? = null,
        var hasLastPoint: Boolean = false,
        var hasNegativePoints: Boolean = false,
        var verticalAxisMaximum: String? = null,
        var minValue: Float = -1f,
        var hasHighPoint: Boolean = false,
        var hasFirstPoint: Boolean = false,
        var containsMarker: Boolean = false,
        var negativePointColor: String? = null,
        var emptyCell: String? = null,
        var showAxis: Boolean = false,
        var lowPointColor: String? = null) {
    /**
     * The JVM name avoids a clash with the property's own generated getDestinationRange getter;
     * the array reference is returned as is.
     */
    @JvmName("destinationRangeGetter") fun getDestinationRange() = destinationRange
    /**
     * Renamed for the same clash with the sourceRange property getter.
     */
    @JvmName("sourceRangeGetter") fun getSourceRange() = sourceRange
}
