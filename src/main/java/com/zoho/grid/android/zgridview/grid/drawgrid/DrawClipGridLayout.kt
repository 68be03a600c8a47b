/*
 * Draws the grid's clipped regions onto a Canvas: cached cell tiles for each pane, row and column
 * headers with their dividers, freeze-pane dividers, header selection highlights and the selection
 * boxes held by GridViewController. Each clip method saves the canvas, clips it to one region,
 * hands off to a private drawer and restores it, so a clip never carries over into the next
 * region. Tile drawing turns scroll offsets into tile indices and reads bitmaps from
 * GridDataController's memory cache by a row:col:pane key. Header drawing takes positions from
 * HeaderPaneInfo and gets bounds from the header use cases through one reusable input object per
 * axis. Right-to-left layout is handled by mirroring either the coordinates or the whole canvas.
 */
package com.zoho.grid.android.zgridview.grid.drawgrid

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.view.View

import androidx.core.content.ContextCompat

import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.grid.controller.GridDataController
import com.zoho.grid.android.zgridview.grid.drawgrid.usecase.DrawColHeaderUseCase
import com.zoho.grid.android.zgridview.grid.drawgrid.usecase.DrawRowHeaderUseCase
import com.zoho.grid.android.zgridview.grid.helper.CellInfo
import com.zoho.grid.android.zgridview.grid.helper.HeaderPaneInfo
import com.zoho.grid.android.zgridview.grid.helper.TileInfo
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.utils.delete
import com.zoho.grid.android.zgridview.utils.setStrokePaint
import com.zoho.grid.android.zgridview.utils.GridViewHolder
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.view.CanvasCellView

import java.util.HashMap

/**
 * Keeps Paint objects and mutable scratch state (matrix, key builder, use-case inputs) that every
 * draw call shares, so calls must not overlap.
 */
@Suppress("DEPRECATION", "NAME_SHADOWING")
class DrawClipGridLayout {

    /**
     * Used to resolve colors and drawables on each draw and to build the lazy DrawSelectionBox.
     */
    private lateinit var context: Context
    private val canvasCellView: CanvasCellView
    private lateinit var gridViewController: GridViewController
    /**
     * Nullable. When it or its cache is null, tile lookups yield nothing and panes are drawn with
     * no tiles.
     */
    private var gridDataController: GridDataController?
    private var drawGridComponent: DrawGridComponent?
    private val gridLinePaintStroke = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Draws the long part of each header divider that runs across the cell area, in its own
     * long-header color rather than headerDividerColor.
     */
    private val longDivider = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Fill paint that drawSelectedHeaderPaint recolors before each highlight pass.
     */
    private val headerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Stroke width that the constructor and clipFreezeDivider both pass to gridLinePaintStroke.
     */
    private val dividerStroke = 1.5f
    /**
     * Resolved once. The header drawers reassign it to gridLinePaintStroke because
     * clipFreezeDivider recolors that shared paint.
     */
    private val headerDividerColor: Int
    /**
     * Created on first use, after the constructor has assigned context.
     */
    private val drawSelectionBox: DrawSelectionBox by lazy { DrawSelectionBox(context) }
    /**
     * One matrix reused for every tile. It is reset after each draw so scale and translate do not
     * build up from tile to tile.
     */
    private var matrix = Matrix()
    /**
     * Bitmap filtering smooths tiles drawn at a scale other than 1.
     */
    private var bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    /**
     * Reused cache-key builder. It is rebuilt for each tile in both bitmap drawers.
     */
    private var key = StringBuilder()

    /**
     * Assigns every lateinit field, then resolves the divider colors once and sets up the three
     * paints.
     */
    constructor(context: Context, canvasCellView: CanvasCellView, gridViewController: GridViewController,
                gridDataController: GridDataController, drawGridComponent1: DrawGridComponent?) {
        this.context = context
        this.canvasCellView = canvasCellView
        this.gridViewController = gridViewController
        this.gridDataController = gridDataController
        this.drawGridComponent = drawGridComponent1
        headerDividerColor = ContextCompat.getColor(context, R.color.header_divider)
        gridLinePaintStroke.setStrokePaint(dividerStroke, headerDividerColor, true)
        longDivider.setStrokePaint(ContextCompat.getColor(context, R.color.long_header_divider), true)
        headerPaint.style = Paint.Style.FILL
    }

