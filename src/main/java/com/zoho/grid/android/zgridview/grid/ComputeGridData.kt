/*
 * Draws a spreadsheet grid into square tile bitmaps of ZGridConstants.PANESIZE pixels and hands
 * them to a BitmapCache under keys of the form row:col:paneArea. calcMultipleBitmapData walks a
 * range of tile coordinates. For each tile that is missing or not marked available, it works out
 * the tile's cell bounds and calls calcBitmapData; the single-tile constructor can also call
 * calcBitmapData or getCalcBitmapData directly. calcBitmap prepares a cleared bitmap and canvas,
 * then calcCellsRect or calcCellsRectRtl walks the visible cells and passes each one, or each
 * merged range once, to PaintCellComponent. Line segments collected in PaintCellComponent's arrays
 * are drawn last by drawBorderLines. A thread interrupt stops the walk, and the partly drawn tile
 * is then not cached.
 */
package com.zoho.grid.android.zgridview.grid

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

import androidx.core.content.ContextCompat

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.grid.drawcomponent.DrawBorder
import com.zoho.grid.android.zgridview.grid.drawgrid.DrawGridComponent
import com.zoho.grid.android.zgridview.grid.drawtext.DrawText
import com.zoho.grid.android.zgridview.grid.helper.CellInfo
import com.zoho.grid.android.zgridview.grid.helper.TileInfo
import com.zoho.grid.android.zgridview.grid.panearea.RedrawPane
import com.zoho.grid.android.zgridview.grid.usecase.AllowBgInNextCellRowColUseCase
import com.zoho.grid.android.zgridview.grid.usecase.ComputeMergePointsUseCase
import com.zoho.grid.android.zgridview.grid.usecase.ComputeMergePointsWithFilterUseCase
import com.zoho.grid.android.zgridview.grid.usecase.ComputeStartEndPointsUseCase
import com.zoho.grid.android.zgridview.grid.usecase.MergeCellsBorderTypeUseCase
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.utils.delete
import com.zoho.grid.android.zgridview.utils.eraseColor
import com.zoho.grid.android.zgridview.utils.multiplyFactor
import com.zoho.grid.android.zgridview.utils.setFillPaint
import com.zoho.grid.android.zgridview.utils.setStrokePaint
import com.zoho.grid.android.zgridview.getRowCount
import com.zoho.grid.android.zgridview.getColCount
import com.zoho.grid.android.zgridview.data.getAlign
import com.zoho.grid.android.zgridview.isGridLineVisible

/**
 * One instance carries per-tile state (bounds, cache key, merge list, line arrays) that is
 * overwritten for each tile, so tiles are drawn one after another, never interleaved.
 */
class ComputeGridData {

    /**
     * Assigned in calcBitmap over the tile bitmap; calcCellsRect and calcCellsRectRtl use it, so
     * calling them before calcBitmap throws UninitializedPropertyAccessException.
     */
    internal lateinit var canvas: Canvas
    internal lateinit var context: Context

    /**
     * Cell bounds of the tile being drawn, all inclusive. The first constructor supplies them;
     * calcMultipleBitmapData recomputes them for each tile, and colExistInCurrentBitmap tests
     * against the column pair.
     */
    private var curRowSt: Int = 0
    private var curRowEnd: Int = 0
    private var curColSt: Int = 0
    private var curColEnd: Int = 0
    /**
     * Tile coordinates: they form the cache key, and multiplied by PANESIZE they give the pixel
     * offset of the tile.
     */
    private var bmRow: Int = 0
    private var bmCol: Int = 0
    /**
     * Third part of every cache key, so tiles with equal coordinates in different panes get
     * distinct entries.
     */
    private val paneArea: String

    /**
     * Receives the finished bitmap, or isDataAvailable = false when drawing was interrupted.
     */
    private var tileInfo: TileInfo? = null

    private lateinit var drawGridComponent: DrawGridComponent
    private lateinit var drawText: DrawText
    private lateinit var drawBorder: DrawBorder

    private lateinit var gridMetaData: GridMetaData
    private var sheetGridMeta: SheetGridMeta? = null
    /**
     * Supplies recycled bitmaps, stores finished tiles and tracks keys being drawn. When null,
     * bitmaps are created fresh, nothing is stored, and calcMultipleBitmapData draws nothing.
     */
    var mMemoryCache: BitmapCache?
    var redrawList: ArrayList<Pair<Int, Int>>

    /**
     * isEditCellRange matches a cell only when both values are non-null.
     */
    var editStartRow: Int?
    var editStartCol: Int?


    private val redrawPane: RedrawPane
    /**
     * Owns gridLineArray, borderLineArray and dashedBorderLineArray, which the cell painting fills
     * and drawBorderLines consumes.
     */
    internal lateinit var paintCellComponent: PaintCellComponent
    /**
     * Merged ranges already painted in the current tile. The cell loop visits every cell of a
     * merge, and this list keeps the full range from being painted more than once. calcBitmap
     * resets it.
     */
    private var mergeRanges = ArrayList<Any>()

    /**
     * Reused builder for the cache key. calcMultipleBitmapData and calcBitmap each rebuild it from
     * the same parts, and it is also handed to paintCellComponent.
     */
    private val key = StringBuilder()

