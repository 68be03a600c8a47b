/*
 * Paints a right-to-left grid frame onto a canvas, with the row header at the right edge, the
 * column header along the top, and cell panes to the left. Each clipRectLayout call first fills
 * the backgrounds and draws the header dividers with paints set up at construction. It then reads
 * viewport boundaries and freeze info from the grid manager. Each header strip and cell pane is
 * passed, with its edges and zoom-scaled scroll offset, to a DrawClipGridLayout built on the first
 * call. The freeze mode decides the pane count: one with no freeze, two for a row or column
 * freeze, and four for both.
 */
package com.zoho.grid.android.zgridview.grid.drawgrid

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint

import androidx.core.content.ContextCompat

import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.grid.controller.GridDataController
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.utils.setFillPaint
import com.zoho.grid.android.zgridview.utils.setStrokePaint
import com.zoho.grid.android.zgridview.view.CanvasCellView

/**
 * Keeps its paints and drawing helpers between calls, so reusing one instance for a view avoids
 * rebuilding them on every frame.
 */
class ClipGridLayoutRtl(
    private val context: Context,
    private val canvasCellView: CanvasCellView,
    private var gridViewController: GridViewController
) {

    /**
     * Paint for filling the header background
     */
    private val paintRect = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Stroke paint for the header dividers. It is anti-aliased at init, but every clipRectLayout
     * call switches anti-aliasing off before the dividers are drawn.
     */
    private val gridLinePaintStroke = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Grey fill for the cell area, which lies below the column header and left of the row header.
     */
    private val gridRect = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Divider stroke width. Line positions subtract it so each stroke sits just inside the header
     * edge it marks.
     */
    private val dividerStroke = 1.5f
    private val headerDividerColor = ContextCompat.getColor(context, R.color.header_divider)
    /**
     * Built on the first clipRectLayout call and kept afterward, so it holds the
     * GridDataController from that first call, not from later ones.
     */
    private var drawClipGridLayout: DrawClipGridLayout? = null
    /**
     * Replaced on every clipRectLayout call with the controller passed in.
     */
    private var gridDataController: GridDataController? = null
    /**
     * Built on first access and shared by the clip helper and the lock overlay.
     */
    private val drawGridComponent: DrawGridComponent by lazy {
        DrawGridComponent(context)
    }

    init {
        gridLinePaintStroke.setStrokePaint(dividerStroke, headerDividerColor, isAntiAlias = true)
        paintRect.setFillPaint(ContextCompat.getColor(context, R.color.header_bg_color), true)
        gridRect.setFillPaint(ContextCompat.getColor(context, R.color.grey_area_bg_color), true)
    }

    /**
     * Draws one complete frame. If getFreezeCellsInfo returns null or a mode none of the branches
     * matches, only the backgrounds, the two header dividers and any lock overlay are drawn.
     */
    internal fun clipRectLayout(
        canvas: Canvas,
        gridDataController: GridDataController
    ) {
        this.gridDataController = gridDataController
        if (drawClipGridLayout == null) {
            drawClipGridLayout = DrawClipGridLayout(
                context,
                canvasCellView,
                gridViewController,
                gridDataController,
                drawGridComponent
            )
        }
        // Despite its name, rowHeight holds the width of the row header strip along the right
        // edge. The frozen sizes below are added to header edges to find where the pane boundaries
        // fall.
        val rowHeight = gridViewController.rowHeaderWidth
        val colheight = gridViewController.colHeaderHeight
        val freezecolWidth = gridViewController.freezeColWt
        val freezeRowHeight = gridViewController.freezeRowHt
        val canvasHeight = canvasCellView.height
        val canvaswidth = canvasCellView.width
        // Grey cell area, spanning from the row header's left edge leftward to x=0 and from below
        // the column header to the bottom. For example, with width 1080, row header 50 and column
        // header 40, it covers x 0..1030 and y 40..bottom.
        canvas.drawRect(
            canvaswidth.toFloat() - rowHeight,
            colheight,
            0f,
            canvasHeight.toFloat(),
            gridRect
        )
        // Column header background across the full width, for y from 0 to colheight.
        canvas.drawRect(
            canvaswidth.toFloat(),
            0f,
            0f,
            colheight,
            paintRect
        )
        // Row header background, filling the right-most rowHeight pixels over the full height
        // (e.g. x 1030..1080). It is painted over the column header in the top-right corner.
        canvas.drawRect(
            canvaswidth.toFloat(),
            0f,
            canvaswidth.toFloat() - rowHeight,
            canvasHeight.toFloat(),
            paintRect
        )
        // Reset on every call so the dividers are drawn without anti-aliasing, overriding the
        // setting made in init.
        gridLinePaintStroke.setStrokePaint(
            dividerStroke,
            headerDividerColor,
            isAntiAlias = false
        )
        canvas.save()
        // Horizontal divider along the column header's bottom edge, at y = colheight - 1.5 (e.g.
        // 38.5).
        canvas.drawLine(
            0f,
            colheight - dividerStroke,
            canvasCellView.width.toFloat(),
            colheight - dividerStroke,
            gridLinePaintStroke
        )
        canvas.restore()

        canvas.save()
        // Vertical divider along the row header's left edge, at x = width - rowHeight - 1.5 (e.g.
        // 1028.5).
        canvas.drawLine(
            canvaswidth.toFloat() - rowHeight - dividerStroke,
            0f,
            canvaswidth.toFloat() - rowHeight - dividerStroke,
            canvasCellView.height.toFloat(),
            gridLinePaintStroke
        )
        canvas.restore()

        // Scroll offsets are multiplied by zoom to get canvas distances. The start and end row and
        // column indices choose which headers and cells fall in view.
        val viewBoundaries = gridViewController.gridManager.getViewportBoundaries()
        val hScroll =
            GridViewUtils.multiplyFactor(viewBoundaries.horizontalScroll, gridViewController.zoom)
        val vScroll =
            GridViewUtils.multiplyFactor(viewBoundaries.verticalScroll, gridViewController.zoom)
        val startRow = viewBoundaries.startRow
        val endRow = viewBoundaries.endRow
        val startCol = viewBoundaries.startCol
        val endCol = viewBoundaries.endCol
        val freezeCellsInfo = gridViewController.gridManager.getFreezeCellsInfo()

        // No freeze: one row header strip, one column header strip and the single scrolling body
        // pane PANE_0.
        if (freezeCellsInfo != null && freezeCellsInfo.freezedPane == 0) {
            // The selected-header highlight is painted first, so the headers drawn after it lie on
            // top.
            drawClipGridLayout?.drawSelectedHeaderPaint(canvas, rowHeight, colheight)
            // The last argument is the row header's left edge, width minus rowHeight (e.g. 1030).
            drawClipGridLayout?.clipAllSheetImgRect(
                canvas,
                canvasCellView.width,
                colheight,
                gridViewController.zoom,
                canvasCellView.width - rowHeight.toInt()
            )
            drawClipGridLayout?.clipRowHeader(
                canvas,
                canvasCellView.width.toFloat(),
                colheight,
                canvasHeight.toFloat(),
                vScroll,
                gridDataController.computeHeaders.getPaneHeaderInfo(),
                startRow,
                endRow
            )
            // In RTL the column header runs from the row header's left edge down to x=0.
            drawClipGridLayout?.clipColHeader(
                canvas,
                0f,
                0f,
                canvaswidth.toFloat() - rowHeight,
                hScroll,
                gridDataController.computeHeaders.getPaneHeaderInfo(),
                startCol,
                endCol,
                freezeCellsInfo.freezedPane
            )
            // The pane's x bounds are width - rowHeight and 0. Its y bounds run from colheight to
            // the canvas bottom.
            drawClipGridLayout?.clipGridPane(
                canvas,
                canvasCellView.width - rowHeight,
                colheight,
                0f,
                canvasCellView.height.toFloat(),
                vScroll, hScroll,
                ZGridConstants.PANE_0
            )
            // Drawn after every pane so the selection box stays on top of the cells.
            drawClipGridLayout?.showSelectionBox(canvas,rowHeight,colheight)
        } else if (freezeCellsInfo != null && freezeCellsInfo.freezedPane == ZGridConstants.ROW_FREEZED) {

            // Row freeze: frozen rows have their own index range and vertical scroll. They share
            // the body's horizontal scroll, because only rows are pinned.
            val freezeStartRow = viewBoundaries.freezeStartRow
            val freezeendRow = viewBoundaries.freezeendRow
            val freezevScroll = GridViewUtils.multiplyFactor(
                viewBoundaries.verticalFreezeScroll,
                gridViewController.zoom
            )
            drawClipGridLayout?.drawSelectedHeaderPaint(canvas, rowHeight, colheight)
            drawClipGridLayout?.clipAllSheetImgRect(
                canvas,
                canvasCellView.width,
                colheight,
                gridViewController.zoom,
                canvasCellView.width - rowHeight.toInt()
            )
            // Frozen row headers fill the band from colheight to colheight + freezeRowHeight (e.g.
            // 40..160 with freezeRowHeight 120). The scrolling row headers at the next call start
            // at the bottom of that band.
            drawClipGridLayout?.clipRowHeader(
                canvas,
                canvasCellView.width.toFloat(),
                colheight,
                colheight + freezeRowHeight,
                freezevScroll,
                gridDataController.getPaneFreezeHeaderInfo(),
                freezeStartRow,
                freezeendRow
            )

            drawClipGridLayout?.clipRowHeader(
                canvas,
                canvasCellView.width.toFloat(),
                colheight + freezeRowHeight, canvasHeight.toFloat(),
                vScroll,
                gridDataController.computeHeaders.getPaneHeaderInfo(),
                startRow, endRow
            )
            drawClipGridLayout?.clipColHeader(
                canvas,
                0f,
                0f,
                canvaswidth.toFloat() - rowHeight,
                hScroll,
                gridDataController.computeHeaders.getPaneHeaderInfo(),
                startCol,
                endCol,
                freezeCellsInfo.freezedPane
            )
            // PANE_1 holds the frozen rows. It is limited to the frozen band vertically and
            // scrolled by freezevScroll.
            drawClipGridLayout?.clipGridPane(
                canvas, canvasCellView.width - rowHeight,
                colheight,
                0f,
                colheight + freezeRowHeight,
                freezevScroll,
                hScroll, ZGridConstants.PANE_1
            )
            // PANE_0 is the scrolling body below the frozen band, with an x bound reduced by
            // freezecolWidth.
            drawClipGridLayout?.clipGridPane(
                canvas,
                canvasCellView.width - (freezecolWidth + rowHeight),
                colheight + freezeRowHeight,
                0f,
                canvasCellView.height.toFloat(),
                vScroll,
                hScroll,
                ZGridConstants.PANE_0
            )

            // Horizontal freeze divider across the full width, at y = colheight + freezeRowHeight
            // - 1.5 (e.g. 158.5).
            drawClipGridLayout?.clipFreezeDivider(
                canvas,
                canvasCellView.width.toFloat(),
                (colheight + freezeRowHeight) - dividerStroke,
                0f,
                (colheight + freezeRowHeight) - dividerStroke
            )
            drawClipGridLayout?.showSelectionBox(canvas,rowHeight,colheight)
        } else if (freezeCellsInfo != null && freezeCellsInfo.freezedPane == ZGridConstants.COLUMN_FREEZED) {

            // Column freeze: frozen columns have their own index range and horizontal scroll. They
            // share the body's vertical scroll.
            val freezestartCol = viewBoundaries.freezestartCol
            val freezeendCol = viewBoundaries.freezeendCol
            val freezehScroll =
                GridViewUtils.multiplyFactor(viewBoundaries.horizontalFreezeScroll, gridViewController.zoom)
            drawClipGridLayout?.drawSelectedHeaderPaint(canvas,rowHeight,colheight)
            drawClipGridLayout?.clipAllSheetImgRect(
                canvas, canvasCellView.width, colheight,
                gridViewController.zoom, canvasCellView.width - rowHeight.toInt()
            )

            drawClipGridLayout?.clipRowHeader(
                canvas, canvasCellView.width.toFloat(),
                colheight + freezeRowHeight,
                canvasCellView.height.toFloat(), vScroll,
                gridDataController.computeHeaders.getPaneHeaderInfo(), startRow,
                endRow
            )
            // The frozen column header is the band just left of the row header, from width -
            // rowHeight to width - (rowHeight + freezecolWidth). For example, with freezecolWidth
            // 200 it runs from 1030 to 830, and the scrolling column header at the next call
            // continues from 830 to 0.
            drawClipGridLayout?.clipColHeader(
                canvas,
                canvasCellView.width.toFloat() - rowHeight,
                0f,
                canvaswidth - (rowHeight + freezecolWidth).toFloat(),
                freezehScroll,
                gridDataController.getPaneFreezeHeaderInfo(),
                freezestartCol,
                freezeendCol,
                freezeCellsInfo.freezedPane
            )
            drawClipGridLayout?.clipColHeader(
                canvas,
                canvaswidth - (rowHeight + freezecolWidth).toFloat(),
                0f,
                0f,
                hScroll,
                gridDataController.computeHeaders.getPaneHeaderInfo(),
                startCol, endCol,
                freezeCellsInfo.freezedPane
            )
            // PANE_1 holds the frozen columns, in the same x band as their header and below the
            // column header, scrolled horizontally by freezehScroll.
            drawClipGridLayout?.clipGridPane(
                canvas,
                canvasCellView.width.toFloat() - rowHeight,
                colheight,
                canvaswidth - (rowHeight + freezecolWidth).toFloat(),
                canvasCellView.height.toFloat(),
                vScroll,
                freezehScroll,
                ZGridConstants.PANE_1
            )
            // PANE_0 is the scrolling body, left of the frozen band.
            drawClipGridLayout?.clipGridPane(
                canvas,
                canvasCellView.width - (rowHeight + freezecolWidth),
                (colheight + freezeRowHeight), 0f,
                canvasCellView.height.toFloat(), vScroll, hScroll,
                ZGridConstants.PANE_0
            )
            // Vertical freeze divider over the full height, at x = width - freezecolWidth -
            // rowHeight + 1.5 (e.g. 1080 - 200 - 50 + 1.5 = 831.5).
            drawClipGridLayout?.clipFreezeDivider(
                canvas,
                canvasCellView.width.toFloat() - (freezecolWidth + rowHeight - dividerStroke),
                0f,
                canvasCellView.width - (freezecolWidth + rowHeight - dividerStroke),
                canvasCellView.height.toFloat()
            )

            // Selection box last, over both panes.
            drawClipGridLayout?.showSelectionBox(canvas,rowHeight,colheight)
        } else if (freezeCellsInfo != null && freezeCellsInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {

            // Rows and columns both frozen: each header is split into a frozen part and a
            // scrolling part, and the cells form four panes. Each pane pairs the freeze or body
            // scroll on each axis according to which of its axes is pinned.
            val freezestartRow = viewBoundaries.freezeStartRow
            val freezeendRow = viewBoundaries.freezeendRow
            val freezestartCol = viewBoundaries.freezestartCol
            val freezeendCol = viewBoundaries.freezeendCol
            val freezehScroll = GridViewUtils.multiplyFactor(
                viewBoundaries.horizontalFreezeScroll,
                gridViewController.zoom
            )
            val freezevScroll = GridViewUtils.multiplyFactor(viewBoundaries.verticalFreezeScroll,gridViewController.zoom)
            drawClipGridLayout?.drawSelectedHeaderPaint(canvas,rowHeight,colheight)
            drawClipGridLayout?.clipAllSheetImgRect(canvas, canvasCellView.width, colheight,gridViewController.zoom,canvasCellView.width-rowHeight.toInt())
            drawClipGridLayout?.clipRowHeader(canvas, canvasCellView.width.toFloat(), colheight, colheight + freezeRowHeight, freezevScroll, gridDataController.getPaneFreezeHeaderInfo(), freezestartRow, freezeendRow)
            drawClipGridLayout?.clipRowHeader(canvas, canvasCellView.width.toFloat(), colheight + freezeRowHeight, canvasCellView.height.toFloat(),vScroll, gridDataController.computeHeaders.getPaneHeaderInfo(), startRow, endRow)
            drawClipGridLayout?.clipColHeader(canvas, canvaswidth - rowHeight.toFloat(),
                0f, canvaswidth - (rowHeight + freezecolWidth).toFloat(), freezehScroll,
                gridDataController.getPaneFreezeHeaderInfo(), freezestartCol, freezeendCol, freezeCellsInfo.freezedPane)

            drawClipGridLayout?.clipColHeader(canvas, canvaswidth - (rowHeight + freezecolWidth).toFloat(), 0f, 0f,
                hScroll, gridDataController.computeHeaders.getPaneHeaderInfo(), startCol, endCol, freezeCellsInfo.freezedPane)

            // PANE_1 is the corner of frozen rows and frozen columns (e.g. x 1030..830, y
            // 40..160). It uses both freeze scrolls.
            drawClipGridLayout?.clipGridPane(canvas, canvaswidth - rowHeight.toFloat(), colheight, canvaswidth - (rowHeight + freezecolWidth).toFloat(), colheight + freezeRowHeight, freezevScroll, freezehScroll,ZGridConstants.PANE_1)
            // PANE_2 is the frozen rows over the scrolling columns (e.g. x 830..0, y 40..160). It
            // uses the freeze vertical scroll with the body horizontal scroll.
            drawClipGridLayout?.clipGridPane(canvas, canvaswidth - (rowHeight + freezecolWidth).toFloat(), colheight, 0f, freezeRowHeight + colheight, freezevScroll, hScroll,ZGridConstants.PANE_2)
            // PANE_3 is the frozen columns below the frozen rows (e.g. x 1030..830, y
            // 160..bottom). It uses the body vertical scroll with the freeze horizontal scroll.
            drawClipGridLayout?.clipGridPane(canvas, canvaswidth - rowHeight.toFloat(), colheight + freezeRowHeight, canvaswidth - (freezecolWidth + rowHeight).toFloat(), canvasHeight.toFloat(), vScroll, freezehScroll,
                ZGridConstants.PANE_3)
            // PANE_0 is the fully scrolling body (e.g. x 830..0, y 160..bottom), using both body
            // scrolls.
            drawClipGridLayout?.clipGridPane(canvas, canvaswidth - (rowHeight + freezecolWidth).toFloat(), colheight + freezeRowHeight, 0f, canvasHeight.toFloat(), vScroll, hScroll,ZGridConstants.PANE_0)
            // Two freeze dividers: a vertical one at width - freezecolWidth - rowHeight + 1.5
            // (e.g. 831.5), and a horizontal one at colheight + freezeRowHeight - 1.5 (e.g.
            // 158.5).
            drawClipGridLayout?.clipFreezeDivider(canvas, canvaswidth.toFloat() - (freezecolWidth + rowHeight - dividerStroke), 0f, canvaswidth - (freezecolWidth + rowHeight - dividerStroke), canvasHeight.toFloat())
            drawClipGridLayout?.clipFreezeDivider(canvas, 0f,(colheight.toFloat() + freezeRowHeight) - dividerStroke, canvasCellView.width.toFloat(),(colheight.toFloat() + freezeRowHeight) - dividerStroke)
            drawClipGridLayout?.showSelectionBox(canvas,rowHeight,colheight)
        }

        // Drawn after everything else, so in a locked grid the lock overlay covers the headers,
        // panes and selection box.
        if (gridViewController.isLocked) {
            drawGridComponent?.drawLockSheet(canvas, canvasCellView.width, canvasCellView.height)
        }
    }
}