    /**
     * Switches the shared gridLinePaintStroke to the freeze-pane color and draws one line. The
     * color stays switched afterwards, which is why drawRowHeaders and drawColHeaders set it back
     * before they draw.
     */
    internal fun clipFreezeDivider(canvas: Canvas, startX: Float, startY: Float, stopX: Float, stopY: Float) {
        gridLinePaintStroke.setStrokePaint(dividerStroke, ContextCompat.getColor(context, R.color.freeze_pane_divider), false)
        canvas.save()
        canvas.drawLine(startX, startY, stopX, stopY, gridLinePaintStroke)
        canvas.restore()
    }

    /**
     * Hands the select-all corner image to DrawSelectionBox. colHeaderHeight is truncated to Int,
     * so 48.9 becomes 48.
     */
    internal fun clipAllSheetImgRect(canvas: Canvas, width: Int, colHeaderHeight: Float, zoom: Float, left: Int) {
        drawSelectionBox?.let {
            it.drawSelectAllImg(canvas, left, width, colHeaderHeight.toInt(), zoom, gridViewController.isRtl)
        }
    }

    /**
     * Paints header highlights in layers, where each later pass covers the earlier ones. First
     * comes the cell-selection tint, then temporary selections in the plain header background
     * color, then the main selection box's row and column bands, and last the selected-header
     * color.
     */
    internal fun drawSelectedHeaderPaint(canvas: Canvas, rowHeaderWt: Float, colHeaderHt: Float) {
        headerPaint.color = ContextCompat.getColor(context, R.color.headers_cell_selection_color)
        drawHeaderSelectionPaint(canvas,gridViewController.getCellSelectionHeaderPaintInfo(),headerPaint)
        headerPaint.color = ContextCompat.getColor(context, R.color.header_bg_color)
        drawHeaderSelectionPaint(canvas,gridViewController.getTemporarySelectionHeaderPaintInfo(),headerPaint)
        var mainSelectionBox = gridViewController.getMainSelectionBox()
        // The type match here ignores case, unlike the exact == matches in showSelectionBox.
        if(mainSelectionBox.visibility == View.VISIBLE && mainSelectionBox.getSelectionBoxType().equals("Selection", true)) {
            if (gridViewController.isRtl) {
                // In RTL the row header sits at the right edge, so the row band runs from width -
                // rowHeaderWt to width over the box's vertical span.
                canvas.drawRect(canvasCellView.width - rowHeaderWt, mainSelectionBox.getmTop(),
                        canvasCellView.width.toFloat(), mainSelectionBox.getmTop() + mainSelectionBox.getHt(), mainSelectionBox.getSelectedRowHeaderPaint())
                // The column band is mirrored. With a width of 1000, mLeft 200 and width 100, it
                // covers x from 700 to 800.
                canvas.drawRect(canvasCellView.width - mainSelectionBox.getmLeft() - mainSelectionBox.getWt(),
                        0f, (canvasCellView.width - mainSelectionBox.getmLeft()), colHeaderHt, mainSelectionBox.getSelectedColumnHeaderPaint())
            } else {
                // In LTR the row band starts at x 0 and the column band starts at mLeft, both
                // spanning the box's extent.
                canvas.drawRect(
                        0f, mainSelectionBox.getmTop(),
                        rowHeaderWt, mainSelectionBox.getmTop() + mainSelectionBox.getHt(), mainSelectionBox.getSelectedRowHeaderPaint()
                )
                canvas.drawRect(
                        mainSelectionBox.getmLeft(), 0f,
                        mainSelectionBox.getmLeft() + mainSelectionBox.getWt(), colHeaderHt, mainSelectionBox.getSelectedColumnHeaderPaint()
                )
            }
        }
        // Drawn last so that fully selected headers show on top of every earlier highlight.
        headerPaint.color = ContextCompat.getColor(context, R.color.headers_selection_color)
        drawHeaderSelectionPaint(canvas,gridViewController.getSelectedHeaderPaintInfo(),headerPaint)
    }

