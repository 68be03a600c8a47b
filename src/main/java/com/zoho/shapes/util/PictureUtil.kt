/*
 * Decides whether a shape object holds picture content and, if so, returns an ImageView showing a
 * snapshot of its rendered view. addBitmapToPdfContainer chooses by node type. A plain shape
 * counts when its fill is a picture, and a picture always counts. Groups are searched recursively,
 * and a table frame counts when any cell has a picture fill; all other types give null.
 * createBitmapImage renders the view through convertViewToBitmap and copies its placement onto the
 * new ImageView.
 */
package com.zoho.shapes.util

import Show.Fields

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.widget.ImageView

import com.zoho.shapes.GraphicFrameProtos
import com.zoho.shapes.ShapeNodeTypeProtos
import com.zoho.shapes.ShapeObjectProtos
import com.zoho.shapes.view.BaseShapeView

object PictureUtil {
    /**
     * The snapshot is always taken of the shapeView passed in, never of a single matching child.
     */
    fun addBitmapToPdfContainer(shapeObject: ShapeObjectProtos.ShapeObject, shapeView: BaseShapeView, context: Context): ImageView? {
        return when (shapeObject.type) {
            ShapeNodeTypeProtos.ShapeNodeType.SHAPE -> {
                if (shapeObject.shape.props.fill.type == Fields.FillField.FillType.PICT) createBitmapImage(shapeView, context) else null
            }
            ShapeNodeTypeProtos.ShapeNodeType.PICTURE -> {
                createBitmapImage(shapeView, context)
            }
            ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE -> {
                // The first child that is a picture, a picture-filled shape or a nested group
                // yielding a snapshot decides the result. A nested group that yields null does
                // not stop the loop.
                val list = shapeObject.groupshape.shapesList
                var bitmap: ImageView? = null
                for (shape in list) {
                    if (shape.type == ShapeNodeTypeProtos.ShapeNodeType.PICTURE ||
                            (shape.type == ShapeNodeTypeProtos.ShapeNodeType.SHAPE
                                    && shape.shape.props.fill.type == Fields.FillField.FillType.PICT)) {
                        bitmap = createBitmapImage(shapeView, context)
                        break
                    }
                    if (shape.type == ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE) {
                        // The recursion passes the same shapeView, so a match deep in a nested
                        // group still snapshots the outer view.
                        bitmap = addBitmapToPdfContainer(shape, shapeView, context)
                        if (bitmap != null) break
                    }
                }
                bitmap
            }
            ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME -> {
                var isFillExist = false
                if (shapeObject.graphicframe.obj.type == GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.TABLE) {
                    val rowList = shapeObject.graphicframe.obj.table.rowList
                    // The label lets the first picture-filled cell end both loops. Cells without
                    // props, a style or a fill are skipped by the has-checks, so their default
                    // fill is never read.
                    loop@ for (i in 0 until rowList.size) {
                        val row = rowList[i]
                        val cellList = row.cellList
                        for (j in 0 until cellList.size) {
                            val cell = cellList[j]
                            if (cell.hasProps() && cell.props.hasStyle() && cell.props.style.hasFill() && cell.props.style.fill.type == Fields.FillField.FillType.PICT) {
                                isFillExist = true
                                break@loop
                            }
                        }
                    }
                }
                // This returns from the function directly, which gives the same result as letting
                // the when branch yield the value.
                return if (isFillExist) createBitmapImage(shapeView, context) else null
            }
            else -> {
                null
            }
        }
    }

    private fun createBitmapImage(shapeView: BaseShapeView, context: Context): ImageView {
        val bitmap = convertViewToBitmap(shapeView)
        val shapeImageView = ImageView(context)
        shapeImageView.setImageBitmap(bitmap)
        shapeImageView.layoutParams = shapeView.layoutParams
        shapeImageView.id = shapeView.id
        shapeImageView.tag = shapeView.tag
        // The position comes from shapeLeft and shapeTop rather than from the view's own x and y,
        // so the image sits where the shape is placed.
        shapeImageView.x = shapeView.shapeLeft
        shapeImageView.y = shapeView.shapeTop
        shapeImageView.setPadding(shapeView.paddingLeft, shapeView.paddingTop, shapeView.paddingRight, shapeView.paddingBottom)
        return shapeImageView
    }

    private fun convertViewToBitmap(view: View): Bitmap {
        // UNSPECIFIED lets the view take its own preferred size, free of parent constraints. If
        // either measured dimension is 0, Bitmap.createBitmap throws IllegalArgumentException.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val viewRect = Rect(0, 0, view.measuredWidth, view.measuredHeight)
        // Laying the view out at the origin makes it draw from 0,0 inside the bitmap at its
        // measured size. This also changes the view's own layout bounds.
        view.layout(viewRect.left, viewRect.top, viewRect.right, viewRect.bottom)
        view.draw(canvas)
        return bitmap
    }
}
