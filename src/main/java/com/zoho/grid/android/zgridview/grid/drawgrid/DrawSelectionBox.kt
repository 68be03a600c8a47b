/*
 * Draws a grid's selection boxes onto a Canvas: outlines, inset white strokes, fills, drag
 * handles, collaborator name tabs and the select-all icon. Each public draw method picks what to
 * paint from the box's selectionBoxType string, its visibility, whether its size passes a
 * zoom-based threshold, and isHideHandles. Most methods read all geometry and paints from the
 * CustomSelectionBox they are given. Two pieces of state are kept here and overwritten on every
 * call: a Paint used for name tabs and one input object passed to DrawSelectAllUseCase. Every
 * canvas.save() is paired with a restore() in the same method.
 */
package com.zoho.grid.android.zgridview.grid.drawgrid

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.ContextCompat

import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.constants.Point
import com.zoho.grid.android.zgridview.grid.drawgrid.usecase.DrawSelectAllUseCase
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.utils.GridViewHolder
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants

/**
 *
 * Grid View: This class deals with the selection box drawing. Selection box also have handles on it.
 *
 */

internal class DrawSelectionBox(context: Context) {

    /**
     * ContextCompat.getDrawable can return null; when it does, drawSelectAllImg still clips and
     * runs the use case but draws no icon.
     */
    private val selectAllImg: Drawable?
    val paint: Paint = Paint()
    private var drawSelectAllUseCase: DrawSelectAllUseCase

    /**
     * A single instance is reused by drawSelectAllImg, which overwrites its fields before every
     * call instead of creating a new input.
     */
    private var drawSelectAllInput: DrawSelectAllUseCase.DrawSelectAllInput

    init {
        this.selectAllImg = ContextCompat.getDrawable(context, R.drawable.zs_ic_select_all)
        this.drawSelectAllUseCase = DrawSelectAllUseCase()
        // The zero defaults are placeholders; drawSelectAllImg sets all three fields before the
        // object is read.
        this.drawSelectAllInput = object : DrawSelectAllUseCase.DrawSelectAllInput() {
            override var wt: Int = 0
            override var ht: Int = 0
            override var zoomVal: Float = 0.toFloat()
        }
    }

    /**
     * The copy-paste path is stroked first, then drawSelectionRect draws the outline, the optional
     * inset stroke and the fill over it.
     */
    fun drawCopyPasteSelection(csb: CustomSelectionBox, canvas: Canvas, zoomVal: Float) {
        canvas.drawPath(csb.copyPasteSelectionPath, csb.paintStroke)
        drawSelectionRect(csb, canvas, zoomVal)
    }

    /**
     * Only visible boxes are drawn. "fill_series" (any case) gets the plain rect plus fill-series
     * handles. Every other type except an exact, case-sensitive "UserPresenceEditSelection" goes
     * through drawMainSelectionRect.
     */
    fun drawMainSelectionBox(mainSelectionBox: CustomSelectionBox, canvas: Canvas, zoom: Float, rowHeaderWidth: Float, colHeaderHeight: Float, activeRangeBox: CustomSelectionBox?) {
        if (mainSelectionBox.visibility == View.VISIBLE) {
            if (mainSelectionBox.selectionBoxType.equals("fill_series", ignoreCase = true)) {
                drawSelectionRect(mainSelectionBox, canvas, zoom)
                // Handles appear only when both height and width exceed
                // GridViewUtils.multiplyFactor(1f, zoom) and handles are not hidden.
                if (mainSelectionBox.ht > GridViewUtils.multiplyFactor(1f, zoom) && mainSelectionBox.wt > GridViewUtils.multiplyFactor(1f, zoom) && !mainSelectionBox.isHideHandles) {
                    drawFillSeriesSelectionCircle(mainSelectionBox, canvas)
                }
            } else if (mainSelectionBox.selectionBoxType != "UserPresenceEditSelection") {
                drawMainSelectionRect(mainSelectionBox, canvas, zoom, activeRangeBox)
            }
        }
    }

