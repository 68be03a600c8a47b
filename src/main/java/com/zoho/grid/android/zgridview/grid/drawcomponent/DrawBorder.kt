/*
 * Turns one cell's bottom and right border settings into line segments that are queued in
 * caller-owned lists, not drawn directly. applyBorder is the entry point: it stores the three
 * output lists, resolves each edge's style from the cell or from the neighbour sharing that edge,
 * and routes the edge to one of three results. A plain, dashed or dotted edge becomes one segment,
 * a double edge becomes two parallel lines, and a missing border becomes a light gridline.
 * Geometry is delegated to use case objects whose input objects are long-lived fields overwritten
 * on every call, so calls on one instance must not interleave. Neighbour lookups, thickness
 * scaling and Paint creation are shared helpers used by every path.
 */
package com.zoho.grid.android.zgridview.grid.drawcomponent

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.util.DisplayMetrics
import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.grid.ComputeGridData
import com.zoho.grid.android.zgridview.grid.drawcomponent.usecase.ApplyBottomDoubleBorderUseCase
import com.zoho.grid.android.zgridview.grid.drawcomponent.usecase.ApplyBottomDoubleBorderUseCase.ApplyBottomDoubleBorderInput
import com.zoho.grid.android.zgridview.grid.drawcomponent.usecase.ApplyRightDoubleBorderUseCase
import com.zoho.grid.android.zgridview.grid.drawcomponent.usecase.ApplyRightDoubleBorderUseCase.ApplyRightDoubleBorderInput
import com.zoho.grid.android.zgridview.grid.drawcomponent.usecase.BorderThicknessUseCase
import com.zoho.grid.android.zgridview.grid.drawcomponent.usecase.BorderThicknessUseCase.BorderThicknessInput
import com.zoho.grid.android.zgridview.grid.drawcomponent.usecase.ComputeBorderPointsUseCase
import com.zoho.grid.android.zgridview.grid.drawcomponent.usecase.ComputeBorderPointsUseCase.ComputeBorderPointsInput
import com.zoho.grid.android.zgridview.grid.helper.CellInfo
import com.zoho.grid.android.zgridview.property.BorderStyle
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.isGridLineVisible

/**
 * Uses the grid metadata for cell lookups, sizes and the RTL and gridline flags, and uses the grid
 * data only to decide whether a right gridline is skipped; per-call state lives in fields, so
 * calls must run one after another.
 */
