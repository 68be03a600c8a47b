/*
 * Draws one grid cell's text onto the canvas, choosing among wrapping, shrink-to-fit, spilling
 * into empty neighbouring cells, merged-cell placement and accounting-format layout.
 * applyTextStyles is the entry point. It first stores per-cell state (indent, indent width,
 * overlay flag, accounting style, current paint) in fields, then picks a path from the wrap value,
 * the merge flag and the measured width. Every path ends in drawDigit or in
 * DrawGridComponent.drawWrapText. The spill paths write drawText.coLeftPoint and coRightPoint,
 * which drawDigit then uses as its clip range; -1 in them means no spill, and cellOverlay resets
 * them to -1 when none applies. Each use case gets a single input object that is refilled field by
 * field before every call.
 */
package com.zoho.grid.android.zgridview.grid.drawtext

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.grid.ComputeGridData
import com.zoho.grid.android.zgridview.grid.drawgrid.DrawGridComponent
import com.zoho.grid.android.zgridview.grid.drawtext.usecase.AccountingNumberFormatAlignUseCase
import com.zoho.grid.android.zgridview.grid.drawtext.usecase.CenterAlignCellOverlayTextUseCase
import com.zoho.grid.android.zgridview.grid.drawtext.usecase.ComputeTextMergePointsUseCase
import com.zoho.grid.android.zgridview.grid.drawtext.usecase.ComputeTextStartPointsUseCase
import com.zoho.grid.android.zgridview.grid.drawtext.usecase.SplitTextForCellOverlayUseCase
import com.zoho.grid.android.zgridview.property.NumberFormatStyle
import com.zoho.grid.android.zgridview.utils.CellStyleUtil
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.utils.multiplyFactor
import com.zoho.grid.android.zgridview.utils.setStrokePaint

import kotlin.math.floor

/**
 * The canvas, grid metadata and sheet metadata are internal vars, so code in the same module can
 * reassign them between draws. When sheetGridMeta is null, no neighbouring column is treated as
 * merged during spill walks.
 */
