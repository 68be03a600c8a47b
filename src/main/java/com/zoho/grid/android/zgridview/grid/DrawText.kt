/*
 * Lays out and draws the text of one grid cell on a Canvas. calcTextPoints is the entry point. It
 * stores per-cell state in fields, trims the cell bounds by padding, builds a fresh TextPaint and
 * passes everything to applyTextStyles. That method styles the paint and picks a path: accounting
 * layout, merged cell, single line, multiline, StaticLayout wrapping, or overflow into empty
 * neighbouring cells. Rotated text goes to a TextRotation helper that holds this instance.
 * coLeftPoint and coRightPoint carry the overflow edges from cellOverlay to drawDigit, with -1
 * meaning no overflow.
 */
package com.zoho.grid.android.zgridview.grid

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.NumberFormatStyle
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.utils.CellStyleUtil
import com.zoho.grid.android.zgridview.utils.SpreadsheetHolder
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.utils.multiplyFactor
import com.zoho.grid.android.zgridview.utils.setStrokePaint

import kotlin.math.floor
import kotlin.text.Regex

/**
 * Holds the canvas and grid metadata for its lifetime, while most fields are per-cell state
 * rewritten by each calcTextPoints call, so one instance renders one cell at a time and the order
 * of calls matters.
 */
internal class DrawText(
    internal var context: Context,
    internal var drawGridComponent: DrawGridComponent,
    internal var computeGridData: ComputeGridData,
    internal var canvas: Canvas, internal var gridMetaData: GridMetaData,
    private var sheetGridMeta: SheetGridMeta?
) {
    /**
     * Holds the cell rotation negated, so a rotation of 45 gives -45.0; isRotated below is true
     * for any non-zero value and selects the rotated branch in every draw path.
     */
    internal var degree: Double = 0.toDouble()
    internal var isRotated: Boolean = false
    /**
     * Rotation working values, all zeroed for each cell by resetTextRotation; in this class only
     * containerWdt is read, as the text width in cellOverlay when the text is rotated, and the
     * fields are internal so the TextRotation helper built with this instance can reach them.
     */
    internal var containerHt: Double = 0.toDouble()
    internal var containerWdt: Double = 0.toDouble()
    private var textRect = Rect()
    internal var containerRect = Rect()
    internal var originX: Float = 0.toFloat()
    internal var originY: Float = 0.toFloat()
    private var isOriginSet: Boolean = false
    internal var bigWidth: Double = 0.toDouble()
    internal var bigHeight: Double = 0.toDouble()
    internal var xOld: Double = 0.toDouble()
    internal var intent: Float = 0.toFloat()
    internal var xPoint = ArrayList<Float>()
    internal var yPoint = ArrayList<Float>()
    /**
     * Created once in init; every rotated path calls it through a safe call, so a null value means
     * rotated text is silently not drawn.
     */
    var drawTextRotation: TextRotation? = null
    /**
     * Starts true for each cell and is set false as soon as an overlay pass absorbs a neighbouring
     * column.
     */
    internal var textRotationClipRect = true
    /**
     * Edges of the area text may spill into when it overflows its cell, or -1 when there is none;
     * splitTextForCellOverlay and drawMergeDigit set them, cellOverlay widens or resets them, and
     * drawDigit reads them. calcTextPoints does not reset them, so they keep their value until one
     * of these methods or the setters below changes them.
     */
    internal var coRightPoint: Float = -1f
    internal var coLeftPoint: Float = -1f
    /**
     * These defaults are replaced in init by the values from computeGridData.
     */
    private var horizontalTextPadding: Float = 2f
    internal var verticalTextPadding: Float = 0.toFloat()
    private var defaultHorizontalPadding = 2f

    /**
     * White 2px stroke used by cellOverlayForRightAlign to paint a vertical line at each
     * neighbouring column it absorbs.
     */
    private var borderPaint = Paint()
    /**
     * calcTextPoints replaces this paint for every cell, so colour, typeface and underline from
     * the previous cell never carry over.
     */
    internal var tempTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG)
    private var textRotation = 0f
    /**
     * Width of one "#" at the current text size, used to size the run of '#' shown when an
     * accounting value is too wide for its cell.
     */
    private var singleCharWidth = 0f
    internal var row = 0
    internal var col = 0
    internal var colEndPaint = 0
    /**
     * A non-null style sends the cell to drawAccountingNumberFormat and supplies its fill
     * character and repeat index.
     */
    private var accNFStyle: NumberFormatStyle? = null
    internal var key = ""
    internal var textAlign = ""
    /**
     * When true, overlay passes do not ask computeGridData to redraw bitmaps of the neighbouring
     * columns they absorb.
     */
    private var isOverlayedCell = false

    /**
     * Reads the paddings from computeGridData only once, so later changes there are not seen by
     * this instance; the rotation helper is given the same canvas and this instance.
     */
    init {
        horizontalTextPadding = computeGridData.getHorizontalTextPadding()
        verticalTextPadding = computeGridData.getVerticalTextPadding()
        defaultHorizontalPadding = computeGridData.getDefaultHorizPadding()
        borderPaint = Paint()
        borderPaint.setStrokePaint(2f, Color.WHITE, false)
        borderPaint.pathEffect = null
        drawTextRotation = TextRotation(canvas, drawGridComponent, this@DrawText)
    }

    /**
     * calculate x, y coordinates for the text
     */
    fun calcTextPoints(
        leftPoint: Float, topPoint: Float, rightPoint: Float, bottomPoint: Float, row: Int, col: Int,
        cellContent: CellContent, textSize: Float, isMerged: Boolean, text: String,
        textAlign: String, colEndPaint: Int, isIconSetApplied: Boolean, hasPickList: Boolean,
        isOverlayedCell: Boolean, key: String, isFilterApplied: Boolean
    ) {
        // Local copies are narrowed by padding below, while the caller's bounds stay untouched.
        var xRight: Float = rightPoint
        var xLeft: Float = leftPoint
        var yBottom: Float = bottomPoint
        var yTop: Float = topPoint
        // The per-cell values are kept in fields because helper methods and the rotation helper
        // read them from there instead of taking them as parameters.
        this.textRotation = cellContent.textRotation.toFloat()
        this.accNFStyle = cellContent.numberFormatStyle
        this.degree = textRotation * -1.0
        this.isRotated = if (degree == 0.0) false else true
        this.row = row
        this.col = col
        this.colEndPaint = colEndPaint
        this.textAlign = textAlign
        this.key = key
        this.isOverlayedCell = isOverlayedCell
        // Padding is applied only when the cell is wider than both paddings together; with padding
        // 2, an 80px cell becomes 76px, but a 3px cell keeps its full width rather than going
        // negative.
        if (xRight - xLeft > horizontalTextPadding * 2) {
            xRight -= horizontalTextPadding
            xLeft += horizontalTextPadding
        }

        // The same rule applies vertically; wrap and overflow paths later add verticalTextPadding
        // back to the bottom when the text is taller than the trimmed area.
        if (yBottom - yTop > 2 * verticalTextPadding) {
            yTop += verticalTextPadding
            yBottom -= verticalTextPadding
        }

        resetTextRotation(text)

        val hyperLinkText = cellContent.hyperLink
        // A fresh paint and container rect are built for every cell, so styling always starts from
        // the default state.
        containerRect = Rect()
        tempTextPaint = TextPaint()
        tempTextPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG
        var isHyperLink = false
        // A non-empty hyperlink makes the text blue; applyForeColor replaces the blue only when
        // the cell has its own fore colour, and applyUnderline underlines all hyperlinks.
        if (hyperLinkText != null && hyperLinkText.length > 0) {
            tempTextPaint.color = Color.BLUE
            isHyperLink = true
        }
        tempTextPaint.textSize = textSize

        // Measured after the text size is set but before the font family and bold or italic are
        // applied, so it reflects the default typeface.
        singleCharWidth = getTextWidth(tempTextPaint, "#")
        applyTextStyles(
            cellContent, xLeft, yTop, xRight, yBottom, row, col, isMerged,
            text, textAlign, colEndPaint, tempTextPaint, isHyperLink, isIconSetApplied, hasPickList, key,
            isFilterApplied
        )
    }

    private fun resetTextRotation(textToDraw: String) {
        containerHt = 0.0
        containerWdt = 0.0
        isOriginSet = false
        bigWidth = 0.0
        bigHeight = 0.0
        xOld = 0.0
        intent = 0f
        xPoint.clear()
        yPoint.clear()
        originX = 0f
        originY = 0f
        isOriginSet = false
        textRotationClipRect = true
    }

    /**
     * Styles the paint, then chooses the draw path; the style calls run first because every later
     * width measurement depends on the finished paint.
     */
    private fun applyTextStyles(
        cellContent: CellContent,
        xLeft: Float,
        yTop: Float,
        xRight: Float,
        yBottom: Float,
        row: Int,
        col: Int,
        isMerged: Boolean,
        drawText: String,
        textAlign: String,
        colEndPaint: Int,
        tempTextPaint: TextPaint,
        isHyperLink: Boolean,
        isIconSetApplied: Boolean,
        hasCombo: Boolean,
        key: String,
        isFilterApplied: Boolean
    ) {
        val isMultiLineText = drawText.contains("\n")
        //update family
        applyFontFamily(cellContent, tempTextPaint)
        //update style
        applyBoldItalic(cellContent, tempTextPaint)
        //update color
        applyForeColor(cellContent, tempTextPaint, isHyperLink)
        //update strikethrough
        applyStrikeThrough(cellContent, tempTextPaint)
        //apply underline
        applyUnderline(cellContent, tempTextPaint, isHyperLink)
        // Reserves room at the right for a pick-list icon of 16dp and a filter icon of 15dp plus
        // 10px; at density 2 these take 32px and 40px, and the density products are truncated, so
        // 1.5 gives 24 and 22.
        var xNewRight = if (hasCombo) (xRight - (16 * SpreadsheetHolder.getInstance().getDeviceDensity()).toInt()) else xRight
        xNewRight = if (isFilterApplied) (xNewRight - (15 * SpreadsheetHolder.getInstance().getDeviceDensity()).toInt()) - 10 else xNewRight
        // Unrotated text: accounting format wins first, then merged cells, then single-line,
        // overflow, multiline or wrap handling.
        if (!isRotated) {
            // An icon set reserves the text size plus 10px at the left edge; a 30px text size
            // moves the text start 40px right.
            var xLeftValue = if (isIconSetApplied) {
                xLeft + tempTextPaint.textSize + 10f
            } else xLeft
            // Either a number-format style or the accounting flag on the cell is enough to use the
            // accounting layout, which skips merge and wrap handling.
            if (accNFStyle != null || cellContent.isAccountingNumberFormat) {
                drawAccountingNumberFormat(
                    xLeftValue, xNewRight, yTop, yBottom,
                    drawText, tempTextPaint, textAlign, isIconSetApplied
                )
                return
            }
            // Merged cells never spill into neighbours through the overlay walk; they only widen
            // by padding in drawMergeDigit.
            if (isMerged) {
                drawMergeDigit(drawText, textAlign, xLeftValue, xNewRight, yTop, yBottom)
                return
            }
            // Without a wrap style, or with "no-wrap", text stays on one line; if it is too wide
            // it overflows into empty neighbours, except inside an edit range where it is wrapped
            // instead.
            if (!CellStyleUtil.checkForStyle(cellContent.wrap) || cellContent.wrap == "no-wrap") {
                val measuredTextWidth = getTextWidth(tempTextPaint, drawText)
                if (measuredTextWidth > xNewRight - xLeftValue) {
                    if (!computeGridData.isEditCellRange(row, col)) {
                        splitTextForCellOverlay(
                            drawText, xLeftValue, xNewRight, yTop, yBottom, row, col, textAlign,
                            colEndPaint, tempTextPaint, key
                        )
                    } else {
                        wrapText(
                            xLeftValue, xNewRight, yTop, yBottom, drawText, textAlign,
                            tempTextPaint, true
                        )
                    }
                } else {
                    // The text fits horizontally; a single line taller than the trimmed cell gets
                    // its bottom extended by the vertical padding that was trimmed, and is drawn
                    // clipped.
                    val measuredTextSize = tempTextPaint.textSize
                    val checkCharacter = drawText.contains("\n")
                    if (measuredTextSize > yBottom - yTop && !checkCharacter) {
                        drawDigit(
                            drawText,
                            xLeftValue, xNewRight, yTop, yBottom + verticalTextPadding,
                            textAlign, tempTextPaint, 0, true
                        )
                    } else if (checkCharacter) {
                        // Text containing a newline is drawn line by line, each line clipped to
                        // the cell.
                        measureMultiLineText(xLeftValue, xNewRight, yTop, yBottom, textAlign, tempTextPaint, drawText, true)
                    } else {
                        drawDigit(drawText, xLeftValue, xNewRight, yTop, yBottom, textAlign, tempTextPaint, 0, false)
                    }
                }
            } else {
                // Wrapped text also gets the vertical padding back at the bottom, so the layout
                // can use the full cell height.
                wrapText(
                    xLeftValue, xNewRight, yTop, yBottom + verticalTextPadding, drawText, textAlign,
                    tempTextPaint, true
                )
            }
        } else {
            // Rotated text: accounting format is still handled first, and the other cases go to
            // the rotation helper unless wrapping applies.
            var xLeftValue = if (isIconSetApplied) {
                xLeft + tempTextPaint.textSize + 10f
            } else xLeft
            if (accNFStyle != null || cellContent.isAccountingNumberFormat) {
                drawAccountingNumberFormat(
                    xLeftValue, xNewRight, yTop, yBottom, drawText,
                    tempTextPaint, textAlign, isIconSetApplied
                )
                return
            }
            // Single-line unwrapped text that is not in accounting format is drawn rotated as one
            // string.
            if (!isMultiLineText && (!CellStyleUtil.checkForStyle(cellContent.wrap) || cellContent.wrap == "no-wrap")
                && accNFStyle == null && !cellContent.isAccountingNumberFormat
            ) {
                drawTextRotation?.drawRotatedDigit(
                    drawText, xLeftValue, xNewRight,
                    yTop, yBottom + verticalTextPadding, textAlign, tempTextPaint
                )
            } else if (isMultiLineText && (!CellStyleUtil.checkForStyle(cellContent.wrap) || cellContent.wrap == "no-wrap")) {
                // Multiline unwrapped text is passed whole to the rotation helper, which receives
                // the newline-separated string.
                drawTextRotation?.drawMultilineRotatedText(xLeftValue, xNewRight, yTop, yBottom, textAlign, tempTextPaint, drawText, true)
            } else if (CellStyleUtil.checkForStyle(cellContent.wrap) && cellContent.wrap != "no-wrap") {
                // wrapText itself hands the built layout to the rotation helper, because isRotated
                // is still true.
                wrapText(
                    xLeftValue, xNewRight, yTop, yBottom + verticalTextPadding, drawText, textAlign,
                    tempTextPaint, true
                )
            }
        }
    }

    /**
     * draw Accounting Number Format cell value
     */
    private fun drawAccountingNumberFormat(
        xLeft: Float,
        xRight: Float,
        yTop: Float,
        yBottom: Float,
        drawText: String,
        tempTextPaint: TextPaint,
        textAlign: String,
        isIconSetApplied: Boolean
    ) {
        // When only the cell's accounting flag is set and accNFStyle is null, the fill is empty
        // and repeatIndex is -1, so the fill branch below can never run.
        val fillCharacter = accNFStyle?.fillCharacter ?: ""
        val repeatIndex = accNFStyle?.repeatIndex ?: -1
        val textWidth = getTextWidth(tempTextPaint, drawText)
        val cellWidth = xRight - xLeft
        var leftAlign: String
        var rightAlign: String

        // Keeps the vertical part of the cell alignment but forces each part's horizontal side:
        // the left part goes left and the right part goes right.
        when {
            textAlign.contains("top") -> {
                leftAlign = ZGridConstants.TOP_LEFT_ALIGN
                rightAlign = ZGridConstants.TOP_RIGHT_ALIGN
            }

            textAlign.contains("bottom") -> {
                leftAlign = ZGridConstants.BOTTOM_LEFT_ALIGN
                rightAlign = ZGridConstants.BOTTOM_RIGHT_ALIGN
            }

            else -> {
                leftAlign = ZGridConstants.CENTER_LEFT_ALIGN
                rightAlign = ZGridConstants.CENTER_RIGHT_ALIGN
            }
        }
        when {
            // A value wider than the cell becomes as many whole '#' as fit; a 50px cell with an
            // 8px '#' gets 6 of them.
            textWidth > cellWidth -> {
                val charCount = cellWidth / singleCharWidth
                val displayValue = CharArray(charCount.toInt())
                displayValue.fill('#')
                if (isRotated) {
                    drawTextRotation?.drawRotatedDigit(
                        String(displayValue), xLeft, xRight,
                        yTop, yBottom + verticalTextPadding, textAlign, tempTextPaint
                    )
                } else {
                    drawDigit(
                        String(displayValue), xLeft, xRight,
                        yTop, yBottom, textAlign, tempTextPaint, 0, true
                    )
                }
            }

            (!fillCharacter.isNullOrEmpty() && repeatIndex > 0 && repeatIndex < drawText.length) -> {
                val textArray = arrayOfNulls<String>(2)
                textArray[0] = drawText.substring(0, repeatIndex)
                textArray[1] = drawText.substring(repeatIndex + 1, drawText.length)

                val firstTextWidth = getTextWidth(tempTextPaint, textArray[0]!!)
                val secondTextWidth = getTextWidth(tempTextPaint, textArray[1]!!)
                val fillCharacterWidth = getTextWidth(tempTextPaint, fillCharacter)
                val remainingSpace = (cellWidth - (firstTextWidth + secondTextWidth))
                // The fill count is the spare width divided by the fill width plus 0.7; for a
                // 100px cell, parts of 10px and 30px and a 5px fill, 60/5.7 floors to 10, and the
                // inclusive loop then appends 11 copies, while a negative count appends none.
                val characterCount = floor(remainingSpace / (fillCharacterWidth + (0.7f))).toInt()
                val tempBuilder = StringBuilder()
                for (i in 0..characterCount) {
                    tempBuilder.append(fillCharacter)
                }

                // Rotated text is drawn as one concatenated string, so the parts are not aligned
                // separately.
                if (isRotated) {
                    drawTextRotation?.drawRotatedDigit(
                        "${textArray[0]}${tempBuilder}${textArray[1]}",
                        xLeft, xRight, yTop, yBottom + verticalTextPadding, textAlign, tempTextPaint
                    )
                } else {
                    // Unrotated text is drawn in three clipped pieces: the first part left-aligned
                    // at the left edge, the second right-aligned at the right edge, and the fill
                    // left-aligned in the gap between them.
                    val nxtXLeft = xLeft + firstTextWidth
                    val nxtXRight = xRight - secondTextWidth
                    drawDigit(
                        textArray[0]!!, xLeft, nxtXLeft, yTop, yBottom, leftAlign, tempTextPaint,
                        0, true
                    )
                    drawDigit(
                        textArray[1]!!, nxtXRight, xRight, yTop, yBottom, rightAlign,
                        tempTextPaint, 0, true
                    )
                    drawDigit(
                        "$tempBuilder", nxtXLeft, nxtXRight, yTop, yBottom, leftAlign,
                        tempTextPaint, 0, true
                    )
                }
            }

            else -> {
                // Without a fill, the trimmed text is split at its last space, so "$ 1,234" draws
                // "$" on the left and "1,234" on the right.
                val spaceRemovedValue = drawText.trim()
                val spaceIndex = spaceRemovedValue.lastIndexOf(" ")
                // A trimmed string with no space gives -1 and goes to the else branch, where the
                // whole value is drawn on the right side.
                if (spaceIndex < spaceRemovedValue.length && spaceIndex > 0) {
                    val textArray = arrayOfNulls<String>(2)
                    textArray[0] = spaceRemovedValue.substring(0, spaceIndex)
                    textArray[1] =
                        spaceRemovedValue.substring(spaceIndex + 1, spaceRemovedValue.length)
                    if (isRotated) {
                        // The first part goes to calcIconPosition and the second to
                        // drawRotatedDigit, both using the cell's original alignment.
                        drawTextRotation?.calcIconPosition(
                            textArray[0]!!,
                            xLeft, xRight, yTop, yBottom, textAlign, tempTextPaint, true, false
                        )
                        drawTextRotation?.drawRotatedDigit(
                            textArray[1]!!, xLeft, xRight, yTop,
                            yBottom + verticalTextPadding, textAlign, tempTextPaint
                        )
                    } else {
                        drawDigit(
                            textArray[0]!!, xLeft, xRight, yTop, yBottom, leftAlign,
                            tempTextPaint, 0, true
                        )
                        drawDigit(
                            textArray[1]!!, xLeft, xRight, yTop, yBottom, rightAlign,
                            tempTextPaint, 0, true
                        )
                    }
                } else {
                    if (isRotated) {
                        drawTextRotation?.drawRotatedDigit(
                            spaceRemovedValue, xLeft, xRight, yTop,
                            yBottom + verticalTextPadding, textAlign, tempTextPaint
                        )
                    } else {
                        drawDigit(
                            spaceRemovedValue, xLeft, xRight, yTop,
                            yBottom, rightAlign, tempTextPaint, 0, true
                        )
                    }
                }
            }
        }
    }

    /**
     * Reads the tempTextPaint field rather than a parameter, so it depends on calcTextPoints
     * having styled that field first.
     */
    private fun drawMergeDigit(
        drawText: String, textAlign: String,
        nxtXLeft: Float, nxtXRight: Float, yTop: Float, yBottom: Float
    ) {
        var xLeft = nxtXLeft
        var xRight = nxtXRight
        var yBottom = yBottom
        val maxWidth = getTextWidth(tempTextPaint, drawText)
        val textHeight = tempTextPaint.textSize
        // A text wider than the merged area is widened by padding on the side it grows toward,
        // both sides when centred, and those edges are stored as overflow bounds so drawDigit's
        // overlay branches apply.
        if (maxWidth > xRight - xLeft) {
            if (textAlign == ZGridConstants.CENTER_ALIGN ||
                textAlign == ZGridConstants.TOP_CENTER_ALIGN ||
                textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN
            ) {
                xRight += horizontalTextPadding
                xLeft -= horizontalTextPadding
            } else if (textAlign.contains("left", true)) {
                xRight += horizontalTextPadding
            } else if (textAlign.contains("right", true)) {
                xLeft -= horizontalTextPadding
            }
            coRightPoint = xRight
            coLeftPoint = xLeft
        }

        // A text size larger than the area extends the bottom by the vertical padding trimmed in
        // calcTextPoints.
        if (textHeight > (yBottom - yTop)) {
            yBottom = yBottom + (verticalTextPadding)
        }
        if (drawText.contains("\n")) {
            measureMultiLineText(xLeft, xRight, yTop, yBottom, textAlign, tempTextPaint, drawText, true)
        } else {
            drawDigit(drawText, xLeft, xRight, yTop, yBottom, textAlign, tempTextPaint, 0, true)
        }
    }

    /**
     * apply current font-family style for the tempTextPaint
     */
    private fun applyFontFamily(cellContent: CellContent, tempTextPaint: TextPaint) {
        // A null family leaves the paint's default typeface in place.
        if (cellContent.fontFamily != null) {
            tempTextPaint.typeface = cellContent.fontFamily
        }
    }

    /**
     * apply bold and italic style for the text
     */
    private fun applyBoldItalic(cellContent: CellContent, tempTextPaint: TextPaint) {
        // Each style is derived from the typeface already on the paint; when neither flag is set
        // the typeface is left unchanged.
        when {
            cellContent.bold && cellContent.italic -> tempTextPaint.typeface =
                    Typeface.create(tempTextPaint.typeface, Typeface.BOLD_ITALIC)
            cellContent.bold -> tempTextPaint.typeface =
                    Typeface.create(tempTextPaint.typeface, Typeface.BOLD)
            cellContent.italic -> tempTextPaint.typeface =
                    Typeface.create(tempTextPaint.typeface, Typeface.ITALIC)
        }
    }

    /**
     * apply foreground color for the text
     */
    private fun applyForeColor(
        cellContent: CellContent,
        tempTextPaint: TextPaint,
        isHyperLink: Boolean
    ) {
        // An explicit colour is used unless it is "UNDEFINED"; otherwise the text is black, except
        // hyperlinks, which keep the blue set in calcTextPoints.
        if (CellStyleUtil.checkForStyle(cellContent.foreColor)
            && cellContent.foreColor != "UNDEFINED"
        ) {
            val foreColor = cellContent.foreColor
            tempTextPaint.color = CellStyleUtil.convertColorCodeToInt(foreColor)
        } else if (!isHyperLink) {
            tempTextPaint.color = Color.BLACK
        }
    }

    /**
     * apply the underline style for the text
     */
    private fun applyUnderline(
        cellContent: CellContent,
        tempTextPaint: TextPaint,
        isHyperLink: Boolean
    ) {
        // Hyperlinks are always underlined, whatever the cell style says.
        if (cellContent.underLine || isHyperLink) {
            tempTextPaint.isUnderlineText = true
        }
    }

    /**
     * apply strikethrough style for the text
     */
    private fun applyStrikeThrough(cellContent: CellContent, tempTextPaint: TextPaint) {
        if (cellContent.strikeThrough) {
            tempTextPaint.isStrikeThruText = true
        }
    }

    /**
     * return text width
     */
    private fun getTextWidth(tempTextPaint: TextPaint, drawText: String): Float {
        // Returns the advance width in the paint's current typeface and size, so results depend on
        // the styling applied before the call.
        return tempTextPaint.measureText(drawText)
    }

    /**
     * draw the text if wrap property is applied
     */
    private fun wrapText(
        xLeft: Float, xRight: Float, yTop: Float, yBottom: Float, drawText: String,
        textAlign: String, tempTextPaint: TextPaint, drawAtCellBorder: Boolean
    ) {
        // Text whose size is not below the cell height skips the layout and is drawn as a clipped
        // single line through drawDigit.
        var yBottom: Float = yBottom
        val textHeight = tempTextPaint.textSize
        val cellHeight = yBottom - yTop

        if (textHeight < cellHeight) {
            // Maps the cell alignment to a layout alignment: the centre variants give
            // ALIGN_CENTER, the right variants give ALIGN_OPPOSITE, and any other value gives
            // ALIGN_NORMAL.
            val wrapAlignment: Layout.Alignment
            when {
                textAlign == ZGridConstants.TOP_CENTER_ALIGN || textAlign == ZGridConstants.CENTER_ALIGN || textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN
                -> wrapAlignment = Layout.Alignment.ALIGN_CENTER
                textAlign == ZGridConstants.TOP_RIGHT_ALIGN || textAlign == ZGridConstants.CENTER_RIGHT_ALIGN || textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN ->
                    wrapAlignment = Layout.Alignment.ALIGN_OPPOSITE
                else -> wrapAlignment = Layout.Alignment.ALIGN_NORMAL
            }

            val cellWidth = xRight - xLeft
            var wrapTextLast: Float = 0.toFloat()
            // A zero or negative width draws nothing at all.
            if (cellWidth > 0) {
                val widthNew = cellWidth.toInt()
                // Lays out the whole text at the cell width with no extra line spacing and no font
                // padding; this layout decides where the lines break.
                val layout = StaticLayout(
                    drawText, tempTextPaint, widthNew, wrapAlignment,
                    1f, 0f, false
                )
                val lineCount = layout.lineCount
                // Find the first line that overflows the cell, keeping the bottom of the last one that fits.
                var lastLine = lineCount - 1
                for (line in 0 until lineCount) {
                    val lineBottom = layout.getLineBottom(line).toFloat()
                    if (lineBottom > cellHeight) {
                        if (line == 0) {
                            wrapTextLast = lineBottom
                        }
                        lastLine = line
                        break
                    }
                    wrapTextLast = lineBottom
                }
                // An empty layout leaves lastLine at -1, which is raised to 0 so getLineEnd gets a
                // valid index.
                if (lastLine < 0) {
                    lastLine = 0
                }

                // Get the required text.
                var lineEnd = try {
                    layout.getLineEnd(lastLine)
                } catch (e: Throwable) {
                    drawText.length
                }
                var wrappedText = drawText.substring(0, maxOf(0, lineEnd))
                // Appends one character at a time while the single-line width of the result stays
                // below the cell width minus 1 and, for text with newlines, the next character's
                // line still fits vertically.
                if (wrappedText.length < drawText.length) {
                    while (lineEnd < drawText.length) {
                        val nextText = wrappedText + drawText.substring(lineEnd, lineEnd + 1)
                        val lineBottom = layout.getLineBottom(layout.getLineForOffset(lineEnd)).toFloat()
                        if (getTextWidth(tempTextPaint, nextText) >= cellWidth - 1f) {
                            break
                        }
                        if (drawText.contains("\n") && lineBottom > cellHeight) {
                            break
                        }
                        wrappedText = nextText
                        lineEnd++
                    }
                }
                // Only the trimmed text is laid out again for drawing, with the same width and
                // alignment as the measuring layout.
                val wrapLayout = StaticLayout(
                    wrappedText, tempTextPaint, widthNew, wrapAlignment,
                    1f, 0f, false
                )
                val wrapHeight = layout.height.toFloat()

                // Aligning the text vertically based on the layout.
                if (cellHeight > wrapHeight + verticalTextPadding) {
                    yBottom = yBottom - verticalTextPadding
                    if (textAlign == ZGridConstants.CENTER_ALIGN ||
                        textAlign == ZGridConstants.CENTER_LEFT_ALIGN ||
                        textAlign == ZGridConstants.CENTER_RIGHT_ALIGN
                    ) {
                        wrapTextLast = (yTop + yBottom) / 2 - (wrapTextLast / 2)
                    } else if (textAlign == ZGridConstants.BOTTOM_LEFT_ALIGN ||
                        textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN ||
                        textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN
                    ) {
                        wrapTextLast = yBottom - wrapTextLast
                    } else {
                        wrapTextLast = yTop
                    }
                } else {
                    wrapTextLast = yTop
                }

                // Rendering wrapped text.
                if (isRotated) {
                    drawTextRotation?.drawRotatedWrapText(
                        drawText,
                        canvas,
                        wrapLayout,
                        xLeft,
                        yTop,
                        xRight,
                        yBottom,
                        true,
                        textAlign
                    )
                } else {
                    drawGridComponent.drawWrapText(
                        canvas, wrapLayout, xLeft, yTop,
                        xRight, yBottom, xLeft, wrapTextLast, true
                    )
                }
            }
        } else {
            drawDigit(
                drawText, xLeft, xRight, yTop, yBottom, textAlign, tempTextPaint, 0, true
            )
        }
    }

    /**
     * get str array for multiline texts
     */
    private fun measureMultiLineText(
        xLeft: Float,
        xRight: Float,
        yTop: Float,
        yBottom: Float,
        textAlign: String,
        tempTextPaint: TextPaint,
        drawText: String,
        clipCellSize: Boolean
    ) {
        // The line height comes from ascent, which is negative, and descent; an ascent of -28 and
        // a descent of 7 give 35.
        val txtSize = -tempTextPaint.ascent() + tempTextPaint.descent()
        // Trailing empty lines are dropped, so "a\nb\n" draws two lines.
        val strArrayList = drawText.split(Regex("\n")).dropLastWhile { it.isEmpty() }.toTypedArray()
        var curTopY = yTop
        for (i in 0 until strArrayList.size) {
            // Lines whose running top has reached the bottom are skipped, and every line still
            // gets the full line count for its alignment maths.
            if (curTopY < yBottom) {
                drawMultilineText(
                    xLeft, xRight, yTop, yBottom, strArrayList.size, textAlign,
                    txtSize, strArrayList[i], i, curTopY, tempTextPaint, clipCellSize
                )
                curTopY += txtSize
            }
        }
    }

    /**
     * draw the text if multiline text is applied
     */
    private fun drawMultilineText(
        xLeft: Float,
        xRight: Float,
        yTop: Float,
        yBottom: Float,
        lineCount: Int,
        textAlign: String,
        txtSize: Float,
        textToDraw: String,
        curLine: Int,
        topPointY: Float,
        tempTextPaint: TextPaint,
        clipCellSize: Boolean
    ) {
        // Computes the bottom of one line of a multiline text from its index, then draws it
        // between the running top and that bottom.
        var curTopY: Float
        var textAlign = textAlign
        if (textAlign === ZGridConstants.BOTTOM_CENTER_ALIGN ||
            textAlign === ZGridConstants.BOTTOM_LEFT_ALIGN ||
            textAlign === ZGridConstants.BOTTOM_RIGHT_ALIGN
        ) {
            curTopY = yBottom - ((lineCount - curLine - 1) * txtSize)
        } else if (textAlign === ZGridConstants.CENTER_ALIGN ||
            textAlign === ZGridConstants.CENTER_LEFT_ALIGN ||
            textAlign === ZGridConstants.CENTER_RIGHT_ALIGN
        ) {
            // Centred lines are stacked from the top of a vertically centred block; with a top of
            // 0, a bottom of 100 and 3 lines of 20px, the margin is 20 and the lines end at 40, 60
            // and 80.
            val totalTxtSize = (lineCount * txtSize)
            val topMargin = (yBottom - yTop - totalTxtSize) / 2
            curTopY = (yTop + topMargin + ((curLine + 1) * txtSize))
            // Switching to the bottom variant makes drawDigit place the baseline at that computed
            // bottom instead of centring the line again.
            if (textAlign === ZGridConstants.CENTER_ALIGN)
                textAlign = ZGridConstants.BOTTOM_CENTER_ALIGN
            else if (textAlign === ZGridConstants.CENTER_LEFT_ALIGN)
                textAlign = ZGridConstants.BOTTOM_LEFT_ALIGN
            else if (textAlign === ZGridConstants.CENTER_RIGHT_ALIGN)
                textAlign = ZGridConstants.BOTTOM_RIGHT_ALIGN
        } else {
            // Top and other alignments use the cell bottom as the line's lower limit, and
            // drawDigit then places the baseline one text size below the running top.
            curTopY = yBottom
        }


        // Guarantees at least one line height between the running top and the bottom, capped at
        // the cell bottom; if the cap still leaves less than a line, the vertical padding is
        // added.
        if (curTopY - topPointY < txtSize) {
            curTopY = topPointY + txtSize
            if (curTopY > yBottom) {
                curTopY = yBottom
            }
            if (curTopY - topPointY < txtSize)
                curTopY += verticalTextPadding
        }

        drawDigit(
            textToDraw, xLeft, xRight, topPointY, curTopY, textAlign, tempTextPaint, 0, clipCellSize
        )
    }

    /**
     * logic of container overlay for the text
     */
    fun splitTextForCellOverlay(
        text: String, leftPoint: Float, rightPoint: Float,
        topPoint: Float, bottomPoint: Float, row: Int, col: Int, textAlign: String,
        colEndPaint: Int, tempTextPaint: TextPaint, key: String
    ) {
        // Widens the drawing area by the trimmed padding on the side the text grows toward,
        // records it as overflow bounds, lets cellOverlay stretch or reset them, then draws
        // unrotated text; for a left-aligned cell trimmed to 10..90 with padding 2, the right edge
        // becomes 92.
        var xLeft = leftPoint
        var xRight = rightPoint
        if (textAlign == ZGridConstants.CENTER_ALIGN ||
            textAlign == ZGridConstants.TOP_CENTER_ALIGN ||
            textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN
        ) {
            xRight += horizontalTextPadding
            xLeft -= horizontalTextPadding
        } else if (textAlign.contains("left", true)) {
            xRight += horizontalTextPadding
        } else if (textAlign.contains("right", true)) {
            xLeft -= horizontalTextPadding
        }
        coRightPoint = xRight
        coLeftPoint = xLeft
        cellOverlay(text, xLeft, xRight, topPoint, bottomPoint, row, col, textAlign, colEndPaint, tempTextPaint, key)
        if (!isRotated) {
            val measuredTextSize = tempTextPaint.textSize
            if (text.contains("\n")) {
                measureMultiLineText(xLeft, xRight, topPoint, bottomPoint, textAlign, tempTextPaint, text, true)
            } else {
                // A cell shorter than the text size gets its bottom extended by the vertical
                // padding, as the other single-line paths do.
                drawDigit(
                    text, xLeft, xRight, topPoint, (if ((bottomPoint - topPoint) < measuredTextSize) bottomPoint + verticalTextPadding else bottomPoint), textAlign,
                    tempTextPaint, 0, true
                )
            }
        }
    }

    /**
     * apply container overlay for the text
     */
    private fun cellOverlay(
        drawText: String, nxtXLeft: Float, nxtXRight: Float, yTop: Float, yBottom: Float,
        row: Int, col: Int, textAlign: String, colEndPaint: Int, tempTextPaint: TextPaint, key: String
    ) {
        val xLeft = nxtXLeft
        val xRight = nxtXRight
        var text = drawText
        val cellWidth: Float
        // Rotated text is sized from containerWdt, which resetTextRotation zeroes for each cell,
        // so for rotated text the value here depends on what the rotation helper wrote before the
        // call.
        if (isRotated) {
            cellWidth = containerWdt.toFloat()
        } else {
            // For multiline text, text also becomes the widest line, and the centre split below
            // halves that line rather than the whole string.
            if (drawText.contains("\n")) {
                // Use the widest line of a multiline text.
                val splitText = drawText.split(Regex("\n")).dropLastWhile { it.isEmpty() }
                var maxValue = 0f
                for (currText in splitText) {
                    if (getTextWidth(tempTextPaint, currText) > maxValue) {
                        maxValue = getTextWidth(tempTextPaint, currText)
                        text = currText
                    }
                }
                cellWidth = maxValue
            } else {
                cellWidth = getTextWidth(tempTextPaint, drawText)
            }
        }

        // This is the room from the text start to the current overflow right edge; text that
        // already fits resets both bounds to -1 and no neighbour is touched.
        val offScreenRight = coRightPoint - xLeft
        val totalColCount = gridMetaData.getColCount()
        if (cellWidth > offScreenRight) {
            // Only string-typed cells overflow; any other content resets both bounds to -1.
            val stringCellContent = gridMetaData.getCellContent(row, col)
            if (stringCellContent != null && stringCellContent.isTypeString(
                    row,
                    col
                )
            ) {
                //container overlay based on cell align
                when {
                    textAlign == ZGridConstants.BOTTOM_LEFT_ALIGN ||
                            textAlign == ZGridConstants.TOP_LEFT_ALIGN ||
                            textAlign == ZGridConstants.CENTER_LEFT_ALIGN -> {
                        cellOverlayForLeftAlign(
                            row, col, offScreenRight, totalColCount, xLeft, xRight,
                            cellWidth, key, false
                        )
                    }
                    textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN ||
                            textAlign == ZGridConstants.TOP_RIGHT_ALIGN ||
                            textAlign == ZGridConstants.CENTER_RIGHT_ALIGN -> {
                        cellOverlayForRightAlign(
                            row, col, offScreenRight, totalColCount, xLeft, xRight, yTop, yBottom,
                            cellWidth, false
                        )
                    }
                    else -> {
                        // Centred text is split at its middle character, so "ABCDE" becomes "AB"
                        // and "CDE". Each half claims neighbours on its own side with half of the
                        // room, and both calls skip the clearing pass.
                        val firstPartStr = text.substring(0, text.length / 2)
                        val secondPartStr = text.substring(text.length / 2, text.length)
                        val currPoint = xLeft + (xRight - xLeft) / 2
                        val wdt = getTextWidth(tempTextPaint, firstPartStr)
                        cellOverlayForRightAlign(
                            row, col, offScreenRight / 2, totalColCount, xLeft, currPoint,
                            yTop, yBottom, wdt, true
                        )
                        cellOverlayForLeftAlign(
                            row, col, offScreenRight / 2, totalColCount,
                            currPoint, xRight, getTextWidth(tempTextPaint, secondPartStr), key, true
                        )

                    }
                }

            } else {
                coRightPoint = -1f
                coLeftPoint = -1f
            }
        } else {
            coRightPoint = -1f
            coLeftPoint = -1f
        }
    }

    /**
     * Walks columns after col, or before it when rendering right to left, and stops at the first
     * missing, non-empty, merged or edit-range cell.
     */
    private fun cellOverlayForLeftAlign(
        row: Int, col: Int, offScreenRight: Float, totalColCount: Int,
        nxtXLeft: Float, nxtXRight: Float, cellWidth: Float, key: String, centerAlign: Boolean
    ) {
        var xRight = nxtXRight
        var offScreenRight = offScreenRight
        val renderRtl = gridMetaData.renderRtl()
        // Spread the text over the following empty cells until it fits
        val overlayCols = if (renderRtl) col - 1 downTo 0 else col + 1..totalColCount
        for (currCol in overlayCols) {
            val stringCellContent = gridMetaData.getCellContent(row, currCol)
            val isMergedNextCell = sheetGridMeta != null && sheetGridMeta!!.isMergeCell(row, currCol)
            if (stringCellContent == null || (stringCellContent.displayValue != null && stringCellContent.displayValue != "")
                || isMergedNextCell || computeGridData.isEditCellRange(row, currCol)
            ) {
                break
            }
            // Each absorbed column adds its width, scaled by multiplyFactor, to the overflow right
            // edge and the room, and records col as its overlay source.
            val initCellWidth = multiplyFactor(gridMetaData.getColWidth(currCol))
            textRotationClipRect = false
            xRight += initCellWidth
            coRightPoint = xRight
            offScreenRight += initCellWidth
            stringCellContent.setCellOverLayMapVal("$row:$currCol", col)
            // A neighbour outside the current bitmap is asked to redraw so the spilled text shows
            // there too, unless this cell is itself an overlaid one.
            if (!isOverlayedCell && !computeGridData.colExistInCurrentBitmap(currCol)) {
                computeGridData.redrawBitmap(row, currCol)
            }
            // The walk stops once the room exceeds the text width; 250px of text with 100px of
            // room and 80px neighbours takes two columns, 180 and then 260.
            if (offScreenRight > cellWidth) {
                break
            }
        }

        if (!centerAlign) {
            val clearCols = if (renderRtl) col..totalColCount else col downTo 0
            for (currCol in clearCols) {    // After overwriting, remove the old highlighted cells
                val stringCellContent = gridMetaData.getCellContent(row, currCol)
                val isMergedNextCell = sheetGridMeta != null && sheetGridMeta!!.isMergeCell(row, currCol)
                // Empty, unmerged, non-edit cells on the other side that still carry this cell as
                // overlay source are redrawn and reset to -1. The walk returns at the first such
                // cell with another source. Non-empty cells are passed over, not stopped at.
                if (stringCellContent != null && (stringCellContent.displayValue == null || stringCellContent.displayValue == "")
                    && !isMergedNextCell && !computeGridData.isEditCellRange(row, currCol)
                ) {
                    if (stringCellContent.getCellOverLaySourceVal("$row:$currCol") != col) {
                        return
                    }
                    computeGridData.redrawBitmap(row, currCol)
                    stringCellContent.setCellOverLayMapVal("$row:$currCol", -1)
                }
            }
        }

    }

    /**
     * Mirrors the left walk in the other direction, moving the overflow left edge and coLeftPoint
     * back by each absorbed column's scaled width.
     */
    private fun cellOverlayForRightAlign(
        row: Int, col: Int, offScreenRight: Float, totalColCount: Int,
        nxtXLeft: Float, nxtXRight: Float, yTop: Float, yBottom: Float,
        cellWidth: Float, centerAlign: Boolean
    ) {
        var xLeft = nxtXLeft
        var offScreenRight = offScreenRight
        val renderRtl = gridMetaData.renderRtl()
        // Spread the text over the preceding empty cells until it fits
        val overlayCols = if (renderRtl) col + 1..totalColCount else col - 1 downTo 0
        for (currCol in overlayCols) {
            val stringCellContent = gridMetaData.getCellContent(row, currCol)
            val isMergedNextCell = sheetGridMeta != null && sheetGridMeta!!.isMergeCell(row, currCol)
            if (stringCellContent == null || (stringCellContent.displayValue != null && stringCellContent.displayValue != "")
                || isMergedNextCell || computeGridData.isEditCellRange(row, currCol)
            ) {
                break
            }
            // Where the absorbed neighbour has no right border, a white line is drawn at the
            // current left edge minus padding before the edge moves on.
            if (stringCellContent.borderRight == null)
                drawGridComponent.drawBorderLine(
                    canvas,
                    xLeft - horizontalTextPadding,
                    yTop,
                    xLeft - horizontalTextPadding,
                    yBottom,
                    borderPaint
                )

            val initCellWidth = multiplyFactor(gridMetaData.getColWidth(currCol))
            textRotationClipRect = false
            xLeft -= initCellWidth
            coLeftPoint = xLeft
            offScreenRight += initCellWidth
            stringCellContent.setCellOverLayMapVal("$row:$currCol", col)

            if (!isOverlayedCell && !computeGridData.colExistInCurrentBitmap(currCol)) {
                computeGridData.redrawBitmap(row, currCol)
            }
            if (offScreenRight > cellWidth) {
                break
            }
        }
        if (!centerAlign) {
            // Walks from col toward the far side, redrawing empty cells and resetting their
            // overlay source to -1; unlike the left variant it stops at the first empty cell whose
            // source is already -1, not at one with another source.
            val clearCols = if (renderRtl) col downTo 0 else col..totalColCount
            for (currCol in clearCols) {    // After overwriting, remove the old highlighted cells
                val stringCellContent = gridMetaData.getCellContent(row, currCol)
                val isMergedNextCell = sheetGridMeta != null && sheetGridMeta!!.isMergeCell(row, currCol)
                if (stringCellContent != null && (stringCellContent.displayValue == null || stringCellContent.displayValue == "")
                    && !isMergedNextCell && !computeGridData.isEditCellRange(row, currCol)
                ) {
                    if (stringCellContent.getCellOverLaySourceVal("$row:$currCol") == -1) {
                        return
                    }
                    computeGridData.redrawBitmap(row, currCol)
                    stringCellContent.setCellOverLayMapVal("$row:$currCol", -1)
                }
            }
        }
    }

    /**
     * Here yBottom is the baseline drawDigit computed, not the cell bottom; the first half ends at
     * the horizontal midpoint and the second starts there, each clipped to its side of the
     * overflow bounds.
     */
    private fun drawCenterAlignCelloverlayText(
        xLeft: Float, xRight: Float, yTop: Float,
        yBottom: Float, drawText: String, tempTextPaint: TextPaint,
        clipCellSize: Boolean, depth: Int, align: String
    ) {
        val secPoint = xLeft + (xRight - xLeft) / 2
        var firstPartStr = drawText.substring(0, drawText.length / 2)
        var textlabel = 0f
        // This is false only for an empty string, in which case nothing is drawn.
        if (drawText.length / 2 < drawText.length) {
            var secPartStr = drawText.substring(drawText.length / 2, drawText.length)
            // Draw first Part text
            // Keep only the tail of the first half that fits left of the mid point
            if (getTextWidth(tempTextPaint, firstPartStr) > secPoint - coLeftPoint) {
                val stringDraw =
                    tempTextPaint.breakText(firstPartStr, false, secPoint - coLeftPoint, null)
                val startString =
                    if ((firstPartStr.length - stringDraw - 1) < 0) 0 else firstPartStr.length - stringDraw - 1
                firstPartStr = firstPartStr.substring(startString)
            }
            // Sets the baseline for each centre variant: top is the top plus the text size, centre
            // is the midpoint plus half the text size, and bottom is the baseline pushed down by
            // any shortfall when the area is shorter than the text.
            if (align == ZGridConstants.TOP_CENTER_ALIGN) {
                textlabel = yTop + tempTextPaint.textSize
            } else if (align == ZGridConstants.CENTER_ALIGN) {
                textlabel = ((yTop + yBottom) / 2) + (tempTextPaint.textSize / 2)
            } else if (align == ZGridConstants.BOTTOM_CENTER_ALIGN) {
                textlabel =
                    if ((yBottom - yTop) < tempTextPaint.textSize) yBottom + (tempTextPaint.textSize - (yBottom - yTop))
                    else yBottom
            }
            // split string width
            val firstCell = secPoint - getTextWidth(tempTextPaint, firstPartStr)
            drawGridComponent.drawText(
                canvas, clipCellSize, firstPartStr, tempTextPaint, firstCell,
                textlabel, coLeftPoint, yTop, secPoint, yBottom + tempTextPaint.fontMetrics.descent
            )

            // Second Part String Draw
            if (getTextWidth(tempTextPaint, secPartStr) > coRightPoint - secPoint) {
                val index = tempTextPaint.breakText(secPartStr, true, coRightPoint - secPoint, null)
                if (index >= 0) {
                    secPartStr = secPartStr.substring(0, index + 1)
                }
            }
            drawGridComponent.drawText(
                canvas, clipCellSize, secPartStr, tempTextPaint, secPoint,
                textlabel, secPoint, yTop, coRightPoint, yBottom + tempTextPaint.fontMetrics.descent
            )
        }
    }

    private fun drawDigit(
        drawText: String, xLeft: Float, xRight: Float, yTop: Float, yBottom: Float,
        align: String, tempTextPaint: TextPaint, depth: Int, clipCellSize: Boolean
    ) {
        var xLeft = xLeft
        // The baseline sits one descent above the bottom, so descenders touch yBottom.
        val textlabel = yBottom - tempTextPaint.fontMetrics.descent
        var maxWidth = getTextWidth(tempTextPaint, drawText)
        var xNextRight = coRightPoint
        //containeroverlay align center
        if (coLeftPoint != -1f && coRightPoint != -1f && (xRight - xLeft) < maxWidth
            &&
            (align == ZGridConstants.CENTER_ALIGN ||
                    align == ZGridConstants.TOP_CENTER_ALIGN ||
                    align == ZGridConstants.BOTTOM_CENTER_ALIGN)
        ) {
            drawCenterAlignCelloverlayText(
                xLeft, xRight, yTop, textlabel, drawText, tempTextPaint,
                clipCellSize, depth, align
            )
            return
        }

        val textSize = tempTextPaint.textSize
        var textLast: Float = 0f
        var nxtXLeft: Float = 0f
        var textDrawLeft = drawText

        // OverLay - Right Align
        if (coLeftPoint != -1f && (xRight - xLeft) < maxWidth &&
            (align == ZGridConstants.TOP_RIGHT_ALIGN ||
                    align == ZGridConstants.BOTTOM_RIGHT_ALIGN ||
                    align == ZGridConstants.CENTER_RIGHT_ALIGN)
        ) {
            xLeft = coLeftPoint
            val breakText = tempTextPaint.breakText(drawText, false, xRight - xLeft, null)
            val endIndex = drawText.length - breakText
            textDrawLeft = drawText.substring(endIndex)
            maxWidth = getTextWidth(tempTextPaint, textDrawLeft)
        }

        // Each alignment sets the horizontal start and the baseline. For the centre variants, if
        // the area is taller than the text size the baseline is the midpoint plus half the size;
        // with a top of 0, a lower baseline of 40 and a size of 20, that is 30.
        if (align == ZGridConstants.CENTER_ALIGN) {
            val midTop3 = (yTop + textlabel) / 2     //top to bottom middle point
            nxtXLeft = (xLeft + xRight) / 2 - maxWidth / 2
            val maxContentHeight = textSize //maxTextHeight
            if (textlabel - yTop > maxContentHeight) {
                textLast = (midTop3 + (maxContentHeight / 2))
            } else {
                textLast = yTop + (maxContentHeight)
            }
        } else if (align == ZGridConstants.TOP_LEFT_ALIGN) {
            textLast = (yTop + (textSize))
            nxtXLeft = xLeft
        } else if (align == ZGridConstants.CENTER_LEFT_ALIGN) {
            val midTop3 = (yTop + textlabel) / 2     //top to bottom middle point
            val maxContentHeight = textSize //maxTextHeight
            if (textlabel - yTop > maxContentHeight) {
                textLast = (midTop3 + (maxContentHeight / 2))
            } else {
                textLast = (yTop + (maxContentHeight))
            }
            nxtXLeft = xLeft
        } else if (align == ZGridConstants.BOTTOM_LEFT_ALIGN) {
            // Bottom variants use the lower baseline, except when clipping and the area is shorter
            // than the text size; a top of 0, a lower baseline of 12 and a size of 20 then give
            // 20.
            textLast = (yTop + (textSize))
            if (!clipCellSize || !(textLast > textlabel)) textLast = (textlabel)
            nxtXLeft = xLeft
        } else if (align == ZGridConstants.TOP_CENTER_ALIGN) {
            textLast = (yTop + (textSize))
            nxtXLeft = (xLeft + xRight) / 2 - maxWidth / 2
        } else if (align == ZGridConstants.BOTTOM_CENTER_ALIGN) {
            nxtXLeft = (xLeft + xRight) / 2 - maxWidth / 2
            textLast = (yTop + (textSize))
            if (!clipCellSize || !(textLast > textlabel)) textLast = (textlabel)
        } else if (align == ZGridConstants.TOP_RIGHT_ALIGN) {
            nxtXLeft = xRight - maxWidth
            textLast = (yTop + (textSize))
        } else if (align == ZGridConstants.CENTER_RIGHT_ALIGN) {
            nxtXLeft = xRight - maxWidth
            val midTop3 = (yTop + textlabel) / 2     //top to bottom middle point
            val maxContentHeight = textSize //maxTextHeight
            if (textlabel - yTop > maxContentHeight) {
                textLast = (midTop3 + (maxContentHeight / 2))
            } else {
                textLast = (yTop + (maxContentHeight))
            }
        } else if (align == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
            nxtXLeft = xRight - maxWidth
            textLast = (yTop + (textSize))
            if (!clipCellSize || !(textLast > textlabel)) textLast = (textlabel)
        }
        // The start is never left of xLeft, so wide centred or right-aligned text begins at the
        // left edge and runs off to the right.
        if (nxtXLeft < xLeft) {
            nxtXLeft = xLeft
        }
        // Without overflow, the clip and layout right edge is the cell's own right edge.
        if (xNextRight == -1f) {
            xNextRight = xRight
        }

        //3. draw string to canvas
        if (staticLayoutEnabled) {
            val y = textLast - textSize
            var composedTextAlignment = Layout.Alignment.ALIGN_NORMAL
            when {
                align == ZGridConstants.TOP_LEFT_ALIGN ||
                        align == ZGridConstants.CENTER_LEFT_ALIGN ||
                        align == ZGridConstants.BOTTOM_LEFT_ALIGN
                -> composedTextAlignment = Layout.Alignment.ALIGN_NORMAL
                align == ZGridConstants.TOP_CENTER_ALIGN ||
                        align == ZGridConstants.CENTER_ALIGN ||
                        align == ZGridConstants.BOTTOM_CENTER_ALIGN
                -> composedTextAlignment = Layout.Alignment.ALIGN_CENTER
                align == ZGridConstants.TOP_RIGHT_ALIGN ||
                        align == ZGridConstants.CENTER_RIGHT_ALIGN ||
                        align == ZGridConstants.BOTTOM_RIGHT_ALIGN
                -> composedTextAlignment =
                    Layout.Alignment.ALIGN_OPPOSITE
            }

            // Draw the text through a static layout.
            val composedTextLayout = StaticLayout(
                textDrawLeft, tempTextPaint, (xNextRight - nxtXLeft).toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
            )
            drawGridComponent.drawWrapText(
                canvas, composedTextLayout, xLeft, yTop,
                xNextRight, textlabel + tempTextPaint.fontMetrics.descent, nxtXLeft, y, clipCellSize
            )
        } else {
            // Otherwise the text is drawn at the baseline, clipped to xLeft..xNextRight and yTop
            // down to the original bottom, since the baseline plus descent gives that bottom back.
            drawGridComponent.drawText(
                canvas, clipCellSize, textDrawLeft, tempTextPaint, nxtXLeft, textLast, xLeft, yTop,
                xNextRight, textlabel + tempTextPaint.fontMetrics.descent
            )
        }
    }

    /**
     * Lets callers set the overflow bounds from whole pixels; passing -1 turns that side's
     * overflow handling off in drawDigit.
     */
    internal fun setCoRightPoint(coRightPoint: Int) {
        this.coRightPoint = coRightPoint.toFloat()
    }

    internal fun setCoLeftPoint(coLeftPoint: Int) {
        this.coLeftPoint = coLeftPoint.toFloat()
    }

    companion object {
        /**
         * A companion flag, so it switches every instance between layout-based and direct text
         * drawing at once; it starts false.
         */
        internal var staticLayoutEnabled: Boolean = false
    }
}