    /**
     * Fills the whole tile before cells are drawn, so a recycled bitmap shows white wherever no
     * cell paints.
     */
    private val whitePaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    /**
     * 1.5-pixel stroke in the long_header_divider colour, used for the batched grid lines in
     * drawBorderLines.
     */
    private val gridLinePaintStroke = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Set when the worker thread is interrupted during a row loop. Nothing here clears it, so
     * every later tile from the same instance is also left uncached.
     */
    private var isInterruptedFlag = false

    private val mergeCellsBorderTypeUseCase: MergeCellsBorderTypeUseCase
    /**
     * The use-case input objects are single reusable instances; their fields are overwritten
     * immediately before each use case call.
     */
    private val mergeCellsBorderTypeInput = object : MergeCellsBorderTypeUseCase.MergeCellsBorderTypeInput() {
        override var row: Int = 0
        override var col: Int = 0
        override var merRowSt: Int = 0
        override var merColSt: Int = 0
        override var merRowCount: Int = 0
        override var merColCount: Int = 0
    }
    private val computeMergePointsUseCase: ComputeMergePointsUseCase
    private val computeMergePointsInput = object : ComputeMergePointsUseCase.ComputeMergePointsInput() {
        // Reads and writes go to the outer class's field, so assigning here replaces gridMetaData
        // for the whole instance.
        var gridMetaData: GridMetaData
            get() = this@ComputeGridData.gridMetaData
            set(value) {
                this@ComputeGridData.gridMetaData = value
            }
        var sheetGridMeta: SheetGridMeta?
            get() = this@ComputeGridData.sheetGridMeta
            set(value) {
                this@ComputeGridData.sheetGridMeta = value
            }
        // Geometry is forwarded to gridMetaData in unscaled units; multiplyFactor is not applied
        // here.
        override fun getColLeft(colPos: Int): Float = gridMetaData.getColLeft(colPos)
        override fun getColWidth(colPos: Int): Float = gridMetaData.getColWidth(colPos)
        override fun getRowTop(rowPos: Int): Float = gridMetaData.getRowTop(rowPos)
        override fun getRowHeight(rowPos: Int): Float = gridMetaData.getRowHeight(rowPos)
        // Follows gridMetaData.renderRtl() at each read rather than a stored value.
        override val isRtl: Boolean
            get() = gridMetaData.renderRtl()
        override var merRowSt: Int = 0
        override var merColSt: Int = 0
        override var merRowCount: Int = 0
        override var merColCount: Int = 0
        // Pixel window of the tile, filled by calcMergeCellAreaPoints before each
        // computeMergePoints call.
        override var scrollTop: Float = 0f
        override var scrollLeft: Float = 0f
        override var scrollRight: Float = 0f
    }
    private val computeMergePointsWithFilterUseCase: ComputeMergePointsWithFilterUseCase
    private val computeMergePointsWithFilterInput =
        object : ComputeMergePointsWithFilterUseCase.ComputeMergePointsWithFilterInput() {
            var gridMetaData: GridMetaData
                get() = this@ComputeGridData.gridMetaData
                set(value) {
                    this@ComputeGridData.gridMetaData = value
                }
            var sheetGridMeta: SheetGridMeta?
                get() = this@ComputeGridData.sheetGridMeta
                set(value) {
                    this@ComputeGridData.sheetGridMeta = value
                }
            // Column index of the merged cell whose filter area is computed, set in the column
            // loop of calcMergeCellAreaPoints.
            override var index: Int = 0
            override var row: Int = 0
            override var scrollTop: Float = 0f
            override var scrollRight: Float = 0f
            override var scrollLeft: Float = 0f
            override fun getColLeft(colPos: Int): Float = gridMetaData.getColLeft(colPos)
            override fun getColWidth(colPos: Int): Float = gridMetaData.getColWidth(colPos)
            override fun getRowTop(rowPos: Int): Float = gridMetaData.getRowTop(rowPos)
            override fun getRowHeight(rowPos: Int): Float = gridMetaData.getRowHeight(rowPos)
            override val isRtl: Boolean
                get() = gridMetaData.renderRtl()
        }
    private val allowBgInNextCellRowColUseCase: AllowBgInNextCellRowColUseCase
    private val allowBgInNextCellRowColInput =
        object : AllowBgInNextCellRowColUseCase.AllowBgInNextCellRowColInput() {
            var gridMetaData: GridMetaData
                get() = this@ComputeGridData.gridMetaData
                set(value) {
                    this@ComputeGridData.gridMetaData = value
                }
            var sheetGridMeta: SheetGridMeta?
                get() = this@ComputeGridData.sheetGridMeta
                set(value) {
                    this@ComputeGridData.sheetGridMeta = value
                }
            override var row: Int = 0
            override var col: Int = 0
            override fun getRowCount(): Int = gridMetaData.rowCount
            override fun getColCount(): Int = gridMetaData.colCount
            // With no sheetGridMeta, no row or column counts as hidden.
            override fun isRowHidden(row: Int): Boolean = sheetGridMeta?.isRowHidden(row) == true
            override fun isColumnHidden(column: Int): Boolean = sheetGridMeta?.isColumnHidden(column) == true
            // Delegates to paintCellComponent, which must already exist; the constructors create
            // it before any use case runs.
            override fun cellContainsBgColor(row: Int, col: Int): Boolean = paintCellComponent.cellContainsBgColor(row, col)
        }
    private val computeStartEndPointsUseCase: ComputeStartEndPointsUseCase
    private val computeStartEndPointsInput = object : ComputeStartEndPointsUseCase.ComputeStartEndPointsInput() {
        var gridMetaData: GridMetaData
            get() = this@ComputeGridData.gridMetaData
            set(value) {
                this@ComputeGridData.gridMetaData = value
            }
        var sheetGridMeta: SheetGridMeta?
            get() = this@ComputeGridData.sheetGridMeta
            set(value) {
                this@ComputeGridData.sheetGridMeta = value
            }
        override var row: Int = 0
        override var col: Int = 0
        // Converts pixel positions to header indices; computeStartEndPoints uses this to find a
        // tile's cell bounds.
        override fun getRowHeaderPosition(rowPos: Float): Int = gridMetaData.getRowHeaderPosition(rowPos)
        override fun getColHeaderPosition(colPos: Float): Int = gridMetaData.getColHeaderPosition(colPos)
    }

