/*
 * Draws the table cell by cell, rows top to bottom and cells left to right. x and y are running
 * sums of column widths and row heights, both multiplied by scale, measured from the view's
 * origin. One Paint is reused and switched between fill and stroke, so in each cell the fill is
 * drawn first, then the four border lines, then the text.
 */
package com.zoho.shapes.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.zoho.shapes.ShapeObjectProtos.ShapeObject

/**
 * A graphic frame holding a table: each cell filled with its style's solid fill, outlined with its
 * borders (thin grey where a border has none) and its text drawn inside.
 */
class TableView(context: Context, shapeObject: ShapeObject, scale: Float) : BaseShapeView(context, shapeObject, scale) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val table = shapeObject.graphicframe.obj.table
        // Column i's width is used for the i-th cell of every row. A cell beyond the grid's
        // columns gets width 0 from getOrElse, so it is drawn as a zero-width box at the row's
        // current x.
        val columns = table.grid.colList.map { it.width * scale }
        var y = 0f
        for (row in table.rowList) {
            val rowHeight = row.height * scale
            var x = 0f
            row.cellList.forEachIndexed { index, cell ->
                val cellWidth = columns.getOrElse(index) { 0f }
                val style = cell.props.style
                if (style.hasFill()) {
                    BaseShapeView.fillToColor(style.fill)?.let {
                        paint.style = Paint.Style.FILL
                        paint.color = it
                        canvas.drawRect(x, y, x + cellWidth, y + rowHeight, paint)
                    }
                }
                paint.style = Paint.Style.STROKE
                listOf(
                    style.borders.top.border to floatArrayOf(x, y, x + cellWidth, y),
                    style.borders.right.border to floatArrayOf(x + cellWidth, y, x + cellWidth, y + rowHeight),
                    style.borders.bottom.border to floatArrayOf(x, y + rowHeight, x + cellWidth, y + rowHeight),
                    style.borders.left.border to floatArrayOf(x, y, x, y + rowHeight)
                ).forEach { (border, line) ->
                    paint.color = if (border.hasFill()) BaseShapeView.fillToColor(border.fill) ?: Color.GRAY else Color.GRAY
                    // A border with no width counts as 1 before scaling, and the result is clamped
                    // to at least 1 pixel; for example, width 2 at scale 0.25 gives 0.5, which is
                    // raised to 1.
                    paint.strokeWidth = Math.max(1f, (if (border.hasWidth()) border.width else 1f) * scale)
                    canvas.drawLine(line[0], line[1], line[2], line[3], paint)
                }
                if (cell.hasTextBody()) ShapeView.drawText(canvas, cell.textBody, x, y, cellWidth, rowHeight, scale)
                // x is reset to 0 for each row and moved by cellWidth after each cell, so it
                // always holds the next cell's left edge.
                x += cellWidth
            }
            y += rowHeight
        }
    }
}