    /**
     * Unlike drawSelectionRect, this fills only exact "Selection" boxes, and it fills
     * mainSelectionFillRectPath instead of the whole rect. It then adds the top and bottom circle
     * handles.
     */
    private fun drawMainSelectionRect(csb: CustomSelectionBox, canvas: Canvas, zoomVal: Float, activeRangeBox: CustomSelectionBox?) {

        canvas.drawRect(csb.mLeft, csb.mTop, csb.mLeft + csb.wt, csb.mTop + csb.ht, csb.paintStroke)

        // The white stroke is inset by the stroke width on every side. For example, mLeft=100,
        // wt=50 and stroke 2 give an inner rect running from 102 to 148.
        if (csb.ht > GridViewUtils.multiplyFactor(1f, zoomVal) && csb.wt > GridViewUtils.multiplyFactor(1f, zoomVal) && !csb.isHideHandles) {
            val strokeSize = csb.paintStroke.strokeWidth
            canvas.drawRect(csb.mLeft + strokeSize, csb.mTop + strokeSize, csb.mLeft + csb.wt - strokeSize, csb.mTop + csb.ht - strokeSize, csb.whitePaintStroke)
        }

        // Exact, case-sensitive match; other types get no fill here.
        if (csb.selectionBoxType == "Selection") {
            canvas.drawPath(csb.mainSelectionFillRectPath, csb.fillSelection)
        }

        if (csb.ht > GridViewUtils.multiplyFactor(1f, zoomVal) && csb.wt > GridViewUtils.multiplyFactor(1f, zoomVal) && !csb.isHideHandles) {
            this.drawSelectionCircle(csb, canvas)
        }
    }

    /**
     * Every visible type except UserPresenceEditSelection gets the outlined and filled rect first.
     * The when then adds at most one extra per type: the copy-paste path, fill-series handles, or
     * circle handles for Selection and FormulaSelection. Any other type gets only the rect.
     */
    fun drawSelectionBox(csb: CustomSelectionBox, canvas: Canvas, zoomVal: Float, rowHeaderWt: Float, colHeaderHt: Float) {
        if (csb.visibility == View.VISIBLE) {
            if (csb.selectionBoxType != "UserPresenceEditSelection") {
                drawSelectionRect(csb, canvas, zoomVal)
            }
            when {
                csb.selectionBoxType.equals("CopyPaste", ignoreCase = true) ->
                    canvas.drawPath(csb.copyPasteSelectionPath, csb.paintStroke)
                csb.selectionBoxType.equals("fill_series", ignoreCase = true) -> {
                    if (csb.ht > GridViewUtils.multiplyFactor(1f, zoomVal) && csb.wt > GridViewUtils.multiplyFactor(1f, zoomVal) && !csb.isHideHandles) {
                        drawFillSeriesSelectionCircle(csb, canvas)
                    }
                }
                (csb.selectionBoxType.equals("Selection", ignoreCase = true) || csb.selectionBoxType.equals("FormulaSelection", ignoreCase = true)) -> {
                    if (csb.ht > GridViewUtils.multiplyFactor(1f, zoomVal) && csb.wt > GridViewUtils.multiplyFactor(1f, zoomVal) && !csb.isHideHandles) {
                        drawSelectionCircle(csb, canvas)
                    }
                }
            }
        }
    }

    /**
     * Only an exact "ActiveCellSelection" is painted, as a filled rect with no outline.
     */
    fun drawActiveSelectionBox(csb: CustomSelectionBox, canvas: Canvas, zoomVal: Float, rowHeaderWidth: Float, colHeaderHeight: Float) {
        if (csb.visibility == View.VISIBLE) {
            if (csb.selectionBoxType == "ActiveCellSelection") {
                //draw active cell region
                canvas.drawRect(csb.mLeft, csb.mTop, csb.mLeft + csb.wt, csb.mTop + csb.ht, csb.fillSelection)
            }
        }
    }