class DrawBorder(
    private var context: Context,
    private var gridMetaData: GridMetaData,
    private val computeGridData: ComputeGridData,
) {

    /**
     * Captured once at construction; a later change to the metadata flag is not seen by this
     * instance.
     */
    private val isGridLineVisible = gridMetaData.isGridLineVisible
    /**
     * Flat list of floats, four per gridline segment; applyBorder assigns it before any helper
     * appends, and reading this lateinit field earlier throws.
     */
    private lateinit var gridLineArray: ArrayList<Any>
    /**
     * Receives CellInfo entries with a solid Paint, including both strokes of most double borders;
     * the caller owns the list and each applyBorder call replaces the reference.
     */
    private lateinit var borderLineArray: ArrayList<Any>
    /**
     * Receives CellInfo entries whose Paint carries a dash or dot path effect.
     */
    private lateinit var dashedBorderLineArray: ArrayList<Any>

    private var computeBorderPointsUseCase = ComputeBorderPointsUseCase()
    /**
     * Reused for every non-double bottom border: applyBorder overwrites all value fields before
     * each computeBorderPoints call. The fetch callbacks let the use case query thickness and
     * adjacent left and right borders through this class's helpers.
     */
    private var computeBorderPointsInput = object : ComputeBorderPointsInput() {

        override var leftPoint: Float = 0f
        override var rightPoint: Float = 0f
        override var strokeWt: Float = 0f
        override var row: Int = 0
        override var col: Int = 0
        override var isRtl: Boolean = false
        override var strokeWtRight: Float = 0f
        override fun fetchBorderThickness(value: String?): Float {
            return getBorderThickness(value)
        }

        override var borderPropertiesBottom: BorderStyle? = null
        override var borderPropertiesLeft: BorderStyle? = null
        override var borderPropertiesRight: BorderStyle? = null

        override fun fetchAdjCellRightBorder(row: Int, col: Int, style: String?): BorderStyle? {
            return getAdjCellRightBorder(row, col, style)
        }

        override fun fetchAdjCellLeftBorder(row: Int, col: Int, style: String?): BorderStyle? {
            return getAdjCellLeftBorder(row, col, style)
        }
    }

    private var borderThicknessUseCase = BorderThicknessUseCase()
    /**
     * Only getBorderThickness passes this to the use case, and it overwrites all three fields
     * first, so these defaults are not what the use case sees.
     */
    private var borderThicknessInput = object : BorderThicknessInput() {
        override var densityDpi: Int = 0
        override var density: Float = 0f
        override var value: String? = "0"
    }

    private var applyBottomDoubleBorderUseCase = ApplyBottomDoubleBorderUseCase()
    /**
     * Filled by applyBottomDoubleBorder with the cell edges and the six same-style neighbour
     * borders around the two bottom corners; the use case returns endpoints for both lines and a
     * connector flag.
     */
    private var applyBottomDoubleBorderInput = object : ApplyBottomDoubleBorderInput() {
        override var leftPoint: Float = 0f
        override var rightPoint: Float = 0f
        override var strokeWt: Float = 0f
        override var isRtl: Boolean = false
        override var bottomPoint: Float = 0f
        override var borderPropertiesLeft: BorderStyle? = null
        override var borderPropertiesRight: BorderStyle? = null
        override var bottomCellLeftBorder: BorderStyle? = null
        override var leftCellBottomBorder: BorderStyle? = null
        override var rightCellBottomBorder: BorderStyle? = null
        override var bottomCellRightBorder: BorderStyle? = null
    }

    private var applyRightDoubleBorderUseCase = ApplyRightDoubleBorderUseCase()
    /**
     * Filled by applyRightDoubleBorder with the vertical extent and stroke first, then the four
     * same-style borders at the top and bottom corners of the right edge.
     */
    private var applyRightDoubleBorderInput = object : ApplyRightDoubleBorderInput() {
        override var topPoint: Float = 0f
        override var bottomPoint: Float = 0f
        override var strokeWt: Float = 0f
        override var borderPropertiesBottom: BorderStyle? = null
        override var borderPropertiesTop: BorderStyle? = null
        override var rightCellBottomBorder: BorderStyle? = null
        override var rightCellTopBorder: BorderStyle? = null
    }

    /**
     * Read once; it decides which way double-border connectors and corner nudges point.
     */
    private val isRtl = gridMetaData.renderRtl()

    /**
     * This function is used to apply borders.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    internal fun applyBorder(
        cellContent: CellContent,
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
        isBgApplied: Boolean,
        row: Int,
        col: Int,
        borderType: ComputeGridData.BorderType,
        gridLineArray: ArrayList<Any>,
        borderLineArray: ArrayList<Any>,
        dashedBorderLineArray: ArrayList<Any>,
        isNextRowCellHasBg: Boolean,
        isNextColCellHasBg: Boolean
    ) {
        // Only the upper bounds are checked: a cell past the last row or column returns before the
        // output lists are stored, so nothing is queued for it.
        if (row > gridMetaData.rowCount - 1 || col > gridMetaData.colCount - 1) {
            return
        }
        // These lateinit fields must be assigned before any add helper runs, since every segment
        // is appended to them.
        this.borderLineArray = borderLineArray
        this.dashedBorderLineArray = dashedBorderLineArray
        this.gridLineArray = gridLineArray
        // The right edge uses the cell's own right border, else the next column's left border; the
        // "none" filter makes the lookup accept any style, so a neighbour's dashed left border
        // still counts.
        val borderPropertiesRight =
            cellContent.borderRight ?: getAdjCellLeftBorder(row, col + 1, "none")
        // Computed even for bottom-only calls because it is passed to the points use case
        // alongside the bottom border; a missing right border gives 0.
        val strokeWtRight =
            if (borderPropertiesRight != null) getBorderThickness(borderPropertiesRight.dimension) else 0F

        // BOTTOM_BORDER and BOTTOM_RIGHT_BORDER handle the bottom edge here; RIGHT_BORDER goes
        // straight to the right-edge block.
        if (
            borderType == ComputeGridData.BorderType.BOTTOM_RIGHT_BORDER ||
            borderType == ComputeGridData.BorderType.BOTTOM_BORDER
        ) {
            var borderPropertiesBottom = cellContent.borderBottom
            if (borderPropertiesBottom == null) {
                // A cell without its own bottom border borrows the top border, of any style, of
                // the cell in the next row.
                borderPropertiesBottom = getAdjCellTopBorder(row + 1, col, "none")
            }
            // Set bottom border if it is not null
            if (borderPropertiesBottom != null) {
                getBorderThickness(borderPropertiesBottom.dimension)
                val colorCode = borderPropertiesBottom.color
                val color = GridViewUtils.parseColor(colorCode)
                val strokeWt = getBorderThickness(borderPropertiesBottom.dimension)
                val bottomStyle = borderPropertiesBottom.style
                // A style containing "double" goes to the two-line builder; every other style,
                // dashed and dotted included, becomes one segment along bottomPoint.
                if (bottomStyle != null && bottomStyle.contains("double")) {
                    applyBottomDoubleBorder(
                        cellContent,
                        borderPropertiesBottom,
                        leftPoint,
                        topPoint,
                        rightPoint,
                        bottomPoint,
                        isBgApplied,
                        row,
                        col,
                        color,
                        strokeWt
                    )
                } else {
                    // Only the cell's own left border is passed; the use case can reach neighbours
                    // through the input's fetch callbacks.
                    val borderPropertiesLeft = cellContent.borderLeft
                    computeBorderPointsInput.apply {
                        this.borderPropertiesBottom = borderPropertiesBottom
                        this.borderPropertiesLeft = borderPropertiesLeft
                        this.borderPropertiesRight = borderPropertiesRight
                        this.col = col
                        this.row = row
                        this.isRtl = this@DrawBorder.isRtl
                        this.leftPoint = leftPoint
                        this.rightPoint = rightPoint
                        this.strokeWt = strokeWt
                        this.strokeWtRight = strokeWtRight
                    }
                    // The use case returns adjusted x values lp and rp, while the segment stays
                    // horizontal at bottomPoint.
                    val borderPoints =
                        computeBorderPointsUseCase.computeBorderPoints(computeBorderPointsInput)
                    addBorderLineArea(
                        borderPoints.lp,
                        bottomPoint,
                        borderPoints.rp,
                        bottomPoint,
                        color,
                        strokeWt,
                        borderPropertiesBottom.style
                    )
                }
            } else {
                // With no bottom border, a gridline is queued only when gridlines are visible and
                // neither this cell nor the cell below has a background; for example, a filled
                // cell below suppresses the shared line.
                if (!isBgApplied && isGridLineVisible && !isNextRowCellHasBg) {
                    addGridLineInfo(leftPoint, bottomPoint, rightPoint, bottomPoint)
                }
            }

        }

        if (
            borderType == ComputeGridData.BorderType.BOTTOM_RIGHT_BORDER ||
            borderType == ComputeGridData.BorderType.RIGHT_BORDER
        ) {
            if (borderPropertiesRight != null) {
                val colorCode = borderPropertiesRight.color
                val color = GridViewUtils.parseColor(colorCode)
                val strokeWt = getBorderThickness(borderPropertiesRight.dimension)
                val rightStyle = borderPropertiesRight.style
                // Double right borders become two vertical lines; other styles give one vertical
                // segment at rightPoint from topPoint to bottomPoint.
                if (rightStyle != null && rightStyle.contains("double")) {
                    applyRightDoubleBorder(
                        cellContent,
                        borderPropertiesRight,
                        leftPoint,
                        topPoint,
                        rightPoint,
                        bottomPoint,
                        isBgApplied,
                        row,
                        col,
                        color,
                        strokeWt
                    )
                } else {
                    addBorderLineArea(
                        rightPoint,
                        topPoint,
                        rightPoint,
                        bottomPoint,
                        color,
                        strokeWt,
                        borderPropertiesRight.style
                    )
                }
            } else {
                // In RTL the skip check is given leftPoint instead of rightPoint; the gridline is
                // also dropped when gridlines are hidden or either this cell or the next column's
                // cell has a background.
                if (
                    (
                            if (isRtl)
                                !computeGridData.skipRightBorder(leftPoint)
                            else !computeGridData.skipRightBorder(
                                rightPoint
                            )
                            ) && !isBgApplied && isGridLineVisible && !isNextColCellHasBg
                ) {
                    addGridLineInfo(rightPoint, topPoint, rightPoint, bottomPoint)
                }
            }
        }
    }

    /**
     * This function collects a border line to be drawn.
     */
    private fun addBorderLineInfo(lp: Float, tp: Float, rp: Float, bp: Float, paint: Paint) {
        // CellInfo takes left, right, top, bottom in that order, unlike this method's lp, tp, rp,
        // bp parameters; each segment keeps its own Paint, colour and width.
        val data = CellInfo(lp, rp, tp, bp)
        data.paint = paint
        borderLineArray.add(data)
    }

    /**
     * This function collects the points of a gridline to be drawn.
     */
    private fun addGridLineInfo(lp: Float, tp: Float, rp: Float, bp: Float) {
        // Each segment adds four floats in the order start x, start y, end x, end y, so readers
        // must consume the list in groups of four; a gridline from (50,0) to (50,20) adds 50, 0,
        // 50, 20.
        gridLineArray.add(lp)
        gridLineArray.add(tp)
        gridLineArray.add(rp)
        gridLineArray.add(bp)
    }

    /**
     * This function collects a dashed border line to be drawn.
     */
    private fun addDashedBorderLineInfo(lp: Float, tp: Float, rp: Float, bp: Float, paint: Paint) {
        // Same argument reordering as addBorderLineInfo, but the entry goes to the dashed list.
        val data = CellInfo(lp, rp, tp, bp)
        data.paint = paint
        dashedBorderLineArray.add(data)
    }

    /**
     * This function fetch the border thickness for cell.
     * @return [Float]
     */
    private fun getBorderThickness(value: String?): Float {
        val resources: Resources = context.applicationContext.resources
        val metrics: DisplayMetrics = resources.displayMetrics
        var density = metrics.density
        if (context.applicationContext != null) {
            // Density below 2 is raised to 2, so a 1.5 screen is scaled as if it were 2.0 while
            // 3.0 stays 3.0; densityDpi is passed unchanged.
            if (density < 2) {
                density = 2.0F
            }
        }
        // The shared input is overwritten and read at once; every caller uses the returned float
        // as a stroke width.
        borderThicknessInput.apply {
            this.density = density
            this.densityDpi = metrics.densityDpi
            this.value = value
        }
        return borderThicknessUseCase.borderThickness(borderThicknessInput)
    }

    /**
     * This function fetch adjacent cell left border
     *
     * @return [BorderStyle]
     */
    private fun getAdjCellLeftBorder(
        row: Int,
        col: Int,
        borderStyle: String?
    ): BorderStyle? {
        // Indices past the last row or column give null, as does a cell without content or without
        // a left border.
        if (row > gridMetaData.rowCount - 1 || col > gridMetaData.colCount - 1) return null
        val cellContent = gridMetaData.getCellContent(row, col) ?: return null
        val borderProp = cellContent.borderLeft ?: return null
        // The filter matches when it contains "none", which accepts any style, or when the
        // neighbour's style contains the filter; filter "double" matches a "double" border but not
        // "thin", and a null filter never matches.
        if (borderStyle?.contains("none") == true || (borderStyle != null && borderProp.style?.contains(borderStyle) == true)) return borderProp

        return null
    }

    /**
     * This function fetch adjacent cell right border
     *
     *
     * @return [BorderStyle]
     */
    private fun getAdjCellRightBorder(
        row: Int,
        col: Int,
        borderStyle: String?
    ): BorderStyle? {
        // Same bounds and matching rule as getAdjCellLeftBorder, applied to the cell's right
        // border.
        if (row > gridMetaData.rowCount - 1 || col > gridMetaData.colCount - 1) return null

        val cellContent = gridMetaData.getCellContent(row, col) ?: return null
        val borderProp = cellContent.borderRight ?: return null
        if (borderStyle?.contains("none") == true || (borderStyle != null && borderProp.style?.contains(borderStyle) == true)) return borderProp

        return null
    }

    /**
     * This function fetch adjacent cell top border
     *
     * @return [BorderStyle]
     */
    private fun getAdjCellTopBorder(row: Int, col: Int, borderStyle: String?): BorderStyle? {
        // Same rule, applied to the cell's top border.
        if (row > gridMetaData.rowCount - 1 || col > gridMetaData.colCount - 1) return null
        val cellContent = gridMetaData.getCellContent(row, col) ?: return null
        val borderProp = cellContent.borderTop ?: return null
        if (borderStyle?.contains("none") == true || (borderStyle != null && borderProp.style?.contains(borderStyle) == true)) return borderProp

        return null
    }

    /**
     * This function fetch adjacent cell bottom border
     *
     *
     * @return [BorderStyle]
     */
    private fun getAdjCellBottomBorder(
        row: Int,
        col: Int,
        borderStyle: String?
    ): BorderStyle? {
        // Same rule, applied to the cell's bottom border.
        if (row > gridMetaData.rowCount - 1 || col > gridMetaData.colCount - 1) return null
        val cellContent = gridMetaData.getCellContent(row, col) ?: return null
        val borderProp = cellContent.borderBottom ?: return null
        if (borderStyle?.contains("none") == true || (borderStyle != null && borderProp.style?.contains(borderStyle) == true)) return borderProp

        return null
    }

    /**
     * This function applies double bottom border which also covers bottom left corner and bottom right corner
     *
     *
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun applyBottomDoubleBorder(
        cellContent: CellContent,
        borderPropertiesBottom: BorderStyle,
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
        isBgApplied: Boolean,
        row: Int,
        col: Int,
        color: Int,
        strokeWt: Float
    ) {

        // Each of the two lines gets a third of the full thickness, and they sit 4 px either side
        // of the edge; strokeWt 6 and bottomPoint 100 give two 2 px lines at y 96 and 104, so tb +
        // 8 equals bb.
        val strokeWtForDoubleBorder = strokeWt / 3
        val tb = bottomPoint - 4
        val bb = bottomPoint + 4
        var borderPropertiesLeft = cellContent.borderLeft
        // check if left border has the same style as the bottom border
        if (borderPropertiesLeft == null || !hasSameBorder(
                borderPropertiesLeft,
                borderPropertiesBottom
            )
        ) {
            // Otherwise the left neighbour's right border is used only if its style contains the
            // bottom style; null means no vertical edge of that style meets the left corner.
            borderPropertiesLeft =
                getAdjCellRightBorder(row, col - 1, borderPropertiesBottom.style)
        }

        // Vertical edge below the left corner: the lower cell's left border, else the right border
        // of the cell below-left, both filtered by the bottom style.
        var bottomCellLeftBorder = getAdjCellLeftBorder(
            row + 1,
            col,
            borderPropertiesBottom.style
        ) ?: getAdjCellRightBorder(row + 1, col - 1, borderPropertiesBottom.style)

        // Horizontal edge continuing leftwards: the left cell's bottom, else the top of the cell
        // below-left.
        var leftCellBottomBorder =
            getAdjCellBottomBorder(row, col - 1, borderPropertiesBottom.style)
                ?: getAdjCellTopBorder(row + 1, col - 1, borderPropertiesBottom.style)

        // check if right border has the same style as the bottom border
        var borderPropertiesRight = cellContent.borderRight
        // Compares style with !=, which is the same test hasSameBorder makes for the left side.
        if (borderPropertiesRight == null || borderPropertiesRight.style != borderPropertiesBottom.style) {
            borderPropertiesRight =
                getAdjCellLeftBorder(row, col + 1, borderPropertiesBottom.style)
        }

        // Counterpart of leftCellBottomBorder on the right: the right cell's bottom, else the top
        // of the cell below-right.
        val rightCellBottomBorder = getAdjCellBottomBorder(
            row,
            col + 1,
            borderPropertiesBottom.style
        ) ?: getAdjCellTopBorder(row + 1, col + 1, borderPropertiesBottom.style)

        // Vertical edge below the right corner: the lower cell's right border, else the left
        // border of the cell below-right.
        var bottomCellRightBorder = getAdjCellRightBorder(
            row + 1,
            col,
            borderPropertiesBottom.style
        ) ?: getAdjCellLeftBorder(row + 1, col + 1, borderPropertiesBottom.style)

        applyBottomDoubleBorderInput.apply {
            this.leftPoint = leftPoint
            this.rightPoint = rightPoint
            this.strokeWt = strokeWtForDoubleBorder
            this.isRtl = this@DrawBorder.isRtl
            this.bottomPoint = bottomPoint
            this.borderPropertiesLeft = borderPropertiesLeft
            this.bottomCellLeftBorder = bottomCellLeftBorder
            this.leftCellBottomBorder = leftCellBottomBorder
            this.borderPropertiesRight = borderPropertiesRight
            this.rightCellBottomBorder = rightCellBottomBorder
            this.bottomCellRightBorder = bottomCellRightBorder
        }
        val bottomDoubleBorderPoints =
            applyBottomDoubleBorderUseCase.applyBottomDoubleBorder(applyBottomDoubleBorderInput)

        // tlp and trp bound the upper line and blp and brp the lower one; they are vars because
        // some flags nudge one of them before the lines are queued.
        var tlp = bottomDoubleBorderPoints.tlp
        var blp = bottomDoubleBorderPoints.blp
        var trp = bottomDoubleBorderPoints.trp
        var brp = bottomDoubleBorderPoints.brp

        // draw the corner connector selected by the flag
        when (bottomDoubleBorderPoints.flag) {

            // Flag 0 queues a connector 8 px outside tlp (left in LTR, right in RTL) from tb to tb
            // + 8, which is bb; tlp 20 in LTR draws at x 12. Flags outside 0 to 5 queue no
            // connector, only the two lines.
            0 -> {
                if (isRtl) {
                    addBorderLineArea(
                        tlp + 8,
                        tb,
                        tlp + 8,
                        tb + 8,
                        color,
                        strokeWtForDoubleBorder,
                        borderPropertiesBottom.style
                    )
                } else {
                    addBorderLineArea(
                        tlp - 8,
                        tb,
                        tlp - 8,
                        tb + 8,
                        color,
                        strokeWtForDoubleBorder,
                        borderPropertiesBottom.style
                    )
                }
            }

            // Flag 1 queues the connector at blp across the 8 px gap, then moves blp half a stroke
            // outward so the lower line's end overlaps the connector's stroke; a 2 px stroke moves
            // blp 1 px, leftward in LTR.
            1 -> {
                addBorderLineArea(
                    blp,
                    bb - 8,
                    blp,
                    bb,
                    color,
                    strokeWtForDoubleBorder,
                    borderPropertiesBottom.style
                )
                if (isRtl) {
                    blp += strokeWtForDoubleBorder / 2
                } else {
                    blp -= strokeWtForDoubleBorder / 2
                }
            }

            // Flag 2 does the same at tlp for the upper line.
            2 -> {
                addBorderLineArea(
                    tlp,
                    tb,
                    tlp,
                    tb + 8,
                    color,
                    strokeWtForDoubleBorder,
                    borderPropertiesBottom.style
                )
                if (isRtl) {
                    tlp += strokeWtForDoubleBorder / 2
                } else {
                    tlp -= strokeWtForDoubleBorder / 2
                }
            }

            // Flag 3 mirrors flag 0 on the right, 8 px outside trp, but starts 4 px higher at tb -
            // 4, which is bottomPoint - 8, and ends at bb.
            3 -> {
                if (isRtl) {
                    addBorderLineArea(
                        trp - 8,
                        tb - 4,
                        trp - 8,
                        tb + 8,
                        color,
                        strokeWtForDoubleBorder,
                        borderPropertiesBottom.style
                    )
                } else {
                    addBorderLineArea(
                        trp + 8,
                        tb - 4,
                        trp + 8,
                        tb + 8,
                        color,
                        strokeWtForDoubleBorder,
                        borderPropertiesBottom.style
                    )
                }
            }

            // Flags 4 and 5 mirror flags 2 and 1 on the right: the connector sits at trp or brp,
            // and that endpoint moves half a stroke rightward in LTR and leftward in RTL.
            4 -> {
                addBorderLineArea(
                    trp,
                    tb,
                    trp,
                    tb + 8,
                    color,
                    strokeWtForDoubleBorder,
                    borderPropertiesBottom.style
                )
                if (isRtl) {
                    trp -= strokeWtForDoubleBorder / 2
                } else {
                    trp += strokeWtForDoubleBorder / 2
                }
            }

            5 -> {
                addBorderLineArea(
                    brp,
                    bb - 8,
                    brp,
                    bb,
                    color,
                    strokeWtForDoubleBorder,
                    borderPropertiesBottom.style
                )
                if (isRtl) {
                    brp -= strokeWtForDoubleBorder / 2
                } else {
                    brp += strokeWtForDoubleBorder / 2
                }
            }
        }
        // Both lines are queued after any nudge, so they use the adjusted endpoints. They carry
        // the bottom style, so addBorderLineArea sends them to the solid list unless that style
        // also contains dash or dotted.
        addBorderLineArea(
            tlp,
            tb,
            trp,
            tb,
            color,
            strokeWtForDoubleBorder,
            borderPropertiesBottom.style
        )
        addBorderLineArea(
            blp,
            bb,
            brp,
            bb,
            color,
            strokeWtForDoubleBorder,
            borderPropertiesBottom.style
        )
    }

    /**
     * Compares only the style strings, not colour or thickness.
     */
    private fun hasSameBorder(bp1: BorderStyle, bp2: BorderStyle): Boolean {
        return bp1.style == bp2.style
    }

    /**
     * This function adds a border line.
     * It is used to apply dashed, dotted and normal border styles.
     */
    private fun addBorderLineArea(
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float,
        color: Int,
        strokeSize: Float,
        pathEffectName: String?,
    ) {
        // A new anti-aliased stroke Paint is made for each segment, since each queued entry keeps
        // a reference to its own Paint.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.apply {
            this.style = Paint.Style.STROKE
        }

        when {
            // Dotted is tested first, so a style containing both words takes the dotted effect;
            // "dotted" gets dottedDashPathEffect and "dashed" gets dashPathEffect.
            pathEffectName != null && (pathEffectName.contains("dash") || pathEffectName.contains("dotted")) -> {
                paint.apply {
                    this.strokeWidth = strokeSize
                    this.color = color
                    this.pathEffect =
                        if (pathEffectName.contains("dotted")) GridViewUtils.dottedDashPathEffect else {
                            if (pathEffectName.contains("dash")) GridViewUtils.dashPathEffect else {
                                null
                            }
                        }
                }
                addDashedBorderLineInfo(lp, tp, rp, bp, paint)
            }

            else -> {
                // Any other style, null included, gives a solid line with no path effect.
                paint.apply {
                    this.strokeWidth = strokeSize
                    this.color = color
                    this.pathEffect = null
                }
                addBorderLineInfo(lp, tp, rp, bp, paint)
            }
        }
    }

    /**
     * This function draws the double right border for a cell
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun applyRightDoubleBorder(
        cellContent: CellContent,
        borderPropertiesRight: BorderStyle,
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
        isBgApplied: Boolean,
        row: Int,
        col: Int,
        color: Int,
        strokeWt: Float
    ) {
        // Each vertical line gets a third of the thickness, as in the bottom double border.
        val strokeWtForDoubleBorder = strokeWt / 3

        // set border points and stroke width
        applyRightDoubleBorderInput.apply {
            this.topPoint = topPoint
            this.bottomPoint = bottomPoint
            this.strokeWt = strokeWtForDoubleBorder
        }

        // Bottom edge at the lower corner: the cell's own bottom if its style equals the right
        // style, else a matching top border of the cell below.
        var borderPropertiesBottom = cellContent.borderBottom
        if (borderPropertiesBottom == null || borderPropertiesBottom.style != borderPropertiesRight.style) {
            borderPropertiesBottom = getAdjCellTopBorder(row + 1, col, borderPropertiesRight.style)
        }
        // Horizontal edge continuing right at the lower corner: the right cell's bottom, else the
        // top of the cell below-right.
        var rightCellBottomBorder = getAdjCellBottomBorder(
            row, col + 1, borderPropertiesRight.style
        ) ?: getAdjCellTopBorder(row + 1, col + 1, borderPropertiesRight.style)


        // Top-corner counterparts look at row - 1 for the cell above and the cell above-right.
        var borderPropertiesTop = cellContent.borderTop
        if (borderPropertiesTop == null || borderPropertiesTop.style != borderPropertiesRight.style) {
            borderPropertiesTop = getAdjCellBottomBorder(row - 1, col, borderPropertiesRight.style)
        }
        var rightCellTopBorder = getAdjCellTopBorder(
            row, col + 1, borderPropertiesRight.style
        ) ?: getAdjCellBottomBorder(row - 1, col + 1, borderPropertiesRight.style)

        applyRightDoubleBorderInput.apply {
            this.borderPropertiesBottom = borderPropertiesBottom
            this.borderPropertiesTop = borderPropertiesTop
            this.rightCellBottomBorder = rightCellBottomBorder
            this.rightCellTopBorder = rightCellTopBorder
        }

        // The use case returns only the vertical extent tp to bp, which both lines share.
        val input = applyRightDoubleBorderUseCase.applyRightDoubleBorder(applyRightDoubleBorderInput)

        val tp = input.tp
        val bp = input.bp

        // The two lines sit 4 px either side of rightPoint, so rightPoint 200 gives x 196 and 204.
        // Each carries the double style, so it goes to the solid list unless that style also names
        // dash or dotted.
        addBorderLineArea(
            rightPoint - 4,
            tp,
            rightPoint - 4,
            bp,
            color,
            strokeWtForDoubleBorder,
            borderPropertiesRight.style
        )

        addBorderLineArea(
            rightPoint + 4,
            tp,
            rightPoint + 4,
            bp,
            color,
            strokeWtForDoubleBorder,
            borderPropertiesRight.style
        )
    }
}
