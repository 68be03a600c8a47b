/*
 * Places OLE objects (images and the sheet's charts) into the quadrants a freeze pane divides the
 * grid view into, numbered 0 top-left, 1 top-right, 2 bottom-left and 3 bottom-right when rows and
 * columns are both frozen, 0 and 1 for a single freeze, and 0 alone otherwise.
 * getIntersectingQuadrants finds which quadrants an object's cell range touches, and splitImage
 * cuts an image into one piece per quadrant. It records each piece's split rectangle and quadrant
 * id on the Image. getObjectRelativeSize, getObjectRelativePosition, getTouchCircle and
 * getSelectionBackground read that rectangle when isSplit is set, so the pieces show and react as
 * one image. The remaining helpers handle resize totals, z-order, bitmaps and hit lookups.
 */
package com.zoho.sheet.android.reader.feature.ole

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.content.res.AppCompatResources

import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.ole.customview.OleView
import com.zoho.sheet.android.utils.OleUtilR
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import kotlin.jvm.JvmStatic

object OleUtil : OleUtilR() {
     /**
      * Inclusive overlap test between the object's cell range and the viewport; for example rows
      * 5..9 against a viewport of rows 0..6 overlap because 5 <= 6 and 9 >= 0. A null sheet gives
      * no range and the result is false.
      */
     fun isIntersects(sheet: Sheet?, `object`: OleObject?, viewportstrow: Int, viewportstcol: Int, viewportendrow: Int, viewportendcol: Int): Boolean {
        val range = sheet?.let { `object`!!.getRange(it) }
        if (range != null) {
            // The left-side check uses the object's own start column, while the other three bounds
            // come from the computed range.
            return (range.startRow <= viewportendrow
                    && range.endRow >= viewportstrow
                    && `object`!!.startCol <= viewportendcol
                    && range.endCol >= viewportstcol)
        }
        return false
    }

    /**
     * Sizes and places each quadrant view inside the parent's measured size, so it only gives
     * useful values once the parent has been measured. Example with both freezes, a 1000x800
     * parent and a 200x100 frozen area: q0 is 200x100 at (0,0), q1 is 800x100 at (200,0), q2 is
     * 200x700 at (0,100), and q3 is 800x700 at (200,100).
     */
    fun setQuadrantSizeAndPosition(freezePaneWidth: Int, freezePaneHeight: Int, type: Int, parent: FrameLayout?, quadrants: List<Quadrant?>?) {

        ZSLogger.LOGD("Quadrant", "setQuadrantSizeAndPosition called")

        val measuredWidth: Int = parent!!.measuredWidth

        val measuredHeight = parent.measuredHeight
        when {
            type == ZSheetConstants.ROW_FREEZED -> {
                // The list must hold exactly two quadrants for a single freeze; any other count
                // leaves every quadrant untouched.
                if(quadrants!!.size != 2) return
                quadrants[0]!!.setDimensions(measuredWidth.toFloat(),freezePaneHeight.toFloat())
                quadrants[1]!!.setDimensions(measuredWidth.toFloat() ,measuredHeight - freezePaneHeight.toFloat())
                quadrants[0]!!.setPosition(0f,0f)
                quadrants[1]!!.setPosition(0f, freezePaneHeight.toFloat())
            }
            type == ZSheetConstants.COLUMN_FREEZED -> {
                if(quadrants!!.size != 2) return
                quadrants[0]!!.setDimensions(freezePaneWidth.toFloat(), measuredHeight.toFloat())
                quadrants[1]!!.setDimensions(measuredWidth - freezePaneWidth.toFloat(),measuredHeight.toFloat())
                quadrants[0]!!.setPosition(0f, 0f)
                quadrants[1]!!.setPosition(freezePaneWidth.toFloat(), 0f)
            }
            type == ZSheetConstants.ROW_COLUMN_FREEZED -> {
                // Four quadrants are required when rows and columns are both frozen.
                if(quadrants!!.size != 4) return
                quadrants[0]!!.setDimensions(freezePaneWidth.toFloat(), freezePaneHeight.toFloat())
                quadrants[1]!!.setDimensions(measuredWidth - freezePaneWidth.toFloat(), freezePaneHeight.toFloat())
                quadrants[2]!!.setDimensions(freezePaneWidth.toFloat(), measuredHeight  - freezePaneHeight.toFloat())
                quadrants[3]!!.setDimensions(measuredWidth - freezePaneWidth.toFloat(), measuredHeight  - freezePaneHeight.toFloat())
                quadrants[0]!!.setPosition(0f,0f )
                quadrants[1]!!.setPosition(freezePaneWidth.toFloat(), 0f)
                quadrants[2]!!.setPosition(0f, freezePaneHeight.toFloat())
                quadrants[3]!!.setPosition(freezePaneWidth.toFloat(), freezePaneHeight.toFloat())
            }
            else -> {
                //no freeze panes
                if(quadrants!!.size == 0) return
                // With no freeze, the only quadrant fills the whole parent, and an empty list
                // returns early.
                quadrants[0]!!.setDimensions(measuredWidth.toFloat(), measuredHeight.toFloat())
                quadrants[0]!!.setPosition(0f,0f)
            }
        }
    }