    /**
     * Draws a tab above the box for a collaborator. It spans mTop-upHeight to mTop vertically and
     * mLeft to mLeft+upWidth+2*upPadding horizontally. Types other than the two UserPresence ones
     * draw nothing.
     */
    fun drawUpSelectionBox(csb: CustomSelectionBox, canvas: Canvas, zoomVal: Float, rowHeaderWt: Float, colHeaderHt: Float, showResizeCircle: Boolean, isRtl: Boolean, width: Int, height: Int) {

        if (csb.selectionBoxType.equals("UserPresenceSelection", ignoreCase = true) || csb.selectionBoxType.equals("UserPresenceEditSelection", ignoreCase = true)) {

            // Copying the stroke paint gives the tab the box's colour; the later style and dash
            // changes affect only this.paint.
            this.paint.set(csb.paintStroke)

            if (csb.selectionBoxType.equals("UserPresenceEditSelection", ignoreCase = true)) {
                // Only the edit variant draws a dashed outline, along copyPasteSelectionPath
                // rather than the rect.
                this.paint.pathEffect = GridViewUtils.smallDashPathEffect
                this.paint.style = Paint.Style.STROKE
                canvas.drawPath(csb.copyPasteSelectionPath, this.paint)
            }
            this.paint.style = Paint.Style.FILL

            // Pairs with the restore at the end of the block, undoing the LTR clip.
            canvas.save()
            if (!isRtl) {
                // In LTR, drawing is clipped to the tab area, so a name wider than the tab is cut
                // off; the RTL branch sets no clip.
                canvas.clipRect(csb.mLeft, csb.mTop - csb.upHeight, csb.mLeft + csb.upWidth + 2 * csb.upPadding, csb.mTop)
                // Tab and name are skipped unless both wt and ht exceed 10.
                if (csb.wt > 10 && csb.ht > 10) {
                    canvas.drawRect(csb.mLeft, csb.mTop - csb.upHeight, csb.mLeft + csb.upWidth + 2 * csb.upPadding, csb.mTop, this.paint)
                    val collaboratorName = csb.collaboratorName
                    val upTextPaint = csb.upTextPaint
                    if (collaboratorName != null && upTextPaint != null) {
                        // The baseline sits at upHeight/1.4 (truncated) below the tab top. For
                        // example, upHeight=28 gives 20, so the baseline lands 8 above mTop.
                        canvas.drawText(collaboratorName, csb.mLeft + csb.upPadding, csb.mTop - csb.upHeight + (csb.upHeight / 1.4).toInt(), upTextPaint)
                    }
                }
            } else if (csb.wt > 10 && csb.ht > 10) {
                canvas.drawRect(csb.mLeft, csb.mTop - csb.upHeight, csb.mLeft + csb.upWidth + 2 * csb.upPadding, csb.mTop, this.paint)
                val collaboratorName = csb.collaboratorName
                val upTextPaint = csb.upTextPaint
                if (collaboratorName != null && upTextPaint != null) {
                    // This inner save/restore limits the mirroring to the name text; the tab rect
                    // is drawn unmirrored.
                    canvas.save()
                    // mirror horizontally so the name reads correctly in RTL layouts
                    canvas.scale(-1f, 1f, width / 2.toFloat(), height / 2.toFloat())
                    // scale(-1) about width/2 maps an x to width - x, so this start lands on
                    // screen at mLeft+upWidth+upPadding. A name upWidth wide then ends at
                    // mLeft+upPadding, the same span as the LTR label.
                    canvas.drawText(collaboratorName,
                            (width - (csb.mLeft + csb.upWidth + csb.upPadding)).toFloat(),
                            csb.mTop - csb.upHeight + (csb.upHeight / 1.4).toInt(),
                            upTextPaint)
                    canvas.restore()
                }
            }
            canvas.restore()
        }
    }

