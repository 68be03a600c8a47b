/*
 * Draws the parts of a spreadsheet grid onto an Android Canvas: cell backgrounds, borders, plain,
 * rotated and wrapped text, notes, locked-cell hatching, check boxes, filter and picker icons,
 * conditional-format icon sets, sparklines and several kinds of selection boxes. Most methods take
 * a cell box as lp, tp, rp, bp (left, top, right, bottom). Most of them wrap their drawing in
 * canvas.save, clipRect and restore, so output stays inside that box and the clip does not leak
 * into later calls. Drawables are loaded once in init. Vector icons are rasterised by getBitmap at
 * the requested pixel size on every call, then placed through the shared matrix, which each caller
 * scales, translates and resets. Selection drawing reads geometry, paints and state from a
 * CustomSelectionBox and picks outlines, fills and handles by its selectionBoxType string.
 */
package com.zoho.grid.android.zgridview.grid

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.constants.Point
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.SpreadsheetHolder
import com.zoho.grid.android.zgridview.utils.setFillPaint
import com.zoho.grid.android.zgridview.utils.setStrokePaint

import kotlin.math.ceil

/**
 * Paints, drawables and the matrix are created once here and reused across draw calls. Several
 * methods change them during a call (bgPaint colour, matrix contents, drawable alpha), so calls on
 * one instance must not overlap.
 */
class DrawGridComponentImpl(context: Context, gridDataController: GridDataController) : DrawGridComponent {