    /**
     * Returns the ids of the quadrants the range covers, in ascending order, using the same
     * numbering as setQuadrantSizeAndPosition. A sheet with no freeze type always gives [0].
     */
    fun getIntersectingQuadrants(workbook: Workbook, sheet: Sheet, rng: Range<Any>, freezeType: Int): IntArray {


        if (freezeType == ZSheetConstants.COLUMN_FREEZED) {
            var f0 = false
            var f1 = false



            // f0 means the range starts inside the frozen columns and f1 means it also ends there.
            // With freezeColumns = 3, columns 1..5 give f0 only, so the result is [0, 1]. Columns
            // 4..6 give neither flag, so the result is [1].
            if(rng.startCol < sheet.freezeColumns ) f0 = true
            if(rng.endCol < sheet.freezeColumns) f1 = true

            return when {
                f0 and f1 -> intArrayOf(0)
                f0 -> intArrayOf(0, 1)
                else -> intArrayOf(1)
            }

        } else if (freezeType == ZSheetConstants.ROW_FREEZED) {
            var f0 = false
            var f1 = false

            // Same rule on rows: starting and ending in the frozen rows gives [0], starting only
            // gives [0, 1], and anything else gives [1].
            if(rng.startRow < sheet.freezeRows) f0 = true
            if(rng.endRow < sheet.freezeRows) f1 = true

            return when {
                f0 and f1 -> intArrayOf(0)
                f0 -> intArrayOf(0, 1)
                else -> intArrayOf(1)
            }

        } else if (freezeType == ZSheetConstants.ROW_COLUMN_FREEZED) {

            val res = mutableListOf<Int>()

            val freezeRows: Int = sheet.freezeRows
            val freezeColumns: Int = sheet.freezeColumns
            // The four fixed regions reach to the workbook's maximum permitted row and column, so
            // a range is matched by its absolute cells and not by what is currently scrolled into
            // view.
            val range0: Range<Any> = RangeImpl(0, 0, freezeRows - 1, freezeColumns - 1)
            val range1: Range<Any> = RangeImpl(0, freezeColumns, freezeRows - 1, workbook.maxPermittedCols - 1)
            val range2: Range<Any> = RangeImpl(freezeRows, 0, workbook.maxPermittedRows - 1, freezeColumns - 1)
            val range3: Range<Any> = RangeImpl(freezeRows, freezeColumns, workbook.maxPermittedRows - 1, workbook.maxPermittedCols - 1)

            ZSLogger.LOGD("OleUtil","getIntersectingQuadrants finding intersecting quadrants for $rng")

            // Each region is tested on its own, so a range crossing both the frozen row and column
            // boundaries gets all four ids, and one crossing only the column boundary inside the
            // frozen rows gets [0, 1].
            if(rng.isIntersect(range0)) {
                ZSLogger.LOGD("OleUtil","getIntersectingQuadrants f0")
                res.add(0)
            }
            if(rng.isIntersect(range1)) {
                ZSLogger.LOGD("OleUtil","getIntersectingQuadrants f1")
                res.add(1)
            }
            if(rng.isIntersect(range2)) {
                ZSLogger.LOGD("OleUtil","getIntersectingQuadrants f2")
                res.add(2)
            }
            if(rng.isIntersect(range3)) {
                ZSLogger.LOGD("OleUtil","getIntersectingQuadrants f3")
                res.add(3)
            }

            val sb = StringBuffer()
            for(i in res){
                sb.append(i).append(",")
            }

            ZSLogger.LOGD("OleUtil","getIntersectingQuadrants ids $sb" +
                    " <-////->\n" +
                    " img range $rng" +
                    " freezerows=$freezeRows freezecols=$freezeColumns")

            // Copies the list into an IntArray; ids keep the order in which they were added, which
            // hasEqualIds depends on.
            return IntArray(res.size) { i -> res[i] }

        } else {
            return intArrayOf(0)
        }
    }

    fun getQuadrantDimensions(qid: Int): IntArray {
        return intArrayOf(0,0)
    }

    /**
     * Sizes the view from the object's zoomed size, with room for the selection handles, then
     * moves it to its quadrant-relative position. Its z comes from the object's zIndex so that
     * overlapping objects stack in the document's order.
     */
    fun setObjectSizeAndPosition(sheet: Sheet, view: OleView, `object`: OleObject?, deviceRtl: Boolean) {
        //SETTING SIZE
        val size = getObjectRelativeSize(sheet.zoom, `object`)
        ZSLogger.LOGD("OleUtil","setObjectSizeAndPosition " + size[0] + " " + size[1])
        view.setDimensions(size[0], size[1], OleView.selectionHandleDiameter)

        //SETTING POSITION
        val position = getObjectRelativePosition(sheet, `object`, deviceRtl)
        view.setX(position[0])
        view.setY(position[1])
        view.setZ(`object`!!.zIndex.toFloat())
    }

    /**
     * For a split image the size is the split rectangle's width and height (right minus left,
     * bottom minus top) rather than the full image. A piece with left 20 and right 50 is 30 units
     * wide before zoom. Each value is rounded to the nearest whole pixel.
     */
    fun getObjectRelativeSize(zoomvalue: Float, `object`: OleObject?): IntArray {
        val size = IntArray(2)

        ZSLogger.LOGD("OleUtil","getObjectRelativeSize " + `object`!!.isSplit)

        // The cast to Image relies on only images being split.
        if (`object`.isSplit) {
            val image = `object` as Image
            size[0] = Math.round(GridUtils.multiplyFactor((image.splitValues!![2] - image.splitValues!![0]), zoomvalue))
            size[1] = Math.round(GridUtils.multiplyFactor((image.splitValues!![3] - image.splitValues!![1]), zoomvalue))
        } else {
            size[0] = Math.round(GridUtils.multiplyFactor(`object`.width, zoomvalue))
            size[1] = Math.round(GridUtils.multiplyFactor(`object`.height, zoomvalue))
        }
        return size
    }

