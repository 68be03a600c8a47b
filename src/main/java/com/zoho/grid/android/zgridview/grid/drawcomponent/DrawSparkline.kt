package com.zoho.grid.android.zgridview.grid.drawcomponent

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

import androidx.core.content.ContextCompat

import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.grid.drawcomponent.usecase.ColumnChartBoundsUseCase
import com.zoho.grid.android.zgridview.grid.drawcomponent.usecase.LineChartBoundsUseCase
import com.zoho.grid.android.zgridview.grid.drawcomponent.usecase.WinLossBoundsUseCase
import com.zoho.grid.android.zgridview.grid.drawgrid.DrawGridComponent
import com.zoho.grid.android.zgridview.property.SparklineProperty
import com.zoho.grid.android.zgridview.utils.setFillPaint
import com.zoho.grid.android.zgridview.utils.setStrokePaint

/**
 * This class is responsible for drawing sparkline visuals inside a grid cell.
 *
 * It supports:
 * 1. Line charts
 * 2. Column charts
 * 3. Win/Loss charts
 * 4. Axes
 * 5. Individual point styling such as first point, last point, low point,
 *    high point, negative point and marker
 *
 * Sparkline drawing starts from here and then moves to geometry calculation
 * and rendering:
 * [context] is used to read dimensions and colors such as minimum padding
 * and marker radius.
 */
class DrawSparkline(val context: Context) {

    private var canvas: Canvas? = null

    //Reusable drawing objects for paint and path

    private val path by lazy {
        Path()
    }