    /**
     * Inclusive tile-coordinate range. Only the second constructor sets it, and only
     * calcMultipleBitmapData reads it.
     */
    private var rangeStartRow: Int = 0
    private var rangeEndRow: Int = 0
    private var rangeStartCol: Int = 0
    private var rangeEndCol: Int = 0

    /**
     * For drawing one known tile; bounds, tile coordinates and tileInfo come from the caller.
     */
    constructor(
        context: Context,
        rowSt: Int,
        rowEnd: Int,
        colSt: Int,
        colEnd: Int,
        bmRow: Int,
        bmCol: Int,
        paneArea: String,
        tileInfo: TileInfo,
        gridMetaData: GridMetaData,
        sheetGridMeta: SheetGridMeta?,
        mMemoryCache: BitmapCache?,
        redrawList: ArrayList<Pair<Int, Int>>,
        editStartRow: Int?,
        editStartCol: Int?,
        redrawPane: RedrawPane
    ) {

        this.context = context
        this.curRowSt = rowSt
        this.curRowEnd = rowEnd
        this.curColSt = colSt
        this.curColEnd = colEnd
        this.bmRow = bmRow
        this.bmCol = bmCol
        this.paneArea = paneArea

        this.tileInfo = tileInfo
        this.gridMetaData = gridMetaData
        this.sheetGridMeta = sheetGridMeta
        this.mMemoryCache = mMemoryCache
        this.redrawList = redrawList
        this.editStartRow = editStartRow
        this.editStartCol = editStartCol
        this.redrawPane = redrawPane

        setFillPaint(whitePaint, Color.WHITE, false)

        setStrokePaint(gridLinePaintStroke, 1.5f, ContextCompat.getColor(context, R.color.long_header_divider), true)
        // Each ComputeGridData gets its own PaintCellComponent, so line arrays are never shared
        // between instances.
        paintCellComponent = PaintCellComponent(gridMetaData, sheetGridMeta, context)

        mergeCellsBorderTypeUseCase = MergeCellsBorderTypeUseCase()
        computeMergePointsUseCase = ComputeMergePointsUseCase()
        computeMergePointsWithFilterUseCase = ComputeMergePointsWithFilterUseCase()
        allowBgInNextCellRowColUseCase = AllowBgInNextCellRowColUseCase()
        computeStartEndPointsUseCase = ComputeStartEndPointsUseCase()

    }

    /**
     * For a range of tiles. tileInfo, tile coordinates and cell bounds stay at their defaults
     * until calcMultipleBitmapData fills them for each tile.
     */
    constructor(
        context: Context,
        rangeStartRow: Int,
        rangeEndRow: Int,
        rangeStartCol: Int,
        rangeEndCol: Int,
        paneArea: String,
        gridMetaData: GridMetaData,
        sheetGridMeta: SheetGridMeta?,
        mMemoryCache: BitmapCache?,
        redrawList: ArrayList<Pair<Int, Int>>,
        editStartRow: Int?,
        editStartCol: Int?,
        redrawPane: RedrawPane
    ) {
        this.context = context
        this.gridMetaData = gridMetaData

        this.rangeStartRow = rangeStartRow
        this.rangeEndRow = rangeEndRow
        this.rangeStartCol = rangeStartCol
        this.rangeEndCol = rangeEndCol

        this.paneArea = paneArea
        this.sheetGridMeta = sheetGridMeta
        this.mMemoryCache = mMemoryCache
        this.redrawList = redrawList
        this.editStartRow = editStartRow
        this.editStartCol = editStartCol
        this.redrawPane = redrawPane

        setFillPaint(whitePaint, Color.WHITE, false)

        setStrokePaint(gridLinePaintStroke, 1.5f, ContextCompat.getColor(context, R.color.long_header_divider), true)
        paintCellComponent = PaintCellComponent(gridMetaData, sheetGridMeta, context)

        mergeCellsBorderTypeUseCase = MergeCellsBorderTypeUseCase()
        computeMergePointsUseCase = ComputeMergePointsUseCase()
        computeMergePointsWithFilterUseCase = ComputeMergePointsWithFilterUseCase()
        allowBgInNextCellRowColUseCase = AllowBgInNextCellRowColUseCase()
        computeStartEndPointsUseCase = ComputeStartEndPointsUseCase()

    }