     /**
      * Works out the view's top-left point inside its quadrant: the sheet coordinate of the anchor
      * cell plus the in-cell offset. The frozen area's width or height is subtracted when the
      * object lies in a scrolling quadrant. The point is then zoomed and moved back by half the
      * handle diameter so the handles straddle the object's edge.
      */
     fun getObjectRelativePosition(sheet: Sheet, `object`: OleObject?,
                                          deviceRtl: Boolean): FloatArray {

        val objectStartRow: Int = `object`!!.startRow
        val objectStartCol: Int = `object`.startCol
        val verticalOffset: Float = `object`.rowDiff
        val horizontalOffset: Float = `object`.colDiff

        var x = sheet.getColumnLeft(objectStartCol) + horizontalOffset
        var y = sheet.getRowTop(objectStartRow) + verticalOffset

        val position = FloatArray(2)
        if (`object`.isSplit) {
            val image = `object` as Image
            val splitValues = image.splitValues!!
            ZSLogger.LOGD("OleUtil","getImageRelativePosition ${splitValues[0]} ${splitValues[1]}")

            // In left-to-right layout a piece with a positive left split offset is the part past
            // the freeze line. In right-to-left layout the piece with a zero left offset plays
            // that role. Either piece, or an image anchored past the frozen columns, is measured
            // from the scrolling quadrant's left edge.
            if ((if (sheet.isRtl || deviceRtl) splitValues[0] == 0f else splitValues[0] > 0f) ||
                image.startCol > sheet.freezeColumns - 1
            ) {
                // take in splitvalues into accounts
                if (sheet.isRtl || deviceRtl) {
                    // Right-to-left case: x is moved to the image's right edge and then reduced by
                    // the piece's right split offset and the frozen width. Example: x 80, width
                    // 50, right offset 30 and frozen width 100 give 130 - 30 - 100 = 0.
                    val splitLastOffset = splitValues[2]
                    x += image.width
                    val colHeaderPos = sheet.getColHeaderPosition(x)
                    val leftColPos = sheet.getColumnLeft(colHeaderPos)
                    x = leftColPos + (x - leftColPos) - splitLastOffset - sheet.getColumnLeft(sheet.freezeColumns)
                } else {
                    // Left-to-right example: anchor x 80, left split offset 20 and frozen width
                    // 100 give 0, so the right-hand piece starts at its quadrant's left edge.
                    x = x + splitValues[0] - sheet.getColumnLeft(sheet.freezeColumns)
                }
            }
            // Rows follow the same rule: a piece with a positive top offset, or an image below the
            // frozen rows, is measured from the scrolling quadrant's top.
            if (splitValues[1] > 0f || image.startRow > sheet.freezeRows - 1) {
                y = y + splitValues[1] - sheet.getRowTop(sheet.freezeRows)
            }
        } else {
            // Unsplit non-image objects (type other than 0) always have the frozen width and
            // height subtracted, whatever their anchor cell. Example: column left 300, colDiff 10
            // and frozen width 100 give x = 210.
            if (objectStartCol > sheet.freezeColumns - 1 ||
                `object`.type != 0
            ) {
                x -= sheet.getColumnLeft(sheet.freezeColumns).toInt()
            }
            if (objectStartRow > sheet.freezeRows - 1 || `object`.type != 0) {
                y -= sheet.getRowTop(sheet.freezeRows).toInt()
            }
            ZSLogger.LOGD("OleUtil","getObjectRelativePosition ${sheet.getRowTop(sheet.freezeRows)} ${sheet.getColumnLeft(sheet.freezeColumns)}")

        }
        // Half the handle diameter is taken off after zooming, so it stays the same on screen at
        // any zoom.
        position[0] = GridUtils.multiplyFactor(
            x,
            sheet.zoom
        ) - (OleView.selectionHandleDiameter / 2)
        position[1] = GridUtils.multiplyFactor(
            y,
            sheet.zoom
        ) - (OleView.selectionHandleDiameter / 2)
        return position
    }