    /**
     * Reads the array as rectangles of four floats each (left, top, right, bottom). A null array
     * draws nothing, and the length must be a multiple of 4 or the index at i+3 overruns.
     */
    private fun drawHeaderSelectionPaint(canvas: Canvas, pointerList: FloatArray?, selectionPaint: Paint) {
        var i=0
        while (pointerList != null && i<pointerList.size){
            canvas.drawRect(pointerList[i],pointerList[i+1],
                    pointerList[i+2],pointerList[i+3],selectionPaint)
            i+=4
        }
    }

    /**
     * Draws every selection overlay inside one save/restore. The order is main box, active cell,
     * each box in the selection array, copy-paste box, then the cell-edit box, with later ones
     * painted over earlier ones.
     */
    internal fun showSelectionBox(canvas: Canvas, rowHeaderWidth: Float, colHeaderHeight: Float) {
        canvas.save()
        if (gridViewController.isRtl) {
            // Only x is scaled by -1, around the horizontal center of the view, so the overlays
            // below are drawn in LTR coordinates and come out mirrored.
            canvas.scale(-1f, 1f, canvasCellView.width / 2f,
                    canvasCellView.width / 2f)
        }
        val mainSelectionBox: CustomSelectionBox = gridViewController.getMainSelectionBox()
        val activeCellSelectionBox: CustomSelectionBox? = gridViewController.getSelectionBoxHolder().getActiveCellSelectionBox()
        if (mainSelectionBox.getVisibility() == View.VISIBLE) {
            drawSelectionBox?.let {
                it.drawMainSelectionBox(
                        mainSelectionBox, canvas, gridViewController.getZoom(), rowHeaderWidth, colHeaderHeight, activeCellSelectionBox
                )
            }
        }
        // The active-cell box is drawn only when it exists, is visible and its type is exactly
        // ActiveCellSelection.
        if (activeCellSelectionBox != null
                && activeCellSelectionBox.getVisibility() == View.VISIBLE
                && activeCellSelectionBox.getSelectionBoxType() == "ActiveCellSelection") {
            drawSelectionBox?.let {
                it.drawActiveSelectionBox(activeCellSelectionBox, canvas, gridViewController.getZoom(), rowHeaderWidth, colHeaderHeight)
            }
        }
        // Each entry is cast to CustomSelectionBox and dereferenced with !!, so every entry must
        // be a non-null CustomSelectionBox or this loop throws.
        val size: Int = gridViewController.getSelectionBoxArray().size
        for (i in 0 until size) {
            val customSelectionBox = gridViewController.getSelectionBoxArray().get(i) as CustomSelectionBox?
            if ((customSelectionBox!!.getSelectionBoxType() == "UserPresenceSelection" || customSelectionBox.getSelectionBoxType() == "UserPresenceEditSelection")) {
                drawSelectionBox?.let {
                    it.drawUpSelectionBox(customSelectionBox, canvas, gridViewController.getZoom(), rowHeaderWidth, colHeaderHeight, false, gridViewController.isRtl, canvasCellView.width,canvasCellView.height)
                }
                drawSelectionBox?.let {
                    it.drawSelectionBox(customSelectionBox, canvas, gridViewController.getZoom(), rowHeaderWidth, colHeaderHeight)
                }
            } else if (customSelectionBox.getSelectionBoxType() == "LockcellSelection") {
                // Lock-cell boxes go to drawGridComponent and are skipped when it is null.
                drawGridComponent?.drawLockCellSelection(customSelectionBox, canvas, gridViewController.getZoom())
            } else {
                drawSelectionBox?.let {
                    it.drawSelectionBox(customSelectionBox, canvas, gridViewController.getZoom(), rowHeaderWidth, colHeaderHeight)
                }
            }
        }
        // The copy-paste box is drawn after the array boxes, so it appears above them.
        showCopyPasteSelection(canvas)
        // The cell-edit box is drawn last, and then the cell edit view is asked to update, so that
        // view follows the box just drawn.
        val selectionBox: CustomSelectionBox? = gridViewController.getSelectionBoxHolder().getCellEditSelectionBox()
        if (selectionBox != null && selectionBox.visibility == View.VISIBLE) {
            drawSelectionBox?.let {
                it.drawSelectionRect(selectionBox, canvas, gridViewController.getZoom())
            }
            gridViewController.getCellEditViewSelection()?.updateCellEditView()

        }
        canvas.restore()

    }