    /*
    VARIABLE "cellOverlayRightPoint" is used to determine border between two overlapped cells
        */
    private var cellOverlayRightPoint: Float
        get() = drawText.coRightPoint
        /**
         * Reads and writes go through drawText, which is only assigned in calcCellsRect or
         * calcCellsRectRtl, so this property works only after one of them has started.
         */
        private set(value) {
            drawText.coRightPoint = value.toFloat()
        }


    /**
     * Draws the tile and stores it under its key, unless the draw was interrupted.
     */
    internal fun calcBitmapData() {
        val drawTileData = calcBitmap()
        if (!isInterruptedFlag) {
            drawTileData.second?.let { updateBitmapCache(drawTileData.first, it) }
        }
    }

    /**
     * Same drawing as calcBitmapData, but returns the key and tile instead of caching them, or
     * null after an interrupt.
     */
    internal fun getCalcBitmapData(): Pair<String, TileInfo?>? {
        val drawTileData = calcBitmap()
        return if (!isInterruptedFlag) drawTileData else null
    }

    /**
     * Returns the key even when interrupted; callers check isInterruptedFlag.
     */
    private fun calcBitmap(): Pair<String, TileInfo?> {
        val tileSize = ZGridConstants.PANESIZE.toFloat()
        // Row index drives the vertical offset and column index the horizontal one. For example,
        // bmRow 2 and bmCol 3 give scrollTop 2×PANESIZE and scrollLeft 3×PANESIZE.
        val offsetX = bmRow * tileSize
        val offsetY = bmCol * tileSize


        // Fresh collections per tile, so lines and merges from the previous tile cannot leak into
        // this one.
        mergeRanges = ArrayList()
        paintCellComponent.gridLineArray = ArrayList()
        paintCellComponent.borderLineArray = ArrayList()
        paintCellComponent.dashedBorderLineArray = ArrayList()

        key.delete()
        key.append(bmRow)
        key.append(":")
        key.append(bmCol)
        key.append(":")
        key.append(paneArea)

        // A recycled bitmap is preferred; a new PANESIZE square ARGB_8888 bitmap is made only when
        // the queue gives none.
        var bitmap = mMemoryCache?.getBitmapFromQueue()
        if (bitmap == null) {
            bitmap =
                Bitmap.createBitmap(ZGridConstants.PANESIZE, ZGridConstants.PANESIZE, Bitmap.Config.ARGB_8888)
        }
        if (bitmap != null) {
            // Clearing and then painting white removes whatever a recycled bitmap last held.
            bitmap.eraseColor()
            canvas = Canvas(bitmap)
            canvas.drawRect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat(), whitePaint)
            // calcCellsRectRtl declares its column parameters in the order (colEndPaint,
            // colStartPaint). Passing curColSt, curColEnd therefore makes curColEnd the first
            // column drawn and curColSt the lower bound of its descending loop.
            if (gridMetaData.renderRtl()) {
                calcCellsRectRtl(curRowSt, curRowEnd, curColSt, curColEnd, offsetX, offsetY, false)
            } else {
                calcCellsRect(curRowSt, curRowEnd, curColSt, curColEnd, offsetX, offsetY, false)
            }
            // An interrupted tile is marked unavailable, so a later calcMultipleBitmapData pass
            // draws it again.
            if (isInterruptedFlag) {
                tileInfo?.isDataAvailable = false
            } else {
                tileInfo?.bitmap = bitmap
            }
        }
        return Pair(key.toString(), tileInfo)
    }


    /**
     * Walks rows top to bottom and columns left to right. Each cell's edges are accumulated from
     * the previous cell, and only the first row's top and the first column's left are queried
     * directly. Coordinates are scaled with multiplyFactor and shifted by the tile offset into
     * canvas pixels.
     */
    internal fun calcCellsRect(
        rowStartPaint: Int,
        rowEndPaint: Int,
        colStartPaint: Int,
        colEndPaint: Int,
        scrollTop: Float,
        scrollLeft: Float,
        forRange: Boolean
    ) {
        // Fresh helpers per call, and drawText is bound to the canvas current at this moment.
        drawGridComponent = DrawGridComponent(context)

        drawText = DrawText(this, canvas, gridMetaData, sheetGridMeta, drawGridComponent)
        drawBorder = DrawBorder(context, gridMetaData, this)

        var row: Int = rowStartPaint
        var column: Int
        var topPoint: Float
        var rightPoint: Float
        var bottomPoint: Float
        var leftPoint: Float
        var mGRange: GRange<Any>?
        var isMergeCell: Boolean
        // Example: a row whose scaled top is 600 in a tile with scrollTop 512 starts at canvas y
        // 88.
        topPoint = multiplyFactor(gridMetaData.getRowTop(row)) - scrollTop
        while (row <= rowEndPaint) {
            // Text-overlay bounds are reset per row, so overflow from one row never affects right
            // borders in the next.
            drawText.coLeftPoint = -1f
            drawText.coRightPoint = -1f
            bottomPoint = topPoint + multiplyFactor(gridMetaData.getRowHeight(row))

            // The interrupt is checked once per row; the row in progress when it is seen is not
            // drawn.
            if (Thread.currentThread().isInterrupted) {
                isInterruptedFlag = true
                break
            }
            // Rows of zero height are skipped, and since bottomPoint equals topPoint, the next row
            // starts at the same y.
            if (bottomPoint - topPoint > 0) {
                leftPoint = multiplyFactor(gridMetaData.getColLeft(colStartPaint)) - scrollLeft
                column = colStartPaint
                while (column <= colEndPaint) {
                    rightPoint = leftPoint + multiplyFactor(gridMetaData.getColWidth(column))
                    if (rightPoint - leftPoint > 0) {
                        // Any cell inside a merge goes to calcMergeCellAreaPoints, which adds this
                        // piece's border and paints the whole range the first time it is met.
                        mGRange = getMergeCell(row, column)
                        isMergeCell = mGRange != null
                        if (isMergeCell) {
                            calcMergeCellAreaPoints(
                                mGRange as GRange<Any>,
                                leftPoint,
                                rightPoint,
                                topPoint,
                                bottomPoint,
                                row,
                                column,
                                scrollTop,
                                scrollLeft,
                                colEndPaint,
                                forRange
                            )
                        } else {

                            paintCellComponent.paintCellComponent(
                                drawGridComponent,
                                canvas,
                                leftPoint,
                                rightPoint,
                                topPoint,
                                bottomPoint,
                                row,
                                column,
                                isMergeCell,
                                colEndPaint,
                                scrollTop,
                                scrollLeft,
                                drawText,
                                drawBorder,
                                key
                            )
                        }
                    }
                    // A next-visible result of -1 means no visible column remains to the right, so
                    // the row ends.
                    if (sheetGridMeta != null && sheetGridMeta?.getNextVisibleColumn(column) == -1) break

                    // Skip hidden columns
                    column = sheetGridMeta?.getNextVisibleColumn(column)?.minus(1) ?: column
                    // getNextVisibleColumn minus 1, then ++, lands exactly on the next visible
                    // column. Example: column 4 with next visible 7 gives 6, then 7. Without
                    // sheetGridMeta it is a plain +1.
                    column++

                    leftPoint = rightPoint
                }
            }
            topPoint = bottomPoint
            // Stops once the row index passes the sheet's row count, even if rowEndPaint is
            // larger.
            if (row > gridMetaData.getRowCount())
                break
            // Breaking here, rather than incrementing, keeps row from overflowing when rowEndPaint
            // is Int.MAX_VALUE.
            if (row == rowEndPaint)
                break
            row++
        }

        // Draw Grid Line
        drawBorderLines()

        // Frees the running-thread entry that calcMultipleBitmapData registered, also after an
        // interrupt, so the tile can be scheduled again.
        mMemoryCache?.removeFromRunningThreadsCache("$bmRow:$bmCol:$paneArea")
    }

    /**
     * Mirror of calcCellsRect for right-to-left sheets. Columns run from colStartPaint down to
     * colEndPaint, and higher column indices sit further left on the canvas.
     */
    internal fun calcCellsRectRtl(
        rowStartPaint: Int,
        rowEndPaint: Int,
        colEndPaint: Int,
        colStartPaint: Int,
        scrollTop: Float,
        scrollLeft: Float,
        forRange: Boolean
    ) {
        drawGridComponent = DrawGridComponent(context)

        drawText = DrawText(this, canvas, gridMetaData, sheetGridMeta, drawGridComponent)
        drawBorder = DrawBorder(context, gridMetaData, this)

        var row: Int = rowStartPaint
        var column: Int
        var topPoint: Float
        var rightPoint: Float
        var bottomPoint: Float
        var mGRange: GRange<Any>?
        var isMergeCell: Boolean
        topPoint = multiplyFactor(gridMetaData.getRowTop(row)) - scrollTop
        while (row <= rowEndPaint) {
            drawText.coLeftPoint = -1f
            drawText.coRightPoint = -1f
            bottomPoint = topPoint + multiplyFactor(gridMetaData.getRowHeight(row))

            if (Thread.currentThread().isInterrupted) {
                isInterruptedFlag = true
                break
            }
            if (bottomPoint - topPoint > 0) {
                // Places the first column's right edge at the mirrored position. Example: in tile
                // column 0 (scrollLeft 0), a column with scaled left 100 and width 50 spans
                // PANESIZE−150 to PANESIZE−100, and the next lower column starts at PANESIZE−100.
                var leftOffset: Float = scrollLeft + ZGridConstants.PANESIZE
                leftOffset -= multiplyFactor(gridMetaData.getColLeft(colStartPaint)) +
                        multiplyFactor(gridMetaData.getColWidth(colStartPaint))
                column = colStartPaint
                while (column >= colEndPaint) {
                    rightPoint = leftOffset + multiplyFactor(gridMetaData.getColWidth(column))
                    if (rightPoint - leftOffset > 0) {
                        mGRange = getMergeCell(row, column)
                        isMergeCell = mGRange != null
                        if (isMergeCell) {
                            calcMergeCellAreaPoints(
                                mGRange as GRange<Any>,
                                leftOffset,
                                rightPoint,
                                topPoint,
                                bottomPoint,
                                row,
                                column,
                                scrollTop,
                                scrollLeft,
                                colEndPaint,
                                forRange
                            )
                        } else {

                            paintCellComponent.paintCellComponent(
                                drawGridComponent,
                                canvas,
                                leftOffset,
                                rightPoint,
                                topPoint,
                                bottomPoint,
                                row,
                                column,
                                isMergeCell,
                                colEndPaint,
                                scrollTop,
                                scrollLeft,
                                drawText,
                                drawBorder,
                                key
                            )
                        }
                    }
                    // A previous-visible result of -1 means no visible column remains on the lower
                    // side, so the row ends.
                    if (sheetGridMeta != null && sheetGridMeta?.getPrevVisibleColumn(column) == -1) break
                    // Skip hidden columns
                    column = sheetGridMeta?.getPrevVisibleColumn(column)?.plus(1) ?: column
                    // getPrevVisibleColumn plus 1, then --, lands on the previous visible column.
                    // Example: column 7 with previous visible 4 gives 5, then 4.
                    column--

                    leftOffset = rightPoint
                }
            }
            topPoint = bottomPoint
            if (row > gridMetaData.getRowCount())
                break
            if (row == rowEndPaint)
                break
            row++
        }

        // Draw Grid Line
        drawBorderLines()

        mMemoryCache?.removeFromRunningThreadsCache("$bmRow:$bmCol:$paneArea")
    }


    /**
     * Grid lines go first and the solid and dashed borders are stroked over them, so cell borders
     * cover grid lines. All arrays are cleared at the end for the next tile.
     */
    private fun drawBorderLines() {
        var r = 0f
        var b = 0f
        var l = 0f
        var t = 0f
        if (gridMetaData.isGridLineVisible) {
            // Canvas.drawLines reads the array in groups of four floats (x0, y0, x1, y1), all
            // drawn in one batched call.
            if (paintCellComponent.gridLineArray.size > 0)
                canvas.drawLines(convertArrayListToArray(paintCellComponent.gridLineArray), gridLinePaintStroke)
        }
        for (mE in paintCellComponent.borderLineArray) {
            // Entries must be CellInfo, and a null paint skips the entry.
            val d = mE as CellInfo
            val p = d.paint
            b = d.getBottomPoint()
            t = d.getTopPoint()
            l = d.getLeftPoint()
            r = d.getRightPoint()
            if (p != null) {
                drawGridComponent.drawBorderLine(canvas, l, t, r, b, p)
            }
        }
        for (mE in paintCellComponent.dashedBorderLineArray) {
            val d = mE as CellInfo
            val p = d.paint
            b = d.getBottomPoint()
            t = d.getTopPoint()
            l = d.getLeftPoint()
            r = d.getRightPoint()
            if (p != null) {
                // A new Path for each dashed segment keeps segments from joining into one path.
                drawGridComponent.drawDashedBorderLine(canvas, Path(), l, t, r, b, p)
            }
        }
        paintCellComponent.clearBorderInfo()
    }

    /**
     * Unboxes the Float entries into a primitive array. Any non-Float element throws
     * ClassCastException.
     */
    private fun convertArrayListToArray(gridLineArray: ArrayList<Any>): FloatArray {
        val lines = FloatArray(gridLineArray.size)
        var i = 0
        for (mE in gridLineArray) {
            lines[i++] = mE as Float
        }
        return lines
    }

    /**
     * Handles one visited cell of a merged range. It adds the border piece for cells on the
     * range's last row or column, paints the whole range once per tile, and draws filter controls
     * along its first row.
     */
    private fun calcMergeCellAreaPoints(
        mGRange: GRange<Any>,
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        row: Int,
        col: Int,
        scrollTop: Float,
        scrollLeft: Float,
        colEndPaint: Int,
        forRange: Boolean
    ) {
        // Right pixel edge of the tile window.
        val scrollRight = scrollLeft + ZGridConstants.PANESIZE

        val merRowSt = mGRange.startRow
        val merRowCount = mGRange.rowSpan
        val merColSt = mGRange.startCol
        val merColCount = mGRange.colSpan
        var bType: BorderType = BorderType.BOTTOM_RIGHT_BORDER
        // The code treats start plus span as the last row or column, as the inclusive loop below
        // also does. Example: merRowSt 4 and rowSpan 2 give a border only for cells in row 6.
        if (row == merRowSt + merRowCount || col == merColSt + merColCount) {
            mergeCellsBorderTypeInput.col = col
            mergeCellsBorderTypeInput.merColCount = merColCount
            mergeCellsBorderTypeInput.merColSt = merColSt
            mergeCellsBorderTypeInput.merRowCount = merRowCount
            mergeCellsBorderTypeInput.merRowSt = merRowSt
            mergeCellsBorderTypeInput.row = row
            // The use case returns 0, 1 or 2; any other value keeps the default
            // BOTTOM_RIGHT_BORDER.
            bType = when (mergeCellsBorderTypeUseCase.getBorderType(mergeCellsBorderTypeInput)) {
                0 -> BorderType.BOTTOM_BORDER
                1 -> BorderType.RIGHT_BORDER
                2 -> BorderType.BOTTOM_RIGHT_BORDER
                else -> bType
            }
            applyBorderForMerge(leftPoint, topPoint, rightPoint, bottomPoint, row, col, false, bType)
        }

        // Placed after the border step, so every edge cell still contributes its border while the
        // range itself is painted only once.
        if (mergeRanges.contains(mGRange)) {
            return
        }
        mergeRanges.add(mGRange)

        // Asks the use case for the pixel rectangle of the whole merged range within this tile,
        // rather than the single visited cell.
        computeMergePointsInput.merColCount = merColCount
        computeMergePointsInput.merColSt = merColSt
        computeMergePointsInput.merRowCount = merRowCount
        computeMergePointsInput.merRowSt = merRowSt
        computeMergePointsInput.scrollLeft = scrollLeft
        computeMergePointsInput.scrollRight = scrollRight
        computeMergePointsInput.scrollTop = scrollTop
        val computeMergePointsOutput = computeMergePointsUseCase.computeMergePoints(computeMergePointsInput)

        // The range is painted as its top-left cell, with isMergeCell true, across the full merged
        // rectangle.
        paintCellComponent.paintCellComponent(
            drawGridComponent,
            canvas,
            computeMergePointsOutput.leftPoint,
            computeMergePointsOutput.rightPoint,
            computeMergePointsOutput.topPoint,
            computeMergePointsOutput.bottomPoint,
            merRowSt,
            merColSt,
            true,
            colEndPaint,
            scrollTop,
            scrollLeft,
            drawText,
            drawBorder,
            key
        )

        // Every column of the merge on its first row is checked for an applied filter, and a
        // filter control is drawn at that column's computed position.
        for (merCol in merColSt..(merColSt + merColCount)) {
            var isFiltered = sheetGridMeta?.isFilterApplied(merRowSt, merCol) == true
            if (isFiltered) {
                var align = getAlign(merRowSt, merCol)
                computeMergePointsWithFilterInput.index = merCol
                computeMergePointsWithFilterInput.row = merRowSt
                computeMergePointsWithFilterInput.scrollTop = scrollTop
                computeMergePointsWithFilterInput.scrollLeft = scrollLeft
                computeMergePointsWithFilterInput.scrollRight = scrollRight
                val computeMergePointsWithFilterOutput =
                    computeMergePointsWithFilterUseCase.computeMergePointsWithFilter(computeMergePointsWithFilterInput)

                paintCellComponent.applyFilter(
                    canvas,
                    computeMergePointsWithFilterOutput.leftPoint,
                    computeMergePointsWithFilterOutput.topPoint,
                    computeMergePointsWithFilterOutput.rightPoint,
                    computeMergePointsWithFilterOutput.bottomPoint,
                    merRowSt,
                    merCol,
                    align,
                    isFiltered,
                    drawGridComponent
                )
            }
        }
    }


    /**
     * Names the edges a merged-range cell contributes; calcMergeCellAreaPoints maps the use case's
     * integer result onto these.
     */
    enum class BorderType {
        BOTTOM_BORDER,
        RIGHT_BORDER,
        BOTTOM_RIGHT_BORDER
    }

    /**
     * Adds the border of one merged-range cell to PaintCellComponent's line arrays. Cells outside
     * the sheet or without content add nothing.
     */
    private fun applyBorderForMerge(
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
        row: Int,
        col: Int,
        isBgApplied: Boolean,
        borderType: BorderType
    ) {
        // Counts are exclusive, so the last valid index is count − 1.
        if (row > gridMetaData.getRowCount() - 1) return
        if (col > gridMetaData.getColCount() - 1) return
        val cellContent = gridMetaData.getCellContent(row, col) ?: return
        allowBgInNextCellRowColInput.col = col
        allowBgInNextCellRowColInput.row = row
        val allowBgInNextCellRowColOutput =
            allowBgInNextCellRowColUseCase.allowBgInNextCellRowCol(allowBgInNextCellRowColInput)
        val nextRowCellHasBg: Boolean = allowBgInNextCellRowColOutput.isNextRowCellHasBg
        val nextColCellHasBg: Boolean = allowBgInNextCellRowColOutput.isNextColCellHasBg
        // In RTL, left and right are swapped so applyBorder receives the edges in on-screen order.
        if (gridMetaData.renderRtl()) {
            drawBorder.applyBorder(
                cellContent,
                rightPoint,
                topPoint,
                leftPoint,
                bottomPoint,
                isBgApplied,
                row,
                col,
                borderType,
                paintCellComponent.gridLineArray,
                paintCellComponent.borderLineArray,
                paintCellComponent.dashedBorderLineArray,
                nextRowCellHasBg,
                nextColCellHasBg
            )
        } else {
            drawBorder.applyBorder(
                cellContent,
                leftPoint,
                topPoint,
                rightPoint,
                bottomPoint,
                isBgApplied,
                row,
                col,
                borderType,
                paintCellComponent.gridLineArray,
                paintCellComponent.borderLineArray,
                paintCellComponent.dashedBorderLineArray,
                nextRowCellHasBg,
                nextColCellHasBg
            )

        }
    }

    /**
     * Returns a GRange only when sheetGridMeta reports a non-empty merge array for the cell; a
     * null or empty array gives null.
     */
    private fun getMergeCell(row: Int, col: Int): GRange<Any>? {

        var check: Boolean
        var merCellArr = sheetGridMeta?.getMergeCell(row, col)
        if (merCellArr == null) {
            merCellArr = intArrayOf()
        }
        check = if (merCellArr.isNotEmpty()) true else false
        return if (check) {
            GridViewUtils.getGRange(merCellArr)
        } else null

    }

    /**
     * Falls back to ZGridConstants.TOP_LEFT_ALIGN when the cell has no content or no alignment.
     */
    private fun getAlign(row: Int, col: Int): String {
        val cellContent: CellContent? = gridMetaData.getCellContent(row, col)
        if (cellContent != null) {
            var align = cellContent.getAlign()
            if (align != null) {
                return align
            }
        }
        return ZGridConstants.TOP_LEFT_ALIGN
    }

    /**
     * Returns true while a border lies left of the current overlay's right edge. Example: overlay
     * right 300 and rightPoint 250 give true; rightPoint 300 gives false and resets the overlay to
     * -1.
     */
    internal fun skipRightBorder(rightPoint: Float): Boolean {
        if (cellOverlayRightPoint != -1f && rightPoint < cellOverlayRightPoint) {
            return true
        }
        cellOverlayRightPoint = -1f
        return false
    }

    /**
     * Does nothing without a cache.
     */
    private fun updateBitmapCache(key: String, tileInfo: TileInfo) {
        mMemoryCache?.put(key, tileInfo)
    }

    /**
     * Inclusive of both end columns.
     */
    internal fun colExistInCurrentBitmap(col: Int): Boolean {
        return col in curColSt..curColEnd
    }

    /**
     * Forwards to RedrawPane with true; nothing happens without a cache.
     */
    internal fun redrawBitmap(row: Int, col: Int) {
        mMemoryCache?.let {
            redrawPane.redrawBitmap(row, col, true, it)
        }
    }

    /**
     * True only for the exact start cell, never for other cells.
     */
    internal fun isEditCellRange(row: Int, col: Int): Boolean {
        return if (editStartCol != null && editStartRow != null) {
            (editStartRow == row && editStartCol == col)
        } else false
    }

    /**
     * Walks the tile range row by row. Each tile that is uncached or marked unavailable gets its
     * cell bounds and availability computed, and it is drawn only when the bitmap data is
     * available and no other thread holds its key.
     */
    internal fun calcMultipleBitmapData() {
        var row = rangeStartRow
        while (row <= rangeEndRow) {
            var col = rangeStartCol
            while (col <= rangeEndCol) {
                key.delete()
                key.append(row)
                key.append(":")
                key.append(col)
                key.append(":")
                key.append(paneArea)
                // A cached tile that is still available is left untouched.
                var tileInfo = mMemoryCache?.get(key.toString())
                if (tileInfo == null || !tileInfo.isDataAvailable) {
                    if (tileInfo == null) {
                        tileInfo = TileInfo()
                    }
                    // Loads this tile's state into the instance fields that calcBitmap reads.
                    this.tileInfo = tileInfo
                    this.bmRow = row
                    this.bmCol = col

                    computeStartEndPointsInput.col = col
                    computeStartEndPointsInput.row = row
                    // Derives the inclusive cell bounds covered by tile (row, col) from its pixel
                    // position.
                    val computeStartEndPointsOutput =
                        computeStartEndPointsUseCase.computeStartEndPoints(computeStartEndPointsInput)

                    this.curRowSt = computeStartEndPointsOutput.curRowSt
                    this.curRowEnd = computeStartEndPointsOutput.curRowEnd
                    this.curColSt = computeStartEndPointsOutput.curColSt
                    this.curColEnd = computeStartEndPointsOutput.curColEnd
                    val curColSt: Int = this.curColSt
                    val curColEnd: Int = this.curColEnd
                    // Starts at 1 when there is no sheetGridMeta, and becomes 0 if sheetGridMeta
                    // returns null.
                    var dataAvailability = 1
                    if (sheetGridMeta != null) {
                        dataAvailability = sheetGridMeta?.getDataAvailability(
                            this.curRowSt,
                            curColSt,
                            this.curRowEnd,
                            curColEnd
                        ) ?: 0
                    }

                    // Set before drawing; calcBitmap may set it back to false if interrupted.
                    tileInfo.isDataAvailable = GridViewUtils.isTileDataAvailable(dataAvailability)

                    if (GridViewUtils.isBitmapDataAvailable(dataAvailability)) {
                        // The key is registered before drawing and removed at the end of
                        // calcCellsRect, which keeps two threads from drawing the same tile.
                        if (mMemoryCache != null && !mMemoryCache!!.isThreadRunning(key.toString())) {
                            mMemoryCache?.addToRunningThreadsCache(key.toString())
                            calcBitmapData()
                        }
                    }
                }
                // Breaking at the last column, as with rows below, keeps col from overflowing when
                // rangeEndCol is Int.MAX_VALUE.
                if (col == rangeEndCol)
                    break
                col++
            }
            if (row == rangeEndRow)
                break
            row++
        }
    }

}
