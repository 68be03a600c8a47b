/*
 * Draws one cell's text turned by an angle, choosing between single-line, multiline, wrapped,
 * shrink-to-fit and accounting-format paths from the cell's wrap value and its text. Each path
 * measures the text into a container size, gets line offsets and a rotation origin from the
 * use-case objects, and passes text, bounds and angle to DrawGridComponent for the actual drawing.
 * When unclipped text is wider than its cell, it spreads into empty neighbouring columns: it marks
 * those cells with the source column, asks ComputeGridData to redraw them, and leaves the widened
 * bounds in drawText.coLeftPoint and coRightPoint. The measurements live in mutable fields shared
 * by every method. Callers set row and col with initializeTextRotationValues and the angle and
 * content with rotatedDegree before drawing, and they clear the growing maxima with
 * resetCalculatedDimensions between cells.
 */
package com.zoho.grid.android.zgridview.grid.drawtext

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.grid.ComputeGridData
import com.zoho.grid.android.zgridview.grid.drawgrid.DrawGridComponent
import com.zoho.grid.android.zgridview.grid.drawtext.usecase.ComputeContainerDimensionsUseCase
import com.zoho.grid.android.zgridview.grid.drawtext.usecase.ComputeIconSetDimensionsUseCase
import com.zoho.grid.android.zgridview.grid.drawtext.usecase.ComputeIntentUseCase
import com.zoho.grid.android.zgridview.grid.drawtext.usecase.ComputeRectPointsUseCase
import com.zoho.grid.android.zgridview.grid.drawtext.usecase.ComputeRotatedTextOriginUseCase
import com.zoho.grid.android.zgridview.grid.drawtext.usecase.SplitTextForCellOverlayUseCase
import com.zoho.grid.android.zgridview.property.NumberFormatStyle
import com.zoho.grid.android.zgridview.utils.CellStyleUtil
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.utils.multiplyFactor
import com.zoho.grid.android.zgridview.utils.setStrokePaint
import java.util.Arrays
import kotlin.math.floor
import com.zoho.grid.android.zgridview.getRowCount
import com.zoho.grid.android.zgridview.getColCount

/**
 * Holds its measurement state in fields rather than locals, so one instance draws one cell at a
 * time and must not be shared across concurrent draws.
 */