    /**
     * Cuts an image at the freeze lines into per-quadrant pieces. Each piece gets a split
     * rectangle (left, top, right, bottom) in the image's own unzoomed coordinates and a quadrant
     * id. Two-way splits return the passed image itself, changed in place, as the first piece and
     * a clone as the second. Four-way splits return four clones. Any freeze type or id count not
     * handled here gives null.
     */
    fun splitImage(deviceRtl: Boolean, type: Int, sheet: Sheet, image:Image, quadrants: MutableList<Quadrant>?, vararg ids:Int): Array<Image?>? {
        var isRtl = false
        if (sheet.isRtl || deviceRtl) {
            isRtl = true
        }
        var x: Float
        val y: Float
        if (isRtl) {
            // for rtl we need to take image end col
            // need to plot from RHS
            x = sheet.getColumnLeft(image.startCol) + image.colDiff + image.width
            image.endCol = (sheet.getColHeaderPosition(x))
            x = sheet.getColumnLeft(image.endCol) + (x - sheet.getColumnLeft(image.endCol)) //to align the image to colheader's RHS
        } else {
            x = sheet.getColumnLeft(image.startCol) + image.colDiff
        }
        y = sheet.getRowTop(image.startRow) + image.rowDiff

        val position = floatArrayOf(x, y)
        val width: Float = image.width.toInt().toFloat()
        val height: Float = image.height.toInt().toFloat()
        val freezeEndCol: Float = sheet.getColumnLeft(sheet.freezeColumns)
        val freezeEndRow: Float = sheet.getRowTop(sheet.freezeRows)
        // Clears any earlier split on the image before new rectangles are set.
        image.setSplitRect(-1f,-1f,-1f,-1f)
        image.isSplit = false
        if (type == ZSheetConstants.COLUMN_FREEZED) {
            if (isRtl) {
                val images = arrayOfNulls<Image>(2)
                // Right-to-left column freeze, for example right edge 130, frozen edge 100 and
                // width 50: piece 0 gets (30, 0, 50, h), the image's right 20 units, and piece 1
                // gets (0, 0, 30, h).
                val image1: Image = (image.setSplitRect(position[0]-freezeEndCol, 0f, width, height))!!.setQuadrantId(0)!!
                images[0] = image1
                val image2: Image = image.clone()!!.setSplitRect(0f, 0f, position[0] - freezeEndCol, height)!!.setQuadrantId(1)!!
                images[1] = image2
                return images
            } else {
                val images = arrayOfNulls<Image>(2)
                // Left-to-right column freeze, for example x 80, frozen edge 100 and width 50:
                // piece 0 gets (0, 0, 20, h), left of the freeze line, and piece 1 gets (20, 0,
                // 50, h).
                val image1: Image = (image.setSplitRect(0f, 0f, freezeEndCol - position[0], height))!!.setQuadrantId(0)!!
                images[0] = image1

                val image2: Image = image.clone()!!.setSplitRect(freezeEndCol - position[0], 0f, width, height)!!.setQuadrantId(1)!!
                images[1] = image2
                return images
            }
        } else if (type == ZSheetConstants.ROW_FREEZED) {
            val images = arrayOfNulls<Image>(2)
            // Row freeze cuts horizontally: piece 0 covers from the top down to the frozen edge,
            // and piece 1 covers the rest.
            val image1: Image = (image.setSplitRect(0f, 0f, width, freezeEndRow - position[1]))!!.setQuadrantId(0)!!
            images[0] = image1
            val image2 = image.clone()!!.setSplitRect(0f, freezeEndRow - position[1], width, height)!!.setQuadrantId(1)!!
            images[1] = image2
            return images
        } else if (type == ZSheetConstants.ROW_COLUMN_FREEZED) {
            if (ids.size == 4) {
                // sR and sC are the distances from the image's top-left corner to the frozen row
                // edge and column edge; they are the cut lines for all four pieces.
                val sR = freezeEndRow - position[1]
                val sC = freezeEndCol - position[0]
                if (isRtl) {
                    // In right-to-left layout the column cut is measured from the frozen edge to
                    // the image's right edge, and the piece from _sC to width goes to the frozen
                    // quadrants 0 and 2.
                    val _sC = position[0] - freezeEndCol
                    val images = arrayOfNulls<Image>(4)
                    val image1: Image = image.clone()!!.setSplitRect(_sC, 0f, width, sR)!!.setQuadrantId(0)!!
                    images[0] = image1
                    val image2: Image = image.clone()!!.setSplitRect(0f, 0f, _sC, sR)!!.setQuadrantId(1)!!
                    images[1] = image2
                    val image3: Image = image.clone()!!.setSplitRect(_sC, sR, width, height)!!.setQuadrantId(2)!!
                    images[2] = image3
                    val image4: Image = image.clone()!!.setSplitRect(0f, sR, _sC, height)!!.setQuadrantId(3)!!
                    images[3] = image4
                    return images
                }
                val images = arrayOfNulls<Image>(4)
                val image1: Image = image.clone()!!.setSplitRect(0f, 0f, sC, sR)!!.setQuadrantId(0)!!
                images[0] = image1
                val image2: Image = image.clone()!!.setSplitRect(sC, 0f, width, sR)!!.setQuadrantId(1)!!
                images[1] = image2
                val image3: Image = image.clone()!!.setSplitRect(0f, sR, sC, height)!!.setQuadrantId(2)!!
                images[2] = image3
                val image4: Image = image.clone()!!.setSplitRect(sC, sR, width, height)!!.setQuadrantId(3)!!
                images[3] = image4
                return images
            } else if (ids.size == 2) {
                // The sum of the two quadrant ids picks the shared boundary: 0+1 = 1 is a column
                // cut in the top row, 0+2 = 2 a row cut in the left column, 1+3 = 4 a row cut in
                // the right column, and 2+3 = 5 a column cut in the bottom row. Diagonal pairs sum
                // to 3 and give null.
                val ddd = ids[0] + ids[1]
                if (ddd == 1) {
                    if (isRtl) {
                        val images = arrayOfNulls<Image>(2)
                        val image1: Image = (image.setSplitRect(position[0] - freezeEndCol, 0f, width, height))!!.setQuadrantId(0)!!
                        images[0] = image1
                        val image2: Image = image.clone()!!.setSplitRect(0f, 0f, position[0] - freezeEndCol, height)!!.setQuadrantId(1)!!
                        images[1] = image2
                        return images
                    }
                    val images = arrayOfNulls<Image>(2)
                    val image1: Image = (image.setSplitRect(0f, 0f, freezeEndCol - position[0], height))!!.setQuadrantId(0)!!
                    images[0] = image1
                    val image2: Image = image.clone()!!.setSplitRect(freezeEndCol - position[0], 0f, width, height)!!.setQuadrantId(1)!!
                    images[1] = image2
                    return images
                } else if (ddd == 2) {
                    val images = arrayOfNulls<Image>(2)
                    val image1: Image = (image.setSplitRect(0f, 0f, width, freezeEndRow - position[1]))!!.setQuadrantId(0)!!
                    images[0] = image1
                    // The lower piece is tagged quadrant 2 rather than 1, since the pair here is
                    // the left column.
                    val image2: Image = image.clone()!!.setSplitRect(0f, freezeEndRow - position[1], width, height)!!.setQuadrantId(2)!!
                    images[1] = image2
                    return images
                } else if (ddd == 4) {
                    val images = arrayOfNulls<Image>(2)
                    val image1: Image = (image.setSplitRect(0f, 0f, width, freezeEndRow - position[1]))!!.setQuadrantId(1)!!
                    images[0] = image1
                    val image2: Image = image.clone()!!.setSplitRect(0f, freezeEndRow - position[1], width, height)!!.setQuadrantId(3)!!
                    images[1] = image2
                    return images
                } else if (ddd == 5) {
                    if (isRtl) {
                        val images = arrayOfNulls<Image>(2)
                        val image1: Image = (image.setSplitRect(position[0] - freezeEndCol, 0f, width, height))!!.setQuadrantId(2)!!
                        images[0] = image1
                        val image2: Image = image.clone()!!.setSplitRect(0f, 0f, position[0] - freezeEndCol, height)!!.setQuadrantId(3)!!
                        images[1] = image2
                        return images
                    }
                    val images = arrayOfNulls<Image>(2)
                    val image1: Image = (image.setSplitRect(0f, 0f, freezeEndCol - position[0], height))!!.setQuadrantId(2)!!
                    images[0] = image1
                    val image2: Image = image.clone()!!.setSplitRect(freezeEndCol - position[0], 0f, width, height)!!.setQuadrantId(3)!!
                    images[1] = image2
                    return images
                } else return null
            } else return null
        } else return null
    }

