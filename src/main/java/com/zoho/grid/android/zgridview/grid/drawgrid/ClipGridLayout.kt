/*
 * Paints a grid view's left-to-right frame and then has a DrawClipGridLayout draw headers and cell
 * panes, each clipped to its own screen area, choosing the area split from the sheet's freeze
 * state. Right-to-left views are handed whole to ClipGridLayoutRtl. On each draw, clipRectLayout
 * fills the background bands, draws the header divider lines and scales the viewport scroll
 * offsets by zoom. Per freeze mode, it then draws the header highlight, sheet images, row and
 * column headers, panes, freeze dividers and selection box in that order, with a lock overlay on
 * top.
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
 * Owns the paints and drawing helpers for one CanvasCellView; its paints are set up once in init
 * and reused on every draw.
 */
class ClipGridLayout(
  private val context: Context,
  private val canvasCellView: CanvasCellView,
  private var gridViewController: GridViewController
) {

  /**
   * Replaced with the controller passed to every left-to-right call.
   */
  private var gridDataController: GridDataController? = null
  /**
   * Built on the first left-to-right call and kept after that, so it stays bound to the
   * GridDataController from that first call.
   */
  private var drawClipGridLayout: DrawClipGridLayout? = null
  /**
   * Fill for the column header band along the top and the row header band down the left side.
   */
  private val paintRect = Paint(Paint.ANTI_ALIAS_FLAG)
  /**
   * Stroke for the two header divider lines, set up in init and set again at each draw.
   */
  private val gridLinePaintStroke = Paint(Paint.ANTI_ALIAS_FLAG)

  /**
   * Grey fill for the cell area to the right of and below the headers.
   */
  private val gridRect = Paint(Paint.ANTI_ALIAS_FLAG)
  /**
   * Stroke width, also used to pull each divider line inward by its own width so it stays inside
   * the band it closes.
   */
  private val dividerStroke = 1.5f
  private val headerDividerColor =
    ContextCompat.getColor(context, R.color.header_divider)

  companion object {
    // Origin coordinate for rectangles and lines that start at the view's left or top edge.
    private val ZERO = 0.0f
  }

  /**
   * Sets up the three paints once; setStrokePaint is called again with a different last argument
   * just before the divider lines are drawn.
   */
  init {
    setStrokePaint(gridLinePaintStroke, 1.5f, headerDividerColor, true)
    setFillPaint(
      paintRect,
      ContextCompat.getColor(context, R.color.header_bg_color),
      true
    )
    setFillPaint(
      gridRect,
      ContextCompat.getColor(context, R.color.grey_area_bg_color),
      true
    )
  }

  /**
   * Created on first use and shared: it goes into DrawClipGridLayout and also draws the lock
   * overlay.
   */
  private val drawGridComponent: DrawGridComponent by lazy {
    DrawGridComponent(context)
  }

  /**
   * Built only the first time a right-to-left draw happens.
   */
  private val clipGridLayoutRtl: ClipGridLayoutRtl by lazy {
    ClipGridLayoutRtl(context, canvasCellView, gridViewController)
  }

  /**
   * Draws one frame of the grid's fixed areas and panes onto canvas; it must be called from the
   * view's draw pass with the current data controller.
   */
  internal fun clipRectLayout(canvas: Canvas, gridDataController: GridDataController) {
    // In right-to-left mode nothing below runs and none of this object's state is touched.
    if (gridViewController.isRtl()) {
      clipGridLayoutRtl.clipRectLayout(canvas, gridDataController)
    } else {
      this.gridDataController = gridDataController
      // The helper is created only once, so later calls reuse it.
      if (drawClipGridLayout == null) {
        this@ClipGridLayout.drawClipGridLayout = DrawClipGridLayout(
          context, canvasCellView, gridViewController,
          gridDataController, drawGridComponent
        )
      }
      // The header sizes, freeze sizes and view size are read once, so every rectangle in this
      // frame uses the same values.
      val rowHeaderWidth = gridViewController.rowHeaderWidth
      val colHeaderHeight = gridViewController.colHeaderHeight
      val freezeColWt = gridViewController.freezeColWt
      val freezeRowHt = gridViewController.freezeRowHt
      val width = canvasCellView.width
      val height = canvasCellView.height

      // The grey cell background is drawn first, so every later pane and header draws on top of
      // it.
      canvas.drawRect(
        rowHeaderWidth,
        colHeaderHeight,
        width.toFloat(),
        height.toFloat(),
        gridRect
      )

      // Top header band across the full width; the top-left corner gets painted again by the next
      // rectangle with the same paint.
      canvas.drawRect(
        ZERO,
        ZERO,
        width.toFloat(),
        colHeaderHeight,
        paintRect
      )
      canvas.drawRect(
        ZERO,
        ZERO,
        rowHeaderWidth,
        height.toFloat(),
        paintRect
      )

      setStrokePaint(gridLinePaintStroke, dividerStroke, headerDividerColor, false)
      canvas.save()

      // The line sits dividerStroke above the header's bottom edge; with colHeaderHeight 40 it is
      // drawn at y = 38.5.
      canvas.drawLine(
        ZERO,
        colHeaderHeight - dividerStroke,
        canvasCellView.width.toFloat(),
        colHeaderHeight - dividerStroke,
        gridLinePaintStroke
      )

      canvas.restore()
      canvas.save()

      // Vertical divider at the right edge of the row header, pulled left by the stroke width in
      // the same way.
      canvas.drawLine(
        rowHeaderWidth - dividerStroke,
        ZERO,
        rowHeaderWidth - dividerStroke,
        canvasCellView.height.toFloat(),
        gridLinePaintStroke
      )

      canvas.restore()
      // Scroll offsets are in unzoomed units and get scaled by zoom through multiplyFactor before
      // they are used as pixel shifts.
      val viewPort = gridViewController.gridManager.viewportBoundaries
      val hScroll = GridViewUtils.multiplyFactor(viewPort.horizontalScroll, gridViewController.zoom)
      val vScroll = GridViewUtils.multiplyFactor(viewPort.verticalScroll, gridViewController.zoom)
      val startRow = viewPort.startRow
      val endRow = viewPort.endRow
      val startCol = viewPort.startCol
      val endCol = viewPort.endCol
      // If freezeCellsInfo is null, or freezedPane matches none of the four cases, only the
      // backgrounds, dividers and lock overlay appear.
      val freezeCellsInfo = gridViewController.gridManager.freezeCellsInfo
      // Headers and panes are clipped separately for each frozen area
      if (freezeCellsInfo != null && freezeCellsInfo.freezedPane == 0) {
        // The selected-header highlight is drawn before the headers, so the header drawing that
        // follows lands on top of it.
        drawClipGridLayout?.drawSelectedHeaderPaint(canvas, rowHeaderWidth, colHeaderHeight)
        drawClipGridLayout?.clipAllSheetImgRect(canvas, rowHeaderWidth.toInt(), colHeaderHeight, gridViewController.zoom, 0)

        // With nothing frozen, one row header strip and one column header strip each cover the
        // whole edge, and PANE_0 fills everything below and to the right of the headers.
        drawClipGridLayout?.clipRowHeader(
          canvas, ZERO, colHeaderHeight,
          canvasCellView.height.toFloat(), vScroll,
          gridDataController.computeHeaders.paneHeaderInfo,
          startRow, endRow
        )
        drawClipGridLayout?.clipColHeader(
          canvas, rowHeaderWidth, ZERO,
          canvasCellView.width.toFloat(), hScroll,
          gridDataController.computeHeaders.paneHeaderInfo,
          startCol, endCol,
          freezeCellsInfo.freezedPane
        )

        drawClipGridLayout?.clipGridPane(
          canvas,
          rowHeaderWidth,
          colHeaderHeight,
          canvasCellView.width.toFloat(),
          canvasCellView.height.toFloat(),
          vScroll,
          hScroll,
          ZGridConstants.PANE_0
        )
        drawClipGridLayout?.showSelectionBox(
          canvas, rowHeaderWidth,
          colHeaderHeight
        )
      } else if (freezeCellsInfo != null && freezeCellsInfo.freezedPane == ZGridConstants.ROW_FREEZED) {
        // Frozen rows have their own row range and their own vertical scroll, separate from the
        // main viewport.
        val freezeStartRow = viewPort.freezeStartRow
        val freezeendRow = viewPort.freezeendRow
        val fVScroll = GridViewUtils.multiplyFactor(viewPort.verticalFreezeScroll, gridViewController.zoom)

        drawClipGridLayout?.drawSelectedHeaderPaint(canvas, rowHeaderWidth, colHeaderHeight)
        drawClipGridLayout?.clipAllSheetImgRect(canvas, rowHeaderWidth.toInt(), colHeaderHeight, gridViewController.zoom, 0)
        // Frozen row header band, from colHeaderHeight down to colHeaderHeight + freezeRowHt,
        // scrolled by fVScroll.
        drawClipGridLayout?.clipRowHeader(
          canvas, ZERO, colHeaderHeight,
          colHeaderHeight + freezeRowHt, fVScroll,
          gridDataController.paneFreezeHeaderInfo,
          freezeStartRow, freezeendRow
        )
        // Main row header takes over below the frozen band and scrolls with vScroll.
        drawClipGridLayout?.clipRowHeader(
          canvas, ZERO, colHeaderHeight + freezeRowHt,
          canvasCellView.height.toFloat(), vScroll,
          gridDataController.computeHeaders.paneHeaderInfo,
          startRow, endRow
        )
        // The column header starts after freezeColWt, so this branch relies on whatever value
        // freezeColWt holds when only rows are frozen.
        drawClipGridLayout?.clipColHeader(
          canvas, rowHeaderWidth + freezeColWt, ZERO,
          canvasCellView.width.toFloat(), hScroll,
          gridDataController.computeHeaders.paneHeaderInfo,
          startCol, endCol,
          freezeCellsInfo.freezedPane
        )

        // PANE_1 holds the frozen rows: it scrolls vertically with fVScroll but horizontally with
        // the main hScroll, so columns stay lined up with the body.
        drawClipGridLayout?.clipGridPane(
          canvas,
          rowHeaderWidth,
          colHeaderHeight,
          canvasCellView.width.toFloat(),
          colHeaderHeight + freezeRowHt,
          fVScroll,
          hScroll,
          ZGridConstants.PANE_1
        )
        drawClipGridLayout?.clipGridPane(
          canvas,
          rowHeaderWidth + freezeColWt,
          colHeaderHeight + freezeRowHt,
          canvasCellView.width.toFloat(),
          canvasCellView.height.toFloat(),
          vScroll,
          hScroll,
          ZGridConstants.PANE_0
        )


        // Divider under the frozen rows; with colHeaderHeight 40 and freezeRowHt 60 it is drawn at
        // y = 98.5.
        drawClipGridLayout?.clipFreezeDivider(
          canvas, ZERO, colHeaderHeight + freezeRowHt - dividerStroke,
          canvasCellView.width.toFloat(), colHeaderHeight + freezeRowHt - dividerStroke
        )
        drawClipGridLayout?.showSelectionBox(
          canvas, rowHeaderWidth,
          colHeaderHeight
        )
      } else if (freezeCellsInfo != null && freezeCellsInfo.freezedPane == ZGridConstants.COLUMN_FREEZED) {
        // Frozen columns have their own column range and horizontal scroll.
        val freezestartCol = viewPort.freezestartCol
        val freezeendCol = viewPort.freezeendCol
        val fHScroll = GridViewUtils.multiplyFactor(viewPort.horizontalFreezeScroll, gridViewController.zoom)

        drawClipGridLayout?.drawSelectedHeaderPaint(canvas, rowHeaderWidth, colHeaderHeight)
        drawClipGridLayout?.clipAllSheetImgRect(canvas, rowHeaderWidth.toInt(), colHeaderHeight, gridViewController.zoom, 0)
        // The row header starts below freezeRowHt even though only columns are frozen.
        drawClipGridLayout?.clipRowHeader(
          canvas, ZERO, colHeaderHeight + freezeRowHt,
          canvasCellView.height.toFloat(), vScroll,
          gridDataController.computeHeaders.paneHeaderInfo,
          startRow, endRow
        )
        // Frozen column header band, from rowHeaderWidth to rowHeaderWidth + freezeColWt, scrolled
        // by fHScroll.
        drawClipGridLayout?.clipColHeader(
          canvas, rowHeaderWidth, ZERO,
          rowHeaderWidth + freezeColWt, fHScroll,
          gridDataController.paneFreezeHeaderInfo,
          freezestartCol, freezeendCol, freezeCellsInfo.freezedPane
        )
        drawClipGridLayout?.clipColHeader(
          canvas, rowHeaderWidth + freezeColWt, ZERO,
          canvasCellView.width.toFloat(), hScroll,
          gridDataController.computeHeaders.paneHeaderInfo,
          startCol, endCol,
          freezeCellsInfo.freezedPane
        )

        // PANE_1 here holds the frozen columns: fHScroll across, and the main vScroll down so rows
        // stay lined up.
        drawClipGridLayout?.clipGridPane(
          canvas,
          rowHeaderWidth,
          colHeaderHeight,
          rowHeaderWidth + freezeColWt,
          canvasCellView.height.toFloat(),
          vScroll,
          fHScroll,
          ZGridConstants.PANE_1
        )
        drawClipGridLayout?.clipGridPane(
          canvas,
          rowHeaderWidth + freezeColWt,
          colHeaderHeight + freezeRowHt,
          canvasCellView.width.toFloat(),
          canvasCellView.height.toFloat(),
          vScroll,
          hScroll,
          ZGridConstants.PANE_0
        )

        // Vertical divider at the right edge of the frozen columns, pulled left by the stroke
        // width.
        drawClipGridLayout?.clipFreezeDivider(
          canvas,
          rowHeaderWidth + freezeColWt - dividerStroke, ZERO,
          rowHeaderWidth + freezeColWt - dividerStroke, canvasCellView.height.toFloat()
        )
        drawClipGridLayout?.showSelectionBox(
          canvas, rowHeaderWidth,
          colHeaderHeight
        )
      } else if (freezeCellsInfo != null && freezeCellsInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
        // With both frozen, the view splits into four panes, each pairing a frozen or main
        // vertical scroll with a frozen or main horizontal scroll.
        val freezeStartRow = viewPort.freezeStartRow
        val freezeendRow = viewPort.freezeendRow
        val freezestartCol = viewPort.freezestartCol
        val freezeendCol = viewPort.freezeendCol
        val fHScroll = GridViewUtils.multiplyFactor(viewPort.horizontalFreezeScroll, gridViewController.zoom)
        val fVScroll = GridViewUtils.multiplyFactor(viewPort.verticalFreezeScroll, gridViewController.zoom)

        drawClipGridLayout?.drawSelectedHeaderPaint(canvas, rowHeaderWidth, colHeaderHeight)
        drawClipGridLayout?.clipAllSheetImgRect(canvas, rowHeaderWidth.toInt(), colHeaderHeight, gridViewController.zoom, 0)

        drawClipGridLayout?.clipRowHeader(
          canvas, ZERO, colHeaderHeight,
          colHeaderHeight + freezeRowHt, fVScroll,
          gridDataController.paneFreezeHeaderInfo,
          freezeStartRow, freezeendRow
        )
        drawClipGridLayout?.clipRowHeader(
          canvas, ZERO, colHeaderHeight + freezeRowHt,
          canvasCellView.height.toFloat(), vScroll,
          gridDataController.computeHeaders.paneHeaderInfo,
          startRow, endRow
        )
        drawClipGridLayout?.clipColHeader(
          canvas, rowHeaderWidth, ZERO,
          rowHeaderWidth + freezeColWt, fHScroll,
          gridDataController.paneFreezeHeaderInfo,
          freezestartCol, freezeendCol, freezeCellsInfo.freezedPane
        )
        drawClipGridLayout?.clipColHeader(
          canvas, rowHeaderWidth + freezeColWt, ZERO,
          canvasCellView.width.toFloat(), hScroll,
          gridDataController.computeHeaders.paneHeaderInfo,
          startCol, endCol,
          freezeCellsInfo.freezedPane
        )

        // PANE_1 is the top-left corner; it uses both frozen scrolls.
        drawClipGridLayout?.clipGridPane(
          canvas,
          rowHeaderWidth,
          colHeaderHeight,
          rowHeaderWidth + freezeColWt,
          colHeaderHeight + freezeRowHt,
          fVScroll,
          fHScroll,
          ZGridConstants.PANE_1
        )
        // PANE_2 is the top-right area: frozen rows that scroll horizontally with the main area.
        drawClipGridLayout?.clipGridPane(
          canvas,
          rowHeaderWidth + freezeColWt,
          colHeaderHeight,
          canvasCellView.width.toFloat(),
          colHeaderHeight + freezeRowHt,
          fVScroll,
          hScroll,
          ZGridConstants.PANE_2
        )
        // PANE_3 is the bottom-left area: frozen columns that scroll vertically with the main
        // area.
        drawClipGridLayout?.clipGridPane(
          canvas,
          rowHeaderWidth,
          colHeaderHeight + freezeRowHt,
          rowHeaderWidth + freezeColWt,
          canvasCellView.height.toFloat(),
          vScroll,
          fHScroll,
          ZGridConstants.PANE_3
        )
        // PANE_0 is the main scrolling area, drawn after the frozen panes.
        drawClipGridLayout?.clipGridPane(
          canvas,
          rowHeaderWidth + freezeColWt,
          colHeaderHeight + freezeRowHt,
          canvasCellView.width.toFloat(),
          canvasCellView.height.toFloat(),
          vScroll,
          hScroll,
          ZGridConstants.PANE_0
        )

        // Both freeze dividers are drawn after every pane, so no pane content covers them.
        drawClipGridLayout?.clipFreezeDivider(
          canvas,
          rowHeaderWidth + freezeColWt - dividerStroke, ZERO,
          rowHeaderWidth + freezeColWt - dividerStroke, canvasCellView.height.toFloat()
        )
        drawClipGridLayout?.clipFreezeDivider(
          canvas, ZERO, colHeaderHeight + freezeRowHt - dividerStroke,
          canvasCellView.width.toFloat(), colHeaderHeight + freezeRowHt - dividerStroke
        )
        // The selection box is drawn last in each branch, so it lies over all panes and dividers.
        drawClipGridLayout?.showSelectionBox(
          canvas, rowHeaderWidth,
          colHeaderHeight
        )
      }

      // The lock overlay is drawn after everything else, covering the full view size read at the
      // start of this call.
      if (gridViewController.isLocked()) {
        drawGridComponent?.drawLockSheet(canvas, width, height)
      }
    }
  }
}