    private var degree: Double = 0.0
    /**
     * Fill paint whose colour drawBackgroundColor overwrites on every call, so it carries no
     * colour of its own between calls.
     */
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val zoomTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG)
    private var gridDataController: GridDataController = gridDataController
    private val borderPaint: Paint
    private val zoomLayoutPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gridLinePaintStroke = Paint(Paint.ANTI_ALIAS_FLAG)
    private var isRotated = false
    /**
     * Scratch transform for placing rasterised icons. Each user posts a scale, then a translation,
     * draws, and calls reset. A missing reset would make the next icon's transform pile onto the
     * old one.
     */
    internal var matrix = Matrix()
    private var originX = 0f
    private var originY = 0f
    /**
     * FILTER_BITMAP_FLAG smooths icon bitmaps when the matrix scales them by a zoom other than 1.
     */
    private var bitmapPaint: Paint
    /**
     * Tile drawn over locked cells. It is built from a 10x10 bitmap and repeats in both
     * directions.
     */
    private val protectedCell: BitmapDrawable
    /**
     * Each of these icons is later cast to VectorDrawable before it is rasterised, so each
     * resource must load as a vector drawable for its draw method to work.
     */
    private val filterDownImg: Drawable?
    private val filterWithArrowImg: Drawable?
    private val selectAllImg: Drawable?
    private val lockSheetlImg: Drawable?
    private val checkBoxOnImg: Drawable?
    private val checkBoxOffImg: Drawable?
    private val pivotFilterSortDownImg: Drawable?
    private val pivotFilterSortUpImg: Drawable?
    private val filterAndSortDownImg: Drawable?
    private val filterAndSortUpImg: Drawable?
    private val pickListImg: Drawable?
    private val loadingImg: Drawable?

    init {
        bgPaint.style = Paint.Style.FILL
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        borderPaint.style = Paint.Style.STROKE
        // Text size scales with screen density: with a density of 2.75, for example, 20 becomes 55
        // px.
        zoomTextPaint.textSize = 20 * SpreadsheetHolder.getInstance().deviceDensity
        zoomTextPaint.color = Color.WHITE
        zoomLayoutPaint.setFillPaint(Color.BLACK, false)
        // Alpha 100 out of 255 makes the black fill translucent.
        zoomLayoutPaint.alpha = 100
        gridLinePaintStroke.setStrokePaint(
            1.5f,
            ContextCompat.getColor(context, R.color.header_divider), true
        )
        // bitmapPaint is the paint used for every icon drawn through the shared matrix.
        bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val bitmap = loadProtectedCellBitmap()
        protectedCell = BitmapDrawable(context.resources, bitmap)
        // REPEAT on both axes tiles the 10x10 pattern across whatever bounds drawLockCell sets. A
        // 95x40 cell, for example, shows 9.5 tiles across and 4 down instead of one stretched
        // tile.
        protectedCell.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        filterDownImg = ContextCompat.getDrawable(context, R.drawable.zs_ic_filter_down)
        filterWithArrowImg = ContextCompat.getDrawable(context, R.drawable.zs_ic_filter_with_arrow)
        selectAllImg = ContextCompat.getDrawable(context, R.drawable.zs_ic_select_all)
        lockSheetlImg = ContextCompat.getDrawable(context, R.drawable.zs_ic_lock_sheet)
        checkBoxOnImg = ContextCompat.getDrawable(context, R.drawable.zs_ic_check_on)
        checkBoxOffImg = ContextCompat.getDrawable(context, R.drawable.zs_ic_check_off)
        pivotFilterSortDownImg = ContextCompat.getDrawable(context, R.drawable.zs_ic_filter_arrow_down)
        pivotFilterSortUpImg = ContextCompat.getDrawable(context, R.drawable.zs_ic_filter_arrow_up)
        filterAndSortDownImg = ContextCompat.getDrawable(context, R.drawable.zs_ic_down_filter_img)
        filterAndSortUpImg = ContextCompat.getDrawable(context, R.drawable.zs_ic_up_filter_img)
        pickListImg =
            ContextCompat.getDrawable(context, R.drawable.zs_ic_arrow_drop_down_black)
        loadingImg = ContextCompat.getDrawable(context, R.drawable.zs_ic_image_load)
    }

    /**
     * Builds the 10x10 tile for locked cells. The square is filled with a fixed colour, then the
     * same paint, switched to stroke and white, outlines it from 0 to 9. Tiled copies therefore
     * show white lines between the coloured squares.
     */
    private fun loadProtectedCellBitmap(): Bitmap {
        val bgPaint = Paint()
        bgPaint.color = -0x333334
        val b: Bitmap =
            Bitmap.createBitmap(
                10,
                10,
                Bitmap.Config.ARGB_8888
            )
        val canvas = Canvas(b)
        canvas.drawRect(
            0f, 0f, 10f,
            10f, bgPaint
        )
        // The paint keeps its default stroke width, which is a hairline, so the white outline
        // stays one pixel wide at this size.
        bgPaint.style = Paint.Style.STROKE
        bgPaint.color = Color.WHITE
        canvas.drawRect(
            0f, 0f, 9f,
            9f, bgPaint
        )
        return b
    }

    /**
     * The clip box is separate from the rectangle, so a rectangle larger than its cell shows only
     * the part inside the clip. restore removes the clip before the next draw.
     */
    override fun drawRectangle(
        canvas: Canvas, lp: Float,
        tp: Float, rp: Float, bp: Float,
        paint: Paint, clipLeft: Float, clipTop: Float, clipRight: Float, clipBottom: Float
    ) {
        canvas.save()
        canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom)
        canvas.drawRect(lp, tp, rp, bp, paint)
        canvas.restore()
    }

    /**
     * Draws the path as given, with no clipping and without changing or resetting it.
     */
    internal fun drawPath(canvas: Canvas, path: Path, p: Paint){
        canvas.drawPath(path, p)
    }

    /**
     * Same pattern as drawRectangle: the circle may extend past the box, but only the part inside
     * lp, tp, rp, bp is painted.
     */
    override fun drawCircle(canvas: Canvas, cx: Float, cy: Float, radius: Float, p: Paint, lp: Float, tp: Float, rp: Float, bp: Float) {
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)
        canvas.drawCircle(cx, cy, radius, p)
        canvas.restore()
    }

    /**
     * Draws with no clip, so the caller keeps the line inside its cell.
     */
    override fun drawLine(
        canvas: Canvas, lp: Float,
        tp: Float, rp: Float, bp: Float, paint: Paint
    ) {
        canvas.drawLine(lp, tp, rp, bp, paint)
    }

    override fun drawBackgroundColor(
        canvas: Canvas, color: Int, lp: Float, tp: Float, rp: Float,
        bp: Float
    ) {
        // The shared bgPaint takes the caller's colour, which replaces the one left by the
        // previous call.
        bgPaint.color = color
        // Each edge is rounded up to a whole pixel. For example, lp 10.2 and rp 50.7 fill 11 to
        // 51, so neighbouring cells that share a fractional edge round it to the same pixel
        // column.
        canvas.drawRect(
            ceil(lp.toDouble()).toInt().toFloat(), ceil(tp.toDouble()).toInt().toFloat(),
            ceil(rp.toDouble()).toInt().toFloat(), ceil(bp.toDouble()).toInt().toFloat(),
            bgPaint
        )
    }

    /**
     * The borderPaint parameter hides the field of the same name, so the caller's paint is used.
     * There is no clipping.
     */
    override fun drawBorderLine(
        canvas: Canvas, lp: Float, tp: Float, rp: Float, bp: Float,
        borderPaint: Paint
    ) {
        canvas.drawLine(lp, tp, rp, bp, borderPaint)
    }

    /**
     * dashPath is a reusable path owned by the caller. It must be empty on entry, or its earlier
     * segments are drawn again. It is reset after drawing so the next caller gets it empty.
     */
    override fun drawDashedBorderLine(canvas: Canvas, dashPath: Path, lp: Float, tp: Float, rp: Float, bp: Float, borderPaint: Paint) {
        dashPath.moveTo(lp, tp)
        dashPath.lineTo(rp, bp)
        canvas.drawPath(dashPath, borderPaint)
        dashPath.reset()
    }

    override fun drawText(canvas: Canvas, clipRect: Boolean, text: String, paint: Paint, sX: Float, sY: Float, lp: Float, tp: Float, rp: Float, bp: Float) {
        // When clipRect is false, the text is drawn unclipped and can run past the cell box.
        if(clipRect) {
            canvas.save()
            canvas.clipRect(lp, tp, rp, bp)
            canvas.drawText(text, sX, sY, paint)
            canvas.restore()
        } else
            canvas.drawText(text, sX, sY, paint)
    }

    /**
     * The clip is set before the rotation, so it stays an upright cell rectangle while the text
     * turns about (originX, originY). Positive degrees turn clockwise on screen: at 90, text that
     * starts at (100, 50) runs straight down from that point.
     */
    override fun drawRotatedText(
        canvas: Canvas,
        clipRect: Boolean,
        text: String,
        paint: Paint,
        originX: Float,
        originY: Float,
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float,
        degree: Double
    ) {
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)
        canvas.rotate(degree.toFloat(), originX, originY)
        canvas.drawText(text, originX, originY, paint)
        canvas.restore()
    }

    /**
     * Like drawRotatedText, but dx moves the text start along the rotated baseline. At 90 degrees,
     * dx 20 starts the text 20 px lower on screen, while the rotation pivot stays at the origin.
     */
    override fun drawRotatedIconSetText(
        canvas: Canvas,
        clipRect: Boolean,
        text: String,
        paint: Paint,
        originX: Float,
        originY: Float,
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float,
        degree: Double,dx : Float
    ) {
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)
        canvas.rotate(degree.toFloat(), originX, originY)
        canvas.drawText(text, originX + dx, originY, paint)
        canvas.restore()
    }

    /**
     * xPoint and yPoint are offsets in the rotated frame. A change in yPoint moves a line across
     * the text direction, and a change in xPoint moves it along that direction, while every line
     * pivots about the same origin.
     */
    override fun drawMultilineRotatedText(
        canvas: Canvas, clipRect: Boolean,
        text: String, paint: Paint, originX: Float, originY: Float, lp: Float, tp: Float, rp: Float, bp: Float, degree: Double, xPoint: Float, yPoint: Float
    ) {
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)
        canvas.rotate(degree.toFloat(), originX, originY)
        canvas.drawText(text, originX + xPoint, originY + yPoint, paint)
        canvas.restore()
    }

    /**
     * Centres a 16 dp check-box icon, scaled by zoom, in the cell. With zoom 1.5 and density 2,
     * imgSize is 48. A cell spanning 100–200 by 40–80 has its centre at (150, 60), so the icon's
     * top-left lands at (126, 36). Only text equal to TRUE in any letter case draws the checked
     * icon. Anything else, including an empty string, draws the unchecked one.
     */
    override fun drawCheckBox(canvas: Canvas, text: String, zoomVal: Float, lp: Float, tp: Float, rp: Float, bp: Float) {
        var b: Bitmap
        canvas.save()
        canvas.clipRect(lp,tp,rp,bp)
        val iconX = ((lp + rp) / 2).toInt()
        val iconY = ((tp + bp) / 2).toInt()
        val imgSize = (16.0f * zoomVal * SpreadsheetHolder.getInstance().deviceDensity).toInt()
        if("TRUE".equals(text, ignoreCase = true)) {
            b = getBitmap(
                checkBoxOnImg as VectorDrawable, imgSize.toFloat(),
                imgSize.toFloat(), "checkBoxOnImg", null
            )
        } else{
            b = getBitmap(checkBoxOffImg as VectorDrawable, imgSize.toFloat(),
                imgSize.toFloat(), "checkBoxOffImg", null)
        }
        // A scale of 1 keeps the bitmap at the size it was rasterised at. Only the translation
        // that follows places it.
        val val1 = 1.0f
        matrix.postScale(val1, val1)
        matrix.postTranslate(
            ( iconX  - imgSize/2).toFloat(),
            ( iconY - imgSize/2).toFloat()
        )
        canvas.drawBitmap(b,matrix,bitmapPaint)
        // Reset must follow drawBitmap, because drawFilterImg, drawPivotFilterImg, drawPickerImg
        // and drawImage also use this matrix.
        matrix.reset()
        canvas.restore()

    }

    /**
     * StaticLayout draws from (0, 0), so the canvas is moved to (tx, ty) first. The optional clip
     * is applied before the translation, so it stays in grid coordinates.
     */
    override fun drawWrapText(canvas: Canvas, sl: StaticLayout, lp: Float, tp: Float, rp: Float, bp: Float, tx: Float, ty: Float, clipRect: Boolean) {
        canvas.save()
        if(clipRect)
            canvas.clipRect(lp, tp, rp, bp)
        canvas.translate(tx, ty)
        sl.draw(canvas)
        canvas.restore()
    }

    /**
     * The copy-paste outline path is drawn first. The selection rectangle, with its fill, is drawn
     * over it.
     */
    override fun drawCopyPasteSelection(csb: CustomSelectionBox, canvas: Canvas, zoomVal: Float) {
        canvas.drawPath(csb.copyPasteSelectionPath, csb.paintStroke)
        drawSelectionRect(csb, canvas, zoomVal)
    }

    /**
     * Only visible boxes are drawn. A fill_series box gets its rectangle, plus the four arrow
     * handles when it is larger than the zoom-scaled threshold on both sides and its handles are
     * not hidden. A UserPresenceEditSelection box draws nothing here, because drawUpSelectionBox
     * draws it. Every other type goes to drawMainSelectionRect.
     */
    override fun drawMainSelectionBox(
        mainSelectionBox: CustomSelectionBox,
        canvas: Canvas, zoom: Float, rowHeaderWidth: Float, colHeaderHeight: Float,
    activeRangeBox: CustomSelectionBox?) {
        if (mainSelectionBox.visibility == View.VISIBLE) {
            if (mainSelectionBox.selectionBoxType.equals("fill_series", ignoreCase = true)) {
                drawSelectionRect(mainSelectionBox, canvas, zoom)
                if (mainSelectionBox.ht > GridViewUtils.multiplyFactor(1.0f, zoom) && mainSelectionBox.wt > GridViewUtils.multiplyFactor(1.0f, zoom) && !mainSelectionBox.isHideHandles) {
                    drawFillSeriesSelectionCircle(mainSelectionBox, canvas)
                }
            }
            else if (mainSelectionBox.selectionBoxType != "UserPresenceEditSelection") {
                drawMainSelectionRect(mainSelectionBox, canvas, zoom,activeRangeBox)
            }
        }
    }

    /**
     * Draws the outer stroke, then an inner white stroke when handles apply, then the fill path,
     * and last the round handles. The fill path is drawn only for the exact, case-sensitive type
     * "Selection", while drawSelectionBox ignores case when it compares types.
     */
    private fun drawMainSelectionRect(
        csb: CustomSelectionBox,
        canvas: Canvas,
        zoomVal: Float,
        activeRangeBox: CustomSelectionBox?
    ) {
        canvas.drawRect(
            csb.mLeft, csb.mTop, csb.mLeft + csb
                .wt, csb.mTop + csb.ht, csb.paintStroke
        )
        if (csb.ht > GridViewUtils.multiplyFactor(1.0f, zoomVal) && csb.wt > GridViewUtils.multiplyFactor(
                1.0f,
                zoomVal
            ) && !csb.isHideHandles
        ) {
            // The white outline is inset by one stroke width. With mLeft 100, wt 80 and stroke 2,
            // the outer box spans 100–180 and the white one spans 102–178.
            val strokeWidth = csb.paintStroke.strokeWidth
            canvas.drawRect(
                csb.mLeft + strokeWidth, csb.mTop + strokeWidth, csb.mLeft + csb
                    .wt - strokeWidth, csb.mTop + csb.ht - strokeWidth, csb.whitePaintStroke
            )
        }
        if(csb.selectionBoxType == "Selection") {
            canvas.drawPath(csb.mainSelectionFillRectPath, csb.fillSelection)
        }
        if (csb.ht > GridViewUtils.multiplyFactor(
                1.0f,
                zoomVal
            ) && csb.wt > GridViewUtils.multiplyFactor(
                1.0f,
                zoomVal
            ) && !csb.isHideHandles
        ) {
            drawSelectionCircle(csb, canvas)
        }
    }

    /**
     * Draws a box other than the main selection. Every type except UserPresenceEditSelection gets
     * the stroked and filled rectangle. After that, CopyPaste adds its outline path, fill_series
     * adds arrow handles, and Selection or FormulaSelection add round handles, each subject to the
     * size and isHideHandles test.
     */
    override fun drawSelectionBox(
        csb: CustomSelectionBox, canvas: Canvas,
        zoomVal: Float, rowHeaderWt: Float,
        colHeaderHt: Float
    ) {
        if (csb.visibility == View.VISIBLE) {
            if (csb.selectionBoxType != "UserPresenceEditSelection"){
                drawSelectionRect(csb, canvas, zoomVal)
            }
            if (csb.selectionBoxType.equals("CopyPaste", ignoreCase = true)) {
                canvas.drawPath(csb.copyPasteSelectionPath, csb.paintStroke)
            }
            else if (csb.selectionBoxType.equals("fill_series", ignoreCase = true)) {
                if (csb.ht > GridViewUtils.multiplyFactor(1.0f, zoomVal) && csb.wt > GridViewUtils.multiplyFactor(1.0f, zoomVal) && !csb.isHideHandles) {
                    drawFillSeriesSelectionCircle(csb, canvas)
                }
            }
            else if (csb.selectionBoxType.equals("Selection", ignoreCase = true) || csb.selectionBoxType.equals(
                    "FormulaSelection",ignoreCase = true)){
                if (csb.ht > GridViewUtils.multiplyFactor(
                        1.0f,
                        zoomVal
                    ) && csb.wt > GridViewUtils.multiplyFactor(
                        1.0f,
                        zoomVal
                    ) && !csb.isHideHandles
                ) {
                    drawSelectionCircle(csb, canvas)
                }
            }
        }
    }

    /**
     * Draws only a visible box whose type is exactly "ActiveCellSelection". It fills the whole box
     * with fillSelection and draws no outline or handles.
     */
    override fun drawActiveSelectionBox(
        csb: CustomSelectionBox,
        canvas: Canvas,
        zoomVal: Float,
        rowHeaderWidth: Float,
        colHeaderHeight: Float
    ) {
        if(csb.visibility == View.VISIBLE && csb.selectionBoxType == "ActiveCellSelection") {
            canvas.drawRect(
                csb.mLeft, csb.mTop, csb.mLeft + csb
                    .wt, csb.mTop + csb.ht, csb.fillSelection
            )
        }
    }

    /**
     * Draws a collaborator's presence tag: a filled label above the box with the collaborator's
     * name in it. Only the two user-presence types draw anything. The paint is a copy of
     * paintStroke, so changing its style or path effect here leaves the box's own paint as it was.
     */
    override fun drawUpSelectionBox(
        csb: CustomSelectionBox,
        canvas: Canvas,
        zoomVal: Float,
        rowHeaderWt: Float,
        colHeaderHt: Float,
        showResizeCircle: Boolean,
        isRtl : Boolean
    ) {
        if (csb.selectionBoxType.equals("UserPresenceSelection", ignoreCase = true) || csb.selectionBoxType.equals("UserPresenceEditSelection", ignoreCase = true)) {
            val paint = Paint()
            paint.set(csb.paintStroke)
            if (csb.selectionBoxType.equals("UserPresenceEditSelection", ignoreCase = true)){
                // The edit variant also gets a dashed outline along copyPasteSelectionPath before
                // the label is drawn.
                paint.pathEffect = GridViewUtils.smallDashPathEffect
                paint.style = Paint.Style.STROKE
                canvas.drawPath(csb.copyPasteSelectionPath, paint)
            }
            // The same copied paint is switched to FILL for the label, so the label keeps the
            // collaborator's stroke colour.
            paint.style = Paint.Style.FILL
            canvas.save()
            // Left to right: the clip is a strip upHeight tall directly above the box, starting at
            // mLeft, and as wide as the label plus padding on both sides.
            if (!isRtl) {
                canvas.clipRect(
                    csb.mLeft,
                    csb.mTop - csb.upHeight,
                    csb.mLeft + csb.upWidth + 2 * csb.upPadding,
                    csb.mTop
                )
                // When the visible box is under 5 px wide or tall, the label is shifted left and
                // up by the amount the visible size falls short of the actual size. With actualWt
                // 80 and wt 3, for example, the label moves 77 px left.
                if (csb.wt < 5 || csb.ht < 5) {
                    canvas.drawRect(
                        csb.mLeft - (csb.actualWt - csb.wt),
                        csb.mTop - csb.upHeight - (csb.actualHt - csb.ht),
                        csb.upWidth + csb.mLeft - (csb.actualWt - csb.wt),
                        csb.mTop - (csb.actualHt - csb.ht),
                        paint
                    )
                    if (csb.collaboratorName != null && csb.upTextPaint != null) {
                        // The baseline sits upHeight/1.4 below the label top, cut to a whole
                        // number. With upHeight 28, that is 20 px below the top.
                        canvas.drawText(
                            csb.collaboratorName!!,
                            csb.mLeft - (csb.actualWt - csb.wt) + csb.upPadding,
                            csb.mTop - csb.upHeight + (csb.upHeight / 1.4)
                                .toInt() - (csb.actualHt - csb.ht),
                            csb.upTextPaint!!
                        )
                    }
                } else {
                    canvas.drawRect(
                        csb.mLeft,
                        csb.mTop - csb.upHeight,
                        csb.mLeft + csb.upWidth + 2 * csb.upPadding,
                        csb.mTop,
                        paint
                    )
                    if (csb.collaboratorName != null && csb.upTextPaint != null) {
                        canvas.drawText(
                            csb.collaboratorName!!,
                            csb.mLeft + csb.upPadding,
                            csb.mTop - csb.upHeight + (csb.upHeight / 1.4).toInt(),
                            csb.upTextPaint!!
                        )
                    }
                }
            }else{
                // Right to left: sLeft holds the label's right edge (the box's right end, mLeft +
                // actualWt), and pivotRight holds the label's left edge, one label width further
                // left. With mLeft 100, actualWt 80, upWidth 40 and upPadding 4, pivotRight is 132
                // and sLeft is 180.
                val path = Path()
                val scaleVal = 1f
                var pivotRight = csb.mLeft+csb.actualWt-csb.upWidth-2*csb.upPadding
                var sRight = csb.mTop
                var sLeft = pivotRight+csb.upWidth+2*csb.upPadding
                // A box at the top edge, against the column header, that is under 5 px tall gets
                // no label.
                if (csb.mTop == colHeaderHt && csb.ht < 5){
                }
                else if (csb.wt < 5 || csb.ht < 5){
                    canvas.clipRect(
                        sLeft,
                        csb.mTop - csb.upHeight,
                        pivotRight,
                        sRight
                    )
                    canvas.drawRect(
                        sLeft - (csb.actualWt - csb.wt),
                        csb.mTop - csb.upHeight - (csb.actualHt - csb.ht),
                        pivotRight - (csb.actualWt - csb.wt),
                        sRight - (csb.actualHt - csb.ht),
                        paint
                    )
                    // The name is drawn along a horizontal path a quarter of upHeight above mTop,
                    // running from right to left. The canvas is mirrored vertically about that
                    // line before drawTextOnPath.
                    path.moveTo(sLeft - (csb.actualWt - csb.wt) - csb.upPadding, sRight - csb.upHeight * 1 / 4)
                    path.lineTo(pivotRight - (csb.actualWt - csb.wt), sRight - csb.upHeight * 1 / 4)
                    if (csb.collaboratorName != null && csb.upTextPaint != null) {
                        canvas.scale(scaleVal, -scaleVal , (sLeft + pivotRight) / 2, sRight - csb.upHeight * 1 / 4)
                        canvas.drawTextOnPath(csb.collaboratorName!!, path, 0f, 0f, csb.upTextPaint!!)
                    }
                }
                else {
                    // For a box that starts at the row-header edge and is partly scrolled out
                    // (actualWt differs from wt): if the visible width is no wider than the label,
                    // the label starts at mLeft. Otherwise its right edge is put at the visible
                    // right end, mLeft + wt.
                    if (csb.actualWt != csb.wt && csb.wt <= csb.upWidth + 2 * csb.upPadding &&rowHeaderWt == csb.mLeft){
                        sLeft = csb.mLeft + csb.upWidth + 2*csb.upPadding
                        pivotRight = csb.mLeft
                    }
                    else if (csb.actualWt != csb.wt && rowHeaderWt == csb.mLeft){
                        sLeft = csb.mLeft + csb.wt
                        pivotRight = sLeft - csb.upWidth - 2 * csb.upPadding
                    }
                    canvas.clipRect(
                        sLeft,
                        csb.mTop - csb.upHeight,
                        pivotRight,
                        sRight
                    )
                    canvas.drawRect(
                        sLeft,
                        csb.mTop - csb.upHeight,
                        pivotRight,
                        sRight,
                        paint
                    )
                    path.moveTo(sLeft - csb.upPadding, sRight - csb.upHeight * 1 / 4)
                    path.lineTo(pivotRight, sRight - csb.upHeight * 1 / 4)
                    if (csb.collaboratorName != null && csb.upTextPaint != null) {
                        canvas.scale(
                            scaleVal,
                            -scaleVal,
                            (sLeft + pivotRight) / 2,
                            sRight - csb.upHeight * 1 / 4
                        )
                        canvas.drawTextOnPath(csb.collaboratorName!!, path, 0f, 0f, csb.upTextPaint!!)
                    }
                }
            }
            // Undoes the clip, and in right-to-left mode the mirror scale, set since the save
            // before the label.
            canvas.restore()

        }
    }

    /**
     * The selectionType value picks which handle pairs are drawn. Value 1 skips the left and right
     * handles, value 2 skips the top and bottom ones, and any other value draws all four. Each
     * handle is a circle of radius innerCircleRadius + 5 with a white triangle pointing in the
     * direction given by its Point.
     */
    private fun drawFillSeriesSelectionCircle(csb: CustomSelectionBox, canvas: Canvas) {
        if (csb.selectionType != 1) {
            canvas.drawCircle(
                csb.middleLeftCircleLeftPos, csb.middleLeftCircleTopPos,
                csb.innerCircleRadius + 5, csb.circlePaint
            )
            canvas.drawCircle(
                csb.middleRightCircleLeftPos, csb.middleRightCircleTopPos,
                csb.innerCircleRadius + 5, csb.circlePaint
            )
            GridViewUtils.drawFilledTriangle(
                canvas,
                csb.whitePaint,
                csb.trianglePath,
                csb.middleLeftCircleLeftPos,
                csb.middleLeftCircleTopPos,
                csb.innerCircleRadius + 5,
                Point.LEFT_MID
            )
            GridViewUtils.drawFilledTriangle(
                canvas,
                csb.whitePaint,
                csb.trianglePath,
                csb.middleRightCircleLeftPos,
                csb.middleRightCircleTopPos,
                csb.innerCircleRadius + 5,
                Point.RIGHT_MID
            )
        }
        if (csb.selectionType != 2) {
            canvas.drawCircle(
                csb.middleTopCircleLeftPos, csb.middleTopCircleTopPos,
                csb.innerCircleRadius + 5, csb.circlePaint
            )
            canvas.drawCircle(
                csb.middleBottomCircleLeftPos, csb.middleBottomCircleTopPos,
                csb.innerCircleRadius + 5, csb.circlePaint
            )
            GridViewUtils.drawFilledTriangle(
                canvas,
                csb.whitePaint,
                csb.trianglePath,
                csb.middleTopCircleLeftPos,
                csb.middleTopCircleTopPos,
                csb.innerCircleRadius + 5,
                Point.MID_TOP
            )
            GridViewUtils.drawFilledTriangle(
                canvas,
                csb.whitePaint,
                csb.trianglePath,
                csb.middleBottomCircleLeftPos,
                csb.middleBottomCircleTopPos,
                csb.innerCircleRadius + 5,
                Point.MID_BOTTOM
            )
        }
        // The shared trianglePath is reset once, after all the triangles, so it starts empty on
        // its next use.
        csb.trianglePath.reset()
    }

    /**
     * Draws the outline and the inset white outline, then fills the whole box. Because the fill
     * comes last, it lies over both outlines. SparklineSelection uses fillSelectionPaint for the
     * fill, and every other type uses fillSelection.
     */
    override fun drawSelectionRect(
        csb: CustomSelectionBox, canvas: Canvas,
        zoomVal: Float
    ) {
        canvas.drawRect(
            csb.mLeft, csb.mTop, csb.mLeft + csb
                .wt, csb.mTop + csb.ht, csb.paintStroke
        )
        // The zoom-scaled threshold from GridViewUtils.multiplyFactor keeps the inner outline and
        // handles off boxes that are too thin to hold them.
        if (csb.ht > GridViewUtils.multiplyFactor(1.0f, zoomVal) && csb.wt > GridViewUtils.multiplyFactor(
                1.0f,
                zoomVal
            ) && !csb.isHideHandles
        ) {
            val strokeWidth = csb.paintStroke.strokeWidth
            canvas.drawRect(
                csb.mLeft + strokeWidth, csb.mTop + strokeWidth, csb.mLeft + csb
                    .wt - strokeWidth, csb.mTop + csb.ht - strokeWidth, csb.whitePaintStroke
            )
        }
        if (csb.selectionBoxType == "SparklineSelection") {
            canvas.drawRect(
                csb.mLeft, csb.mTop, csb.mLeft + csb.wt, csb.mTop + csb.ht,
                csb.fillSelectionPaint
            )
        } else {
            canvas.drawRect(
                csb.mLeft, csb.mTop, csb.mLeft + csb.wt, csb.mTop + csb.ht,
                csb.fillSelection
            )
        }
    }

    /**
     * Draws three circles at each of the top and bottom handle points: colour at radius r, white
     * at r minus density, and colour at r minus twice density. With r 12 and density 2, that gives
     * radii 12, 10 and 8: a 2 px colour ring, a 2 px white ring and a colour centre. The focus
     * halo is drawn first, so it lies underneath.
     */
    private fun drawSelectionCircle(csb: CustomSelectionBox, canvas: Canvas) {
        //focused circle bg
        drawFocusedCircleBg(canvas, csb)
        canvas.drawCircle(
            csb.circleTopPoint.x,
            csb.circleTopPoint.y,
            csb.circleRadius, csb.circlePaint
        )
        canvas.drawCircle(
            csb.circleTopPoint.x, csb.circleTopPoint.y,
            csb.circleRadius - SpreadsheetHolder.getInstance().deviceDensity, csb.whiteCirclePaint
        )
        canvas.drawCircle(
            csb.circleTopPoint.x, csb.circleTopPoint.y,
            csb.circleRadius - 2 * SpreadsheetHolder.getInstance().deviceDensity, csb.circlePaint
        )
        canvas.drawCircle(
            csb.circleBottomPoint.x,
            csb.circleBottomPoint.y,
            csb.circleRadius, csb.circlePaint
        )
        canvas.drawCircle(
            csb.circleBottomPoint.x, csb.circleBottomPoint.y,
            csb.circleRadius - SpreadsheetHolder.getInstance().deviceDensity, csb.whiteCirclePaint
        )
        canvas.drawCircle(
            csb.circleBottomPoint.x, csb.circleBottomPoint.y,
            csb.circleRadius - 2 * SpreadsheetHolder.getInstance().deviceDensity, csb.circlePaint
        )
    }

    /**
     * A halo is drawn only when state is 2 and the touch is on LEFT_TOP or RIGHT_BOTTOM, around
     * the top or bottom handle matching that touch. Any other touch point draws nothing.
     */
    private fun drawFocusedCircleBg(
        canvas: Canvas,
        csb: CustomSelectionBox
    ) {
        if (csb.state == 2) {
            if (csb.touchPoint == Point.LEFT_TOP) {
                canvas.drawCircle(
                    csb.circleTopPoint.x, csb.circleTopPoint.y,
                    csb.focusedCircleRadius, csb.focusedCirclePaint
                )
            } else if (csb.touchPoint == Point.RIGHT_BOTTOM) {
                canvas.drawCircle(
                    csb.circleBottomPoint.x,
                    csb.circleBottomPoint.y,
                    csb.focusedCircleRadius,
                    csb.focusedCirclePaint
                )
            }
        }
    }

    override fun drawLockCell(canvas: Canvas, lp: Float, tp: Float, rp: Float, bp: Float) {
        // The bounds are cut to whole pixels, and the tile repeats across them from their top-left
        // corner.
        protectedCell.setBounds(lp.toInt(), tp.toInt(), rp.toInt(), bp.toInt())
        // Alpha is set on the shared drawable on every call, at 150 of 255, so the cell content
        // shows through the hatching.
        protectedCell.alpha = 150
        protectedCell.draw(canvas)
    }

    /**
     * Draws a right-angled triangle in the cell's top-right corner, inset 0.7 px from the edges.
     * Here "left" is the right-hand x and "right" is the smaller one. With density 3, rp 300 and
     * tp 50, the height is 21 px and the points are (278.3, 50.7), (299.3, 71.7) and (299.3,
     * 50.7). dashPath must arrive empty and is reset after drawing.
     */
    override fun drawNotePath(canvas: Canvas, p: Paint, dashPath: Path, lp: Float, tp: Float, rp: Float, bp: Float) {
        val left = rp - 0.7f
        val top = tp + 0.7f

        //Draw note at right end of cell
        var noteHeight = 7.0f * SpreadsheetHolder.getInstance().deviceDensity
        if (noteHeight > 7.0f * SpreadsheetHolder.getInstance().deviceDensity)
            noteHeight = 7.0f * SpreadsheetHolder.getInstance().deviceDensity
        val right = left - noteHeight
        val bottom = top + noteHeight
        dashPath.moveTo(right, top)
        dashPath.lineTo(left, bottom)

        dashPath.lineTo(left, top)
        dashPath.lineTo(right, top)
        canvas.drawPath(dashPath, p)
        dashPath.reset()
    }

    /**
     * Expects a name whose second underscore-separated part is an integer, as in "3Stars_1". A
     * name without an underscore, or with a non-numeric part there, throws. For the listed sets,
     * and for 3Stars indices 0 and 1, color is cleared, so those icons keep their own colours. The
     * name then picks the drawing route: Arrows, 3TrafficLights and 3Symbols get their own
     * handling, and other sets share the default. An empty drawIcon array draws nothing.
     */
    override fun drawIconSets(canvas: Canvas, name: String, color: String, rotation: Float, iconWidth: Float, iconHeight: Float, lp: Float, tp: Float, rp: Float, bp: Float, drawIcon: Array<Drawable?>) {
        var color: String? = color
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)
        if (drawIcon.isNotEmpty()) {
            val separat = name.split("_".toRegex()).dropLastWhile { it.isEmpty() }
            val iconIndex = separat[1].toInt()
            if (name.contains("2Likes") || name.contains("2Love") || name.contains("Smileys") || name.contains("3HeartRating") || name.contains("3Heart") || name.contains("5Quarters") || name.contains("5Weather"))
                color = null
            else{
                if (name.contains("3Stars")){
                    if (iconIndex == 0 || iconIndex == 1){
                        color = null
                    }
                }
            }
            if (name.contains("Arrows")) { //for arrows images ,style->bitmap
                drawIconSetsUsingBitmap(canvas, color, rotation, iconWidth, iconHeight, lp, rp, tp, bp, drawIcon, name)
            } else if (name.contains("3TrafficLights")) { //for traffic light images,style->ellipse
                drawTrafficIconSetsUsingBitmap(canvas,name,color, rotation, iconWidth, iconHeight, lp, rp, tp, bp, drawIcon)
            } else {
                if(name.contains("3Symbols"))
                    drawSymbolsIconSetsUsingBitmap(canvas, color, rotation, iconWidth, iconHeight, lp, rp, tp, bp, drawIcon, name)
                else
                    drawIconSetsUsingBitmap(canvas, color, rotation, iconWidth, iconHeight, lp, rp, tp, bp, drawIcon, name)
            }
        }
        // The restore also undoes any rotation that drawIconSetsUsingBitmap applied.
        canvas.restore()
    }

    /**
     * Rasterises the first drawable at the icon size, tinted when color is not null. It turns the
     * canvas about the icon's centre, then draws the bitmap at the box's top-left. The rotation is
     * still in force when the method returns, and drawIconSets' restore removes it.
     */
    private fun drawIconSetsUsingBitmap(
        canvas: Canvas, color: String?,
        rotation: Float, iconWidth: Float, iconHeight: Float,
        lp: Float, rp: Float, tp: Float, bp: Float, iconImg: Array<Drawable?>,
        iconName: String
    ){
        iconImg[0]?.let {
            val iconBitmap =
                getBitmap(it as VectorDrawable, iconWidth, iconHeight, iconName, color)
            val dest = Rect(lp.toInt(), tp.toInt(), (lp + iconWidth).toInt(), (tp + iconHeight).toInt())
            val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
            canvas.rotate(rotation, (dest.left + dest.width() / 2).toFloat(), (dest.top + dest.height() / 2).toFloat())
            canvas.drawBitmap(iconBitmap, lp, tp, bitmapPaint)
        }
    }

    /**
     * Rasterises a vector drawable into a new ARGB bitmap of the given size. A width or height of
     * zero or less becomes 1 px. The drawable is copied through constantState and mutate, so
     * tinting it does not change the instance loaded in init. A null color leaves the drawable's
     * own colours. Any other string goes through GridViewUtils.parseColor.
     */
    private fun getBitmap(
        vectorDrawable: VectorDrawable,
        iconWd: Float,
        iconHt: Float, iconName: String?, color: String?
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(
            if (iconWd > 0) iconWd.toInt() else 1,
            if (iconHt > 0) iconHt.toInt() else 1, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val drawable: Drawable? = vectorDrawable.constantState?.newDrawable()?.mutate()
        drawable?.setBounds(0, 0, canvas.width, canvas.height)
        if (drawable != null) {
            color?.let { DrawableCompat.setTint(drawable, GridViewUtils.parseColor(it)) }
        }
        drawable?.draw(canvas)
        return bitmap
    }

    /**
     * The outer icon is drawn in the set colour at full size. The second drawable, if present, is
     * tinted white, made 10 px smaller, and placed 5 px in from the top-left, which centres it. A
     * 30x30 icon, for example, gets a 20x20 inner icon at offset 5. No rotation is applied.
     */
    private fun drawSymbolsIconSetsUsingBitmap(
        canvas: Canvas, color: String?,
        rotation: Float, iconWidth: Float, iconHeight: Float,
        lp: Float, rp: Float, tp: Float, bp: Float,
        iconImage: Array<Drawable?>, name: String
    ){
        iconImage[0]?.let {
            val iconBitmap = getBitmap(it as VectorDrawable, iconWidth, iconHeight,name, color)
            val dest = Rect(lp.toInt(), tp.toInt(), (lp + iconWidth).toInt(), (tp + iconHeight).toInt())
            val bmpPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG or Paint.SUBPIXEL_TEXT_FLAG)

            canvas.drawBitmap(iconBitmap, dest.left.toFloat(), dest.top.toFloat(), bmpPaint)
            iconImage[1]?.let {
                val innerIconBitmap = getBitmap(it as VectorDrawable, iconWidth-10f, iconHeight-10f,name, "#ffffff")
                val innerdest = Rect(dest.left+5, dest.top+5, dest.right-5, dest.bottom-5)
                val bmpPaint1 = Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
                canvas.drawBitmap(
                    innerIconBitmap,
                    innerdest.left.toFloat(),
                    innerdest.top.toFloat(),
                    bmpPaint1
                )
            }
        }
    }

    /**
     * Reverses the symbols colouring: the outer icon keeps its own colours, and the smaller inner
     * icon, inset 5 px on each side, takes the tint.
     */
    private fun drawTrafficIconSetsUsingBitmap(
        canvas: Canvas, name: String, color: String?,
        rotation: Float, iconWidth: Float, iconHeight: Float,
        lp: Float, rp: Float, tp: Float, bp: Float, drawIcon: Array<Drawable?>
    ){
        drawIcon[0]?.let {
            val iconBitmap = getBitmap(it as VectorDrawable, iconWidth, iconHeight,null,null)
            val dest = Rect(lp.toInt(), tp.toInt(), (lp + iconWidth).toInt(), (tp + iconHeight).toInt())
            val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
            canvas.drawBitmap(iconBitmap, dest.left.toFloat(), dest.top.toFloat(), bitmapPaint)
            val innerDest = Rect(dest.left+5, dest.top+5, dest.right-5, dest.bottom-5)
            drawIcon[1]?.let {
                val innerIconName = getBitmap( it as VectorDrawable, iconWidth-10f, iconHeight-10f,null,color)
                val bmpPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
                canvas.drawBitmap(innerIconName, innerDest.left.toFloat(), innerDest.top.toFloat(), bmpPaint)
            }
        }
    }

    /**
     * Rasterises the filter icon at the caller's imgSize: the arrow version when text is TRUE in
     * any case, the plain one otherwise. The matrix scales the bitmap about the origin by zoomVal,
     * then moves its top-left to (rp − imgSize, bp − imgSize), cut to whole pixels. The
     * translation is posted after the scale, so it is not scaled. With rp 200, bp 100, imgSize 24
     * and zoom 1, the icon fills the cell's bottom-right 24x24 corner at (176, 76).
     */
    override fun drawFilterImg(canvas: Canvas, text: String, zoomVal: Float, lp: Float, tp: Float, rp: Float, bp: Float, imgSize: Int) {
        var b: Bitmap
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)
        if("TRUE".equals(text, ignoreCase = true)) {
            b = getBitmap(
                filterWithArrowImg as VectorDrawable, imgSize.toFloat(),
                imgSize.toFloat(), "filterWithArrowImg", null)
        }else{
            b = getBitmap(filterDownImg as VectorDrawable, imgSize.toFloat(),
                imgSize.toFloat(), "filterDownImg", null
            )
        }
        val val1 = zoomVal/1.0f
        matrix.postScale(val1, val1)
        matrix.postTranslate(
            ( (rp) - imgSize).toInt().toFloat(),
            ( (bp) - imgSize).toInt().toFloat()
        )
        canvas.drawBitmap(b,matrix,bitmapPaint)
        matrix.reset()
        canvas.restore()
    }

    /**
     * iconType selects the icon: 0 plain filter, 1 filter with arrow, 2 sort up, 3 sort down, 4
     * filter with sort down, and 5 filter with sort up. Any other value falls back to the arrow
     * filter. The size is 15 dp times zoom, and placement matches drawFilterImg.
     */
    override fun drawPivotFilterImg(canvas: Canvas, iconType: Int, zoomVal: Float, lp: Float, tp: Float, rp: Float, bp: Float) {
        var b: Bitmap
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)

        val imgSize = (15.0f * zoomVal * SpreadsheetHolder.getInstance().deviceDensity).toInt()

        b = when(iconType){
            0 -> getBitmap(
                filterDownImg as VectorDrawable, imgSize.toFloat(),
                imgSize.toFloat(), "filterDownImage",null)
            1 -> getBitmap(filterWithArrowImg as VectorDrawable, imgSize.toFloat(),
                imgSize.toFloat(), "filterWithArrowImage",null)
            2 -> getBitmap(pivotFilterSortUpImg as VectorDrawable, imgSize.toFloat(),
                imgSize.toFloat(), "pivotFilterSortUpImage", null)
            3 -> getBitmap(pivotFilterSortDownImg as VectorDrawable, imgSize.toFloat(),
                imgSize.toFloat(), "pivotFilterSortUpImage", null)
            4 -> getBitmap(filterAndSortDownImg as VectorDrawable, imgSize.toFloat(),
                imgSize.toFloat(), "filterAndSortDownImg", null)
            5 -> getBitmap(filterAndSortUpImg as VectorDrawable, imgSize.toFloat(),
                imgSize.toFloat(), "filterAndSortUpImg", null)
            else -> getBitmap(filterWithArrowImg as VectorDrawable, imgSize.toFloat(),
                imgSize.toFloat(), "filterWithArrowImage",null)
        }

        val val1 = zoomVal/1.0f
        matrix.postScale(val1, val1)
        matrix.postTranslate(
            ( (rp) - imgSize).toInt().toFloat(),
            ( (bp) - imgSize).toInt().toFloat()
        )
        canvas.drawBitmap(b,matrix,bitmapPaint)
        matrix.reset()
        canvas.restore()
    }

    /**
     * When rotate is set, the canvas turns 90 degrees about the horizontal middle of left..wt at
     * half the height, before the clip, so the clip and the icon are both in the turned frame. The
     * icon's bottom-right corner sits 5 px inside (wt, ht). The size is cut to a whole number
     * before density is applied: zoom 1.26 gives 25, which becomes 50 px at density 2.
     */
    override fun drawSelectAllImg(canvas: Canvas, left: Int, wt: Int, ht: Int, zoomVal: Float, rotate : Boolean) {
        canvas.save()
        if (rotate)
             canvas.rotate(90f,(wt - (wt-left)/2).toFloat(),ht / 2.0f)

        canvas.clipRect(left, 0, wt, ht)
        val iconX = wt - 5
        val iconY = ht - 5
        val imgSize = (20 * zoomVal).toInt()
        selectAllImg?.let {
            it.setBounds(
                (iconX - imgSize * SpreadsheetHolder.getInstance().deviceDensity).toInt(),
                (iconY - imgSize * SpreadsheetHolder.getInstance().deviceDensity).toInt(),
                iconX, iconY)
            it.draw(canvas)
        }
        canvas.restore()
    }

    /**
     * Centres the lock icon in the 0..wt by 0..ht area. Its size is the drawable's minimum size
     * times density, with density raised to at least 2. A 24 px minimum at density 1.5 therefore
     * draws at 48 px. Alpha is set to 150 of 255 on the shared drawable.
     */
    override fun drawLockSheet(canvas: Canvas, wt: Int, ht: Int) {
        val bounds = Rect(0, 0, wt, ht)
        var densityVal = SpreadsheetHolder.getInstance().deviceDensity
        densityVal = if (densityVal < 2) 2f else densityVal
        lockSheetlImg?.let {
            val w = (it.minimumWidth * densityVal).toInt()
            val h = (it.minimumHeight * densityVal).toInt()
            val lockLeft = bounds.centerX() - w / 2
            val lockTop = bounds.centerY() - h / 2
            it.setBounds(lockLeft, lockTop, lockLeft + w, lockTop + h)
            it.alpha = 150
            it.draw(canvas)
        }

    }

    /**
     * The sparkline path is clipped to its cell, and the path itself is left as it is.
     */
    override fun drawLineChart(canvas: Canvas, path: Path, sparklinePaint: Paint, lp: Float, rp: Float, tp: Float, bp: Float) {
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)
        canvas.drawPath(path, sparklinePaint)
        canvas.restore()
    }

    /**
     * Draws the drop-down arrow at the caller's imgSize, placed the same way as drawFilterImg:
     * scaled by zoom, then put in the cell's bottom-right corner.
     */
    override fun drawPickerImg(
        canvas: Canvas,
        zoomVal: Float,
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float,
        imgSize: Int
    ) {

        canvas.save()
        canvas.clipRect(lp,tp,rp,bp)

        val b = getBitmap(
            pickListImg as VectorDrawable, imgSize.toFloat(),
            imgSize.toFloat(), "pickListDropDownArrow", null)

        val val1 = zoomVal/1.0f
        pickListImg.alpha = 150
        matrix.postScale(val1, val1)
        matrix.postTranslate(
            ((rp)- imgSize).toInt().toFloat(),
            ((bp)-imgSize).toInt().toFloat()
        )
        canvas.drawBitmap(b, matrix, bitmapPaint)
        matrix.reset()
        canvas.restore()
    }

    /**
     * Centres the loading icon in the cell at 16 dp times zoom. For a 100–200 by 40–80 cell at
     * zoom 1 and density 2, the icon is 32 px with its top-left at (134, 44).
     */
    override fun drawImage(canvas: Canvas, zoomVal: Float, lp: Float, tp: Float, rp: Float, bp: Float) {
        canvas.save()
        canvas.clipRect(lp,tp,rp,bp)

        val iconX = ((lp + rp)/2f).toInt()
        val iconY = ((tp + bp)/2f).toInt()

        val imgSize = (16.0f * zoomVal * SpreadsheetHolder.getInstance().deviceDensity).toInt()
        val b = getBitmap(
            loadingImg as VectorDrawable, imgSize.toFloat(),
            imgSize.toFloat(), "loadImg", null)

        val val1 = 1.0f
        matrix.postScale(val1, val1)
        matrix.postTranslate(
            (iconX - imgSize /2).toFloat(),
            (iconY - imgSize /2).toFloat()
        )
        canvas.drawBitmap(b, matrix, bitmapPaint)
        matrix.reset()
        canvas.restore()
    }
}