    fun offsetEventWrtQuadrant(e: MotionEvent, i: Int, numOfQuadrants: Int): MotionEvent{
        return e
    }

    /**
     * Returns the visible cell range for one quadrant from the sheet's viewport boundaries. Frozen
     * parts use the freeze start and end values, and scrolling parts use the plain viewport. Under
     * a row freeze, quadrant 0 spans every permitted column. Under a column freeze it spans every
     * permitted row. Any other freeze type, or the last quadrant, gives the scrolling viewport.
     */
    fun getViewportRange(workbook: Workbook, sheet: Sheet, freezetype: Int,
                         quadrant: Int): Range<*> {
        val freezeRange = sheet.viewportBoundaries
        val freezeStartRow = freezeRange.freezeStartRow
        val freezeStartCol = freezeRange.freezeStartCol
        val freezeEndRow = freezeRange.freezeEndRow
        val freezeEndCol = freezeRange.freezeEndCol

        val startRow = freezeRange.startRow
        val startCol = freezeRange.startCol
        val endRow = freezeRange.endRow
        val endCol = freezeRange.endCol

        var range: Range<*> = RangeImpl<Any>(startRow, startCol, endRow, endCol)
        if (freezetype == ZSheetConstants.ROW_FREEZED) {
            if (quadrant == 0) {
                range = RangeImpl<Any>(freezeStartRow, freezeStartCol, freezeEndRow, workbook.maxPermittedCols - 1)
            } else {
                range = RangeImpl<Any>(startRow, startCol, endRow, endCol)
            }
        } else if (freezetype == ZSheetConstants.COLUMN_FREEZED) {
            if (quadrant == 0) {
                range = RangeImpl<Any>(freezeStartRow, freezeStartCol, workbook.maxPermittedRows - 1, freezeEndCol)
            } else {
                range = RangeImpl<Any>(startRow, startCol, endRow, endCol)
            }
        } else if (freezetype == ZSheetConstants.ROW_COLUMN_FREEZED) {
            if (quadrant == 0) {
                range = RangeImpl<Any>(freezeStartRow, freezeStartCol, freezeEndRow, freezeEndCol)
            } else if (quadrant == 1) {
                // Quadrant 1 takes the frozen rows over the scrolling columns, and quadrant 2
                // takes the scrolling rows over the frozen columns.
                range = RangeImpl<Any>(freezeStartRow, startCol, freezeEndRow, endCol)
            } else if (quadrant == 2) {
                range = RangeImpl<Any>(startRow, freezeStartCol, endRow, freezeEndCol)
            } else {
                range = RangeImpl<Any>(startRow, startCol, endRow, endCol)
            }
        }
        return range
    }

    /**
     * Compares element by element, so order matters: [0, 1] and [1, 0] are unequal, as are arrays
     * of different length.
     */
    fun hasEqualIds(a: IntArray, b: IntArray): Boolean {
        if(a.size != b.size) return false
        for (i in a.indices) {
            if (a.get(i) != b.get(i)) return false
        }
        return true
    }

    /**
     * Returns the scrolling quadrant: index 1 for a single freeze, 3 for a double freeze, 0
     * otherwise. The list must be long enough for that index.
     */
    fun getLastQuadrant(freezedPane: Int, quadrants: List<Quadrant>?): Quadrant {
            return if (freezedPane == ZSheetConstants.ROW_FREEZED || freezedPane == ZSheetConstants.COLUMN_FREEZED)
                quadrants!![1]
            else if (freezedPane == ZSheetConstants.ROW_COLUMN_FREEZED) {
                quadrants!![3]
            } else
                quadrants!![0]
    }

