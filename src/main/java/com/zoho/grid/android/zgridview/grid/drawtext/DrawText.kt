/*
 * Prepares and dispatches the drawing of one cell's text. calcTextPoints first asks the
 * rotated-text helper whether the cell is rotated, then turns the cell rectangle into padded text
 * bounds through CalcTextPointsUseCase, builds a fresh TextPaint and passes everything to
 * applyTextStyles. That method layers font, weight, color, strike-through and underline onto the
 * paint. It narrows the horizontal bounds for icons, pick lists and filters through
 * ComputeTextPointsWithIconsUseCase, then sends the result to DrawRotatedText or DrawSimpleText
 * depending on isRotated. The two use-case input objects are created once and overwritten on each
 * call, so every call replaces the previous cell's values.
 */
package com.zoho.grid.android.zgridview.grid.drawtext

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.grid.ComputeGridData
import com.zoho.grid.android.zgridview.grid.drawgrid.DrawGridComponent
import com.zoho.grid.android.zgridview.grid.drawtext.usecase.CalcTextPointsUseCase
import com.zoho.grid.android.zgridview.grid.drawtext.usecase.ComputeTextPointsWithIconsUseCase
import com.zoho.grid.android.zgridview.utils.CellStyleUtil
import com.zoho.grid.android.zgridview.utils.GridViewHolder
import com.zoho.grid.android.zgridview.getViewportBoundaries
import com.zoho.grid.android.zgridview.getHorizontalTextPadding
import com.zoho.grid.android.zgridview.getVerticalTextPadding

/**
 * The constructor arguments are handed on to both text helpers in init(), so they share this
 * canvas, grid data and sheet metadata.
 */