class DrawSimpleText(internal var drawText: DrawText,
                     private val drawGridComponent: DrawGridComponent,
                     private val computeGridData: ComputeGridData,
                     internal var canvas: Canvas,
                     internal var gridMetaData: GridMetaData,
                     internal var sheetGridMeta: SheetGridMeta?) {

    companion object {
        internal var staticLayoutEnabled: Boolean = false
    }

    /**
     * Set on every applyTextStyles call from the cell. When non-null, the cell takes the
     * accounting path, and its fill character and repeat index drive the layout in
     * drawAccountingNumberFormat.
     */
    private var accNFStyle: NumberFormatStyle? = null
    /**
     * Indent level of the current cell; when greater than zero, widths are measured with
     * indentWidth added and wrapText narrows its layout by that amount.
     */
    private var indent: Int = 0
    /**
     * Pixel width of the indent: indent level times the width of one '#'. For example, 2 levels
     * with '#' 7 px wide gives 14 px.
     */
    private var indentWidth:Float = 0f
    /**
     * When true, the spill walks still widen the clip and record overlay entries, but they do not
     * ask for bitmap redraws of neighbouring columns.
     */
    private var isOverlayedCell: Boolean = false
    /**
     * Width of one '#', used to work out how many '#' fill a cell that is too narrow for an
     * accounting value.
     */
    private var singleCharWidth: Float = 0.toFloat()
    /**
     * Both paddings are copied once from drawText in init; later changes to drawText's paddings do
     * not reach this instance.
     */
    private var horizontalTextPadding: Float = 0.toFloat()
    private var verticalTextPadding: Float = 0.toFloat()
    /**
     * Configured in init and used only to draw a vertical separator over neighbours absorbed by
     * right-aligned spill when they have no right border.
     */
    private var borderPaint: Paint
    /**
     * Replaced by the paint passed to each applyTextStyles call; drawMergeDigit reads it from this
     * field instead of taking it as a parameter.
     */
    private var tempTextPaint: TextPaint

    init {
        horizontalTextPadding = drawText.horizontalTextPadding
        verticalTextPadding = drawText.verticalTextPadding
        borderPaint = Paint()
        tempTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG)
        borderPaint.setStrokePaint(2f, Color.WHITE, false)
        // Clears any path effect so the separator line is drawn without a dash pattern.
        borderPaint.pathEffect = null
    }

    private val accountingNumberFormatAlignUseCase = AccountingNumberFormatAlignUseCase()
    private val computeMergePointsUseCase = ComputeTextMergePointsUseCase()
    /**
     * Single reusable input, overwritten on each drawMergeDigit call; its values are only
     * meaningful until the next call.
     */
    private val computeMergePointsInput = object : ComputeTextMergePointsUseCase.ComputeTextMergePointsInput() {
        override var leftPoint: Float = 0f
        override var rightPoint: Float = 0f
        override var bottomPoint: Float = 0f
        override var topPoint: Float = 0f
        override var textWidthSize: Float = 0f
        override var textAlign: String = ""
        override var horizontalTextPadding: Float = 0f
        override var verticalTextPadding: Float = 0f
        override var txtSize: Float = 0f
    }
    private val splitTextForCellOverlayUseCase = SplitTextForCellOverlayUseCase()
    /**
     * Single reusable input for the spill bounds use case, refilled on each
     * splitTextForCellOverlay call.
     */
    private val splitTextForCellOverlayInput = object : SplitTextForCellOverlayUseCase.SplitTextForCellOverlayInput() {
        override var leftPoint: Float = 0f
        override var rightPoint: Float = 0f
        override var bottomPoint: Float = 0f
        override var textAlign: String = ""
        override var horizontalTextPadding: Float = 0f
    }
    private val centerAlignCellOverlayTextUseCase = CenterAlignCellOverlayTextUseCase()
    /**
     * Single reusable input, refilled before each centre-split spill draw.
     */
    private val centerAlignCellOverlayTextInput = object : CenterAlignCellOverlayTextUseCase.CenterAlignCellOverlayTextInput() {
        override var align: String = ""
        override var topPoint: Float = 0f
        override var bottomPoint: Float = 0f
        override var textSize: Float = 0f
        override var centerPoint: Float = 0f
        override var firstHalfTextWidth: Float = 0f
    }
    private val computeTextStartPointsUseCase = ComputeTextStartPointsUseCase()
    /**
     * Single reusable input for the start-point use case, refilled by every drawDigit call.
     */
    private val computeTextStartPointsInput = object : ComputeTextStartPointsUseCase.ComputeTextStartPointsInput() {
        override var align: String = ""
        override var leftPoint: Float = 0f
        override var rightPoint: Float = 0f
        override var topPoint: Float = 0f
        override var bottomPoint: Float = 0f
        override var textSize: Float = 0f
        override var indent: Int = 0
        override var indentWidth: Float = 0f
        override var textWidth: Float = 0f
        override var clipRect: Boolean = false
        override var defaultPadding: Float = 0f
    }

    /**
     * Decision order: an accounting style (a non-null numberFormatStyle or
     * isAccountingNumberFormat) overrides everything. After that the wrap value is checked as
     * "wrap", then "0" (only for unmerged cells), then "2", then "3". Merged cells come next, and
     * last is the default path, which spills or wraps when the text is too wide. The textSize
     * argument is the starting size for shrink-to-fit, and key is passed on to the spill logic.
     */
    fun applyTextStyles(cellContent: CellContent,
                        leftPoint: Float,
                        topPoint: Float,
                        rightPoint: Float,
                        bottomPoint: Float,
                        row: Int, col: Int,
                        isMerged: Boolean,
                        text: String,
                        textAlign: String,
                        tempTextPaint: TextPaint,
                        isIconSetApplied: Boolean,
                        key: String, textSize: Float, overlayedCell: Boolean) {
        // A local copy, because the shrink loop lowers it step by step.
        var textSize = textSize
        var longestLine = text
        /* Width of a single '#' character, used as the width of one indent level */
        val charWidth = tempTextPaint.measureText("#")
        // The fields must be set before any helper runs, since drawDigit, wrapText and cellOverlay
        // read indent, indentWidth and the overlay flag from fields, not parameters.
        indent = cellContent.indent
        indentWidth = indent*charWidth
        // Stored so drawMergeDigit draws with this call's paint.
        this.tempTextPaint = tempTextPaint
        isOverlayedCell = overlayedCell
        accNFStyle = cellContent.numberFormatStyle
        singleCharWidth = getTextWidth(tempTextPaint, "#")
        var isMultiLine = text.contains("\n")
        if (accNFStyle == null && !cellContent.isAccountingNumberFormat) {
            // A wrap value of "wrap" always wraps. The bottom bound is pushed down by the vertical
            // padding before wrapText sees it.
            if (CellStyleUtil.checkForStyle(cellContent.wrap) && cellContent.wrap == "wrap") {
                wrapText(leftPoint, rightPoint, topPoint, bottomPoint + verticalTextPadding, text, textAlign, tempTextPaint, true)
            } else if (!isMerged && CellStyleUtil.checkForStyle(cellContent.wrap) && cellContent.wrap == "0") {
                var f = getTextWidth(tempTextPaint, text)
                var textWidth = if(indent>0) f+indentWidth else f
                if (textWidth > rightPoint - leftPoint) {
                    splitTextForCellOverlay(text, leftPoint, rightPoint, topPoint, bottomPoint, row, col, textAlign, tempTextPaint, key)
                } else {
                    if (isMultiLine) {
                        measureMultiLineText(leftPoint, rightPoint, topPoint, bottomPoint, textAlign, tempTextPaint, text, true)
                    } else {
                        drawDigit(text, leftPoint, rightPoint, topPoint, bottomPoint, textAlign, tempTextPaint, 0, true)
                    }
                }
            } else if (CellStyleUtil.checkForStyle(cellContent.wrap) && cellContent.wrap == "2") {
                if (isMultiLine) {
                    measureMultiLineText(leftPoint, rightPoint, topPoint, bottomPoint, textAlign, tempTextPaint, text, true)
                } else {
                    drawDigit(text, leftPoint, rightPoint, topPoint, bottomPoint, textAlign, tempTextPaint, 0, true)
                }
            } else if (CellStyleUtil.checkForStyle(cellContent.wrap) && cellContent.wrap == "3") {
                var max = 0

                if (isMultiLine) {
                    // The longest line is picked by character count, not by measured width.
                    // Trailing empty lines are dropped by dropLastWhile.
                    val lines = text.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (i in lines.indices) {
                        if (lines[i].length > max) {
                            max = lines[i].length
                            longestLine = lines[i]
                        }
                    }
                }
                var cWidth = rightPoint - leftPoint
                var textWidth = getTextWidth(tempTextPaint, longestLine)
                textWidth = if(indent>0) textWidth+indentWidth else textWidth
                // Shrink the font until the longest line fits in the cell
                while (textWidth > cWidth && textSize > 1f) {
                    textSize += -1f
                    tempTextPaint.textSize = textSize
                    textWidth = getTextWidth(tempTextPaint, longestLine)
                    if(indent>0){
                        textWidth += indentWidth
                    }
                }
                if (isMultiLine) {
                    measureMultiLineText(leftPoint, rightPoint, topPoint, bottomPoint, textAlign, tempTextPaint, text, true)
                } else {
                    drawDigit(text, leftPoint, rightPoint, topPoint, bottomPoint, textAlign, tempTextPaint, 0, true)
                }
            } else if (isMerged) {
                drawMergeDigit(text, textAlign, leftPoint, rightPoint, topPoint, bottomPoint)
            } else {
                // Default path: text wider than the cell spills into neighbours, unless the cell
                // is in the edit range, where it is wrapped inside the cell instead.
                var textWidth = getTextWidth(tempTextPaint, text)
                textWidth = if(indent>0) textWidth+indentWidth else textWidth
                if (textWidth > rightPoint - leftPoint) {
                    if (!computeGridData.isEditCellRange(row, col)) {
                        splitTextForCellOverlay(text, leftPoint, rightPoint, topPoint, bottomPoint, row, col, textAlign, tempTextPaint, key)
                    } else {
                        wrapText(leftPoint, rightPoint, topPoint, bottomPoint, text, textAlign, tempTextPaint, true)
                    }
                } else {
                    var tSize = tempTextPaint.textSize
                    var isMultiTxt = text.contains("\n")
                    // A single line whose font size exceeds the cell height gets its bottom bound
                    // pushed down by the vertical padding and is drawn clipped.
                    if (tSize > (bottomPoint - topPoint) && !isMultiTxt) {
                        drawDigit(text, leftPoint, rightPoint, topPoint, bottomPoint + verticalTextPadding, textAlign, tempTextPaint, 0, true)
                    } else if (isMultiTxt) {
                        measureMultiLineText(leftPoint, rightPoint, topPoint, bottomPoint, textAlign, tempTextPaint, text, true)
                    } else {
                        // Only this ordinary fit case draws without a clip rect.
                        drawDigit(text, leftPoint, rightPoint, topPoint, bottomPoint, textAlign, tempTextPaint, 0, false)
                    }
                }
            }
        } else {
            // Accounting layout ignores the wrap value and the merge flag.
            drawAccountingNumberFormat(leftPoint, rightPoint, topPoint, bottomPoint, text, tempTextPaint, textAlign, isIconSetApplied)
        }
    }

    /**
     * Splits textAlign into a currency alignment and a value alignment through the use case, then
     * takes one of three layouts. It fills the cell with '#' when the text is too wide, pads
     * between the two halves with the fill character when a repeat index applies, or otherwise
     * splits at the last space.
     */
    private fun drawAccountingNumberFormat(leftPoint: Float,
                                           rightPoint: Float,
                                           topPoint: Float,
                                           bottomPoint: Float,
                                           drawText: String,
                                           tempTextPaint: TextPaint,
                                           textAlign: String,
                                           isIconSetApplied: Boolean) {
        // With no style (only the isAccountingNumberFormat flag set) these defaults skip the fill
        // branch: the character is empty and the index is -1.
        val repeatChar = accNFStyle?.fillCharacter ?: ""
        val repeatIndex = accNFStyle?.repeatIndex ?: -1
        val textWidth = getTextWidth(tempTextPaint, drawText)
        val cWidth = rightPoint - leftPoint
        val aligns = accountingNumberFormatAlignUseCase.accountingNumberFormatAlign(textAlign)
        val firstAlign = aligns.currencyAlign
        val secondAlign = aligns.valueAlign
        if (textWidth > cWidth) {
            // The '#' count is the cell width divided by the width of one '#', truncated; a 50 px
            // cell with 7 px '#' gets 7 of them.
            drawDigit(String(CharArray((cWidth / singleCharWidth).toInt())
                    .also { it.fill('#') }), leftPoint, rightPoint, topPoint, bottomPoint, textAlign, tempTextPaint, 0, true)
        } else if (repeatChar.isNotEmpty() && repeatIndex > 0 && repeatIndex < drawText.length) {
            val first = drawText.substring(0, repeatIndex)
            // The character at repeatIndex itself is dropped; only the text before and after it is
            // drawn.
            val second = drawText.substring(repeatIndex + 1, drawText.length)
            val firstPad = getTextWidth(tempTextPaint, first)
            val secondPad = getTextWidth(tempTextPaint, second)
            val freeWidth = cWidth - (firstPad + secondPad)
            // Each fill copy is budgeted 0.7 px more than its measured width. For example, a 100
            // px cell with parts of 20 px and 30 px leaves 50 px; a 4 px fill character costs 4.7
            // px, so floor(50/4.7) gives 10 copies.
            val width = getTextWidth(tempTextPaint, repeatChar) + 0.7f
            val parts = floor((freeWidth / width).toDouble()).toInt()
            val builder = StringBuilder()
            for (i in 0 until parts) {
                builder.append(repeatChar)
            }
            val currentLeft = leftPoint + firstPad
            val plchdrleftPoint = currentLeft
            // The leading part is clipped to its own measured span at the left edge, the trailing
            // part to its span at the right edge, and the fill is drawn between the two.
            drawDigit(first, leftPoint, plchdrleftPoint, topPoint, bottomPoint, firstAlign,
                    tempTextPaint, 0, true)
            val currentRight = rightPoint - secondPad
            val firstRight = currentRight
            drawDigit(second, currentRight, rightPoint, topPoint,
                    bottomPoint, secondAlign, tempTextPaint, 0, true)
            drawDigit(builder.toString(), plchdrleftPoint, firstRight, topPoint,
                    bottomPoint, firstAlign, tempTextPaint, 0, true)
        } else {
            // Without a fill, the text is split at the last space of the trimmed string. Both
            // parts are drawn across the full cell with their own alignments, so the currency and
            // value sit at opposite sides when the alignments differ.
            val trimStr = drawText.trim()
            val index = trimStr.lastIndexOf(" ")
            if (index < trimStr.length && index > 0) {
                val first = trimStr.substring(0, index)
                val second = trimStr.substring(index + 1, trimStr.length)
                drawDigit(first, leftPoint, rightPoint, topPoint, bottomPoint,
                        firstAlign, tempTextPaint, 0, true)
                drawDigit(second, leftPoint, rightPoint, topPoint, bottomPoint,
                        secondAlign, tempTextPaint, 0, true)
            } else {
                // Text with no space is drawn whole using the value alignment.
                drawDigit(trimStr, leftPoint, rightPoint, topPoint, bottomPoint,
                        secondAlign, tempTextPaint, 0, true)
            }
        }
    }

    private fun drawMergeDigit(text: String, textAlign: String, leftPoint: Float, rightPoint: Float, topPoint: Float, bottomPoint: Float) {
        val textWidth = getTextWidth(tempTextPaint, text)
        val cWidth = rightPoint - leftPoint
        val txtSize = tempTextPaint.textSize
        computeMergePointsInput.bottomPoint = bottomPoint
        computeMergePointsInput.leftPoint = leftPoint
        computeMergePointsInput.rightPoint = rightPoint
        computeMergePointsInput.topPoint = topPoint
        computeMergePointsInput.horizontalTextPadding = horizontalTextPadding
        computeMergePointsInput.verticalTextPadding = verticalTextPadding
        computeMergePointsInput.textAlign = textAlign
        computeMergePointsInput.textWidthSize = textWidth
        computeMergePointsInput.txtSize = txtSize
        val result = computeMergePointsUseCase.computeMergePoints(computeMergePointsInput)

        val bottomPoint = result.bottomPoint
        val leftPoint = result.leftPoint
        val rightPoint = result.rightPoint

        // Only text wider than the original span publishes the adjusted bounds as the spill range,
        // so drawDigit clips there; otherwise the co points keep whatever value they already hold.
        if (textWidth > cWidth) {
            drawText.coRightPoint = rightPoint
            drawText.coLeftPoint = leftPoint
        }

        if (text.contains("\n")) {
            measureMultiLineText(leftPoint, rightPoint, topPoint, bottomPoint, textAlign, tempTextPaint, text, true)
        } else {
            drawDigit(text, leftPoint, rightPoint, topPoint, bottomPoint, textAlign, tempTextPaint, 0, true)
        }
    }

    private fun getTextWidth(tempTextPaint: TextPaint, text: String): Float {
        return tempTextPaint.measureText(text)
    }

    /**
     * initialYval is the bottom bound of the cell and also the baseline used for bottom and centre
     * placement. When the font size alone is at least the cell height, the text is drawn as one
     * clipped line instead of being laid out.
     */
    private fun wrapText(leftPoint: Float, rightPoint: Float,
                         topPoint: Float, initialYval: Float,
                         text: String, textAlign: String,
                         tempTextPaint: TextPaint, isWrap: Boolean) {

        var yval = initialYval
        var staticLayout: StaticLayout
        var layoutAlignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL
        var curLine: Int
        var startPos: Int
        val cHeight = yval - topPoint
        if (tempTextPaint.textSize >= cHeight) {
            drawDigit(text, leftPoint, rightPoint, topPoint, yval, textAlign, tempTextPaint, 0, true)
        } else {
            // Vertical-and-horizontal alignment constants are reduced to their horizontal part;
            // any other value keeps ALIGN_NORMAL.
            if (textAlign == ZGridConstants.TOP_LEFT_ALIGN || textAlign == ZGridConstants.CENTER_LEFT_ALIGN || textAlign == ZGridConstants.BOTTOM_LEFT_ALIGN) {
                layoutAlignment = Layout.Alignment.ALIGN_NORMAL
            } else if (textAlign == ZGridConstants.TOP_CENTER_ALIGN || textAlign == ZGridConstants.CENTER_ALIGN || textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN) {
                layoutAlignment = Layout.Alignment.ALIGN_CENTER
            } else if (textAlign == ZGridConstants.TOP_RIGHT_ALIGN || textAlign == ZGridConstants.CENTER_RIGHT_ALIGN || textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
                layoutAlignment = Layout.Alignment.ALIGN_OPPOSITE
            }
            var left: Float = leftPoint
            var right: Float = rightPoint
            // The indent moves the left edge in for normal alignment and the right edge in for
            // opposite alignment; centred text is not indented.
            if(indent>0) {
                when (layoutAlignment) {
                    Layout.Alignment.ALIGN_NORMAL -> {
                        if (indent > 0) {
                            left += indentWidth
                        }
                    }
                    Layout.Alignment.ALIGN_OPPOSITE -> {
                        if (indent > 0) {
                            right -= indentWidth
                        }
                    }
                    else -> {
                    }
                }
            }
            // The first layout uses the full cell width, not the indented width.
            val cWidth = rightPoint - leftPoint

            if (cWidth > 0) {
                staticLayout = StaticLayout(text, tempTextPaint, cWidth.toInt(), layoutAlignment, 1.0f, 0.0f, false)
                var txtHeight = 0f
                // Last line that fits in the cell height, or the first line that overflows it
                curLine = staticLayout.lineCount - 1
                for (i in 0 until staticLayout.lineCount) {
                    val lineBottom = staticLayout.getLineBottom(i)
                    if (lineBottom > cHeight) {
                        if (i == 0) {
                            txtHeight = lineBottom.toFloat()
                        }
                        curLine = i
                        break
                    }
                    txtHeight = lineBottom.toFloat()
                }

                // Guards a layout that reports no lines, which would leave curLine at -1.
                if (curLine < 0) {
                    curLine = 0
                }

                // The kept prefix runs to the end of curLine, so it includes the first line that
                // overflows. If the lookup throws, the whole text is kept.
                startPos = try {
                    staticLayout.getLineEnd(curLine)
                } catch (e: Throwable) {
                    text.length
                }

                val startString = Math.max(0, startPos)

                var placeHolderText = text.substring(0, startString)

                if (placeHolderText.length < text.length) {
                    // Extends the kept prefix one character at a time. It stops when the extended
                    // prefix's width reaches the indented width, or, for multi-line text, when that
                    // character's line lies below the cell.
                    while (startPos < text.length) {
                        val nextText = placeHolderText + text.substring(startPos, startPos + 1)
                        val txtHeig = staticLayout.getLineBottom(staticLayout.getLineForOffset(startPos)).toFloat()
                        if (getTextWidth(tempTextPaint, nextText) >= rightPoint - left - 1 || text.contains("\n") && txtHeig > cHeight) {
                            break
                        }
                        placeHolderText = nextText
                        startPos++
                    }
                }

                // The second layout is built from the kept prefix at the indented width, so its
                // line breaks can differ from the first layout.
                val drawTxtWidth = Math.abs(right - left).toInt()

                val tempstatic = StaticLayout(placeHolderText, tempTextPaint, drawTxtWidth, layoutAlignment, 1.0f, 0.0f, false)
                val staticHeight = staticLayout.height.toFloat()
                var startY = topPoint
                // Vertical placement applies only when the whole layout plus padding fits in the
                // cell; otherwise drawing starts at the top. For example, with top 0, bottom 100,
                // padding 4 and txtHeight 36, centring gives (0+96)/2-18 = 30.
                if (cHeight > staticHeight + verticalTextPadding) {
                    yval -= verticalTextPadding
                    if (textAlign == ZGridConstants.CENTER_ALIGN || textAlign == ZGridConstants.CENTER_LEFT_ALIGN || textAlign == ZGridConstants.CENTER_RIGHT_ALIGN) {
                        startY = (topPoint + yval) / 2 - txtHeight / 2
                    } else if (textAlign == ZGridConstants.BOTTOM_LEFT_ALIGN || textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN || textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
                        startY = yval - txtHeight
                    } else {
                        startY = topPoint
                    }
                }

                // Passes the cell bounds for clipping, and the indented left plus startY as the
                // layout origin.
                drawGridComponent.drawWrapText(canvas, tempstatic, leftPoint, topPoint, rightPoint, yval, left, startY, true)
            }
        }
    }


    /**
     * Line height comes from the font metrics (-ascent + descent), not from textSize. Trailing
     * empty lines are dropped. Each line's top is the cell top plus i line heights, and lines
     * starting at or below the bottom are skipped. For example, with top 0, bottom 40 and height
     * 16, lines start at 0, 16 and 32, and a fourth line is not drawn.
     */
    private fun measureMultiLineText(left: Float,
                                     right: Float,
                                     top: Float,
                                     bottom: Float,
                                     textAlign: String,
                                     tempTextPaint: TextPaint,
                                     ableText: String,
                                     clipRect: Boolean) {
        val txtSize = (-tempTextPaint.ascent() + tempTextPaint.descent())
        val split = ableText.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var temp = top
        for (i in split.indices) {
            if (temp < bottom) {
                drawMultilineText(left, right, top, bottom, split.size, textAlign, txtSize, split[i], i, temp, tempTextPaint, clipRect)
                temp += txtSize
            }
        }
    }

    /**
     * Computes the bottom of the slot for one line and hands it to drawDigit. lineCount is the
     * total number of split lines, even when some were skipped for lying below the cell.
     */
    private fun drawMultilineText(left: Float,
                                  right: Float,
                                  top: Float,
                                  bottom: Float,
                                  lineCount: Int,
                                  textAlign: String,
                                  txtSize: Float,
                                  textToDraw: String,
                                  curLine: Int,
                                  topPointY: Float,
                                  tempTextPaint: TextPaint,
                                  clipRect: Boolean) {
        var align = textAlign
        var botPoint: Float
        if (textAlign === ZGridConstants.BOTTOM_CENTER_ALIGN || textAlign === ZGridConstants.BOTTOM_LEFT_ALIGN || textAlign === ZGridConstants.BOTTOM_RIGHT_ALIGN) {

            botPoint = bottom - txtSize * (lineCount - curLine - 1)

        } else if (textAlign === ZGridConstants.CENTER_ALIGN || textAlign === ZGridConstants.CENTER_LEFT_ALIGN || textAlign === ZGridConstants.CENTER_RIGHT_ALIGN) {

            val topPoint = top + (bottom - top - txtSize * lineCount) / 2
            botPoint = topPoint + (curLine + 1) * txtSize

            if (textAlign === ZGridConstants.CENTER_ALIGN) {
                align = ZGridConstants.BOTTOM_CENTER_ALIGN
            } else if (textAlign === ZGridConstants.CENTER_LEFT_ALIGN) {
                align = ZGridConstants.BOTTOM_LEFT_ALIGN
            } else if (textAlign === ZGridConstants.CENTER_RIGHT_ALIGN) {
                align = ZGridConstants.BOTTOM_RIGHT_ALIGN
            }
        } else {
            botPoint = bottom
        }
        // A slot shorter than one line is stretched to one line height, capped at the cell bottom,
        // and pushed down by the vertical padding if it is still too short.
        if (botPoint - topPointY < txtSize) {
            botPoint = topPointY + txtSize
            if (botPoint > bottom) {
                botPoint = bottom
            }
            if (botPoint - topPointY < txtSize) {
                botPoint += verticalTextPadding
            }
        }
        drawDigit(textToDraw, left, right, topPointY, botPoint, align, tempTextPaint, 0, clipRect)
    }

    /**
     * The use case returns the adjusted bounds for spill. They are published as the spill range
     * before cellOverlay runs, because cellOverlay measures the available width from
     * drawText.coRightPoint. It then widens the range or resets it to -1, and the draw below uses
     * the result.
     */
    private fun splitTextForCellOverlay(
            text: String,
            leftPoint: Float,
            rightPoint: Float,
            topPoint: Float,
            bottomPoint: Float,
            row: Int,
            col: Int,
            textAlign: String,
            tempTextPaint: TextPaint,
            key: String?) {
        var leftPoint = leftPoint
        var rightPoint = rightPoint
        var bottomPoint = bottomPoint

        splitTextForCellOverlayInput.bottomPoint = bottomPoint
        splitTextForCellOverlayInput.horizontalTextPadding = horizontalTextPadding
        splitTextForCellOverlayInput.leftPoint = leftPoint
        splitTextForCellOverlayInput.rightPoint = rightPoint
        splitTextForCellOverlayInput.textAlign = textAlign
        val blockSide = splitTextForCellOverlayUseCase.splitTextForCellOverlay(splitTextForCellOverlayInput)
        leftPoint = blockSide.leftPoint
        rightPoint = blockSide.rightPoint
        bottomPoint = blockSide.bottomPoint
        drawText.coRightPoint = rightPoint
        drawText.coLeftPoint = leftPoint
        cellOverlay(text, leftPoint, rightPoint, topPoint, bottomPoint, row, col, textAlign, tempTextPaint, key)
        if (text.contains("\n")) {
            measureMultiLineText(leftPoint, rightPoint, topPoint, bottomPoint, textAlign, tempTextPaint, text, true)
        } else {
            // A cell shorter than the font size gets its bottom bound pushed down by the vertical
            // padding.
            drawDigit(text, leftPoint, rightPoint, topPoint, if (bottomPoint - topPoint < tempTextPaint.textSize) bottomPoint+verticalTextPadding else bottomPoint, textAlign, tempTextPaint, 0, true)
        }
    }

    /**
     * For multi-line text the widest line decides, and text becomes that line, so the centre split
     * below halves only that line. Only string-typed cells that are still too wide spill; every
     * other case resets both co points to -1, which makes drawDigit clip to the cell's own bounds.
     */
    private fun cellOverlay(text: String, leftPoint: Float, rightPoint: Float, topPoint: Float, bottomPoint: Float, row: Int, col: Int, textAlign: String, tempTextPaint: TextPaint, key: String?) {
        var text = text
        val width: Float
        var maxLen = 0.0f
        if (text.contains("\n")) {
            val txts = text.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (s in txts) {
                if (getTextWidth(tempTextPaint, s) > maxLen) {
                    maxLen = getTextWidth(tempTextPaint, s)
                    text = s
                }
            }
            width = maxLen
        } else {
            width = getTextWidth(tempTextPaint, text)
        }
        val textWidth = if(indent>0) width+indentWidth else width
        val cWidth = drawText.coRightPoint - leftPoint
        val maxColCount = gridMetaData.colCount
        if (textWidth > cWidth) {
            val cellContent = gridMetaData.getCellContent(row, col)
            if (cellContent != null && cellContent.isTypeString(row, col)) {
                if (textAlign == ZGridConstants.BOTTOM_LEFT_ALIGN || textAlign == ZGridConstants.TOP_LEFT_ALIGN || textAlign == ZGridConstants.CENTER_LEFT_ALIGN) {
                    cellOverlayForLeftAlign(row, col, cWidth, maxColCount, leftPoint, rightPoint, textWidth, key, false)
                } else if (textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN || textAlign == ZGridConstants.TOP_RIGHT_ALIGN || textAlign == ZGridConstants.CENTER_RIGHT_ALIGN) {
                    cellOverlayForRightAlign(row, col, cWidth, maxColCount, leftPoint, rightPoint, topPoint, bottomPoint, textWidth, false)
                } else {
                    // The centre split is by character count: "abcdefg" becomes "abc" and "defg".
                    // The first half spills through the right-align walk and the second through
                    // the left-align walk, each against half the width.
                    val firstText = text.substring(0, text.length / 2)
                    val secontText = text.substring(text.length / 2, text.length)
                    val centerPoint = leftPoint + (rightPoint - leftPoint) / 2
                    val firstHalfTextWidth = getTextWidth(tempTextPaint, firstText)
                    cellOverlayForRightAlign(row, col, cWidth / 2, maxColCount, leftPoint, centerPoint, topPoint, bottomPoint, firstHalfTextWidth, true)
                    cellOverlayForLeftAlign(row, col, cWidth / 2, maxColCount, centerPoint, rightPoint, getTextWidth(tempTextPaint, secontText), key, true)
                }
                return
            }
        }
        drawText.coRightPoint = -1f
        drawText.coLeftPoint = -1f
    }

    /**
     * Grows coRightPoint across neighbouring columns: higher indices in left-to-right rendering,
     * lower in right-to-left. The walk stops at the first neighbour that is missing, has a display
     * value, is merged or is in the edit range. Each absorbed neighbour records this column as its
     * overlay source under the key "row:col". For example, with an 80 px cell, 150 px text and 50
     * px neighbours, two neighbours are absorbed, since 180 > 150.
     */
    private fun cellOverlayForLeftAlign(row: Int, col: Int, cellWt: Float, maxCol: Int, leftPoint: Float, rightPoint: Float, textWidth: Float, key: String?, centerAlign: Boolean) {
        var cellWt = cellWt
        var rightPoint = rightPoint

        // Extend the text over the empty neighbouring cells in its flow direction
        val overlayCols = if (gridMetaData.renderRtl()) col - 1 downTo 0 else col + 1..maxCol
        for (overlayCol in overlayCols) {
            val cellContent = gridMetaData.getCellContent(row, overlayCol)
            val isMerged = if (sheetGridMeta != null) sheetGridMeta!!.isMergeCell(row, overlayCol) else false
            if (cellContent == null || cellContent.displayValue != null && cellContent.displayValue != "" || isMerged || computeGridData.isEditCellRange(row, overlayCol)) {
                break
            }

            val colWidth = multiplyFactor(gridMetaData.getColWidth(overlayCol))
            rightPoint += colWidth
            drawText.coRightPoint = rightPoint
            cellWt += colWidth
            cellContent.setCellOverLayMapVal("$row:$overlayCol", col)

            if (!isOverlayedCell && !computeGridData.colExistInCurrentBitmap(overlayCol)) {
                computeGridData.redrawBitmap(row, overlayCol)
            }

            if (cellWt > textWidth) {
                break
            }
        }

        // Centre spill leaves the older overlay entries in place.
        if (centerAlign) {
            return
        }

        // Reset earlier overlay entries until a cell not overlaid by this cell is reached
        val clearCols = if (gridMetaData.renderRtl()) col..maxCol else col downTo 0
        for (clearCol in clearCols) {
            val cellContent = gridMetaData.getCellContent(row, clearCol)
            val isMerged = if (sheetGridMeta != null) sheetGridMeta!!.isMergeCell(row, clearCol) else false
            if (cellContent != null && (cellContent.displayValue == null || cellContent.displayValue == "") && !isMerged && !computeGridData.isEditCellRange(row, clearCol)) {
                val sourceCell = cellContent.getCellOverLaySourceVal("$row:$clearCol")
                if (sourceCell != col) {
                    return
                } else {
                    computeGridData.redrawBitmap(row, clearCol)
                    cellContent.setCellOverLayMapVal("$row:$clearCol", -1)
                }
            }
        }
    }

    /**
     * Mirrors the left-align walk, growing coLeftPoint towards lower indices in left-to-right
     * rendering. Before each neighbour is absorbed, a separator line is drawn at the current left
     * edge minus padding if that neighbour has no right border.
     */
    private fun cellOverlayForRightAlign(row: Int, col: Int, cellWt: Float, maxCol: Int, leftPoint: Float, rightPoint: Float, topPoint: Float, bottomPoint: Float, textWidth: Float, centerAlign: Boolean) {
        var cellWt = cellWt
        var leftPoint = leftPoint

        // Extend the text over the empty neighbouring cells in its flow direction
        val overlayCols = if (gridMetaData.renderRtl()) col + 1..maxCol else col - 1 downTo 0
        for (overlayCol in overlayCols) {
            val cellContent = gridMetaData.getCellContent(row, overlayCol)
            val isMerged = if (sheetGridMeta != null) sheetGridMeta!!.isMergeCell(row, overlayCol) else false
            if (cellContent == null || cellContent.displayValue != null && cellContent.displayValue != "" || isMerged || computeGridData.isEditCellRange(row, overlayCol)) {
                break
            }

            if (cellContent.borderRight == null) {
                drawGridComponent.drawBorderLine(canvas, leftPoint - horizontalTextPadding, topPoint, leftPoint - horizontalTextPadding, bottomPoint, borderPaint)
            }

            val colWidth = multiplyFactor(gridMetaData.getColWidth(overlayCol))
            leftPoint -= colWidth
            drawText.coLeftPoint = leftPoint
            cellWt += colWidth

            cellContent.setCellOverLayMapVal("$row:$overlayCol", col)
            if (!isOverlayedCell && !computeGridData.colExistInCurrentBitmap(overlayCol)) {
                computeGridData.redrawBitmap(row, overlayCol)
            }
            if (cellWt > textWidth) {
                break
            }
        }

        if (centerAlign) {
            return
        }

        // Reset earlier overlay entries until a cell without an overlay source is reached
        val clearCols = if (gridMetaData.renderRtl()) col downTo 0 else col..maxCol
        for (clearCol in clearCols) {
            val cellContent = gridMetaData.getCellContent(row, clearCol)
            val isMerged = if (sheetGridMeta != null) sheetGridMeta!!.isMergeCell(row, clearCol) else false
            if (cellContent != null && (cellContent.displayValue == null || cellContent.displayValue == "") && !isMerged && !computeGridData.isEditCellRange(row, clearCol)) {
                if (cellContent.getCellOverLaySourceVal("$row:$clearCol") == -1) {
                    return
                } else {
                    computeGridData.redrawBitmap(row, clearCol)
                    cellContent.setCellOverLayMapVal("$row:$clearCol", -1)
                }
            }
        }
    }

    /**
     * Splits the text at half its length and draws each half from the centre outwards. The first
     * half is cut from its start to fit between coLeftPoint and the centre, and the second half is
     * cut from its end to fit up to coRightPoint. Empty text draws nothing. Both halves share the
     * y from the use case.
     */
    private fun drawCenterAlignCelloverlayText(leftPoint: Float, rightPoint: Float, topPoint: Float, bottomPoint: Float, text: String, tempTextPaint: TextPaint, clipRect: Boolean, textLabel: Int, align: String) {
        var firstPaddingX: Float
        var secondPaddingX: Float
        val centerPoint = leftPoint + (rightPoint - leftPoint) / 2

        var firstHalfText = text.substring(0, text.length / 2)
        var secondHalfText = ""
        if (text.length / 2 < text.length) {
            secondHalfText = text.substring(text.length / 2, text.length)
            firstPaddingX = leftPoint
            secondPaddingX = centerPoint
            val txtWidth = getTextWidth(tempTextPaint, firstHalfText)
            val cWidth = centerPoint - drawText.coLeftPoint
            if (cWidth < txtWidth) {
                val length = tempTextPaint.breakText(firstHalfText, false, cWidth, null)
                // breakText measuring backwards gives the number of trailing characters that fit.
                // For example, with 10 characters of which 6 fit, lastIndex is 3 and the last 7
                // characters are kept; the clip then hides any excess.
                var lastIndex = firstHalfText.length - length - 1
                if (lastIndex < 0) {
                    lastIndex = 0
                }
                firstHalfText = firstHalfText.substring(lastIndex)
            }
            var yPoints = bottomPoint

            centerAlignCellOverlayTextInput.align = align
            centerAlignCellOverlayTextInput.bottomPoint = bottomPoint
            centerAlignCellOverlayTextInput.centerPoint = centerPoint
            centerAlignCellOverlayTextInput.firstHalfTextWidth = getTextWidth(tempTextPaint, firstHalfText)
            centerAlignCellOverlayTextInput.topPoint = topPoint
            centerAlignCellOverlayTextInput.textSize = tempTextPaint.textSize
            val result = centerAlignCellOverlayTextUseCase.centerAlignCellOverlayText(centerAlignCellOverlayTextInput)
            firstPaddingX = result.startX
            yPoints = result.startY

            drawGridComponent.drawText(canvas, clipRect, firstHalfText, tempTextPaint, firstPaddingX, yPoints, drawText.coLeftPoint, topPoint, centerPoint, bottomPoint + tempTextPaint.fontMetrics.descent)
            val w = getTextWidth(tempTextPaint, secondHalfText)
            if (drawText.coRightPoint - centerPoint < w) {
                val index = tempTextPaint.breakText(secondHalfText, true, drawText.coRightPoint - centerPoint, null)
                if (index >= 0) {
                    secondHalfText = secondHalfText.substring(0, index + 1)
                }
            }
            drawGridComponent.drawText(canvas, clipRect, secondHalfText, tempTextPaint, secondPaddingX, yPoints, centerPoint, topPoint, drawText.coRightPoint, bottomPoint + tempTextPaint.fontMetrics.descent)
        }
    }

    /**
     * Converts a bottom bound into a baseline by subtracting the descent. During a spill,
     * right-aligned text wider than its bounds starts at coLeftPoint and keeps only the trailing
     * characters that fit. For example, with 12 characters of which 8 fit, substring(4) is drawn.
     */
    private fun drawDigit(text: String, leftPoint: Float, rightPoint: Float, topPoint: Float, bottomPoint: Float, align: String, tempTextPaint: TextPaint, textLabel: Int, clipRect: Boolean) {
        var result = text
        var leftPoint = leftPoint
        var textWidth = getTextWidth(tempTextPaint, text)
        val yPoints = bottomPoint - tempTextPaint.fontMetrics.descent
        val textSize = tempTextPaint.textSize

        if (drawText.coLeftPoint != -1f) {
            if (rightPoint - leftPoint < textWidth) {
                if (align == ZGridConstants.TOP_RIGHT_ALIGN || align == ZGridConstants.BOTTOM_RIGHT_ALIGN || align == ZGridConstants.CENTER_RIGHT_ALIGN) {
                    leftPoint = drawText.coLeftPoint
                    val index = tempTextPaint.breakText(text, false, rightPoint - leftPoint, null)
                    val lastIndex = text.length - index
                    result = text.substring(lastIndex)
                    textWidth = getTextWidth(tempTextPaint, result)
                }
            }
        }
        computeTextStartPointsInput.align = align
        computeTextStartPointsInput.bottomPoint = yPoints
        computeTextStartPointsInput.topPoint = topPoint
        computeTextStartPointsInput.leftPoint = leftPoint
        computeTextStartPointsInput.rightPoint = rightPoint
        computeTextStartPointsInput.clipRect = clipRect
        computeTextStartPointsInput.indent = indent
        computeTextStartPointsInput.indentWidth = indentWidth
        computeTextStartPointsInput.textSize = textSize
        computeTextStartPointsInput.textWidth = textWidth
        // The default padding is 3 dp in pixels, so 6 px at density 2.
        computeTextStartPointsInput.defaultPadding = 3 * computeGridData.context.resources.displayMetrics.density
        val textStartPointsResult = computeTextStartPointsUseCase.computeTextStartPoints(computeTextStartPointsInput)

        val startX = textStartPointsResult.startX
        val startY = textStartPointsResult.startY

        // The clip uses the spill range when one is set (not -1) and the given bounds otherwise.
        // The clip bottom is yPoints plus the descent, which equals the bottomPoint passed in.
        val rPoint = if (drawText.coRightPoint != -1f) drawText.coRightPoint else rightPoint

        val lftPoint = if (drawText.coLeftPoint != -1f) drawText.coLeftPoint else leftPoint

        drawGridComponent.drawText(canvas, clipRect, result, tempTextPaint, startX, startY, lftPoint, topPoint, rPoint, yPoints + tempTextPaint.fontMetrics.descent)

    }

}