    fun getSelectionBackground(context: Context?, freezetype: Int, sheet: Sheet, qid: Int, `object`: OleObject?): LayerDrawable {
        // mutate() gives this drawable its own state, so the alpha changes below do not affect
        // other drawables loaded from the same resource.
        val res = AppCompatResources.getDrawable(context!!,R.drawable.bg_ole_selection_border)
        val background = res!!.mutate() as LayerDrawable

        `object`?.let {
            val type = `object`.type

            // Images hide the four mid-edge handles; other object types keep every layer.
            if (type == 0) {
                // image
                background.findDrawableByLayerId(R.id.right_mid).alpha = 0
                background.findDrawableByLayerId(R.id.top_mid).alpha = 0
                background.findDrawableByLayerId(R.id.left_mid).alpha = 0
                background.findDrawableByLayerId(R.id.bottom_mid).alpha = 0
                if (`object`.isSplit) {
                    // For a split piece, the edge and corner handles on the side facing its
                    // sibling are hidden, so the pieces together draw one outline. Under a column
                    // freeze, quadrant 0 loses its right side and quadrant 1 its left.
                    if (freezetype == ZSheetConstants.COLUMN_FREEZED) {
                        if (qid == 0) {
                            background.findDrawableByLayerId(R.id.right_edge).alpha = 0
                            background.findDrawableByLayerId(R.id.right_edge_white).alpha = 0
                            background.findDrawableByLayerId(R.id.right_top).alpha = 0
                            background.findDrawableByLayerId(R.id.right_bottom).alpha = 0
                        } else if (qid == 1) {
                            background.findDrawableByLayerId(R.id.left_edge).alpha = 0
                            background.findDrawableByLayerId(R.id.left_edge_white).alpha = 0
                            background.findDrawableByLayerId(R.id.left_top).alpha = 0
                            background.findDrawableByLayerId(R.id.left_bottom).alpha = 0
                        }
                    } else if (freezetype == ZSheetConstants.ROW_FREEZED) {
                        if (qid == 0) {
                            // Row freeze: the top piece loses its bottom edge and corners, and the
                            // lower piece loses its top.
                            background.findDrawableByLayerId(R.id.bottom_edge).alpha = 0
                            background.findDrawableByLayerId(R.id.bottom_edge_white).alpha = 0
                            background.findDrawableByLayerId(R.id.right_bottom).alpha = 0
                            background.findDrawableByLayerId(R.id.left_bottom).alpha = 0
                        } else {
                            background.findDrawableByLayerId(R.id.top_edge).alpha = 0
                            background.findDrawableByLayerId(R.id.top_edge_white).alpha = 0
                            background.findDrawableByLayerId(R.id.left_top).alpha = 0
                            background.findDrawableByLayerId(R.id.right_top).alpha = 0
                        }
                    } else if (freezetype == ZSheetConstants.ROW_COLUMN_FREEZED) {
                        val freezeRows = sheet.freezeRows - 1
                        val freezeCols = sheet.freezeColumns - 1
                        val data: OleObject = `object`

                        //start row col for the image.
                        val startrow = data.startRow
                        val startcol = data.startCol

                        //end row col for the image
                        val endrow = sheet.getRowHeaderPosition(sheet.getRowTop(startrow) + data.rowDiff + data.height)
                        val endcol = sheet.getColHeaderPosition(sheet.getColumnLeft(startcol) + data.colDiff + data.width)

                        // Each flag says whether the image reaches one quadrant; freezeRows and
                        // freezeCols here hold the last frozen index. Example with 2 frozen rows
                        // and columns: an image from (1,1) to (4,4) sets all four flags.
                        val r0c0 = startrow <= freezeRows && startcol <= freezeCols
                        val r0c1 = startrow <= freezeRows && endcol > freezeCols
                        val r1c0 = startcol <= freezeCols && endrow > freezeRows
                        val r1c1 = endrow > freezeRows && endcol > freezeCols
                        ZSLogger.LOGD("OleUtil","getSelectionBackground resize making " + r0c0 + " " + r0c1 + " " + r1c0 + " " + r1c1 + " " + startrow + " " + startcol + " range=" + startrow + "," + startcol + " QID="+qid)
                        //check this bcz same type ole objects are present here with same range(splited but the range is same) and not sure if this flag will work with all the cases
                        if (r0c0 && r0c1 && r1c0 && r1c1) {
                            if (qid == 0) {
                                background.findDrawableByLayerId(R.id.right_edge).alpha = 0
                                background.findDrawableByLayerId(R.id.right_edge_white).alpha = 0
                                background.findDrawableByLayerId(R.id.bottom_edge).alpha = 0
                                background.findDrawableByLayerId(R.id.bottom_edge_white).alpha = 0
                                background.findDrawableByLayerId(R.id.right_top).alpha = 0
                                background.findDrawableByLayerId(R.id.right_bottom).alpha = 0
                                background.findDrawableByLayerId(R.id.left_bottom).alpha = 0
                            } else if (qid == 1) {
                                background.findDrawableByLayerId(R.id.left_edge_white).alpha = 0
                                background.findDrawableByLayerId(R.id.left_edge).alpha = 0
                                background.findDrawableByLayerId(R.id.bottom_edge).alpha = 0
                                background.findDrawableByLayerId(R.id.bottom_edge_white).alpha = 0
                                background.findDrawableByLayerId(R.id.left_top).alpha = 0
                                background.findDrawableByLayerId(R.id.right_bottom).alpha = 0
                                background.findDrawableByLayerId(R.id.left_bottom).alpha = 0
                            } else if (qid == 2) {
                                background.findDrawableByLayerId(R.id.right_edge_white).alpha = 0
                                background.findDrawableByLayerId(R.id.right_edge).alpha = 0
                                background.findDrawableByLayerId(R.id.top_edge).alpha = 0
                                background.findDrawableByLayerId(R.id.top_edge_white).alpha = 0
                                background.findDrawableByLayerId(R.id.left_top).alpha = 0
                                background.findDrawableByLayerId(R.id.right_bottom).alpha = 0
                                background.findDrawableByLayerId(R.id.right_top).alpha = 0
                            } else if (qid == 3) {
                                background.findDrawableByLayerId(R.id.left_edge_white).alpha = 0
                                background.findDrawableByLayerId(R.id.left_edge).alpha = 0
                                background.findDrawableByLayerId(R.id.top_edge).alpha = 0
                                background.findDrawableByLayerId(R.id.top_edge_white).alpha = 0
                                background.findDrawableByLayerId(R.id.left_top).alpha = 0
                                background.findDrawableByLayerId(R.id.left_bottom).alpha = 0
                                background.findDrawableByLayerId(R.id.right_top).alpha = 0
                            }
                        } else if ((r0c0 && r0c1) || (r1c0 && r1c1)) {
                            if (qid == 1 || qid == 3) {
                                background.findDrawableByLayerId(R.id.left_edge).alpha = 0
                                background.findDrawableByLayerId(R.id.left_edge_white).alpha = 0
                                background.findDrawableByLayerId(R.id.left_top).alpha = 0
                                background.findDrawableByLayerId(R.id.left_bottom).alpha = 0
                            } else if (qid == 0 || qid == 2) {
                                background.findDrawableByLayerId(R.id.right_edge).alpha = 0
                                background.findDrawableByLayerId(R.id.right_edge_white).alpha = 0
                                background.findDrawableByLayerId(R.id.right_top).alpha = 0
                                background.findDrawableByLayerId(R.id.right_bottom).alpha = 0
                            }
                        } else if ((r0c0 && r1c0) || (r0c1 && r1c1)) {
                            if (qid != 0 && qid != 1) {
                                background.findDrawableByLayerId(R.id.top_edge).alpha = 0
                                background.findDrawableByLayerId(R.id.top_edge_white).alpha = 0
                                background.findDrawableByLayerId(R.id.left_top).alpha = 0
                                background.findDrawableByLayerId(R.id.right_top).alpha = 0
                            } else {
                                background.findDrawableByLayerId(R.id.bottom_edge).alpha = 0
                                background.findDrawableByLayerId(R.id.bottom_edge_white).alpha = 0
                                background.findDrawableByLayerId(R.id.right_bottom).alpha = 0
                                background.findDrawableByLayerId(R.id.left_bottom).alpha = 0
                            }
                        }
                    }
                }
            }
        }
        return background
    }