class DrawText(
    private var computeGridData: ComputeGridData,
    internal var canvas: Canvas,
    internal var gridMetaData: GridMetaData,
    private var sheetGridMeta: SheetGridMeta?,
    private val drawGridComponent: DrawGridComponent
) {
    /**
     * Both co points hold -1f until setCoRightPoint or setCoLeftPoint stores an integer pixel
     * value.
     */
    internal var coRightPoint = -1f
    /**
     * The JVM name is changed because the property's generated getter already uses getCoLeftPoint;
     * Kotlin callers still call getCoLeftPoint().
     */
    @JvmName("coLeftPointGetter") internal fun getCoLeftPoint() = coLeftPoint
    internal var coLeftPoint = -1f
    /**
     * This paint is replaced at each calcTextPoints call, so style flags from one cell never carry
     * over to the next.
     */
    private var tempTextPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG)
    var drawSimpleText: DrawSimpleText? = null
    var drawTextRotation: DrawRotatedText? = null
    var isRotated: Boolean = false

    private val calcTextPointsUseCase: CalcTextPointsUseCase
    private val calcTextPointsInput: CalcTextPointsUseCase.CalcTextPointsInput
    private val computeTextPointsWithIconsUseCase: ComputeTextPointsWithIconsUseCase
    private val computeTextPointsWithIconsInput: ComputeTextPointsWithIconsUseCase.ComputeTextPointsWithIconsInput

    /**
     * init() runs first, so both text helpers exist before the use cases and their reusable input
     * objects are assigned.
     */
    init {
        init()
        calcTextPointsUseCase = CalcTextPointsUseCase()
        calcTextPointsInput = object : CalcTextPointsUseCase.CalcTextPointsInput() {
            override var rightPoint: Float = 0.toFloat()
            override var leftPoint: Float = 0.toFloat()
            override var topPoint: Float = 0.toFloat()
            override var bottomPoint: Float = 0.toFloat()
            override var horizontalTextPadding: Float = 0.toFloat()
            override var verticalTextPadding: Float = 0.toFloat()
        }
        computeTextPointsWithIconsUseCase = ComputeTextPointsWithIconsUseCase()
        computeTextPointsWithIconsInput = object : ComputeTextPointsWithIconsUseCase.ComputeTextPointsWithIconsInput() {
            // The getter reads the GridViewHolder singleton on every access, and the setter
            // discards any value assigned to it.
            override var deviceDensity: Float
                get() = GridViewHolder.getInstance().deviceDensity
                set(value) {}

            override var leftPoint: Float = 0.toFloat()
            override var rightPoint: Float = 0.toFloat()
            override var textSize: Float = 0.toFloat()
            override var hasPickList: Boolean = false
            override var isIconSetApplied: Boolean = false
            override var isFilterApplied: Boolean = false
        }
    }

    val horizontalTextPadding: Float
        /**
         * The getter is renamed for the JVM so it does not clash with the explicit
         * getHorizontalTextPadding() below.
         */
        @JvmName("horizontalTextPaddingValue") get() = getHorizontalTextPadding()
    fun getHorizontalTextPadding(): Float {
        // Uses the sheet's padding when sheetGridMeta supplies one; otherwise it uses 2dp in
        // pixels, so a density of 3.0 gives 6f.
        return sheetGridMeta?.getHorizontalTextPadding()?.toFloat() ?: (2f * computeGridData.context.resources.displayMetrics.density)
    }

    val verticalTextPadding: Float
        @JvmName("verticalTextPaddingValue") get() = getVerticalTextPadding()
    fun getVerticalTextPadding(): Float {
        // This uses the same fallback as the horizontal padding: 2dp converted with the display
        // density.
        return sheetGridMeta?.getVerticalTextPadding()?.toFloat() ?: (2f * computeGridData.context.resources.displayMetrics.density)
    }

    private fun init() {
        drawSimpleText = DrawSimpleText(
            this, drawGridComponent,
            computeGridData, canvas, gridMetaData, sheetGridMeta
        )
        drawTextRotation = DrawRotatedText(
            this,
            canvas,
            drawGridComponent,
            gridMetaData,
            computeGridData,
            sheetGridMeta
        )
    }

    fun calcTextPoints(
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
        row: Int,
        col: Int,
        cellContent: CellContent,
        textSize: Float,
        isMerged: Boolean,
        text: String,
        textAlign: String,
        isIconSetApplied: Boolean,
        hasPickList: Boolean,
        isOverlayedCell: Boolean,
        key: String,
        isFilterApplied: Boolean
    ) {
        var lp: Float
        var rp: Float
        var tp: Float
        var bp: Float
        // The rotation degree must be read from the cell before isRotated is copied, and the !!
        // throws if drawTextRotation is null.
        drawTextRotation?.rotatedDegree(cellContent)
        this.isRotated = drawTextRotation?.isRotated!!
        if (isRotated) {
            // For a rotated cell, rotation values are loaded for this row and column and its
            // cached dimensions are cleared before the new bounds are computed.
            drawTextRotation?.initializeTextRotationValues(row, col)
            drawTextRotation?.resetCalculatedDimensions()
        }

        // The single input object is overwritten in place, and both paddings are recalculated on
        // every call.
        calcTextPointsInput.apply {
            this.bottomPoint = bottomPoint
            this.leftPoint = leftPoint
            this.rightPoint = rightPoint
            this.topPoint = topPoint
            horizontalTextPadding = getHorizontalTextPadding()
            verticalTextPadding = getVerticalTextPadding()
        }

        // The padded bounds from the use case replace the raw cell edges for every later step.
        calcTextPointsUseCase.calcTextPoints(calcTextPointsInput).let { calcTextPointsOutput ->
            rp = calcTextPointsOutput.rp
            lp = calcTextPointsOutput.lp
            tp = calcTextPointsOutput.tp
            bp = calcTextPointsOutput.bp
        }

        tempTextPaint = TextPaint()
        tempTextPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG
        val isHyperLink: Boolean
        // A non-null, non-empty hyperLink turns the text blue. applyForeColor then keeps that
        // color, and applyUnderline forces an underline.
        if (cellContent.hyperLink != null && cellContent.hyperLink?.isNotEmpty() == true) {
            tempTextPaint.color = Color.BLUE
            isHyperLink = true
        } else {
            isHyperLink = false
        }
        // The text size is set before styling, because the icon step reads it back from the paint.
        tempTextPaint.textSize = textSize

        applyTextStyles(
            cellContent,
            lp,
            tp,
            rp,
            bp,
            row,
            col,
            isMerged,
            text,
            textAlign,
            tempTextPaint,
            isHyperLink,
            isIconSetApplied,
            hasPickList,
            key,
            isFilterApplied,
            textSize,
            isOverlayedCell
        )
    }

    private fun applyTextStyles(
        cellContent: CellContent,
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
        row: Int,
        col: Int,
        isMerged: Boolean,
        text: String,
        textAlign: String,
        tempTextPaint: TextPaint,
        isHyperLink: Boolean,
        isIconSetApplied: Boolean,
        hasPickList: Boolean,
        key: String,
        isFilterApplied: Boolean,
        textSize: Float,
        overlayedCell: Boolean
    ) {
        // Order matters here: the font family must be set before bold or italic, because
        // Typeface.create derives the styled face from the paint's current typeface.
        applyFontFamily(cellContent, tempTextPaint)
        applyBoldItalic(cellContent, tempTextPaint)
        applyForeColor(cellContent, tempTextPaint, isHyperLink)
        applyStrikeThrough(cellContent, tempTextPaint)
        applyUnderline(cellContent, tempTextPaint, isHyperLink)

        // Only the left and right points go through the icon step, while the top and bottom points
        // pass through unchanged.
        computeTextPointsWithIconsInput.apply {
            this.hasPickList = hasPickList
            this.isFilterApplied = isFilterApplied
            this.isIconSetApplied = isIconSetApplied
            this.leftPoint = leftPoint
            this.rightPoint = rightPoint
            this.textSize = tempTextPaint.textSize
        }

        computeTextPointsWithIconsUseCase
            .computeTextPointsWithIcons(computeTextPointsWithIconsInput).let { computeTextPointsWithIconsOutput ->
                val rightPointToDraw = computeTextPointsWithIconsOutput.rightPoint
                val leftPointToDraw = computeTextPointsWithIconsOutput.leftPoint
                // The rotated branch receives no row, column, merge or icon-set flags; only the
                // simple-text branch uses them.
                if (isRotated) {
                    drawTextRotation?.applyTextRotatedStyles(
                        cellContent,
                        leftPointToDraw,
                        topPoint,
                        rightPointToDraw,
                        bottomPoint,
                        text,
                        textAlign,
                        tempTextPaint,
                        textSize,
                        overlayedCell,
                        key
                    )
                } else {
                    drawSimpleText?.applyTextStyles(
                        cellContent,
                        leftPointToDraw,
                        topPoint,
                        rightPointToDraw,
                        bottomPoint,
                        row,
                        col,
                        isMerged,
                        text,
                        textAlign,
                        tempTextPaint,
                        isIconSetApplied,
                        key,
                        textSize,
                        overlayedCell
                    )
                }
            }
    }

    private fun applyFontFamily(cellData: CellContent, tempTextPaint: TextPaint) {
        // With no font family, the paint keeps its default typeface, and bold or italic is then
        // applied to that face.
        if (cellData.fontFamily != null) {
            tempTextPaint.setTypeface(cellData.fontFamily)
        }
    }

    private fun applyBoldItalic(cellData: CellContent, tempTextPaint: TextPaint) {
        // A cell that is both bold and italic gets BOLD_ITALIC rather than two separate calls,
        // since a second create would replace the first style.
        if (cellData.bold && cellData.italic) {
            tempTextPaint.setTypeface(
                Typeface.create(tempTextPaint.typeface, Typeface.BOLD_ITALIC)
            )
        } else if (cellData.bold) {
            tempTextPaint.setTypeface(Typeface.create(tempTextPaint.typeface, Typeface.BOLD))
        } else if (cellData.italic) {
            tempTextPaint.setTypeface(Typeface.create(tempTextPaint.typeface, Typeface.ITALIC))
        }
    }

    private fun applyForeColor(cellData: CellContent, tempTextPaint: TextPaint, isHyperLink: Boolean) {
        // The cell's fore color is used only when CellStyleUtil accepts it and it is not
        // "UNDEFINED". Any other non-hyperlink text falls back to black.
        if (CellStyleUtil.checkForStyle(cellData.foreColor) && cellData.foreColor != "UNDEFINED" && !isHyperLink) {
            tempTextPaint.color = CellStyleUtil.convertColorCodeToInt(cellData.foreColor)
        } else if (!isHyperLink) {
            tempTextPaint.color = Color.BLACK
        }
    }

    private fun applyUnderline(cellData: CellContent, tempTextPaint: TextPaint, isHyperLink: Boolean) {
        // This flag is only ever switched on; the fresh paint created for each cell supplies the
        // off state.
        if (cellData.underLine || isHyperLink) {
            tempTextPaint.isUnderlineText = true
        }
    }

    private fun applyStrikeThrough(cellData: CellContent, tempTextPaint: TextPaint) {
        // Like underline, strike-through is only switched on and relies on the new paint for its
        // default.
        if (cellData.strikeThrough) {
            tempTextPaint.isStrikeThruText = true
        }
    }

    internal fun setCoRightPoint(value: Int) {
        // The integer pixel position is stored as Float, replacing the -1f default.
        coRightPoint = value.toFloat()
    }

    internal fun setCoLeftPoint(value: Int) {
        coLeftPoint = value.toFloat()
    }
}