    private fun showCopyPasteSelection(canvas: Canvas) {
        val copyPasteSelectionBox = gridViewController.getSelectionBoxHolder().getCopyPasteSelectionBox()
        if (copyPasteSelectionBox != null) {
            drawSelectionBox?.let {
                it.drawCopyPasteSelection(copyPasteSelectionBox, canvas, gridViewController.getZoom())
            }
        }
    }

    /**
     * Clips to one pane and draws its cached tiles. In RTL, lp is the right edge and rp the left,
     * so the clip is (rp, lp) and the width passed on is lp - rp. This keeps both paths working
     * with positive widths.
     */
    internal fun clipGridPane(canvas: Canvas,lp: Float, tp: Float, rp: Float, bp: Float, scrollTop: Float, scrollLeft: Float, paneArea: String) {
        canvas.save()
        if (gridViewController.isRtl) {
            canvas.clipRect(rp, tp, lp, bp)
            drawBitmapRtl(canvas,lp, tp, scrollTop, scrollLeft, paneArea, lp - rp, bp - tp)
        } else {
            canvas.clipRect(lp, tp, rp, bp)
            drawBitmap(canvas,lp, tp, scrollTop, scrollLeft, paneArea, rp - lp, bp - tp)
        }
        canvas.restore()
    }

    /**
     * Clips the row-header band through to the far side of the canvas, so the long dividers drawn
     * in drawRowHeaders can cross the cell area.
     */
    internal fun clipRowHeader(canvas: Canvas,lp: Float, tp: Float, bp: Float, scrollTop: Float, paneInfo: HeaderPaneInfo, sRow: Int, eRow: Int) {
        canvas.save()
        // The far edge is x 0 in RTL, where the header is on the right, and the view width in LTR.
        val headerEdge = if (gridViewController.isRtl) 0f else canvasCellView.width.toFloat()
        if (gridViewController.isRtl) {
            canvas.clipRect(headerEdge,tp, lp, bp)
        }else {
            canvas.clipRect(lp,tp, headerEdge, bp)
        }
        drawRowHeaders(paneInfo,canvas,scrollTop, sRow, eRow)
        canvas.restore()
    }

    /**
     * Clips from tp down to the bottom of the view, so the long column dividers reach the end of
     * the canvas.
     */
    internal fun clipColHeader(canvas: Canvas,lp: Float, tp: Float, rp: Float, scrollLeft: Float, paneInfo: HeaderPaneInfo, sCol: Int, eCol: Int, freezedPane: Int) {
        canvas.save()
        // lp and rp are swapped only in RTL when the freeze value is neither 0 nor ROW_FREEZED. In
        // every other case they are used as given.
        if(gridViewController.isRtl && freezedPane != 0 && freezedPane != ZGridConstants.ROW_FREEZED){
            canvas.clipRect(rp, tp, lp, canvasCellView.height.toFloat())
        }else{
            canvas.clipRect(lp, tp, rp, canvasCellView.height.toFloat())
        }
        drawColHeaders(paneInfo,canvas,scrollLeft, sCol, eCol)
        canvas.restore()
    }

    /**
     * One input instance, overwritten for each row before getRowHeaderBounds reads it, so the
     * drawer allocates nothing per row.
     */
    private val drawRowHeaderUseCaseInput = object: DrawRowHeaderUseCase.DrawRowHeaderUseCaseInput() {
        override var startX =  0f
        override var startY =  0f
        override var bottomPoint =  0f
        override var rightPoint =  0f
        override var topPoint =  0f
        override var leftPoint =  0f
        override var isHidden =  false
        override var headerLineLp = 0f
        override var headerLineTp = 0f
        override var headerLineRp = 0f
        override var headerLineBp = 0f
        override var curVerScroll = 0f


        // zoom and density are read live from their sources on each access, not stored with the
        // other fields.
        override val zoom: Float
            get() = gridViewController.getZoom()

        override val deviceDensity: Float
            get() = GridViewHolder.getInstance().getDeviceDensity()
    }