    /**
     * Returns the first handle circle that contains the touch point, or null. For images, the mid
     * handles (odd types) never match. For split images, only circles at the corners of the whole
     * image match. Non-image objects accept any circle that contains the point.
     */
    fun getTouchCircle(oleView: OleView, x: Float, y: Float, zoomvalue: Float): OleView.TouchCircle? {

        ZSLogger.LOGD("OleUtil","getTouchCircle x and y $x $y ${oleView.quadrantId}")

        for (circle in oleView.getTouchCircles(0f,0f)!!) {
            ZSLogger.LOGD("OleUtil","getTouchCircle ${circle.toString()} type = ${circle!!.type}")
            val data = oleView.data
            if(circle.isInside(x, y)) {
                if (data!!.type == 0) {
                    // Circle centres are in zoomed view pixels; dividing by zoom brings them back
                    // to the image's unzoomed units, which the split offsets use.
                    val centerX = GridUtils.divideFactor(circle.centerx.toFloat(), zoomvalue)
                    val centerY = GridUtils.divideFactor(circle.centery.toFloat(), zoomvalue)
                    if (data.isSplit) {
                        val image = data as Image
                        val splitValues = image.splitValues!!
                        val radius = GridUtils.divideFactor(circle.radius.toFloat(), zoomvalue)
                        // Adding the split offset places the handle in whole-image coordinates.
                        // Example: left offset 20 and radius 10 with centre 0 give 20, which is
                        // outside both (-10, 10) and, for width 50, (40, 60). That handle lies on
                        // the inner seam and is skipped.
                        val left = (centerX + splitValues[0] > -radius) && (centerX + splitValues[0] < radius)
                        val right = (centerX + splitValues[0] > (image.width - radius)) && (centerX + splitValues[0] < (image.width + radius))
                        val top = (centerY + splitValues[1] > -radius) && (centerY + splitValues[1]) < radius
                        val bottom = centerY + splitValues[1] > (image.height - radius) && (centerY + splitValues[1] < (image.height + radius))
                        ZSLogger.LOGD("OleUtil","getTouchCircle $left $right $top $bottom")
                        ZSLogger.LOGD("OleUtil","getTouchCircle view width height = ${oleView.measuredWidth} ${oleView.measuredHeight} circle x,y = ${circle.centerx} ${circle.centery}")
                        if ((left || right) && (top || bottom)) return circle
                        continue
                    }
                    // odd types are the mid handles, which images do not use
                    if (circle.type % 2 != 0) {
                        ZSLogger.LOGD("OleUtil","getTouchCircle mid circle touched [type]=" + circle.type)
                        continue
                    }
                }
                return circle
            }
        }

        return null
    }

    /**
     * Returns the highest z among the OleView children that are not focused; non-OleView children
     * are ignored. The result is never below 0, even if every z is negative or there are no
     * children.
     */
    fun getMaximumZ(container: ViewGroup): Float {
        val count: Int = container.getChildCount()
        var max = 0.0f
        for (i in 0 until count) {
            if (container.getChildAt(i) is OleView) {
                val ov: OleView = container.getChildAt(i) as OleView
                if (ov.getZ() > max && !ov.focused) {
                    max = ov.getZ()
                }
            }
        }
        return max
    }

    /**
     * Inclusive band check: point 105 with pivot 100 and offset 5 is true, and 105.1 is false.
     */
    fun isAround(point: Float, pivot: Float, offset: Float): Boolean {
        return point >= pivot - offset && point <= pivot + offset
    }

    /**
     * Returns the first view with the matching quadrant id, or null if none matches.
     */
    fun getViewFromList(list: List<OleView?>?, quadrantId: Int): OleView? {
        for (v in list!!) {
            if (v!!.quadrantId == quadrantId) return v
        }
        return null;
    }