    /**
     * Each handle is a circle of getInnerCircleRadius()+5 with a white triangle whose direction
     * comes from the Point passed. Row-header selections omit left/right handles, column-header
     * ones omit top/bottom, and any other type gets all four.
     */
    private fun drawFillSeriesSelectionCircle(csb: CustomSelectionBox, canvas: Canvas) {
        // left and right handles
        if (csb.selectionType != ZGridConstants.ROW_HEADER) {
            canvas.drawCircle(csb.middleLeftCircleLeftPos, csb.middleLeftCircleTopPos, csb.getInnerCircleRadius() + 5, csb.circlePaint)
            canvas.drawCircle(csb.middleRightCircleLeftPos, csb.middleRightCircleTopPos, csb.getInnerCircleRadius() + 5, csb.circlePaint)
            GridViewUtils.drawFilledTriangle(canvas, csb.whitePaint, csb.trianglePath, csb.middleLeftCircleLeftPos, csb.middleLeftCircleTopPos, csb.getInnerCircleRadius() + 5, Point.LEFT_MID)
            GridViewUtils.drawFilledTriangle(canvas, csb.whitePaint, csb.trianglePath, csb.middleRightCircleLeftPos, csb.middleRightCircleTopPos, csb.getInnerCircleRadius() + 5, Point.RIGHT_MID)
        }
        // top and bottom handles
        if (csb.selectionType != ZGridConstants.COLUMN_HEADER) {
            canvas.drawCircle(csb.middleTopCircleLeftPos, csb.middleTopCircleTopPos, csb.getInnerCircleRadius() + 5, csb.circlePaint)
            canvas.drawCircle(csb.middleBottomCircleLeftPos, csb.middleBottomCircleTopPos, csb.getInnerCircleRadius() + 5, csb.circlePaint)
            GridViewUtils.drawFilledTriangle(canvas, csb.whitePaint, csb.trianglePath, csb.middleTopCircleLeftPos, csb.middleTopCircleTopPos, csb.getInnerCircleRadius() + 5, Point.MID_TOP)
            GridViewUtils.drawFilledTriangle(canvas, csb.whitePaint, csb.trianglePath, csb.middleBottomCircleLeftPos, csb.middleBottomCircleTopPos, csb.getInnerCircleRadius() + 5, Point.MID_BOTTOM)
        }
        // The shared triangle path on the box is left empty after these four uses.
        csb.trianglePath.reset()
    }

    /**
     * The outline and optional inset white stroke come first; the full-rect fill is drawn last,
     * over them. "SparklineSelection" (case-sensitive) uses fillSelectionPaint, every other type
     * uses fillSelection.
     */
    fun drawSelectionRect(csb: CustomSelectionBox, canvas: Canvas, zoomVal: Float) {
        canvas.drawRect(csb.mLeft, csb.mTop, csb.mLeft + csb.wt, csb.mTop + csb.ht, csb.paintStroke)

        if (csb.ht > GridViewUtils.multiplyFactor(1f, zoomVal) && csb.wt > GridViewUtils.multiplyFactor(1f, zoomVal) && !csb.isHideHandles) {
            val strokeSize = csb.paintStroke.strokeWidth
            canvas.drawRect(csb.mLeft + strokeSize, csb.mTop + strokeSize, csb.mLeft + csb.wt - strokeSize, csb.mTop + csb.ht - strokeSize, csb.whitePaintStroke)
        }

        if(csb.selectionBoxType.equals(
                "SparklineSelection")){
            canvas.drawRect(csb.mLeft, csb.mTop, csb.mLeft + csb.wt, csb.mTop + csb.ht, csb.fillSelectionPaint)
        } else {
            canvas.drawRect(csb.mLeft, csb.mTop, csb.mLeft + csb.wt, csb.mTop + csb.ht, csb.fillSelection)
        }
    }