    private val drawRowHeaderUseCase: DrawRowHeaderUseCase = DrawRowHeaderUseCase()

    /**
     * Draws rows sRow..eRow inclusive. Each row's CellInfo is found in the pane's map by its
     * header text, and rows with no entry are skipped completely (no text, no lines, no icons).
     */
    private fun drawRowHeaders(paneInfo: HeaderPaneInfo, canvas: Canvas, curVerScroll: Float, sRow: Int, eRow: Int) {
        // Puts the header color back, since clipFreezeDivider may have recolored this shared
        // paint.
        gridLinePaintStroke.color = headerDividerColor
        // The arrow drawables are fetched on every call and used only for hidden rows.
        var iconUp = ContextCompat.getDrawable(context, R.drawable.zs_ic_arrow_up)
        var iconDown = ContextCompat.getDrawable(context, R.drawable.zs_ic_arrow_down)
        val rowHeaderInfoArray = paneInfo.getRowHeaderInfoArray()
        for (row in sRow..eRow) {
            var cellInfo = rowHeaderInfoArray[gridViewController.getRowHeaderText(row)]
            if (cellInfo != null) {
                // Every input field is set from this row's CellInfo so that no value from the
                // previous row remains.
                drawRowHeaderUseCaseInput.apply {
                    setStartX(cellInfo.getStartX())
                    setLeftPoint(cellInfo.getLeftPoint())
                    setRightPoint(cellInfo.getRightPoint())
                    setStartY(cellInfo.getStartY())
                    setBottomPoint(cellInfo.getBottomPoint())
                    setTopPoint(cellInfo.getTopPoint())
                    setCurVerScroll(curVerScroll)
                    setHidden(cellInfo.isHidden)
                    setHeaderLineLp(cellInfo.getHeaderLineLp())
                    setHeaderLineTp(cellInfo.getHeaderLineTp())
                    setHeaderLineRp(cellInfo.getHeaderLineRp())
                    setHeaderLineBp(cellInfo.getHeaderLineBp())
                }

                drawRowHeaderUseCase.let { drawRowHeaderUseCase1 ->
                    val rowHeaderBounds = drawRowHeaderUseCase1.getRowHeaderBounds(drawRowHeaderUseCaseInput)
                    // Text is drawn only when the CellInfo has both text and paint and
                    // drawGridComponent is present. The dividers below are drawn regardless.
                    cellInfo.getText()?.let { html ->
                        cellInfo.getPaint()?.let { paint ->
                            drawGridComponent?.drawText(
                                    canvas,
                                    cellInfo.isClipRect,
                                    html,
                                    paint,
                                    rowHeaderBounds.getSX(),
                                    rowHeaderBounds.getSY(),
                                    rowHeaderBounds.getLp(),
                                    rowHeaderBounds.getTp(),
                                    rowHeaderBounds.getRp(),
                                    rowHeaderBounds.getBp()
                            )
                        }
                    }

                    // Stored header-line y values are in unscrolled coordinates, so the vertical
                    // scroll is subtracted. With a line at y 300 and a scroll of 120, it is drawn
                    // at 180.
                    canvas.drawLine(
                            cellInfo.getHeaderLineLp(),
                            cellInfo.getHeaderLineTp() - curVerScroll,
                            cellInfo.getHeaderLineRp(),
                            cellInfo.getHeaderLineBp() - curVerScroll,
                            gridLinePaintStroke
                    )
                    // This continues the same divider from the header's inner edge across the
                    // grid to the far canvas edge.
                    canvas.drawLine(
                            if (gridViewController.isRtl) cellInfo.getHeaderLineLp() else cellInfo.getHeaderLineRp(),
                            cellInfo.getHeaderLineTp() - curVerScroll,
                            if (gridViewController.isRtl) 0f else canvasCellView.width.toFloat(),
                            cellInfo.getHeaderLineBp() - curVerScroll,
                            longDivider
                    )
                    // For a hidden row, up and down arrows are drawn at the two icon bounds the
                    // use case computed.
                    if (cellInfo.isHidden) {
                        iconUp?.setBounds(
                                rowHeaderBounds.getLeftPoint(),
                                rowHeaderBounds.getTopPoint(),
                                rowHeaderBounds.getRightPoint(),
                                rowHeaderBounds.getBottomPoint()
                        )
                        iconUp?.draw(canvas)
                        iconDown?.setBounds(
                                rowHeaderBounds.getLeftPoint(),
                                rowHeaderBounds.getDowntopPoint(),
                                rowHeaderBounds.getRightPoint(),
                                rowHeaderBounds.getDownbottomPoint()
                        )
                        iconDown?.draw(canvas)
                    }
                }
            }
        }
    }