    private val sparklinePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    private val lowPointPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    private val highPointPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    private val markerPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    private val firstPointPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    private val lastPointPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    private val negativePointPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }


    private val axisPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    /**
     * Dimensions are read once when the object is built, already converted to pixels.
     */
    private val minimumPadding = context.resources.getDimension(R.dimen.sparkline_minimum_padding)

    private val radius = context.resources.getDimension(R.dimen.sparkline_circle_radius)

    // Flat list of marker data: x, y and paint for each point, in that order.
    private val circleProperties by lazy {
        // Entries are boxed, so x and y come back as Float only because they are added as Float.
        ArrayList<Any>()
    }

    /*
     * Chart-specific calculators and reusable chart input models.
     */
    private val lineChartBoundsUseCase = LineChartBoundsUseCase()
    /**
     * These inputs are overwritten on every call. One instance therefore holds per-call state and
     * should draw only one cell at a time.
     */
    private val lineChartBoundsInput = object : LineChartBoundsUseCase.LineChartBoundsInput() {
        override var height = 0f
        override var min = 0f
        override var max = 0f
        override var datasize = 0
        override var width = 0f
    }
    private val winLossBoundsUseCase = WinLossBoundsUseCase()
    private val winLossBoundsInput = object : WinLossBoundsUseCase.WinLossBoundsInput() {
        override var leftPoint = 0f
        override var rightPoint = 0f
        override var bottomPoint = 0f
        override var topPoint = 0f
        override var datasize = 0
        override var padding = 0f
    }
    private val columnChartBoundsUseCase = ColumnChartBoundsUseCase()
    private val columnChartBoundsInput = object : ColumnChartBoundsUseCase.ColumnChartBoundsInput() {
        override var bottomPoint = 0f
        override var leftPoint = 0f
        override var rightPoint = 0f
        override var topPoint = 0f
        override var padding = 0f
        override var datasize = 0
        override var max = 0f
        override var min = 0f
    }

    fun drawSparkline(
        drawGridComponent:DrawGridComponent,
        canvas: Canvas,
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
        sparklineProperty: SparklineProperty?
    ) {
        // Keep the most recent canvas.
        this.canvas = canvas

        // A null property draws nothing, and so does any sparklineType other than the three exact,
        // case-sensitive strings.
        sparklineProperty?.let {
            when (it.sparklineType) {
                "line" -> {
                    // Draw the optional horizontal axis along the bottom of the chart.
                    if (it.showHorizontalAxis()) {
                        setStrokePaint(
                            axisPaint,
                            1f,
                            ContextCompat.getColor(context, R.color.long_header_divider),
                            false
                        )
                        // The axis runs along the padded bottom edge, which is where the minimum
                        // value is plotted.
                        drawGridComponent.drawLine(
                            canvas,
                            leftPoint + minimumPadding,
                            bottomPoint - minimumPadding,
                            rightPoint - minimumPadding,
                            bottomPoint - minimumPadding,
                            axisPaint
                        )
                    }
                    //Build the complete line series before drawing the polyline.
                    getLineChartPath(
                        it,
                        leftPoint + minimumPadding,
                        topPoint + minimumPadding,
                        rightPoint - minimumPadding,
                        bottomPoint - minimumPadding,
                        path
                    )

                    // Color.parseColor throws IllegalArgumentException for a color string it
                    // cannot parse.
                    setStrokePaint(
                        sparklinePaint,
                        context.resources.getDimension(R.dimen.line_chart_stroke_width),
                        Color.parseColor(it.sparklineColor),
                        false
                    )

                    // Draw the line path.
                    drawGridComponent.drawLineChart(
                        canvas,
                        path,
                        sparklinePaint,
                        leftPoint + minimumPadding / 2,
                        rightPoint - minimumPadding / 2,
                        topPoint + minimumPadding / 2,
                        bottomPoint - minimumPadding / 2
                    )

                    // The path is shared across calls, and the isEmpty check in getLineChartPath
                    // depends on this reset. Without it, the next cell's line would join onto this
                    // one.
                    path.reset()
                    // Draw the per-point markers collected during path generation.
                    for (i in circleProperties.indices step 3) {
                        // Markers get the full cell bounds rather than the padded ones, leaving
                        // room for the radius at the edges.
                        drawGridComponent.drawCircle(
                            canvas,
                            circleProperties[i] as Float,
                            circleProperties[i + 1] as Float,
                            radius,
                            circleProperties[i + 2] as Paint,
                            leftPoint,
                            topPoint,
                            rightPoint,
                            bottomPoint
                        )
                    }

                    // Markers are collected per call. Clearing them stops this cell's points from
                    // being drawn in the next cell.
                    circleProperties.clear()
                }
                "column" -> {
                    // Reuse the main fill paint for the bar color before rendering each column segment.
                    it.sparklineColor?.apply {
                        setFillPaint(sparklinePaint, this, false)
                    }
                    drawColumnChart(
                        canvas,
                        drawGridComponent,
                        it,
                        leftPoint + minimumPadding,
                        topPoint + minimumPadding,
                        rightPoint - minimumPadding,
                        bottomPoint - minimumPadding
                    )
                }
                "winloss" -> {
                    // Draw win/loss bars, optionally with a horizontal axis through the center.
                    if (it.showHorizontalAxis()) {
                        // This uses the unpadded edges. Because the padding is the same at top and
                        // bottom, the midpoint matches the padded chart's center.
                        val midY = topPoint + (bottomPoint - topPoint) / 2
                        setStrokePaint(
                            axisPaint,
                            1f,
                            ContextCompat.getColor(context, R.color.long_header_divider),
                            false
                        )
                        drawGridComponent.drawLine(
                            canvas,
                            leftPoint + minimumPadding,
                            midY,
                            rightPoint - minimumPadding,
                            midY,
                            axisPaint
                        )
                    }
                    // Reuse the main fill paint for the bar color before rendering each win/loss segment.
                    it.sparklineColor?.apply {
                        setFillPaint(sparklinePaint, this, false)
                    }
                    drawWinLossChart(
                        canvas,
                        drawGridComponent,
                        it,
                        leftPoint + minimumPadding,
                        topPoint + minimumPadding,
                        rightPoint - minimumPadding,
                        bottomPoint - minimumPadding
                    )
                }

            }

        }
    }

    private fun getLineChartPath(
        property: SparklineProperty,
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
        path: Path
    ) {
        //Read the series values and chart extents from the shared sparkline data model.
        val list = property.data.first as ArrayList<Any>
        // data is read as a list plus max and min. These casts throw ClassCastException if the
        // shapes differ.
        val max = (property.data.second as Number).toFloat()
        val min = (property.data.third as Number).toFloat()

        var x = leftPoint
        var y: Float = bottomPoint
        var nullPoint = false
        // Let the line-chart math object calculate the horizontal step and vertical scaling factors.
        lineChartBoundsInput.height = bottomPoint - topPoint
        lineChartBoundsInput.min = min
        lineChartBoundsInput.max = max
        // The count includes empty entries, so they keep their horizontal slot even when skipped.
        lineChartBoundsInput.datasize = list.size
        lineChartBoundsInput.width = rightPoint - leftPoint

        val (xDiff, ydiff) = lineChartBoundsUseCase.getLineChartBounds(lineChartBoundsInput)

        // Walk through the series and convert each value into a screen-space point.
        for (i in list.indices) {
            val item = list[i]
            if (i != 0) {
                // Point i lands at leftPoint + i * xDiff, whether or not earlier entries were
                // empty.
                x += xDiff
            }
            // Only boxed Float entries count as values. Any other entry, such as a Double, Int or
            // null, is handled as an empty cell.
            val value = item is Float
            if (value) {
                // Screen y is bottomPoint - (item - min) * ydiff, so the minimum sits on the
                // bottom edge and larger values rise. For example, bottomPoint 100, min 2, ydiff
                // 10 and item 5 give y = 70.
                y = bottomPoint - (item as Float) * ydiff + min * ydiff
            } // an empty value is either left as a gap or skipped so its neighbours get connected
            else {
                // If emptyCell is neither "gap" nor "connect", the entry is still plotted at the
                // previous y, or at bottomPoint when it is first. It gets a line segment but no
                // marker.
                if (property.emptyCell.equals("gap", false)) {
                    nullPoint = true
                    continue
                } else if (property.emptyCell.equals("connect", false)) continue
            }

            // mark the first point as moveTo
            if (path.isEmpty) {
                // The first point gets a moveTo followed by a lineTo to the same spot, which is a
                // zero-length segment.
                path.moveTo(x, y)
            }

            //if the previous point is null, we need to move pen without connecting
            if (nullPoint) {
                // After a gap, this starts a new subpath so the line does not bridge the missing
                // entries.
                path.moveTo(x, y)
                nullPoint = false
            }

            path.lineTo(x, y)

            // for empty cell handling, we do not handle label styling for empty data
            if (value) {

                val paint =
                    getSparklineItemPaint(property, item as Float, max, min, i, list.size)

                // Collect marker metadata while building the line path so special points
                // like min, max, first, last can be rendered with their configured colors.
                paint?.let {
                    circleProperties.add(x)
                    circleProperties.add(y)
                    circleProperties.add(it)
                }
            }
        }
    }

    private fun getSparklineItemPaint(
        property: SparklineProperty,
        item: Float,
        max: Float,
        min: Float,
        index: Int,
        dataSize: Int
    ): Paint? {
        // In this step we are checking if the point requires special label styling like colors

        return when {
            // The branch order sets precedence: high, then low, then first, last, negative and
            // marker. When max equals min, every point matches the first branch. Matching uses
            // exact float equality, so max and min must equal entries of the list.
            property.highPointColor != null && item == max -> {
                //Use a special paint for the highest value so it stands out in the chart.
                setFillPaint(highPointPaint, property.highPointColor!!, false)
            }

            property.lowpointColor != null && item == min -> {
                //Use a special paint for the lowest value so it stands out in the chart.
                setFillPaint(lowPointPaint, property.lowpointColor!!, false)
            }

            property.firstPointColor != null && index == 0 -> {
                //Style the first point differently when first-point metadata is configured.
                setFillPaint(firstPointPaint, property.firstPointColor!!, false)
            }

            property.lastPointColor != null && index == dataSize - 1 -> {
                //Style the last point differently when last-point metadata is configured.
                setFillPaint(lastPointPaint, property.lastPointColor!!, false)
            }

            property.negativePointColor != null && item < 0 -> {
                //Highlight negative values separately so they are easier to distinguish.
                setFillPaint(negativePointPaint, property.negativePointColor!!, false)
            }

            property.markerColor != null -> {
                //Use the generic marker paint when no stronger point-specific style applies.
                setFillPaint(markerPaint, property.markerColor!!, false)
            }

            else -> {
                null
            }
        }
    }

    private fun drawWinLossChart(
        canvas: Canvas,
        drawGridComponent: DrawGridComponent,
        property: SparklineProperty,
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
    ) {
        //Read the series values and chart extents from the shared sparkline data model.

        val list = property.data.first as ArrayList<Any>
        val max = (property.data.second as Number).toFloat()
        val min = (property.data.third as Number).toFloat()
        val padding = context.resources.getDimension(R.dimen.winloss_mini_padding)


        // Let the Win/Loss math object calculate how wide and tall each positive or negative segment should be.
        winLossBoundsInput.leftPoint = leftPoint
        winLossBoundsInput.rightPoint = rightPoint
        winLossBoundsInput.bottomPoint = bottomPoint
        winLossBoundsInput.topPoint = topPoint
        winLossBoundsInput.datasize = list.size
        winLossBoundsInput.padding = padding

        val (itemWidth, itemHeight) = winLossBoundsUseCase.getWinLossBounds(winLossBoundsInput)

        var left = leftPoint

        // Walk through the series and convert each non-zero value into a win/loss bar.
        for (i in list.indices) {
            val item = list[i]
            if (i != 0) {
                // Bar i starts at leftPoint + i * (padding + itemWidth). For example, with padding
                // 2 and itemWidth 6, the third bar starts 16 in from leftPoint.
                left += padding + itemWidth
            }
            // Zero and non-Float entries draw nothing but still use up their slot.
            if (item is Float && item != 0.0f) {
                property.sparklineColor?.apply {
                    setFillPaint(sparklinePaint, this, false)
                }
                val paint =
                    getSparklineItemPaint(property, item, max, min, i, list.size)
                val cellPaint = paint ?: sparklinePaint
                // Positive values sit in the upper half, negative values in the lower half.
                val top = if (item > 0) topPoint else topPoint + itemHeight
                drawGridComponent.drawRectangle(
                    canvas,
                    left,
                    top,
                    left + itemWidth,
                    top + itemHeight,
                    cellPaint,
                    leftPoint - minimumPadding / 2,
                    topPoint - minimumPadding / 2,
                    rightPoint + minimumPadding / 2,
                    bottomPoint + minimumPadding / 2
                )
            }
        }

    }

    private fun drawColumnChart(
        canvas: Canvas,
        drawGridComponent: DrawGridComponent,
        property: SparklineProperty,
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
    ) {
        //Read the series values and chart extents from the shared sparkline data model.

        val list = property.data.first as ArrayList<Any>
        val max = (property.data.second as Number).toFloat()
        val min = (property.data.third as Number).toFloat()
        val padding = context.resources.getDimension(R.dimen.winloss_mini_padding)

        columnChartBoundsInput.bottomPoint = bottomPoint
        columnChartBoundsInput.leftPoint = leftPoint
        columnChartBoundsInput.rightPoint = rightPoint
        columnChartBoundsInput.topPoint = topPoint
        columnChartBoundsInput.padding = padding
        columnChartBoundsInput.datasize = list.size
        columnChartBoundsInput.max = max
        columnChartBoundsInput.min = min

        // Let the column-chart math object calculate the base line, width and vertical scale.
        val columnChartData =
            columnChartBoundsUseCase.getColumnChartBounds(columnChartBoundsInput)

        var left = columnChartData.x
        val xWidth = columnChartData.xWidth
        val yHeight = columnChartData.yHeight
        val positiveMinDiff = columnChartData.positiveMinDiff
        val topY = columnChartData.topY

        // Walk through the series and convert each value into a bar rectangle.
        for (i in list.indices) {
            val item = list[i]
            if (i != 0) {
                left += padding + xWidth
            }
            if (item is Float && item != 0.0f) {
                property.sparklineColor?.apply {
                    setFillPaint(sparklinePaint, this, false)
                }
                val paint =
                    getSparklineItemPaint(property, item, max, min, i, list.size)
                val cellPaint = paint ?: sparklinePaint
                // Bars hang from the topY baseline. For example, item 4, yHeight 5,
                // positiveMinDiff 0 and topY 80 give itemHeight 20, so the bar spans 60 to 80. For
                // a negative item, itemHeight is negative and top falls below topY.
                val itemHeight = item * yHeight - positiveMinDiff
                val top = topY - itemHeight
                drawGridComponent.drawRectangle(
                    canvas,
                    left,
                    top,
                    left + xWidth,
                    top + itemHeight,
                    cellPaint,
                    leftPoint - minimumPadding / 2,
                    topPoint - minimumPadding / 2,
                    rightPoint + minimumPadding / 2,
                    bottomPoint + minimumPadding / 2
                )

            }
        }

        if (property.showHorizontalAxis()) {
            setStrokePaint(
                axisPaint,
                1f,
                ContextCompat.getColor(context, R.color.long_header_divider),
                false
            )
            // The axis is drawn after the bars, so it lies on top of them along the topY baseline,
            // across the padded width.
            drawGridComponent.drawLine(canvas, leftPoint, topY, rightPoint, topY, axisPaint)
        }
    }
}