    /**
     * The focus halo is drawn first so it sits behind the handles. Each handle is three concentric
     * circles. With radius 12 and density 2 they are 12 coloured, 10 white and 8 coloured, giving
     * a white ring between a coloured rim and core.
     */
    private fun drawSelectionCircle(csb: CustomSelectionBox, canvas: Canvas) {
        this.drawFocusedCircleBg(canvas, csb)
        //top handle
        canvas.drawCircle(csb.circleTopPoint.x.toFloat(), csb.circleTopPoint.y.toFloat(), csb.circleRadius, csb.circlePaint)
        canvas.drawCircle(csb.circleTopPoint.x.toFloat(), csb.circleTopPoint.y.toFloat(), csb.circleRadius - GridViewHolder.instance.deviceDensity, csb.whiteCirclePaint)
        canvas.drawCircle(csb.circleTopPoint.x.toFloat(), csb.circleTopPoint.y.toFloat(), csb.circleRadius - GridViewHolder.instance.deviceDensity * 2, csb.circlePaint)
        //bottom handle
        canvas.drawCircle(csb.circleBottomPoint.x.toFloat(), csb.circleBottomPoint.y.toFloat(), csb.circleRadius, csb.circlePaint)
        canvas.drawCircle(csb.circleBottomPoint.x.toFloat(), csb.circleBottomPoint.y.toFloat(), csb.circleRadius - GridViewHolder.instance.deviceDensity, csb.whiteCirclePaint)
        canvas.drawCircle(csb.circleBottomPoint.x.toFloat(), csb.circleBottomPoint.y.toFloat(), csb.circleRadius - GridViewHolder.instance.deviceDensity * 2, csb.circlePaint)
    }

    /**
     * A halo is drawn only when state is 2, and only behind the handle matching touchPoint:
     * LEFT_TOP for the top handle, RIGHT_BOTTOM for the bottom one.
     */
    private fun drawFocusedCircleBg(canvas: Canvas, csb: CustomSelectionBox) {
        // highlight the handle that is being touched
        if (csb.state == 2) {
            if (csb.touchPoint == Point.LEFT_TOP) {
                canvas.drawCircle(csb.circleTopPoint.x.toFloat(), csb.circleTopPoint.y.toFloat(), csb.focusedCircleRadius, csb.focusedCirclePaint)
            } else if (csb.touchPoint == Point.RIGHT_BOTTOM) {
                canvas.drawCircle(csb.circleBottomPoint.x.toFloat(), csb.circleBottomPoint.y.toFloat(), csb.focusedCircleRadius, csb.focusedCirclePaint)
            }
        }
    }

    /**
     * Rotation is about the middle of the left..wt strip: left=0, wt=40 pivots at x=20. Because it
     * precedes clipRect, the clip applies in rotated coordinates.
     */
    fun drawSelectAllImg(canvas: Canvas, left: Int, wt: Int, ht: Int, zoomVal: Float, rotate: Boolean) {
        canvas.save()
        if (rotate) {
            canvas.rotate(90f, (wt - (wt - left) / 2).toFloat(), ht / 2.toFloat())
        }
        canvas.clipRect(left, 0, wt, ht)

        // These writes replace the previous call's values in the shared input object.
        this.drawSelectAllInput.ht = ht
        this.drawSelectAllInput.wt = wt
        this.drawSelectAllInput.zoomVal = zoomVal

        val drawSelectAllOutput = this.drawSelectAllUseCase.drawSelectAll(this.drawSelectAllInput)

        val cx = drawSelectAllOutput.cX
        val cy = drawSelectAllOutput.cY
        val imgSize = drawSelectAllOutput.imgSize

        if (this.selectAllImg != null) {
            // The icon's bottom-right corner is (cx, cy) and it extends imgSize*density up and
            // left. For example, cx=cy=30, imgSize=10 and density 2 give bounds (10, 10, 30, 30).
            this.selectAllImg!!.setBounds((cx - imgSize * GridViewHolder.instance.deviceDensity).toInt(),
                    (cy - imgSize * GridViewHolder.instance.deviceDensity).toInt(), cx, cy)
            this.selectAllImg!!.draw(canvas)
        }
        // Undoes both the rotation and the clip so later drawing is unaffected.
        canvas.restore()
    }
}