    private val drawColHeaderUseCase: DrawColHeaderUseCase = DrawColHeaderUseCase()
    /**
     * Column counterpart of the row input. It is likewise reused and overwritten for each column.
     */
    private val drawColHeaderUseCaseInput = object : DrawColHeaderUseCase.DrawColHeaderUseCaseInput() {
        override var startX: Float = 0f
        override var startY: Float = 0f
        override var bottomPoint: Float =  0f
        override var rightPoint: Float = 0f
        override var topPoint: Float = 0f
        override var leftPoint: Float = 0f
        override var isHidden: Boolean =  false
        override var headerLineLp = 0f
        override var headerLineTp = 0f
        override var headerLineRp = 0f
        override var headerLineBp = 0f
        override var curHorScroll = 0f

        // The RTL flag is read live for the use case, alongside zoom and density.
        override val isRtl: Boolean
            get() {
            return gridViewController.isRtl
        }

        override val zoom: Float
            get() = gridViewController.getZoom()

        override val deviceDensity: Float
            get() = GridViewHolder.getInstance().getDeviceDensity()
    }

    /**
     * Draws columns sCol..eCol inclusive, looked up by header text in the same way as rows.
     * Columns with no entry are skipped, and the header color is restored first for the same
     * reason.
     */
    private fun drawColHeaders(paneInfo: HeaderPaneInfo, canvas: Canvas, curHorScroll: Float, sCol: Int, eCol: Int) {
        gridLinePaintStroke.color = headerDividerColor
        var iconRight = ContextCompat.getDrawable(context, R.drawable.zs_ic_arrows_right)
        var iconLeft = ContextCompat.getDrawable(context, R.drawable.zs_ic_arrows_left)
        val colHeaderInfoArray: HashMap<String, CellInfo> = paneInfo.getColHeaderInfoArray()
        for (col in sCol..eCol) {
            val cellInfo = colHeaderInfoArray[gridViewController.getColHeaderText(col)]
            if (cellInfo != null) {
                drawColHeaderUseCaseInput.setStartY(cellInfo.getStartY())
                drawColHeaderUseCaseInput.setBottomPoint(cellInfo.getBottomPoint())
                drawColHeaderUseCaseInput.setTopPoint(cellInfo.getTopPoint())

                drawColHeaderUseCaseInput.setStartX(cellInfo.getStartX())
                drawColHeaderUseCaseInput.setLeftPoint(cellInfo.getLeftPoint())
                drawColHeaderUseCaseInput.setRightPoint(cellInfo.getRightPoint())
                drawColHeaderUseCaseInput.setCurHorScroll(curHorScroll)

                drawColHeaderUseCaseInput.setHeaderLineLp(cellInfo.getHeaderLineLp())
                drawColHeaderUseCaseInput.setHeaderLineTp(cellInfo.getHeaderLineTp())
                drawColHeaderUseCaseInput.setHeaderLineRp(cellInfo.getHeaderLineRp())
                drawColHeaderUseCaseInput.setHeaderLineBp(cellInfo.getHeaderLineBp())
                drawColHeaderUseCaseInput.setHidden(cellInfo.isHidden)
                drawColHeaderUseCase.let { drawColHeaderUseCase1 ->
                    val bounds = drawColHeaderUseCase1.getColHeaderBounds(drawColHeaderUseCaseInput)

                    cellInfo.getText()?.let { html ->
                        cellInfo.getPaint()?.let { paint ->
                            drawGridComponent?.drawText(
                                    canvas,
                                    cellInfo.isClipRect,
                                    html, paint,
                                    bounds.getSX(),
                                    bounds.getSY(),
                                    bounds.getLp(),
                                    bounds.getTp(),
                                    bounds.getRp(),
                                    bounds.getBp()
                            )
                        }
                    }


                    // In RTL the horizontal scroll is added to the stored x values. In LTR it is
                    // subtracted, so a line at x 500 with a scroll of 200 lands at 300.
                    if (gridViewController.isRtl) {
                        canvas.drawLine(
                                cellInfo.getHeaderLineLp() + curHorScroll,
                                cellInfo.getHeaderLineTp(),
                                cellInfo.getHeaderLineRp() + curHorScroll,
                                cellInfo.getHeaderLineBp(),
                                gridLinePaintStroke
                        )
                        // The long divider starts at the header line's bottom and runs to the view
                        // height, using the same scrolled x values as the short header line.
                        canvas.drawLine(
                                cellInfo.getHeaderLineLp() + curHorScroll,
                                cellInfo.getHeaderLineBp(),
                                cellInfo.getHeaderLineRp() + curHorScroll, canvasCellView.height.toFloat(),
                                longDivider
                        )
                    } else {
                        canvas.drawLine(
                                cellInfo.getHeaderLineLp() - curHorScroll,
                                cellInfo.getHeaderLineTp(),
                                cellInfo.getHeaderLineRp() - curHorScroll,
                                cellInfo.getHeaderLineBp(),
                                gridLinePaintStroke
                        )
                        canvas.drawLine(
                                cellInfo.getHeaderLineLp() - curHorScroll,
                                cellInfo.getHeaderLineBp(),
                                cellInfo.getHeaderLineRp() - curHorScroll, canvasCellView.height.toFloat(),
                                longDivider
                        )
                    }
                    // For a hidden column, the right arrow uses the main icon bounds. The left
                    // arrow uses its own x range from the use case and shares the same top and
                    // bottom.
                    if (cellInfo.isHidden) {
                        iconRight?.setBounds(bounds.getLeftPoint(),
                                bounds.getTopPoint(),
                                bounds.getRightPoint(),
                                bounds.getBottomPoint())
                        iconRight?.draw(canvas)

                        iconLeft?.setBounds(
                                bounds.getLeftIconLeftPoint(),
                                bounds.getTopPoint(),
                                bounds.getLeftIconRightPoint(),
                                bounds.getBottomPoint()
                        )
                        iconLeft?.draw(canvas)
                    }
                }
            }
        }
    }