class DrawRotatedText(
    internal var drawText: DrawText,
    val canvas: Canvas,
    private val drawGridComponent: DrawGridComponent,
    val gridMetaData: GridMetaData,
    private val computeGridData: ComputeGridData,
    private var sheetGridMeta: SheetGridMeta?
) {
    /**
     * Scratch rectangle that getTextBounds fills in several methods; its width and height are only
     * meaningful right after the call that filled it.
     */
    private var textRect: Rect = Rect()

    /**
     * Negated textRotation, set by rotatedDegree. A positive value reverses line order in
     * multiline drawing and picks the top-pinned branch in calculatePoints; zero means isRotated
     * is false.
     */
    var degree = 0.0
    var col = 0
    var row = 0
    private var isOverlayedCell: Boolean = false
    /**
     * Rotation origin returned by ComputeRotatedTextOriginUseCase; each calculatePoints call
     * overwrites it, so after a multiline pass it belongs to the last line measured.
     */
    var originX = 0F
    var originY = 0F
    /**
     * Per-line offsets returned by ComputeIntentUseCase; calculateIntent replaces these list
     * references with the ones it gets back, and drawMultilineRotatedText reads one entry per line
     * index.
     */
    var xPoint = ArrayList<Float>()
    var yPoint = ArrayList<Float>()
    /**
     * Last rectangle built by calculatePoints, in whole pixels; its left, top and bottom feed the
     * origin computation.
     */
    var containerRect: Rect = Rect()
    /**
     * Running maxima: calcWidth and calcHeight only ever raise these, so they must be cleared
     * before measuring new text or the old, larger size stays.
     */
    private var containerWdt = 0.0
    private var containerHt = 0.0
    /**
     * Largest ink width and height among the lines seen by calcLongestLength since the last reset;
     * ComputeIntentUseCase and ComputeContainerDimensionsUseCase read them.
     */
    var bigWidth = 0.0
    var bigHeight = 0.0
    /**
     * Copied from cellContent.indent; indentWidth is that count times the width of "#" in the
     * current paint, e.g. indent 2 with "#" 7px wide gives 14px.
     */
    private var indent = 0
    private var indentWidth = 0F
    /**
     * Accumulated value passed into and back from ComputeIntentUseCase line by line, and added
     * once to containerWdt at the end of multilineCalculation.
     */
    var intent = 0F
    /**
     * Value handed to ComputeContainerDimensionsUseCase and replaced by its output, so successive
     * calls in one pass see the previous result.
     */
    var xOld = 0.0
    /**
     * Both paddings are read from drawText once, when this object is built; assigning a new
     * drawText later does not change them.
     */
    private var horizontalTextPadding = drawText.horizontalTextPadding
    private var verticalTextPadding = drawText.verticalTextPadding
    var cellContent: CellContent? = null
    /**
     * White 2px stroke used only for the left border line that cellOverlayForRightAlign draws on
     * an empty cell it takes over.
     */
    private var borderPaint = Paint()
    private var accNFStyle: NumberFormatStyle? = null
    /**
     * When true, text stays inside its own cell and no overlay is tried. Wrap "0" sets it false
     * and wrap "2" sets it true; other paths pass on whatever value it holds, and an overlay that
     * absorbs a neighbour sets it false again.
     */
    var clipRect: Boolean = false
    /**
     * Stored per call of applyTextRotatedStyles and passed on to the overlay methods.
     */
    var key: String = ""

    /**
     * Each use case is paired with one reused input object; every caller overwrites all the fields
     * it needs before each compute call, so no input from an earlier call leaks into the next.
     */
    private var splitTextForCellOverlayUseCase = SplitTextForCellOverlayUseCase()
    /**
     * Carries the cell bounds, horizontal padding and alignment into
     * SplitTextForCellOverlayUseCase, which returns adjusted left, right and bottom points.
     */
    private var splitTextForCellOverlayInput = object : SplitTextForCellOverlayUseCase.SplitTextForCellOverlayInput() {
        override var bottomPoint: Float = 0F
        override var horizontalTextPadding: Float = 0F
        override var leftPoint: Float = 0F
        override var rightPoint: Float = 0F
        override var textAlign: String = ""
    }
    private var computeContainerDimensionsUseCase = ComputeContainerDimensionsUseCase()
    /**
     * Carries the current ink size, angle and the running bigHeight, intent and xOld values; the
     * output supplies a width, a height and a new xOld.
     */
    private var computeContainerDimensionsInput = object : ComputeContainerDimensionsUseCase.ComputeContainerDimensionsInput() {
        override var bigHeight: Double = 0.0
        override var degree: Double = 0.0
        override var intent: Float = 0F
        override var isMultiline: Boolean = false
        override var rectHt: Int = 0
        override var rectWt: Int = 0
        override var xOld: Double = 0.0
    }
    private var computeRectPointsUseCase = ComputeRectPointsUseCase()
    /**
     * Carries cell bounds, alignment, indent and the container size; the output is the container's
     * top, bottom, left and right.
     */
    private var computeRectPointsInput = object : ComputeRectPointsUseCase.ComputeRectPointsInput() {
        override var bottomPoint: Float = 0F
        override var containerHt: Double = 0.0
        override var containerWdt: Double = 0.0
        override var indent: Int = 0
        override var indentWidth: Float = 0F
        override var leftPoint: Float = 0F
        override var textAlign: String = ""
        override var rightPoint: Float = 0F
        override var topPoint: Float = 0F
    }
    private var computeRotatedTextOriginUseCase = ComputeRotatedTextOriginUseCase()
    /**
     * Carries the container rectangle's left, top and bottom with the angle and one line's ink
     * height; the output is the rotation origin.
     */
    private var computeRotatedTextOriginInput = object : ComputeRotatedTextOriginUseCase.ComputeRotatedTextOriginInput() {
        override var bottom: Int = 0
        override var left: Int = 0
        override var top: Int = 0
        override var degree: Double = 0.0
        override var rectHt: Int = 0
    }
    private var computeIntentUseCase = ComputeIntentUseCase()
    /**
     * Carries one line's width, its index and the last index, the longest-line sizes, the running
     * intent and both point lists; the output returns the new intent and lists.
     */
    private var computeIntentInput = object : ComputeIntentUseCase.ComputeIntentInput() {
        override var bigHeight: Double = 0.0
        override var bigWidth: Double = 0.0
        override var degree: Double = 0.0
        override var index: Int = 0
        override var intent: Float = 0F
        override var maxIndex: Int = 0
        override var rectWt: Int = 0
        override var xPoint: ArrayList<Float> = ArrayList()
        override var yPoint: ArrayList<Float> = ArrayList()
        override var align: String = ""
    }
    private var computeIconSetDimensionsUseCase = ComputeIconSetDimensionsUseCase()
    /**
     * Carries the text's ink size, font size, bounds, alignment and angle; the output splits the
     * width into start, center and end parts.
     */
    private var computeIconSetDimensionsInput = object : ComputeIconSetDimensionsUseCase.ComputeIconSetDimensionsInput() {
        override var align: String = ""
        override var degree: Double = 0.0
        override var leftPoint: Float = 0F
        override var rightPoint: Float = 0F
        override var textRectHt: Int = 0
        override var textRectWt: Int = 0
        override var textSize: Float = 0F
    }

    /**
     * Configures the border paint once; the path effect is cleared so the border line is drawn
     * without one.
     */
    init {
        setStrokePaint(borderPaint, 2F, Color.WHITE, false)
        borderPaint.pathEffect = null
    }

    /**
     * Clears every measurement field and clipRect between cells. It leaves degree, row, col,
     * indent, cellContent and key alone, since callers set those separately.
     */
    fun resetCalculatedDimensions() {
        clipRect = false
        containerHt = 0.0
        containerWdt = 0.0
        bigWidth = 0.0
        bigHeight = 0.0
        originX = 0F
        originY = 0F
        xPoint.clear()
        yPoint.clear()
        xOld = 0.0
        intent = 0F
    }

    /**
     * Same clearing as resetCalculatedDimensions but keeps clipRect and the origin; the shrink
     * loop needs this before each multiline remeasure because multilineCalculation adds to the
     * maxima and to intent.
     */
    private fun clearMultilineMeasurements() {
        containerWdt = 0.0
        containerHt = 0.0
        bigWidth = 0.0
        bigHeight = 0.0
        xPoint.clear()
        yPoint.clear()
        xOld = 0.0
        intent = 0F
    }

    /**
     * The row and column are read later by the overlay methods to find neighbouring cells and to
     * tag the cells they take over.
     */
    fun initializeTextRotationValues(row: Int, col: Int) {
        this.row = row
        this.col = col
    }

    /**
     * Must run before any drawing call, since drawRotatedDigit and calculatePoints read
     * cellContent with a non-null assertion. Example: textRotation 45 gives degree -45.0.
     */
    fun rotatedDegree(cellContent: CellContent) {
        this.cellContent = cellContent
        degree = cellContent.textRotation.toDouble() * -1
    }

    /**
     * Property form of isRotated(); the JvmName keeps its JVM getter from clashing with the
     * isRotated() method of the same signature.
     */
    val isRotated: Boolean
        @JvmName("isRotatedValue") get() = isRotated()
    fun isRotated(): Boolean {
        return degree != 0.0
    }

    /**
     * Picks the drawing path. Accounting format comes first, then the no-wrap cases, then wrap
     * values "wrap", "0", "2" and "3" in order; any other wrap value draws nothing. Several paths
     * pass bottomPoint plus verticalTextPadding, which drawRotatedDigit and wrapText take away
     * again before computing positions.
     */
    fun applyTextRotatedStyles(
        cellContent: CellContent,
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
        text: String,
        textAlign: String,
        tempTextPaint: TextPaint,
        textSize: Float,
        isOverlayedCell: Boolean,
        key: String
    ) {
        // Starts at the given size and goes down by one per shrink step; only the wrap "3" path
        // changes it.
        var shrinkTextSize = textSize
        this.key = key
        // Width of one "#" in the current paint, used as the unit for indent width.
        val size = tempTextPaint.measureText("#")
        indent = cellContent.indent
        indentWidth = (indent * size)
        accNFStyle = cellContent.numberFormatStyle
        // A single newline is enough to send the text down the multiline paths, which split on
        // every "\n".
        val multiline = text.contains("\n")
        this.isOverlayedCell = isOverlayedCell
        if (accNFStyle != null || cellContent.isAccountingNumberFormat) {
            drawAccountingNumberFormat(
                text, leftPoint, rightPoint, topPoint, bottomPoint, textAlign, tempTextPaint
            )
        } else if (!multiline && (!CellStyleUtil.checkForStyle(cellContent.wrap) || cellContent.wrap == "no-wrap") && accNFStyle == null && !cellContent.isAccountingNumberFormat) {
            // Single-line text with no wrap style or with "no-wrap": drawn as one rotated run,
            // spreading into neighbours when clipRect is false.
            drawRotatedDigit(
                text,
                leftPoint,
                rightPoint,
                topPoint,
                bottomPoint + verticalTextPadding,
                textAlign,
                tempTextPaint,
                clipRect
            )

        } else if (multiline && (!CellStyleUtil.checkForStyle(cellContent.wrap) || cellContent.wrap == "no-wrap")) {
            // Multiline text with no wrap style or "no-wrap"; bottomPoint is passed without
            // padding because multilineCalculation takes the padding off itself.
            drawMultilineRotatedText(
                leftPoint,
                rightPoint,
                topPoint,
                bottomPoint,
                textAlign,
                tempTextPaint,
                text,
                clipRect
            )
        } else if (CellStyleUtil.checkForStyle(cellContent.wrap) && cellContent.wrap == "wrap") {
            // Wrap style "wrap": StaticLayout breaks the text to the cell width first, then the
            // broken lines are drawn as multiline rotated text.
            wrapText(
                leftPoint,
                rightPoint,
                topPoint,
                bottomPoint + verticalTextPadding,
                text,
                textAlign,
                tempTextPaint,
                true
            )
        } else if (CellStyleUtil.checkForStyle(cellContent.wrap) && cellContent.wrap == "0") {
            // Wrap "0" always lets the text overflow into neighbouring cells, whatever clipRect
            // held before.
            clipRect = false
            if (multiline) {
                drawMultilineRotatedText(
                    leftPoint,
                    rightPoint,
                    topPoint,
                    bottomPoint,
                    textAlign,
                    tempTextPaint,
                    text,
                    clipRect
                )
            } else {
                drawRotatedDigit(
                    text,
                    leftPoint,
                    rightPoint,
                    topPoint,
                    bottomPoint + verticalTextPadding,
                    textAlign,
                    tempTextPaint,
                    clipRect
                )
            }
        } else if (CellStyleUtil.checkForStyle(cellContent.wrap) && cellContent.wrap == "2") {
            // Wrap "2" keeps the text inside its own cell, so the overlay step in the drawing
            // methods is skipped.
            clipRect = true
            if (multiline) {
                drawMultilineRotatedText(
                    leftPoint,
                    rightPoint,
                    topPoint,
                    bottomPoint,
                    textAlign,
                    tempTextPaint,
                    text,
                    clipRect
                )
            } else {
                drawRotatedDigit(
                    text,
                    leftPoint,
                    rightPoint,
                    topPoint,
                    bottomPoint + verticalTextPadding,
                    textAlign,
                    tempTextPaint,
                    clipRect
                )
            }
        } else if (CellStyleUtil.checkForStyle(cellContent.wrap) && cellContent.wrap == "3") {
            // shrink text
            val tRect = rightPoint - leftPoint

            // Measures once at the current size so the loop below can tell whether shrinking is
            // needed at all.
            if (!multiline) {
                // single line calculation
                calculateContainerDimensions(text, tempTextPaint, false)
            } else {
                // multiline shrink
                multilineCalculation(leftPoint, rightPoint, topPoint, bottomPoint, textAlign, tempTextPaint, text)
            }

            // The indent counts toward the needed width, so an indented cell shrinks sooner than
            // an unindented one with the same text.
            if(indent > 0){
                containerWdt += indentWidth
            }

            // font size decreases till the width fits or the size can't shrink further
            while (tRect < containerWdt && shrinkTextSize > 1F) {
                // Example: cell 100px wide, text 120px at size 12; the loop tries 11, 10 and so
                // on, remeasuring each time, until the width is 100 or less or the size reaches 1.
                // The caller's paint keeps the reduced size afterwards.
                shrinkTextSize--
                containerWdt = 0.0
                // The maxima only grow, so both are zeroed before remeasuring; otherwise the
                // larger width from the previous size would stop the loop from ever ending early.
                containerHt = 0.0
                tempTextPaint.textSize = shrinkTextSize

                if (!multiline) {
                    calculateContainerDimensions(text, tempTextPaint, false)
                } else {
                    // Multiline measuring also builds the point lists and intent, which would keep
                    // the larger size's entries without this clear.
                    clearMultilineMeasurements()
                    multilineCalculation(leftPoint, rightPoint, topPoint, bottomPoint, textAlign, tempTextPaint, text)
                }

                if(indent > 0){
                    containerWdt += indentWidth
                }

            }

            // Drawing remeasures at the final size; the container values from the loop are already
            // that size, so the max in calcWidth leaves them unchanged.
            if (!multiline) {
                drawRotatedDigit(
                    text,
                    leftPoint,
                    rightPoint,
                    topPoint,
                    bottomPoint + verticalTextPadding,
                    textAlign,
                    tempTextPaint,
                    clipRect
                )
            } else {
                // drawMultilineRotatedText runs multilineCalculation again, so the loop's last
                // results are cleared first to avoid appending a second set of points.
                clearMultilineMeasurements()
                drawMultilineRotatedText(
                    leftPoint,
                    rightPoint,
                    topPoint,
                    bottomPoint,
                    textAlign,
                    tempTextPaint,
                    text,
                    clipRect
                )
            }
        }

    }

    /**
     * Three cases. Text wider than the cell becomes a row of "#". With a fill character and a
     * repeat index inside the text, the fill character is repeated into the free space. Otherwise
     * the text is split at its last space and each part is drawn into the same cell bounds.
     */
    private fun drawAccountingNumberFormat(
        drawText: String,
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        textAlign: String,
        tempTextPaint: TextPaint,
    ) {
        val size = tempTextPaint.measureText("#")

        val fillCharacter = accNFStyle?.fillCharacter ?: ""

        // Without a format style, -1 makes the fill branch below fail its repeatIndex > 0 test.
        val repeatIndex = if (accNFStyle == null) {
            -1
        } else {
            accNFStyle?.repeatIndex!!
        }

        val textWidth = getTextWidth(tempTextPaint, drawText)
        val cellRectWidth = rightPoint - leftPoint
        if (textWidth > cellRectWidth) {
            // Count of "#" is the cell width over one "#" width, rounded down: 100px over 7px
            // gives 14. A cell narrower than one "#" gives an empty string.
            val hash = CharArray((cellRectWidth / size).toInt())
            Arrays.fill(hash, '#')
            val accHashes = String(hash)

            drawRotatedDigit(
                accHashes,
                leftPoint,
                rightPoint,
                topPoint,
                bottomPoint + verticalTextPadding,
                textAlign,
                tempTextPaint,
                clipRect
            )
        } else if (fillCharacter.isNotEmpty() && repeatIndex > 0 && repeatIndex < drawText.length) {
            // The character at repeatIndex is dropped: text "A*B" with repeatIndex 1 splits into
            // "A" and "B", and the fill goes between them.
            val firstString = drawText.substring(0, repeatIndex)
            val lastString = drawText.substring(repeatIndex + 1, drawText.length)
            val str = arrayOf(firstString, lastString)
            var totalTextWidth = getTextWidth(tempTextPaint, str[0])
            totalTextWidth += getTextWidth(tempTextPaint, str[1])
            val freeSpace = cellRectWidth - totalTextWidth

            val fillCharacterWidth = getTextWidth(tempTextPaint, fillCharacter)
            // Adding 0.7px to each copy's width lowers the count so the line does not overrun:
            // 50px free with 4.3px copies gives floor(50 / 5.0) = 10 copies instead of 11.
            val checkfillCharacterWidth = fillCharacterWidth + 0.7f

            val nbrRepeat = floor(freeSpace / checkfillCharacterWidth).toInt()

            val spaces = StringBuilder()
            // The range excludes the end, so 5 gives 5 copies. Negative free space gives a negative
            // count and no copies.
            for (i in 0 until nbrRepeat) {
                spaces.append(fillCharacter)
            }
            val combinedString = str[0] + spaces.toString() + str[1]
            drawRotatedDigit(
                combinedString,
                leftPoint,
                rightPoint,
                topPoint,
                bottomPoint + verticalTextPadding,
                textAlign,
                tempTextPaint,
                clipRect
            )
        } else {
            // Example: "$ 12" splits at its last space into "$", drawn through calcIconPosition,
            // and "12", drawn after it. A space at index 0, or no space at all, draws the trimmed
            // text whole.
            val accStr = drawText.trim()
            val lastIndex = accStr.lastIndexOf(" ")
            if (lastIndex < accStr.length && lastIndex > 0) {
                val firstString = accStr.substring(0, lastIndex)
                val lastString = accStr.substring(lastIndex + 1, accStr.length)
                val str = arrayOf(firstString, lastString)

                // With iconsetApplied false, calcIconPosition measures the first part with
                // ComputeIconSetDimensionsUseCase and then draws it.
                calcIconPosition(
                    str[0],
                    leftPoint,
                    rightPoint,
                    topPoint,
                    bottomPoint,
                    textAlign,
                    tempTextPaint,
                    clipRect,
                    false
                )

                drawRotatedDigit(
                    str[1],
                    leftPoint,
                    rightPoint,
                    topPoint,
                    bottomPoint + verticalTextPadding,
                    textAlign,
                    tempTextPaint,
                    clipRect
                )
            } else {
                drawRotatedDigit(
                    accStr,
                    leftPoint,
                    rightPoint,
                    topPoint,
                    bottomPoint + verticalTextPadding,
                    textAlign,
                    tempTextPaint,
                    clipRect
                )
            }
        }
    }

    /**
     * Gives the advance width from measureText, unlike the ink bounds from getTextBounds used by
     * the container measurements.
     */
    private fun getTextWidth(tempTextPaint: TextPaint, text: String): Float {
        return tempTextPaint.measureText(text)
    }

    /**
     * Adjusts the cell bounds through SplitTextForCellOverlayUseCase and stores the new left and
     * right in drawText before cellOverlay reads coRightPoint. cellOverlay then either widens
     * those bounds or sets both to -1.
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
        key: String
    ) {
        splitTextForCellOverlayInput.bottomPoint = bottomPoint
        splitTextForCellOverlayInput.horizontalTextPadding = horizontalTextPadding
        splitTextForCellOverlayInput.leftPoint = leftPoint
        splitTextForCellOverlayInput.rightPoint = rightPoint
        splitTextForCellOverlayInput.textAlign = textAlign
        val splitTextForCellOverlayOUT = splitTextForCellOverlayUseCase.splitTextForCellOverlay(splitTextForCellOverlayInput)
        val mLeftPoint = splitTextForCellOverlayOUT.leftPoint
        val mRightPoint = splitTextForCellOverlayOUT.rightPoint
        val mBottomPoint = splitTextForCellOverlayOUT.bottomPoint

        drawText.coRightPoint = mRightPoint
        drawText.coLeftPoint = mLeftPoint
        cellOverlay(text, mLeftPoint, mRightPoint, topPoint, mBottomPoint, row, col, textAlign, tempTextPaint, key, horizontalTextPadding)
    }

    /**
     * Overlay applies only when the measured width, indent included, is wider than the adjusted
     * cell and the cell at (row, col) holds a string. Left and right alignments spread one way;
     * every other alignment splits the text and spreads both ways. In all other cases the bounds
     * in drawText are set to -1.
     */
    private fun cellOverlay(
        text: String,
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        row: Int,
        col: Int,
        textAlign: String,
        tempTextPaint: TextPaint,
        key: String,
        horizontalTextPadding: Float
    ) {
        var textWidth = containerWdt.toFloat()
        if (indent > 0) {
            textWidth += indentWidth
        }
        // Measured from the adjusted right edge that splitTextForCellOverlay just stored, not from
        // the rightPoint argument.
        val cellRectWidth = drawText.coRightPoint - leftPoint
        val colCount = gridMetaData.getColCount()
        if (textWidth > cellRectWidth) {
            val cellContent = gridMetaData.getCellContent(row, col)
            if (null != cellContent && cellContent.isTypeString(row, col)) {
                if (textAlign == ZGridConstants.BOTTOM_LEFT_ALIGN || textAlign == ZGridConstants.TOP_LEFT_ALIGN || textAlign == ZGridConstants.CENTER_LEFT_ALIGN) {
                    cellOverlayForLeftAlign(
                        row,
                        col,
                        cellRectWidth,
                        colCount,
                        leftPoint,
                        rightPoint,
                        textWidth,
                        key,
                        false
                    )
                } else if (textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN || textAlign == ZGridConstants.TOP_RIGHT_ALIGN || textAlign == ZGridConstants.CENTER_RIGHT_ALIGN) {
                    cellOverlayForRightAlign(
                        row,
                        col,
                        cellRectWidth,
                        colCount,
                        leftPoint,
                        rightPoint,
                        topPoint,
                        bottomPoint,
                        textWidth,
                        false,
                        horizontalTextPadding
                    )
                } else {
                    // Both lengths are the same half, rounded down, so an odd middle character
                    // goes to the second half: "abcde" gives "ab" and "cde".
                    val secondCellTextLength = text.length / 2
                    val firstCellTextLength = text.length / 2

                    val firstCellText = text.substring(0, firstCellTextLength)
                    val secondCellText = text.substring(secondCellTextLength, text.length)

                    // Midpoint of the cell: the first half is right-aligned against it and spreads
                    // back, the second half is left-aligned from it and spreads forward.
                    val cellOverlayMidRect = leftPoint + (rightPoint - leftPoint) / 2

                    //first half of the text overflows into the cells before this one
                    val rightAlignTextWidth = getTextWidth(tempTextPaint, firstCellText)
                    cellOverlayForRightAlign(
                        row,
                        col,
                        cellRectWidth / 2,
                        colCount,
                        leftPoint,
                        cellOverlayMidRect,
                        topPoint,
                        bottomPoint,
                        rightAlignTextWidth,
                        true,
                        horizontalTextPadding
                    )

                    //second half of the text overflows into the cells after this one
                    val leftAlignTextWidth = getTextWidth(tempTextPaint, secondCellText)
                    cellOverlayForLeftAlign(
                        row,
                        col,
                        cellRectWidth / 2,
                        colCount,
                        cellOverlayMidRect,
                        rightPoint,
                        leftAlignTextWidth,
                        key,
                        true
                    )


                }
                // Returning here keeps the widened bounds; only the fall-through cases reset them
                // to -1.
                return
            }
        }
        drawText.coRightPoint = -1F
        drawText.coLeftPoint = -1F
    }

    /**
     * Spreads text forward into the next columns (rightward in left-to-right, leftward in
     * right-to-left). Each empty, unmerged cell outside the edit range adds its scaled width and
     * is tagged with this column. It stops once the combined width beats the text width, at the
     * end of the range, or at the first cell that does not qualify. Example: cell 60px, text
     * 150px, neighbours 50px: after one 110 < 150, after two 160 > 150, so the right edge moves
     * 100px.
     */
    private fun cellOverlayForLeftAlign(
        row: Int,
        col: Int,
        cRectWidth: Float,
        maxColIndex: Int,
        leftPoint: Float,
        rightPoint: Float,
        textWidth: Float,
        key: String,
        isCenterAlignCell: Boolean
    ) {
        val currentColIndex = col
        var cRightPoint = rightPoint
        var cellRectWidth = cRectWidth
        val nextColIndexProgression:IntProgression

        if (gridMetaData.renderRtl()){
            nextColIndexProgression = (currentColIndex - 1) downTo 0
        }else{
            nextColIndexProgression = (currentColIndex + 1)..maxColIndex
        }

        // For a column at the grid edge the range is empty, the loop does not run and coRightPoint
        // stays as set before.
        for (nextColIndex in nextColIndexProgression) {
            // left align text of the left cell by using the next cells space
            val nextCellContent = gridMetaData.getCellContent(row, nextColIndex)
            val isMergedCell = sheetGridMeta?.isMergeCell(row, nextColIndex) ?: false

            if (nextCellContent != null && (nextCellContent.displayValue == null || nextCellContent.displayValue == "") && !isMergedCell && !computeGridData.isEditCellRange(
                    row,
                    nextColIndex
                )
            ) {
                val updatedCellWidth = multiplyFactor(gridMetaData.getColWidth(nextColIndex))
                clipRect = false
                cRightPoint += updatedCellWidth
                drawText.coRightPoint = cRightPoint
                cellRectWidth += updatedCellWidth
                val currentCombinedFreeSpace = cellRectWidth

                // The tag, keyed "row:col", records which column's text now covers this cell; the
                // cleanup walk below matches on it.
                nextCellContent.setCellOverLayMapVal("$row:$nextColIndex", col)

                // A redraw is requested only when drawing the source cell itself and the
                // taken-over column is not already in the current bitmap.
                if (!isOverlayedCell && !computeGridData.colExistInCurrentBitmap(nextColIndex)) {
                    computeGridData.redrawBitmap(row, nextColIndex)
                }
                if (currentCombinedFreeSpace > textWidth || nextColIndex == nextColIndexProgression.last) {
                    break
                }
            } else {
                break
            }
        }

        // Walks the opposite way, starting at this column, and clears overlay marks (-1) on empty
        // cells, redrawing each one. It stops at the first empty cell not marked by this cell. Cells
        // with content are passed over without stopping. Centered text skips this, since both of
        // its directions are in use.
        if(!isCenterAlignCell) {
            val prevColIndexProgression:IntProgression

            if (gridMetaData.renderRtl()){
                prevColIndexProgression = (currentColIndex) .. maxColIndex
            }else{
                prevColIndexProgression = (currentColIndex) downTo 0
            }

            // Cells holding content are passed over without a break, so the walk runs on to the
            // edge unless a qualifying cell carries another column's tag.
            for (prevColIndex in prevColIndexProgression) {
                val currentCellContent = gridMetaData.getCellContent(row, prevColIndex)
                val isMergedCell = sheetGridMeta?.isMergeCell(row, prevColIndex) ?: false

                if (currentCellContent != null && (currentCellContent.displayValue == null || currentCellContent.displayValue == "") && !isMergedCell && !computeGridData.isEditCellRange(
                        row,
                        prevColIndex
                    )
                ) {
                    // stop at the first empty cell that this cell does not overlay
                    if (currentCellContent.getCellOverLaySourceVal("$row:$prevColIndex") != col) {
                        break
                    }
                    computeGridData.redrawBitmap(row, prevColIndex)
                    currentCellContent.setCellOverLayMapVal("$row:$prevColIndex", -1)
                }
            }
        }
    }

    /**
     * Mirror of cellOverlayForLeftAlign that spreads backward into earlier columns and moves
     * coLeftPoint instead. Before taking over an empty cell with no right border it draws a
     * vertical line at the current left edge, shifted left by the horizontal padding.
     */
    private fun cellOverlayForRightAlign(
        row: Int,
        col: Int,
        cRectWidth: Float,
        maxColIndex: Int,
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        textWidth: Float,
        isCenterAlignCell: Boolean,
        horizontalTextPadding: Float
    ) {
        val currentColIndex = col
        var cLeftPoint = leftPoint
        var cellRectWidth = cRectWidth
        val prevColIdxProgression: IntProgression
        if(gridMetaData.renderRtl()){
            prevColIdxProgression = (currentColIndex + 1) .. maxColIndex
        }else{
            prevColIdxProgression = (currentColIndex - 1) downTo 0
        }
        for (prevColIndex in prevColIdxProgression) {

            // right align text of the right cell by using the prev cells space
            val prevCellContent = gridMetaData.getCellContent(row, prevColIndex)
            val isMergedCell = sheetGridMeta?.isMergeCell(row, prevColIndex) ?: false

            if (prevCellContent != null && (prevCellContent.displayValue == null || prevCellContent.displayValue == "") && !isMergedCell && !computeGridData.isEditCellRange(
                    row,
                    prevColIndex
                )
            ) {
                if (prevCellContent.borderRight == null) {
                    //draw the left border of the empty cell
                    drawGridComponent.drawBorderLine(
                        canvas,
                        cLeftPoint - horizontalTextPadding,
                        topPoint,
                        cLeftPoint - horizontalTextPadding,
                        bottomPoint,
                        borderPaint
                    )
                }
                val colWidth = multiplyFactor(gridMetaData.getColWidth(prevColIndex))
                clipRect = false
                // The left edge moves by the absorbed column's scaled width; coLeftPoint ends at
                // the edge of the last absorbed cell.
                cLeftPoint -= colWidth
                drawText.coLeftPoint = cLeftPoint
                cellRectWidth += colWidth
                val currentCombinedFreeSpace = cellRectWidth

                prevCellContent.setCellOverLayMapVal("$row:$prevColIndex", col)
                if (!isOverlayedCell && !computeGridData.colExistInCurrentBitmap(prevColIndex)) {
                    computeGridData.redrawBitmap(row, prevColIndex)
                }
                if (currentCombinedFreeSpace > textWidth || prevColIndex == prevColIdxProgression.last) {
                    break
                }
            } else {
                break
            }
        }

        // The cleanup walks the opposite way, starting at this column. Unlike the left-align walk,
        // it stops only at an empty cell whose tag is -1, so it clears tags whatever column set
        // them.
        if(!isCenterAlignCell){
            val nextColIdxProgression:IntProgression
            if(gridMetaData.renderRtl()){
                nextColIdxProgression = currentColIndex downTo 0
            }else{
                nextColIdxProgression = currentColIndex .. maxColIndex
            }
            for (nextColIndex in nextColIdxProgression) {
                val nextCellContent = gridMetaData.getCellContent(row, nextColIndex)
                val isMergedCell = sheetGridMeta?.isMergeCell(row, nextColIndex) ?: false

                if (nextCellContent != null && (nextCellContent.displayValue == null || nextCellContent.displayValue == "") && !isMergedCell && !computeGridData.isEditCellRange(
                        row,
                        nextColIndex
                    )
                ) {
                    // stop at the first empty cell that is not overlaid
                    if (nextCellContent.getCellOverLaySourceVal("$row:$nextColIndex") == -1) {
                        break
                    }
                    computeGridData.redrawBitmap(row, nextColIndex)
                    nextCellContent.setCellOverLayMapVal(row.toString() + ":" + nextColIndex, -1)
                }
            }
        }
    }

    /**
     * Breaks text into lines with StaticLayout when the font is smaller than the cell height, then
     * draws those lines as rotated multiline text. Otherwise it draws the text on one line.
     */
    private fun wrapText(
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        text: String,
        textAlign: String,
        tempTextPaint: TextPaint,
        rotated: Boolean
    ) {
        val textSize = tempTextPaint.textSize
        // Height of the cell bounds, which already include the extra vertical padding the caller
        // added to the bottom.
        val height = bottomPoint - topPoint
        if (textSize < height) {
            var align = Layout.Alignment.ALIGN_NORMAL

            if (textAlign == ZGridConstants.TOP_LEFT_ALIGN || textAlign == ZGridConstants.CENTER_LEFT_ALIGN || textAlign == ZGridConstants.BOTTOM_LEFT_ALIGN) {
                align = Layout.Alignment.ALIGN_NORMAL
            } else if (textAlign == ZGridConstants.TOP_CENTER_ALIGN || textAlign == ZGridConstants.CENTER_ALIGN || textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN) {
                align = Layout.Alignment.ALIGN_CENTER
            } else if (textAlign == ZGridConstants.TOP_RIGHT_ALIGN || textAlign == ZGridConstants.CENTER_RIGHT_ALIGN || textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
                align = Layout.Alignment.ALIGN_OPPOSITE
            }
            var wrapRectLeftPoint = leftPoint
            var wrapRectRightPoint = rightPoint
            // Indent takes room only on the aligned side: left alignment pushes the left edge
            // right, right alignment pulls the right edge in, and centered text is not moved.
            if(indent > 0){
                when(align){
                    Layout.Alignment.ALIGN_NORMAL -> {
                        wrapRectLeftPoint += indentWidth
                    }
                    Layout.Alignment.ALIGN_OPPOSITE -> {
                        wrapRectRightPoint -= indentWidth
                    }
                    else -> {}
                }
            }

            val mLeftPoint = wrapRectLeftPoint
            val mRightPoint = wrapRectRightPoint
            // The first layout uses the full cell width without indent; it is only used to find
            // where lines pass the cell height.
            val calculatedwidth = rightPoint - leftPoint
            if (calculatedwidth > 0) {
                val sl = StaticLayout(
                    text,
                    tempTextPaint,
                    calculatedwidth.toInt(),
                    align,
                    1.0f,
                    0.0f,
                    false
                )
                val lineCount = sl.lineCount
                // first line running past the cell height, otherwise the last line
                var visibleLine = lineCount - 1
                for (line in 0 until lineCount) {
                    val bottom = sl.getLineBottom(line)

                    if (bottom > height) {
                        visibleLine = line
                        break
                    }
                }
                val maxVisibleLine = Math.max(
                    0,
                    try {
                        sl.getLineEnd(if (visibleLine < 0) 0 else visibleLine)
                    } catch (e: Throwable) {
                        text.length
                    })
                var sText = text.substring(0, maxVisibleLine)
                if (sText.length < text.length) {
                    for (dot in maxVisibleLine until text.length) {
                        sText += text.substring(dot, dot + 1)
                        val line = sl.getLineForOffset(dot)
                        val bottom = sl.getLineBottom(line)
                        val width = getTextWidth(tempTextPaint, text)
                    }
                }
                val baseText = sText

                // Width after indent: cell 0 to 100 with a 14px indent, left-aligned, gives a
                // layout 86px wide.
                val width = Math.abs(mRightPoint - mLeftPoint).toInt()
                val sl1 = StaticLayout(
                    baseText,
                    tempTextPaint,
                    width,
                    align,
                    1.0f,
                    0.0f,
                    false
                )
                val layoutHeight = sl1.height
                var wrapBottomPoint = bottomPoint
                // Bottom padding is taken off only when the laid-out text plus that padding still
                // fits inside the cell height.
                if (height > (layoutHeight + verticalTextPadding)) {
                    wrapBottomPoint -= verticalTextPadding
                    if (textAlign == ZGridConstants.CENTER_ALIGN || textAlign == ZGridConstants.CENTER_LEFT_ALIGN || textAlign == ZGridConstants.CENTER_RIGHT_ALIGN) {
                    } else if (textAlign == ZGridConstants.BOTTOM_LEFT_ALIGN || textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN) {
                    } else if (textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
                    }
                }

                // The original text is passed with sl1 because drawRotatedWrapText cuts pieces
                // from it using sl1's line offsets, which fit since baseText begins the same way
                // as text.
                drawRotatedWrapText(
                    text,
                    sl1,
                    leftPoint,
                    topPoint,
                    rightPoint,
                    wrapBottomPoint,
                    clipRect,
                    textAlign,
                    tempTextPaint
                )
            }
        } else {
            // Font at least as tall as the cell: the text is drawn as one line, with the bottom
            // passed in as given.
            drawRotatedDigit(
                text,
                leftPoint,
                rightPoint,
                topPoint,
                bottomPoint,
                textAlign,
                tempTextPaint,
                clipRect
            )
        }
    }

    /**
     * Measures, positions and draws one line of rotated text. If it is unclipped and wider than
     * the cell, the overlay is worked out first. Left-aligned text then draws to the widened right
     * edge, centered text between both widened edges, and right-aligned text from the widened left
     * edge; alignments outside those lists draw nothing in that case.
     */
    private fun drawRotatedDigit(
        text: String,
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        align: String,
        paint: TextPaint,
        clipRect: Boolean
    ) {
        paint.getTextBounds(text, 0, text.length, textRect)
        calculateContainerDimensions(text, paint, false)
        // Padding is taken off the bottom here, undoing the padding callers add, so positions use
        // the bottom as given while the draw call gets the padded bottom.
        calculatePoints(text, paint, topPoint, rightPoint, leftPoint, bottomPoint - verticalTextPadding, align)

        val textAlign :String = align
        // Refreshed from cellContent and the current paint so the indent width matches the size
        // this text is drawn at, including after the shrink loop.
        indent = cellContent!!.indent
        indentWidth = paint.measureText("#") * indent
        var textWidth = containerWdt

        if (indent>0){
            textWidth += indentWidth
        }

        // Compares the container width, not the advance width, so the rotated extent of the text
        // decides whether it overflows.
        if (!clipRect && textWidth > (rightPoint - leftPoint)) {
            splitTextForCellOverlay(text, leftPoint, rightPoint, topPoint, bottomPoint, row, col, textAlign, paint, key)

            if (textAlign == ZGridConstants.TOP_LEFT_ALIGN || textAlign == ZGridConstants.CENTER_LEFT_ALIGN || textAlign == ZGridConstants.BOTTOM_LEFT_ALIGN) {
                drawGridComponent.drawRotatedText(
                    canvas,
                    clipRect,
                    text,
                    paint,
                    originX,
                    originY,
                    leftPoint,
                    topPoint,
                    drawText.coRightPoint,
                    bottomPoint,
                    degree
                )
            } else if (textAlign == ZGridConstants.TOP_CENTER_ALIGN || textAlign == ZGridConstants.CENTER_ALIGN || textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN) {
                drawGridComponent.drawRotatedText(
                    canvas,
                    clipRect,
                    text,
                    paint,
                    originX,
                    originY,
                    drawText.coLeftPoint,
                    topPoint,
                    drawText.coRightPoint,
                    bottomPoint,
                    degree
                )
            } else if (textAlign == ZGridConstants.TOP_RIGHT_ALIGN || textAlign == ZGridConstants.CENTER_RIGHT_ALIGN || textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
                drawGridComponent.drawRotatedText(
                    canvas,
                    clipRect,
                    text,
                    paint,
                    originX,
                    originY,
                    drawText.coLeftPoint,
                    topPoint,
                    rightPoint,
                    bottomPoint,
                    degree
                )
            }
        } else {
            // Fits or clipped: drawn inside the cell's own bounds.
            drawGridComponent.drawRotatedText(
                canvas,
                clipRect,
                text,
                paint,
                originX,
                originY,
                leftPoint,
                topPoint,
                rightPoint,
                bottomPoint,
                degree
            )
        }
    }

    /**
     * Multiline measurement pass, run in a fixed order. Split lines, dropping trailing empty ones
     * ("a\nb\n" gives "a" and "b"). Take the largest line bounds, which the next step needs.
     * Compute per-line offsets and intent. Measure the container per line. Add intent to the
     * width. Compute points for each line; the last line's rectangle and origin are the ones kept.
     */
    private fun multilineCalculation(
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        textAlign: String,
        paint: TextPaint,
        text: String
    ) {
        val sLines = text.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        calcLongestLength(sLines, paint)

        if (degree > 0) {
            // With a positive angle the lines are fed from last to first, and
            // drawMultilineRotatedText later reads the lines in the same reversed order.
            for (index in sLines.indices.reversed()) {
                val line = sLines[index]
                val maxIndex = sLines.size - 1
                calculateIntent(index, textAlign, line, maxIndex, paint)
            }
        } else {
            for (index in sLines.indices) {
                val line = sLines[index]
                val maxIndex = sLines.size - 1
                calculateIntent(index, textAlign, line, maxIndex, paint)
            }
        }

        for (line in sLines) {
            // Passing true marks the multiline case for the use case; the results merge into the
            // running maxima through calcWidth and calcHeight.
            calculateContainerDimensions(line, paint, true)
        }

        // Intent is added once after all lines, so the width covers the spread of offsets between
        // lines.
        containerWdt += intent
        for (line in sLines) {
            calculatePoints(line, paint, topPoint, rightPoint, leftPoint, bottomPoint - verticalTextPadding, textAlign)
        }
    }

    /**
     * Runs the multiline measurement, then draws each line with its own offset from xPoint and
     * yPoint at the same index. Overflow is handled per line with the same alignment rules as
     * drawRotatedDigit. Text made only of newlines splits into no lines and draws nothing.
     */
    private fun drawMultilineRotatedText(
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        textAlign: String,
        paint: TextPaint,
        text: String,
        clipRect: Boolean
    ) {
        multilineCalculation(leftPoint, rightPoint, topPoint, bottomPoint, textAlign, paint, text)
        val sLines = text.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Width used for the overflow test, indent included; the indent value is the one last set
        // by calculatePoints.
        var textWidth = containerWdt

        if (indent > 0){
            textWidth += indentWidth
        }

        val cellWidth = rightPoint - leftPoint
        for (index in sLines.indices) {
            if (degree > 0) {
                if (!clipRect && textWidth > cellWidth) {
                    // Runs once per line, each time with the whole text, so neighbouring cells are
                    // tagged and redraws requested again for every line.
                    splitTextForCellOverlay(text, leftPoint, rightPoint, topPoint, bottomPoint, row, col, textAlign, paint, key)

                    if (textAlign == ZGridConstants.TOP_LEFT_ALIGN || textAlign == ZGridConstants.CENTER_LEFT_ALIGN || textAlign == ZGridConstants.BOTTOM_LEFT_ALIGN) {
                        drawGridComponent.drawMultilineRotatedText(
                            canvas,
                            clipRect,
                            sLines[sLines.size - 1 - index],
                            paint,
                            originX,
                            originY,
                            leftPoint,
                            topPoint,
                            drawText.coRightPoint,
                            bottomPoint,
                            degree,
                            xPoint[index],
                            yPoint[index]
                        )
                    } else if (textAlign == ZGridConstants.TOP_CENTER_ALIGN || textAlign == ZGridConstants.CENTER_ALIGN || textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN) {
                        drawGridComponent.drawMultilineRotatedText(
                            canvas,
                            clipRect,
                            sLines[sLines.size - 1 - index],
                            paint,
                            originX,
                            originY,
                            drawText.coLeftPoint,
                            topPoint,
                            drawText.coRightPoint,
                            bottomPoint,
                            degree,
                            xPoint[index],
                            yPoint[index]
                        )
                    } else if (textAlign == ZGridConstants.TOP_RIGHT_ALIGN || textAlign == ZGridConstants.CENTER_RIGHT_ALIGN || textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
                        drawGridComponent.drawMultilineRotatedText(
                            canvas,
                            clipRect,
                            sLines[sLines.size - 1 - index],
                            paint,
                            originX,
                            originY,
                            drawText.coLeftPoint,
                            topPoint,
                            rightPoint,
                            bottomPoint,
                            degree,
                            xPoint[index],
                            yPoint[index]
                        )
                    }
                } else {
                    drawGridComponent.drawMultilineRotatedText(
                        canvas,
                        clipRect,
                        sLines[sLines.size - 1 - index],
                        paint,
                        originX,
                        originY,
                        leftPoint,
                        topPoint,
                        rightPoint,
                        bottomPoint,
                        degree,
                        xPoint[index],
                        yPoint[index]
                    )
                }
            } else {
                if (!clipRect && textWidth > cellWidth) {
                    splitTextForCellOverlay(text, leftPoint, rightPoint, topPoint, bottomPoint, row, col, textAlign, paint, key)

                    if (textAlign == ZGridConstants.TOP_LEFT_ALIGN || textAlign == ZGridConstants.CENTER_LEFT_ALIGN || textAlign == ZGridConstants.BOTTOM_LEFT_ALIGN) {
                        drawGridComponent.drawMultilineRotatedText(
                            canvas,
                            clipRect,
                            sLines[index],
                            paint,
                            originX,
                            originY,
                            leftPoint,
                            topPoint,
                            drawText.coRightPoint,
                            bottomPoint,
                            degree,
                            xPoint[index],
                            yPoint[index]
                        )
                    } else if (textAlign == ZGridConstants.TOP_CENTER_ALIGN || textAlign == ZGridConstants.CENTER_ALIGN || textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN) {
                        drawGridComponent.drawMultilineRotatedText(
                            canvas,
                            clipRect,
                            sLines[index],
                            paint,
                            originX,
                            originY,
                            drawText.coLeftPoint,
                            topPoint,
                            drawText.coRightPoint,
                            bottomPoint,
                            degree,
                            xPoint[index],
                            yPoint[index]
                        )
                    } else if (textAlign == ZGridConstants.TOP_RIGHT_ALIGN || textAlign == ZGridConstants.CENTER_RIGHT_ALIGN || textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN) {
                        drawGridComponent.drawMultilineRotatedText(
                            canvas,
                            clipRect,
                            sLines[index],
                            paint,
                            originX,
                            originY,
                            drawText.coLeftPoint,
                            topPoint,
                            rightPoint,
                            bottomPoint,
                            degree,
                            xPoint[index],
                            yPoint[index]
                        )
                    }
                } else {
                    drawGridComponent.drawMultilineRotatedText(
                        canvas,
                        clipRect,
                        sLines[index],
                        paint,
                        originX,
                        originY,
                        leftPoint,
                        topPoint,
                        rightPoint,
                        bottomPoint,
                        degree,
                        xPoint[index],
                        yPoint[index]
                    )
                }
            }
        }
    }

    /**
     * Rebuilds the laid-out text with a newline between layout lines, except where a piece already
     * ends with one from the source text. Example: pieces "ab " and "cd" become "ab \ncd". The
     * result is drawn through the multiline path, which splits it again on those newlines.
     */
    private fun drawRotatedWrapText(
        text: String,
        sl: StaticLayout,
        leftPoint: Float,
        topPoint: Float,
        rightPoint: Float,
        bottomPoint: Float,
        clipRect: Boolean,
        textAlign: String,
        paint: TextPaint
    ) {
        val lineCount = sl.lineCount
        var wrappedText = ""

        for (lines in 0 until lineCount) {
            if (lines == 0) {
                val start = sl.getLineStart(lines)
                val end = sl.getLineEnd(lines)
                wrappedText = text.substring(start, end)
            } else {
                wrappedText += if (wrappedText[wrappedText.length - 1] == '\n') {
                    val start = sl.getLineStart(lines)
                    val end = sl.getLineEnd(lines)
                    text.substring(start, end)
                } else {
                    "\n" + text.substring(sl.getLineStart(lines), sl.getLineEnd(lines))
                }
            }
        }
        drawMultilineRotatedText(leftPoint, rightPoint, topPoint, bottomPoint, textAlign, paint, wrappedText, clipRect)
    }

    /**
     * Keeps the largest ink width and height seen; since it never resets them, earlier lines or
     * earlier cells count unless the fields were cleared first.
     */
    private fun calcLongestLength(text: Array<String>, paint: Paint) {
        for (s in text) {
            paint.getTextBounds(s, 0, s.length, textRect)
            if (bigWidth < textRect.width()) {
                bigWidth = textRect.width().toDouble()
            }
            if (bigHeight < textRect.height()) {
                bigHeight = textRect.height().toDouble()
            }
        }
    }

    /**
     * Keeps the larger height: 30 against a stored 25 gives 30; 20 against 25 keeps 25.
     */
    private fun calcHeight(hyp: Double) {
        containerHt = if (hyp > containerHt) {
            hyp
        } else {
            containerHt
        }
    }

    /**
     * Keeps the larger width, so measuring several lines leaves the widest container.
     */
    private fun calcWidth(wdt: Double) {
        containerWdt = if (wdt > containerWdt) {
            wdt
        } else {
            containerWdt
        }
    }

    /**
     * Uses the ink bounds of the text. The new xOld replaces the old one, while width and height
     * only merge into the maxima.
     */
    private fun calculateContainerDimensions(text: String, paint: TextPaint, isMultiline: Boolean) {
        paint.getTextBounds(text, 0, text.length, textRect)
        computeContainerDimensionsInput.bigHeight = bigHeight
        computeContainerDimensionsInput.degree = degree
        computeContainerDimensionsInput.intent = intent
        computeContainerDimensionsInput.isMultiline = isMultiline
        computeContainerDimensionsInput.rectHt = textRect.height()
        computeContainerDimensionsInput.rectWt = textRect.width()
        computeContainerDimensionsInput.xOld = xOld
        val computeContainerDimensionsOUT = computeContainerDimensionsUseCase.computeContainerDimensions(computeContainerDimensionsInput)
        xOld = computeContainerDimensionsOUT.xOld
        calcHeight(computeContainerDimensionsOUT.height)
        calcWidth(computeContainerDimensionsOUT.width)
    }

    /**
     * Places the container for one line and derives the rotation origin from it. With a positive
     * angle the container is used when its top lies below the cell top, and otherwise it is pinned
     * to the cell top with height containerHt. Otherwise, when the container is taller than the
     * cell it is pinned to the cell bottom and grows upward: cell 0 to 20 with containerHt 30
     * gives top -10 and bottom 20.
     */
    private fun calculatePoints(
        text: String,
        paint: TextPaint,
        topPoint: Float,
        rightPoint: Float,
        leftPoint: Float,
        bottomPoint: Float,
        align: String
    ) {
        indent = cellContent!!.indent
        indentWidth = (paint.measureText("#") * indent)
        computeRectPointsInput.bottomPoint = bottomPoint
        computeRectPointsInput.containerHt = containerHt
        computeRectPointsInput.containerWdt = containerWdt
        computeRectPointsInput.indent = indent
        computeRectPointsInput.indentWidth = indentWidth
        computeRectPointsInput.leftPoint = leftPoint
        computeRectPointsInput.textAlign = align
        computeRectPointsInput.rightPoint = rightPoint
        computeRectPointsInput.topPoint = topPoint
        val computeRectPointsOUT: ComputeRectPointsUseCase.ComputeRectPointsOutput = computeRectPointsUseCase.computeRectPoints(computeRectPointsInput)
        var containerTop = computeRectPointsOUT.containerTop
        var containerBottom = computeRectPointsOUT.containerBottom
        val containerLeft = computeRectPointsOUT.containerLeft
        val containerRight = computeRectPointsOUT.containerRight
        paint.getTextBounds(text, 0, text.length, textRect)
        val height = textRect.height()
        if (degree > 0) {
            // Coordinates are truncated to whole pixels when the Rect is built, so fractional
            // edges move toward zero.
            containerRect = if (containerTop > topPoint) {
                Rect(containerLeft.toInt(), containerTop.toInt(), containerRight.toInt(), containerBottom.toInt())
            } else {
                Rect(containerLeft.toInt(), topPoint.toInt(), containerRight.toInt(), (topPoint + containerHt).toInt())
            }
        } else {
            if ((bottomPoint - topPoint) < containerHt) {
                containerBottom = bottomPoint.toDouble()
                containerTop = containerBottom - containerHt
            }

            containerRect = Rect(containerLeft.toInt(), containerTop.toInt(), containerRight.toInt(), containerBottom.toInt())
        }

        computeRotatedTextOriginInput.bottom = containerRect.bottom
        computeRotatedTextOriginInput.left = containerRect.left
        computeRotatedTextOriginInput.top = containerRect.top
        computeRotatedTextOriginInput.degree = degree
        // The origin uses this line's own ink height, while the container size is shared by all
        // lines.
        computeRotatedTextOriginInput.rectHt = height
        val computeRotatedTextOriginOUT: ComputeRotatedTextOriginUseCase.ComputeRotatedTextOriginOutput = computeRotatedTextOriginUseCase.computeRotatedTextOrigin(computeRotatedTextOriginInput)
        originX = computeRotatedTextOriginOUT.originX
        originY = computeRotatedTextOriginOUT.originY
    }

    /**
     * Passes the current point lists and intent in and replaces all three with the output, so each
     * call builds on the lines measured before it in the same pass.
     */
    private fun calculateIntent(index: Int, textAlign: String, text: String, maxIndex: Int, paint: TextPaint) {
        paint.getTextBounds(text, 0, text.length, textRect)
        val rectWt = textRect.width()
        computeIntentInput.bigHeight = bigHeight
        computeIntentInput.bigWidth = bigWidth
        computeIntentInput.degree = degree
        computeIntentInput.index = index
        computeIntentInput.intent = intent
        computeIntentInput.maxIndex = maxIndex
        computeIntentInput.rectWt = rectWt
        computeIntentInput.xPoint = xPoint
        computeIntentInput.yPoint = yPoint
        computeIntentInput.align = textAlign
        val computeIntentOUT: ComputeIntentUseCase.ComputeIntentOutput = computeIntentUseCase.computeIntent(computeIntentInput)
        intent = computeIntentOUT.intent
        xPoint = computeIntentOUT.xPoint
        yPoint = computeIntentOUT.yPoint
    }

    /**
     * Measures text with the icon-set split, places it, and draws it only when iconsetApplied is
     * false; with true it just updates the container and origin.
     */
    private fun calcIconPosition(
        text: String,
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        align: String,
        paint: TextPaint,
        clipRect: Boolean,
        iconsetApplied: Boolean
    ) {
        calculateIconSetDimensions(text, paint, leftPoint, rightPoint, align)
        calculatePoints(text, paint, topPoint, rightPoint, leftPoint, bottomPoint - verticalTextPadding, align)
        if (!iconsetApplied) {
            drawGridComponent.drawRotatedText(
                canvas,
                clipRect,
                text,
                paint,
                originX,
                originY,
                leftPoint,
                topPoint,
                rightPoint,
                bottomPoint,
                degree
            )
        }
    }

    /**
     * Container width is the sum of the three returned widths. Height is |tan(degree)| times the
     * center and end widths: degree -45 with center 20 and end 10 gives 30. Both values merge into
     * the maxima.
     */
    private fun calculateIconSetDimensions(text: String, paint: TextPaint, leftPoint: Float, rightPoint: Float, align: String) {
        paint.getTextBounds(text, 0, text.length, textRect)
        computeIconSetDimensionsInput.align = align
        computeIconSetDimensionsInput.degree = degree
        computeIconSetDimensionsInput.leftPoint = leftPoint
        computeIconSetDimensionsInput.rightPoint = rightPoint
        computeIconSetDimensionsInput.textRectHt = textRect.height()
        computeIconSetDimensionsInput.textRectWt = textRect.width()
        computeIconSetDimensionsInput.textSize = paint.textSize
        val computeIconSetDimensionsOUT: ComputeIconSetDimensionsUseCase.ComputeIconSetDimensionsOutput = computeIconSetDimensionsUseCase.computeIconSetDimensions(computeIconSetDimensionsInput)
        val startWidth = computeIconSetDimensionsOUT.widthStart
        val endWidth = computeIconSetDimensionsOUT.widthEnd
        val centerWidth = computeIconSetDimensionsOUT.widthCenter
        val hyp: Double = Math.abs(Math.tan(Math.toRadians(degree)) * (centerWidth + endWidth))
        calcHeight(hyp)
        calcWidth(startWidth + centerWidth + endWidth)
    }
}
