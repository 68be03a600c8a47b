/*
 * Paints one grid cell onto a Canvas at the screen rectangle the caller gives. Out-of-range cells
 * are skipped. Cells that sheetGridMeta reports as faulty get a grey box. Every other cell is
 * drawn in layers: background, lock, note, sparkline, then its own text, a checkbox or text
 * spilling in from another column. After those come the pick-list, filter and pivot-filter
 * markers, the icon set, borders and an in-cell image. The bounds use-cases share reusable input
 * objects that are overwritten for each cell. Border segments go into three lists that keep
 * growing until clearBorderInfo empties them.
 */
package com.zoho.grid.android.zgridview.grid

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import androidx.core.content.ContextCompat

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.grid.drawcomponent.DrawBorder
import com.zoho.grid.android.zgridview.grid.drawcomponent.DrawCellImage
import com.zoho.grid.android.zgridview.grid.drawcomponent.DrawSparkline
import com.zoho.grid.android.zgridview.grid.drawgrid.DrawGridComponent
import com.zoho.grid.android.zgridview.grid.drawtext.DrawText
import com.zoho.grid.android.zgridview.grid.usecase.FilterImgBoundsUseCase
import com.zoho.grid.android.zgridview.grid.usecase.GetFontSizeUseCase
import com.zoho.grid.android.zgridview.grid.usecase.IconSetImgBoundsUseCase
import com.zoho.grid.android.zgridview.grid.usecase.PickListImgBoundsUseCase
import com.zoho.grid.android.zgridview.grid.usecase.PivotFilterImgBoundsUseCase
import com.zoho.grid.android.zgridview.property.IconSetProperty
import com.zoho.grid.android.zgridview.utils.CellStyleUtil
import com.zoho.grid.android.zgridview.utils.GridViewHolder
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.utils.multiplyFactor
import com.zoho.grid.android.zgridview.utils.setFillPaint
import com.zoho.grid.android.zgridview.utils.setStrokePaint

/**
 * Holds the grid data source and an optional sheet metadata object. When sheetGridMeta is null,
 * every per-cell query below falls back to its default: not faulty, not hidden, no checkbox, no
 * pick list, no filter.
 */