    /**
     * Draws the cached tiles that overlap the visible pane area. Tile indices come from scroll /
     * bitmapSize truncated, inclusive at both ends. With a bitmapSize of 300, scrollTop 450 and a
     * pane height of 600, rows 1 to 3 are visited.
     */
    private fun drawBitmap(canvas: Canvas,addLeft: Float, addTop: Float, scrollTop: Float, scrollLeft: Float, paneArea: String, paneAreaWidth: Float, paneAreaHeight: Float) {
        // Tiles are scaled by the current zoom relative to the zoom they were rendered at, so a
        // tile spans PANESIZE times that ratio on screen.
        val scaledBitmapZoom: Float = gridViewController.getZoom() / ZGridConstants.DEFAULT_BITMAP_ZOOM
        val bitmapSize: Float = ZGridConstants.PANESIZE * scaledBitmapZoom
        val sRow: Int = (scrollTop / bitmapSize).toInt()
        val eRow: Int = (
                (scrollTop + paneAreaHeight) / bitmapSize
                ).toInt()

        val sCol: Int = (scrollLeft / bitmapSize).toInt()
        val eCol: Int = (
                (
                        scrollLeft + paneAreaWidth
                        ) / bitmapSize
                ).toInt()


        for (row in sRow..eRow) {
            for (col in sCol..eCol) {
                // The key is rebuilt as row:col:paneArea, which must match the form used for the
                // cache entries or the lookup misses.
                delete(key)
                key.append(row).append(":").append(col).append(":").append(paneArea)
                var tileInfo: TileInfo? = null
                // A tile missing from the cache is skipped, so that part of the pane shows nothing
                // until the tile is cached.
                tileInfo = gridDataController?.getmMemoryCache()?.get(key.toString())
                if (tileInfo != null) {
                    val bitmap: Bitmap? = tileInfo.getBitmap()
                    val sY: Float = row * bitmapSize
                    val sX: Float = col * bitmapSize
                    // Converts the tile's grid position to canvas position. With col 2, bitmapSize
                    // 300, scrollLeft 450 and addLeft 50, sX is 600 and finalX is 600 - 450 + 50 =
                    // 200.
                    val finalX: Float = (sX - scrollLeft) + addLeft
                    val finalY: Float = (sY - scrollTop) + addTop
                    // The scale is applied before the translation, so the tile is scaled about its
                    // own origin and the offset is not scaled.
                    matrix.postScale(scaledBitmapZoom, scaledBitmapZoom)
                    matrix.postTranslate(finalX, finalY)
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, matrix, bitmapPaint)
                    }
                    // Reset only after a cached tile was drawn, which leaves the matrix clean for
                    // the next tile.
                    matrix.reset()
                }
            }
        }

    }
    /**
     * RTL version of drawBitmap with the same tile range and cache lookup. It works in distances
     * from the right edge and then mirrors each tile's x.
     */
    private fun drawBitmapRtl(canvas: Canvas,addLeft: Float, addTop: Float, scrollTop: Float, scrollLeft: Float, paneArea: String, paneAreaWidth: Float, paneAreaHeight: Float) {
        var addLeft = addLeft
        // In RTL, lp is the pane's right edge, so this is the pane's distance from the right side
        // of the view.
        addLeft = canvasCellView.width - addLeft
        val scaledBitmapZoom: Float = gridViewController.getZoom() / ZGridConstants.DEFAULT_BITMAP_ZOOM
        val bitmapSize: Float = ZGridConstants.PANESIZE * scaledBitmapZoom
        val sRow: Int = (
                scrollTop / bitmapSize
                ).toInt()
        val eRow: Int = (
                (
                        scrollTop + paneAreaHeight
                        ) / bitmapSize
                ).toInt()
        // The column range is computed exactly as in LTR, since scrollLeft is measured from the
        // pane's start side.
        val eCol: Int = (
                (scrollLeft + paneAreaWidth) / bitmapSize).toInt()
        val sCol: Int = (
                scrollLeft / bitmapSize
                ).toInt()

        for (row in sRow..eRow) {
            for (col in sCol..eCol) {
                delete(key)
                key.append(row).append(":").append(col).append(":").append(paneArea)
                var tileInfo: TileInfo? = null
                tileInfo = gridDataController?.getmMemoryCache()?.get(key.toString())
                if (tileInfo != null) {
                    val bitmap: Bitmap? = tileInfo.getBitmap()
                    val sY: Float = row * bitmapSize
                    val sX: Float = col * bitmapSize
                    // Example with a view width of 1000 and lp 900: addLeft is 100, and tile col 0
                    // at scroll 0 gives finalX 100, mirrored to 900 - bitmapSize. The first tile
                    // therefore ends at the pane's right edge.
                    var finalX: Float = (sX - scrollLeft) + addLeft
                    // mirror the tile position for right-to-left layout
                    finalX = canvasCellView.width - finalX - bitmapSize
                    val finalY: Float = (sY - scrollTop) + addTop
                    matrix.postScale(scaledBitmapZoom, scaledBitmapZoom)
                    matrix.postTranslate(finalX, finalY)
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, matrix, bitmapPaint)
                    }
                    matrix.reset()
                }
            }
        }
    }
}
