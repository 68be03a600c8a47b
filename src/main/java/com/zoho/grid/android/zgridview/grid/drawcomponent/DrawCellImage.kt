/*
 * Draws a cell's image inside the cell rectangle lp, tp, rp, bp. When the property carries a
 * bitmap, drawImage fills one reused input object with the cell edges, the image size, the mode
 * and the alignment. It asks CellImageUseCase for the destination bounds and draws the bitmap
 * there, clipped to the cell. When there is no bitmap, drawing is handed to
 * DrawGridComponent.drawImage along with the zoom value.
 */
package com.zoho.grid.android.zgridview.grid.drawcomponent

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import com.zoho.grid.android.zgridview.grid.drawcomponent.usecase.CellImageUseCase
import com.zoho.grid.android.zgridview.grid.drawgrid.DrawGridComponent
import com.zoho.grid.android.zgridview.property.CellimageProperty

/***************************************
 *
 *  DrawCellImage is useful to compute the Cell Image bounds and display our Cell Image
 *  accordingly
 *
 **************************************/

internal class DrawCellImage {

    /**
     * Created on the first draw; it smooths the bitmap when it is scaled into bounds of a
     * different size.
     */
    private val bitmapPaint by lazy { Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG) }
    private val cellImageUseCase = CellImageUseCase()
    /**
     * Shared by every drawImage call, and each call overwrites all nine fields before using it, so
     * no value from an earlier cell carries over.
     */
    private val cellImageUseCaseInput = object : CellImageUseCase.CellImageUseCaseInput() {
        override var mode: Int = -1
        override var rp: Float = 0.toFloat()
        override var bp: Float = 0.toFloat()
        override var tp: Float = 0.toFloat()
        override var lp: Float = 0.toFloat()
        override var imageWidth: Float = 0.0f
        override var imageHeight: Float = 0.0f
        override var verticalAlign: String = ""
        override var horAlign: String = ""
    }

    /***********************************
     *
     *  This funtion is to draw our image in display
     *
     **********************************/

    fun drawImage(drawGridComponent: DrawGridComponent, canvas: Canvas, vAlign: String?,
                  hAlign: String?, lp: Float, tp: Float, rp: Float, bp: Float, property: CellimageProperty,
                  zoomVal : Float) {
        // A missing or empty alignment, or the literal text "null", falls back to "top" vertically
        // and "center" horizontally.
        val verticalAlign = if (vAlign.isNullOrEmpty() || vAlign == "null") "top" else vAlign
        val horAlign = if (hAlign.isNullOrEmpty() || hAlign == "null") "center" else hAlign
        val bitmap = property.image

        if (bitmap != null) {
            cellImageUseCaseInput.mode = property.mode
            cellImageUseCaseInput.rp = rp
            cellImageUseCaseInput.lp = lp
            cellImageUseCaseInput.tp = tp
            cellImageUseCaseInput.bp = bp
            cellImageUseCaseInput.imageWidth = property.imageWidth
            cellImageUseCaseInput.imageHeight = property.imageHeight
            cellImageUseCaseInput.verticalAlign = verticalAlign
            cellImageUseCaseInput.horAlign = horAlign

            val bitmapCoordinates = cellImageUseCase.getCellImageBounds(cellImageUseCaseInput)
            val bitmapRectf = RectF(bitmapCoordinates.left, bitmapCoordinates.top,
                    bitmapCoordinates.right, bitmapCoordinates.bottom)

            // The save and restore around the clip keep it from limiting later drawing on the same
            // canvas; the clip matters because cover mode can return bounds larger than the cell.
            canvas.save()
            canvas.clipRect(lp, tp, rp, bp)
            // A null source rect draws the whole bitmap, scaled into bitmapRectf.
            canvas.drawBitmap(bitmap, null, bitmapRectf, bitmapPaint)
            canvas.restore()
        } else {
            drawGridComponent.drawImage(canvas, zoomVal, lp, tp, rp, bp)
        }
    }
}