class PaintCellComponent(
    val gridMetaData: GridMetaData,
    private val sheetGridMeta: SheetGridMeta?,
    val context: Context
) {

    /**
     * Built on first use, so a sparkline helper exists only after some cell with a sparkline has
     * been painted.
     */
    private val drawSparkline by lazy {
        DrawSparkline(context)
    }

    /**
     * Also lazy: created only once a cell with an in-cell image is drawn.
     */
    private val drawCellImage by lazy {
        DrawCellImage()
    }

    /**
     * Passed to drawBorder.applyBorder for every non-merged cell, so entries from successive cells
     * pile up here until clearBorderInfo is called.
     */
    internal var gridLineArray = ArrayList<Any>()
    internal var borderLineArray = ArrayList<Any>()
    internal var dashedBorderLineArray = ArrayList<Any>()

    /**
     * One Paint is reused for every faulty cell. It is switched from fill to stroke between the
     * two rectangles drawn for such a cell.
     */
    private val greyPaint = Paint()
    private val getFontSizeUseCase = GetFontSizeUseCase()
    /**
     * These input objects are reused for every cell instead of being made per call. Each apply
     * method sets every mutable field before calling its use case, so values from an earlier cell
     * never reach a later one.
     */
    private val fontSizeInput = object : GetFontSizeUseCase.FontSizeInput() {
        override var fontSize: String? = null
    }
    private val pickListBoundsUseCase = PickListImgBoundsUseCase()
    private val pickListBoundsInput = object : PickListImgBoundsUseCase.PickListBoundsInput() {
        override var topPoint: Float = 0f
        override var bottomPoint: Float = 0f
        override var align: String = ""
        override var verticalTextPadding: Float = 0f
        // Unlike the other inputs, density is read from GridViewHolder on each access rather than
        // being assigned per call.
        override val deviceDensity: Float
            get() = GridViewHolder.getInstance().deviceDensity
    }
    private val pivotFilterImgBoundsUseCase = PivotFilterImgBoundsUseCase()
    private val pivotFilterImgBoundsInput = object : PivotFilterImgBoundsUseCase.PivotFilterImgBoundsInput() {
        override var bottomPoint: Float = 0f
        override var rightPoint: Float = 0f
        override var leftPoint: Float = 0f
        override var topPoint: Float = 0f
        override var verticalTextPadding: Float = 0f
        override var horizontalTextPadding: Float = 0f
        override var deviceDensity: Float = 0f
        override var align: String = ""
    }
    private val iconSetImgBoundsUseCase = IconSetImgBoundsUseCase()
    private val iconSetImgBoundsInput = object : IconSetImgBoundsUseCase.IconSetImgBoundsInput() {
        override var leftPoint: Float = 0f
        override var rightPoint: Float = 0f
        override var topPoint: Float = 0f
        override var bottomPoint: Float = 0f
        override var horizontalTextPadding: Float = 0f
        override var verticalTextPadding: Float = 0f
        override var iconHeight: Float = 0f
        override var iconWidth: Float = 0f
        override var align: String = ""
        override var isCellContentHidden: Boolean = false
    }
    private val filterImgBoundsUseCase = FilterImgBoundsUseCase()
    private val filterImgBoundsInput = object : FilterImgBoundsUseCase.FilterImgBoundsInput() {
        override var deviceDensity: Float = 0f
        override var bottomPoint: Float = 0f
        override var rightPoint: Float = 0f
        override var leftPoint: Float = 0f
        override var topPoint: Float = 0f
        override var horizontalTextPadding: Float = 0f
        override var verticalTextPadding: Float = 0f
        override var align: String? = ""
    }

    /**
     * leftPoint..bottomPoint are the cell's screen rectangle, already offset by scrolling. In
     * right-to-left rendering, the border call below swaps left and right. key is passed on to
     * DrawText as a string for every text draw.
     */
    internal fun paintCellComponent(
        drawGridComponent: DrawGridComponent,
        canvas: Canvas,
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        row: Int,
        col: Int,
        isMerged: Boolean,
        colEndPaint: Int,
        scrollTop: Float,
        scrollLeft: Float,
        drawText: DrawText,
        drawBorder: DrawBorder,
        key: StringBuilder
    ) {
        when {
            // A faulty cell gets only a filled grey rectangle and a grey outline. No text,
            // markers, borders or image are drawn for it.
            sheetGridMeta?.isFaulty(row, col) == true -> {
                greyPaint.setFillPaint(ContextCompat.getColor(context, R.color.grey_area_bg_color), true)
                canvas.drawRect(leftPoint, topPoint, rightPoint, bottomPoint, greyPaint)
                greyPaint.setStrokePaint(ContextCompat.getColor(context, R.color.grey_area_rect), false)
                canvas.drawRect(leftPoint, topPoint, rightPoint, bottomPoint, greyPaint)
            }
            else -> {
                // Rows or columns past the end of the grid end the call with nothing drawn. With
                // rowCount 0, every row returns here. Negative indices are not checked.
                if (row > gridMetaData.rowCount - 1 || col > gridMetaData.colCount - 1) return
                val cellContent = gridMetaData.getCellContent(row, col)
                // A cell with no content object draws nothing at all, not even borders.
                cellContent?.let { content ->

                    val isBgColorApplied =
                        applyBackgroundColor(
                            canvas,
                            content,
                            leftPoint,
                            topPoint,
                            rightPoint,
                            bottomPoint,
                            row,
                            col,
                            drawGridComponent
                        )
                    val cellValue = content.displayValue
                    if (sheetGridMeta?.cellContainsLock(row, col) == true) {
                        drawGridComponent.drawLockCell(canvas, leftPoint, topPoint, rightPoint, bottomPoint)
                    }
                    // The note marker uses a fresh anti-aliased Paint with a 2px stroke, filled
                    // and stroked, and a new Path for each cell that has a note.
                    if (content.hasNote()) {
                        val notePaintObj = createPaintObj(
                            context.resources.getColor(R.color.cell_note_color),
                            Paint.Style.FILL_AND_STROKE
                        )
                        notePaintObj.strokeWidth = 2F
                        drawGridComponent.drawNotePath(
                            canvas, notePaintObj, Path(),
                            leftPoint, topPoint, rightPoint, bottomPoint
                        )
                    }

                    if (content.containsSparkline()) {
                        drawSparkline.drawSparkline(
                            drawGridComponent, canvas,
                            leftPoint, topPoint,
                            rightPoint, bottomPoint,
                            content.sparklineProperty
                        )
                    }

                    // Hidden content still gets its background, note, sparkline and borders. Only
                    // the text branch below is skipped for it.
                    val isSheetOrCellHidden = sheetGridMeta?.isCellContentHidden(row, col) ?: false
                    val cellStyle = gridMetaData.getCellContent(row, col)
                    val hrtAlpha = if (isSheetOrCellHidden) 1f else 1f
                    // This is a var because the spill-over branch replaces it with the source
                    // cell's alignment. The marker and icon placement that follows is then
                    // positioned as if the spilled text belonged to this cell.
                    var align = cellStyle?.align ?: ZGridConstants.TOP_LEFT_ALIGN
                    val fontSize = getFontSize(content)

                    val hasCheckbox = sheetGridMeta?.hasCheckbox(row, col) ?: false
                    val hasPickList = sheetGridMeta?.hasPickList(row, col) ?: false
                    val hyperLink = content.hyperLink
                    // A checkbox cell whose hyperlink is non-empty is not drawn as a checkbox. It
                    // falls through to the plain-text branch.
                    val isCheckboxHyperLink = hasCheckbox && hyperLink != null && hyperLink.isNotEmpty()
                    val isIconSetApplied = content.isIconSetApplied
                    val isFilterApplied = sheetGridMeta?.isFilterApplied(row, col) ?: false

                    // The branches are checked in order, and only the first match runs. Spilled-in
                    // text is considered only when this cell has no checkbox and no visible text
                    // of its own, which includes the case where its text is hidden.
                    when {
                        hasCheckbox && !isCheckboxHyperLink -> {
                            // A checkbox cell with a null display value draws no checkbox.
                            cellValue?.let {
                                drawGridComponent.drawCheckBox(
                                    canvas,
                                    cellValue,
                                    hrtAlpha,
                                    leftPoint,
                                    topPoint,
                                    rightPoint,
                                    bottomPoint
                                )
                            }
                        }
                        cellValue != null && cellValue.isNotEmpty() && !isSheetOrCellHidden -> {
                            // The false flag marks the text as the cell's own. The spill-over call
                            // below passes true with the source column's bounds.
                            drawText.calcTextPoints(
                                leftPoint,
                                topPoint,
                                rightPoint,
                                bottomPoint,
                                row,
                                col,
                                content,
                                fontSize,
                                isMerged,
                                cellValue,
                                align,
                                isIconSetApplied,
                                hasPickList,
                                false,
                                key.toString(),
                                isFilterApplied
                            )
                        }
                        content.getCellOverLaySourceVal("$row:$col") != -1 -> {//text of another cell in this row spills into this cell
                            // The overlay map holds, per "row:col" key, the column whose text
                            // covers this cell. A value of -1 is treated as no source.
                            val newCol = content.getCellOverLaySourceVal("$row:$col")
                            // A source column past the grid's end returns from the whole method.
                            // That skips pick list, filter, icon, border and image drawing for
                            // this cell.
                            if (newCol <= gridMetaData.colCount - 1) {
                                val mergedCell =
                                    sheetGridMeta?.getMergeCell(row, newCol)

                                val isCellFaulty = sheetGridMeta?.isFaulty(row, newCol) == true

                                val isColHidden = sheetGridMeta?.isColumnHidden(newCol) == true
                                // A faulty, merged or hidden source column cancels the spill. The
                                // entry is reset to -1 so that later paints of this cell skip this
                                // branch, and nothing is drawn now.
                                if (isCellFaulty || mergedCell != null || isColHidden) {
                                    content.setCellOverLayMapVal("$row:$col", -1)
                                } else {
                                    val overLayContent = gridMetaData.getCellContent(row, newCol)
                                    overLayContent?.let {
                                        val overLayCellAlign =
                                            gridMetaData.getCellContent(row, newCol)?.align
                                                ?: ZGridConstants.TOP_LEFT_ALIGN
                                        // Left- and right-aligned sources always draw. Any other
                                        // alignment draws only when it is one of the three centre
                                        // alignments and the source column differs from this one.
                                        // Otherwise returning from the lambda skips drawing, keeps
                                        // this cell's alignment and leaves the map entry
                                        // unchanged.
                                        if (overLayCellAlign != ZGridConstants.BOTTOM_LEFT_ALIGN && overLayCellAlign != ZGridConstants.TOP_LEFT_ALIGN &&
                                            overLayCellAlign != ZGridConstants.CENTER_LEFT_ALIGN && overLayCellAlign != ZGridConstants.BOTTOM_RIGHT_ALIGN &&
                                            overLayCellAlign != ZGridConstants.TOP_RIGHT_ALIGN && overLayCellAlign != ZGridConstants.CENTER_RIGHT_ALIGN
                                        ) {
                                            if (!((overLayCellAlign == ZGridConstants.CENTER_ALIGN
                                                    || overLayCellAlign == ZGridConstants.TOP_CENTER_ALIGN
                                                    || overLayCellAlign == ZGridConstants.BOTTOM_CENTER_ALIGN)
                                                && (newCol < col || col < newCol))
                                            ) return@let
                                        }
                                        // Converts the source column's sheet position into screen
                                        // X. For example, left to right: a scaled column left of
                                        // 300 with scrollLeft 120 gives startX 180. In
                                        // right-to-left mode, the scaled right edge is subtracted
                                        // from scrollLeft plus PANESIZE instead.
                                        val startX = when {
                                            gridMetaData.renderRtl() -> {
                                                val endX =
                                                    gridMetaData.getColLeft(newCol) + gridMetaData.getColWidth(
                                                        newCol
                                                    )
                                                scrollLeft + ZGridConstants.PANESIZE - multiplyFactor(endX)
                                            }
                                            else -> {
                                                multiplyFactor(gridMetaData.getColLeft(newCol)) - scrollLeft
                                            }
                                        }
                                        // A scaled source width of 90 on a startX of 180 gives
                                        // endX 270. The text is laid out across the whole source
                                        // column, not across this cell.
                                        val endX =
                                            startX + multiplyFactor(gridMetaData.getColWidth(newCol))
                                        val fontSizeOverLayContent = getFontSize(overLayContent)
                                        val cellValueOverLayContent = it.displayValue
                                        // This local shadows the outer flag only inside the
                                        // lambda. The icon-set step further down still uses the
                                        // current cell's own flag.
                                        val isIconSetApplied =
                                            gridMetaData.getCellContent(row, newCol)?.isIconSetApplied
                                                ?: false
                                        cellValueOverLayContent?.let {
                                            val hasPickListOverLayContent =
                                                sheetGridMeta?.hasPickList(row, newCol) ?: false

                                            // Draws the source cell's text with its own font size,
                                            // alignment and pick-list and filter flags, passing
                                            // newCol as the column. The true flag marks it as
                                            // spilled-in text.
                                            drawText.calcTextPoints(
                                                startX,
                                                topPoint,
                                                endX,
                                                bottomPoint,
                                                row,
                                                newCol,
                                                overLayContent,
                                                fontSizeOverLayContent,
                                                isMerged,
                                                cellValueOverLayContent,
                                                overLayCellAlign,
                                                isIconSetApplied,
                                                hasPickListOverLayContent,
                                                true,
                                                key.toString(),
                                                sheetGridMeta?.isFilterApplied(row, newCol) ?: false
                                            )
                                        } ?: content.setCellOverLayMapVal("$row:$col", -1)
                                        // A null display value in the source cell resets the map
                                        // entry to -1 in the elvis clause just above. The same
                                        // reset applies when the source cell has no content at
                                        // all.
                                        align = overLayCellAlign
                                    } ?: content.setCellOverLayMapVal("$row:$col", -1)
                                }
                            } else return
                        }
                    }

                    // The pick-list arrow spans the cell's full width, and its vertical bounds
                    // come from the use case according to align.
                    if (sheetGridMeta?.hasPickList(row, col) == true) {
                        applyPickList(
                            canvas, leftPoint, topPoint,
                            rightPoint, bottomPoint, align, drawGridComponent
                        )
                    }

                    // Called for every drawn cell. applyFilter computes bounds each time but
                    // paints only when isFilterApplied is true.
                    applyFilter(
                        canvas, leftPoint, topPoint,
                        rightPoint, bottomPoint, row, col,
                        align, isFilterApplied, drawGridComponent
                    )

                    // Bounds are computed every time. An icon is drawn only when the sheet reports
                    // a pivot filter type that is non-null and not -1.
                    applyPivotFilter(
                        canvas,
                        leftPoint,
                        topPoint,
                        rightPoint,
                        bottomPoint,
                        row,
                        col,
                        align,
                        drawGridComponent
                    )

                    // Icon sets need a non-null style and the applied flag, and they are never
                    // drawn on checkbox cells. Width and height are scaled with multiplyFactor
                    // before they are positioned.
                    content.iconSetStyle?.let { iconSetEntry ->
                        when {
                            !hasCheckbox && isIconSetApplied -> {
                                val iconWidth = multiplyFactor(iconSetEntry.iconWidth)
                                val iconHeight = multiplyFactor(iconSetEntry.iconHeight)
                                // A value of -1 is treated as unset. Otherwise the icon's right
                                // limit is the right point kept in drawText, not the cell's right
                                // edge.
                                if (drawText.coRightPoint != -1F) {
                                    applyIconSet(
                                        canvas, leftPoint, drawText.coRightPoint,
                                        topPoint,
                                        bottomPoint,
                                        align,
                                        isSheetOrCellHidden,
                                        iconWidth,
                                        iconHeight,
                                        content.iconSetStyle,
                                        drawGridComponent
                                    )
                                } else {
                                    applyIconSet(
                                        canvas, leftPoint, rightPoint,
                                        topPoint,
                                        bottomPoint,
                                        align,
                                        isSheetOrCellHidden,
                                        iconWidth,
                                        iconHeight,
                                        content.iconSetStyle,
                                        drawGridComponent
                                    )
                                }
                            }
                        }
                    }

                    // Merged cells get no border pass from this method.
                    if (!isMerged) {
                        val currRowHid = sheetGridMeta
                        val currColHid = sheetGridMeta

                        // A right border is added only when a right neighbour exists, has a
                        // background colour and is reported visible. Example: in a 5-column grid,
                        // col 4 equals colCount - 1, so the flag is false. A null sheetGridMeta
                        // also makes it false, because null == false fails.
                        val applyBorderOnRight =
                            (col != gridMetaData.colCount - 1 && cellContainsBgColor(
                                row,
                                col + 1
                            ) && currColHid?.isColumnHidden(col + 1) == false)
                        // Same rule downwards: a next row must exist, have a background colour and
                        // be reported not hidden.
                        val applyBorderOnBtm =
                            (row != gridMetaData.rowCount - 1 && cellContainsBgColor(
                                row + 1,
                                col
                            ) && currRowHid?.isRowHidden(row + 1) == false)

                        when {
                            // In right-to-left mode, rightPoint is passed where leftPoint goes and
                            // vice versa. The same BOTTOM_RIGHT_BORDER type is used in both
                            // directions.
                            gridMetaData.renderRtl() -> {
                                drawBorder.applyBorder(
                                    content,
                                    rightPoint,
                                    topPoint,
                                    leftPoint,
                                    bottomPoint,
                                    isBgColorApplied,
                                    row,
                                    col,
                                    ComputeGridData.BorderType.BOTTOM_RIGHT_BORDER, gridLineArray,
                                    borderLineArray,
                                    dashedBorderLineArray,
                                    applyBorderOnBtm,
                                    applyBorderOnRight
                                )
                            }
                            else -> {
                                drawBorder.applyBorder(
                                    content,
                                    leftPoint,
                                    topPoint,
                                    rightPoint,
                                    bottomPoint,
                                    isBgColorApplied,
                                    row,
                                    col,
                                    ComputeGridData.BorderType.BOTTOM_RIGHT_BORDER,
                                    gridLineArray,
                                    borderLineArray,
                                    dashedBorderLineArray,
                                    applyBorderOnBtm,
                                    applyBorderOnRight
                                )
                            }
                        }
                    }

                    // The image is drawn last, so it paints over whatever the earlier steps drew
                    // directly onto this canvas. Position comes from the content's own vertical
                    // and horizontal alignment rather than the align variable.
                    content.imageInCell?.let { cellImageProperty ->
                        drawCellImage.drawImage(
                            drawGridComponent,
                            canvas,
                            content.verticalAlign,
                            content.horizontalAlign,
                            leftPoint,
                            topPoint,
                            rightPoint,
                            bottomPoint,
                            cellImageProperty,
                            hrtAlpha
                        )
                    }
                }
            }
        }
    }

    /**
     * col here is a colour int, not a column index. A new Paint is returned on every call.
     */
    private fun createPaintObj(col: Int, style: Paint.Style): Paint {
        val paintObj = Paint(Paint.ANTI_ALIAS_FLAG)
        paintObj.isAntiAlias = true
        paintObj.color = col
        paintObj.style = style
        return paintObj
    }

    /**
     * Writes into the shared fontSizeInput before each call. A null content passes a null font
     * size, and the use case decides the size then.
     */
    private fun getFontSize(cellContent: CellContent?): Float {
        fontSizeInput.fontSize = cellContent?.fontSize
        return getFontSizeUseCase.getFontSize(fontSizeInput)
    }

    /**
     * Paints a fill only when CellStyleUtil accepts the background string. The colour is parsed
     * with GridViewUtils.parseColor. It returns true exactly when a fill was drawn.
     */
    private fun applyBackgroundColor(
        canvas: Canvas,
        it: CellContent,
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
        row: Int,
        col: Int,
        drawGridComponent: DrawGridComponent
    ): Boolean {
        var isBackgroundColor = false
        val backgroundColStr = it.backgroundColor
        if (CellStyleUtil.checkForStyle(backgroundColStr)) {
            isBackgroundColor = true
            drawGridComponent.drawBackgroundColor(
                canvas, GridViewUtils.parseColor(
                    backgroundColStr
                ), leftPoint, topPoint, rightPoint, bottomPoint
            )
        }
        return isBackgroundColor
    }

    /**
     * Only the vertical position and image size come from the use case. Horizontally the arrow is
     * given the full cell from leftPoint to rightPoint, at alpha 1.
     */
    private fun applyPickList(
        canvas: Canvas, leftPoint: Float, topPoint: Float, rightPoint: Float, bottomPoint: Float,
        align: String, drawGridComponent: DrawGridComponent
    ) {
        pickListBoundsInput.topPoint = topPoint
        pickListBoundsInput.bottomPoint = bottomPoint
        pickListBoundsInput.verticalTextPadding = verticalTextPadding
        pickListBoundsInput.align = align
        val pickListBounds = pickListBoundsUseCase.getPickListBounds(pickListBoundsInput)
        drawGridComponent.drawPickerImg(
            canvas, 1f, leftPoint, pickListBounds.topPoint, rightPoint, pickListBounds.bottomPoint,
            pickListBounds.imgSize
        )
    }

    /**
     * Pads with the live horizontal and vertical text padding, and takes the device density from
     * GridViewHolder on each call.
     */
    private fun applyPivotFilter(
        canvas: Canvas,
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
        row: Int,
        col: Int,
        align: String,
        drawGridComponent: DrawGridComponent
    ) {
        val type = sheetGridMeta?.getPivotFilterType(row, col)
        pivotFilterImgBoundsInput.bottomPoint = bottomPoint
        pivotFilterImgBoundsInput.rightPoint = rightPoint
        pivotFilterImgBoundsInput.leftPoint = leftPoint
        pivotFilterImgBoundsInput.topPoint = topPoint
        pivotFilterImgBoundsInput.verticalTextPadding = verticalTextPadding
        pivotFilterImgBoundsInput.horizontalTextPadding = horizontalTextPadding
        pivotFilterImgBoundsInput.deviceDensity = GridViewHolder.instance.getDeviceDensity()
        pivotFilterImgBoundsInput.align = align
        val pivotFilterBounds = pivotFilterImgBoundsUseCase.getPivotFilterBounds(pivotFilterImgBoundsInput)
        type?.let {
            if (it != -1) {
                drawGridComponent.drawPivotFilterImg(
                    canvas, type, 1F, pivotFilterBounds.startX, pivotFilterBounds.startY,
                    pivotFilterBounds.rightPointY, pivotFilterBounds.bottomPointY
                )
            }
        }
    }

    /**
     * rightPoint may be the text's computed right point instead of the cell edge. The hidden flag
     * is forwarded so the use case can place the icon differently. Nothing is drawn when
     * iconSetProperty is null, though bounds are still computed.
     */
    private fun applyIconSet(
        canvas: Canvas, leftPoint: Float, rightPoint: Float, topPoint: Float, bottomPoint: Float,
        align: String, isCellContentHidden: Boolean, iconWidth: Float, iconHeight: Float,
        iconSetProperty: IconSetProperty?, drawGridComponent: DrawGridComponent
    ) {
        iconSetImgBoundsInput.leftPoint = leftPoint
        iconSetImgBoundsInput.rightPoint = rightPoint
        iconSetImgBoundsInput.topPoint = topPoint
        iconSetImgBoundsInput.bottomPoint = bottomPoint
        iconSetImgBoundsInput.horizontalTextPadding = horizontalTextPadding
        iconSetImgBoundsInput.verticalTextPadding = verticalTextPadding
        iconSetImgBoundsInput.iconWidth = iconWidth
        iconSetImgBoundsInput.iconHeight = iconHeight
        iconSetImgBoundsInput.align = align
        iconSetImgBoundsInput.isCellContentHidden = isCellContentHidden
        val iconSetBounds = iconSetImgBoundsUseCase.getIconSetBounds(iconSetImgBoundsInput)
        iconSetProperty?.let {
            drawGridComponent.drawIconSets(
                canvas, iconSetProperty.iconName, iconSetProperty.iconColor,
                it.rotation.toFloat(), iconWidth, iconHeight, iconSetBounds.startX, iconSetBounds.startY,
                iconSetBounds.rightPoint, iconSetBounds.bottomPoint, iconSetProperty.drawable
            )
        }
    }

    /**
     * Draws the "TRUE" filter icon when this column's header has filter criteria applied, and the
     * "FALSE" icon for a filtered cell without criteria. A cell that is not filter-applied gets no
     * icon.
     */
    internal fun applyFilter(
        canvas: Canvas, leftPoint: Float, topPoint: Float, rightPoint: Float, bottomPoint: Float,
        row: Int, col: Int, align: String, isFilterApplied: Boolean,
        drawGridComponent: DrawGridComponent
    ) {
        filterImgBoundsInput.deviceDensity = GridViewHolder.instance.getDeviceDensity()
        filterImgBoundsInput.bottomPoint = bottomPoint
        filterImgBoundsInput.rightPoint = rightPoint
        filterImgBoundsInput.leftPoint = leftPoint
        filterImgBoundsInput.topPoint = topPoint
        filterImgBoundsInput.horizontalTextPadding = horizontalTextPadding
        filterImgBoundsInput.verticalTextPadding = verticalTextPadding
        filterImgBoundsInput.align = align
        val filterBounds = filterImgBoundsUseCase.getFilterImgBounds(filterImgBoundsInput)
        if (isFilterApplied &&
            sheetGridMeta?.isFilterCriteriaAppliedHeader(col) == true
        ) {
            drawGridComponent.drawFilterImg(
                canvas, "TRUE", 1f, filterBounds.startX, filterBounds.startY,
                filterBounds.rightPointY, filterBounds.bottomPointY, filterBounds.imgSize
            )
        } else if (isFilterApplied) {
            drawGridComponent.drawFilterImg(
                canvas, "FALSE", 1f, filterBounds.startX, filterBounds.startY,
                filterBounds.rightPointY, filterBounds.bottomPointY, filterBounds.imgSize
            )
        }
    }

    /**
     * Uses the same style check as applyBackgroundColor but draws nothing. Out-of-range or empty
     * cells return false, which lets the border code probe the neighbours past the last row or
     * column.
     */
    internal fun cellContainsBgColor(row: Int, col: Int): Boolean {
        if (row > gridMetaData.rowCount - 1 || col > gridMetaData.colCount - 1) return false
        val cellContent = gridMetaData.getCellContent(row, col)
        cellContent?.let {
            if (CellStyleUtil.checkForStyle(it.backgroundColor)) {
                return true
            }
        }
        return false
    }

    /**
     * Read fresh on each access. Without sheet metadata it is 2 dp in pixels; for example, density
     * 3 gives 6.
     */
    val horizontalTextPadding: Float
        get() = sheetGridMeta?.horizontalTextPadding?.toFloat() ?: (2 * context.resources.displayMetrics.density)
    /**
     * Without sheet metadata this is always 0, because density is multiplied by zero.
     */
    val verticalTextPadding: Float
        get() = sheetGridMeta?.verticalTextPadding?.toFloat() ?: (0 * context.resources.displayMetrics.density)

    /**
     * Empties all three border lists in place. Without it, segments from earlier paint passes stay
     * in the lists alongside new ones.
     */
    internal fun clearBorderInfo() {
        gridLineArray.clear()
        borderLineArray.clear()
        dashedBorderLineArray.clear()
    }
}