    @JvmStatic
    fun getRotatedBitmap(bitmap: Bitmap, degrees: Int): Bitmap{
        val matrix = Matrix()
        // The pivot is the bitmap's bottom-right corner. createBitmap sizes its result to the
        // rotated bounds, so a 90 degree turn of a 200x100 bitmap gives 100x200. Filtering is on
        // to smooth the resampled pixels.
        matrix.preRotate(
            degrees.toFloat(),
            bitmap.width.toFloat(),
            bitmap.height.toFloat()
        )
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )
    }

    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Drawables without an intrinsic size report zero or less, for example solid colours; a
        // 1x1 bitmap is used then so createBitmap gets valid dimensions.
        val width = if (drawable.intrinsicWidth <= 0) 1 else drawable.intrinsicWidth
        val height = if (drawable.intrinsicHeight <= 0) 1 else drawable.intrinsicHeight

        val bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)

        // The bounds are set to the bitmap's full size so the drawable scales to fill it.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    /**
     * Width for a resize gesture. For a split image whose pieces sit side by side, it adds each
     * visible neighbour's layout width minus the handle diameter, then subtracts distanceX.
     * Example: neighbours 70 and 80 wide with a diameter of 20 give 50 + 60 = 110, and distanceX
     * 10 gives 100.
     */
    fun getAggregatedWidth(view: OleView?, distanceX: Float, freeze: Int): Float{
        var width = 0f

        if(view!!.isImage()) {
            val imageDetails = view.imageDetails!!
            if(imageDetails.isSplit) {
                val splitQuadrants = imageDetails.getSplitQuadrants()!!

                // Two pieces whose ids differ by 1 (0/1 or 2/3) are side by side unless the freeze
                // is by rows; under a column freeze, pieces are always treated as side by side.
                if ((splitQuadrants.size == 2 && Math.abs(splitQuadrants[0] - splitQuadrants[1]) == 1 &&
                    freeze != ZSheetConstants.ROW_FREEZED) || (freeze == ZSheetConstants.COLUMN_FREEZED)
                    ) {
                    for (v in view.neighbors) {
                        if (v!!.visibility == View.VISIBLE) {
                            width += v.layoutParams.width.toFloat() - OleView.selectionHandleDiameter
                        }
                    }
                } else if (splitQuadrants.size == 4) {
                    // Four-way split: only quadrants 0 and 1 are counted, as the top row already
                    // spans the image's full width.
                    for (v in view.neighbors) {
                        if (v!!.visibility == View.VISIBLE && (v.quadrantId == 0 || v.quadrantId == 1) ) {
                            width += v.layoutParams.width.toFloat() - OleView.selectionHandleDiameter
                        }
                    }
                }
            }
        }
        // If nothing was summed, the view's own width minus the handle diameter is used.
        return (if(width != 0f) width.toInt() else view.layoutParams.width - OleView.selectionHandleDiameter) - distanceX
    }


    /**
     * Height for a resize gesture, by the same rule as getAggregatedWidth but for stacked pieces:
     * the visible neighbours' heights minus the handle diameter, then minus distanceY.
     */
    fun getAggregatedHeight(view: OleView?, distanceY: Float, freeze: Int): Float{
        var height = 0f
        if(view!!.isImage()) {
            val imageDetails = view.imageDetails!!
            if(imageDetails.isSplit) {
                val splitQuadrants = imageDetails.getSplitQuadrants()!!
                ZSLogger.LOGD("OleUtil","getAggregatedHeight ${splitQuadrants.size} ${view.neighbors.size} view qid ${view.quadrantId}")

                // Ids that differ by 2 (0/2 or 1/3) are stacked pieces unless the freeze is by
                // columns; under a row freeze, pieces are always treated as stacked.
                if ((splitQuadrants.size == 2 && Math.abs(splitQuadrants[0] - splitQuadrants[1]) == 2 &&
                    freeze != ZSheetConstants.COLUMN_FREEZED) || (freeze == ZSheetConstants.ROW_FREEZED)
                ) {
                    //take neighbor's values
                    var affected = 0
                    for (v in view.neighbors) {
                        if (v!!.visibility == View.VISIBLE) {
                            affected++
                            height += v.layoutParams.height.toFloat() - OleView.selectionHandleDiameter
                        }
                    }

                    ZSLogger.LOGD("OleUtil","getAggregatedHeight affected $affected")

                } else if (splitQuadrants.size == 4) {
                    // Four-way split: quadrants 0 and 2, the left column, give the full height.
                    for (v in view.neighbors) {
                        //take neighbor's values
                        if ((v!!.quadrantId == 0 || v.quadrantId == 2) && v.visibility == View.VISIBLE ) {
                            height += v.layoutParams.height.toFloat() - OleView.selectionHandleDiameter
                        }
                    }
                }
            }
        }
        return (if(height != 0f) height.toInt() else view.layoutParams.height - OleView.selectionHandleDiameter) - distanceY
    }

    /**
     * Returns the first object whose cell range intersects the selection. Images are checked
     * before charts, so an image wins when both overlap. Null is returned if nothing overlaps.
     */
    fun getOleObjectIntersetingRange(activeSheet: Sheet, selectedRange: Range<Any>): OleObject? {
        val images = activeSheet.images
        val charts = activeSheet.chartList
        if (images != null) {
            for (image in images) {
                val rng = image?.getRange(activeSheet) as Range<Any>
                if (selectedRange.isIntersect(rng)) {
                    return image
                }
            }
        }
        for(data in charts){
            val range = data.getRange(activeSheet)
            if(selectedRange.isIntersect(range)) {
                return data
            }
        }
        return null
    }

    fun doesImageNeedsToBeSplit(sheet: Sheet?, image: Image?): Boolean{
        return false
    }

}
