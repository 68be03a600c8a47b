package com.zoho.grid.android.zgridview.grid.headers

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint

import androidx.core.content.ContextCompat

import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.grid.headers.usecase.ComputeHeaderLabelAlignUseCase
import com.zoho.grid.android.zgridview.grid.headers.usecase.ComputeHeaderLabelDrawDigitUseCase
import com.zoho.grid.android.zgridview.grid.headers.usecase.ComputeHeaderLabelPaintUseCase
import com.zoho.grid.android.zgridview.grid.helper.HeaderPaneInfo
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.setFillPaint
import com.zoho.grid.android.zgridview.view.CanvasCellView

/**
 * Turns one header cell's bounds into a drawable text area. It copies the main selection state
 * into a reused input and asks the paint use case for the label text and paint choice. It then
 * scales the text size by zoom and asks the align and origin use cases where the text goes. The
 * three input objects are single instances that every call overwrites, so each call depends on all
 * of their fields being rewritten before the use case reads them.
 */
class ComputeHeaderLabel(val gridViewController: GridViewController) {

    /**
     * Read once at construction; this class uses it only for its context when resolving colour
     * resources.
     */
    val canvasCellView: CanvasCellView = gridViewController.canvasCellView

    private val redTextPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    private val blackTextPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    /**
     * Set in init to a plain white fill with anti-aliasing off; internal rather than private, so
     * other code in the module can read or replace it.
     */
    internal var whitePaint = Paint()
    private val whiteTextPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)

    private var robotoMedium: Typeface? = null

    /**
     * Base size for labels; the drawn size is three less than this, passed with the current zoom
     * to GridViewUtils.multiplyFactor.
     */
    private var defaultTextSize = 13.333333f


    private val computeHeaderLabelPaintUseCase = ComputeHeaderLabelPaintUseCase()

    /**
     * Adapter whose header text and filtered-row lookups delegate to the controller, so the paint
     * use case can query them without holding the controller itself.
     */
    private val computeHeaderLabelPaintInput =
        object : ComputeHeaderLabelPaintUseCase.ComputeHeaderLabelPaintInput() {
            override var startRow: Int = 0
            override var startCol: Int = 0
            override var endRow: Int = 0
            override var endCol: Int = 0
            override var selectionType: Int = 0
            override var selectionBoxType: String = ""
            override var visibility: Int = 0
            override var label: Int = 0
            override var headerType: Int = 0

            override fun getRowHeaderText(row: Int): String =
                gridViewController.getRowHeaderText(row)

            override fun getColHeaderText(col: Int): String =
                gridViewController.getColHeaderText(col)

            override fun isFilteredRowVisible(row: Int): Boolean =
                gridViewController.isFilteredRowVisible(row)

        }


    private val computeHeaderLabelAlignUseCase = ComputeHeaderLabelAlignUseCase()
    /**
     * Holds the cell edges plus measured text width and size; filled just before
     * computeHeaderTextAlign.
     */
    private val computeHeaderLabelAlignInput =
        object : ComputeHeaderLabelAlignUseCase.ComputeHeaderLabelAlignInput() {
            override var lp: Float = 0f
            override var rp: Float = 0f
            override var tp: Float = 0f
            override var bp: Float = 0f
            override var textWidth: Float = 0f
            override var textSize: Float = 0f

        }

    private var computeHeaderLabelDrawDigitUseCase = ComputeHeaderLabelDrawDigitUseCase()
    /**
     * Holds the same edges, with the bottom already lifted by the font descent, plus the chosen
     * align and clip flag, for computeHeaderLabelOrigin.
     */
    private var computeHeaderLabelDrawDigitInput =
        object : ComputeHeaderLabelDrawDigitUseCase.ComputeHeaderLabelDrawDigitInput() {
            override var lp: Float = 0f
            override var rp: Float = 0f
            override var tp: Float = 0f
            override var bp: Float = 0f
            override var textSize: Float = 0f
            override var textWidth: Float = 0f
            override var align: String = ""
            override var clipRect: Boolean = false

        }

    /**
     * Colour ints are resolved once here from the view's context and stored in the paints, so
     * later calls reuse these values.
     */
    init {

        whitePaint.setFillPaint(Color.WHITE, isAntiAlias = false)

        whiteTextPaint.setFillPaint(Color.WHITE, isAntiAlias = true)

        blackTextPaint.setFillPaint(
            ContextCompat.getColor(
                canvasCellView.context,
                R.color.header_text_color
            ), isAntiAlias = true
        )

        redTextPaint.setFillPaint(
            ContextCompat.getColor(
                canvasCellView.context,
                R.color.filter_header_color
            ), isAntiAlias = true
        )

    }

    /**
     * Draws nothing itself: it resolves text, paint, size and alignment for one header cell, then
     * drawDigit registers the result with paneInfo.
     */
    @SuppressLint("WrongConstant")
    internal fun updateHeaderLabel(
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        paneInfo: HeaderPaneInfo,
        label: Int,
        headerType: Int
    ) {

        val mainSelectionBox = gridViewController.mainSelectionBox

        var tempTextPaint: TextPaint
        var text: String

        // Black is the fallback when the use case returns any paint code other than 1 or 2.
        tempTextPaint = blackTextPaint

        // Copied on every call so the paint decision reflects the selection as it is at this
        // moment.
        with(computeHeaderLabelPaintInput) {
            this.startRow = mainSelectionBox.startRow
            this.startCol = mainSelectionBox.startCol
            this.endRow = mainSelectionBox.endRow
            this.endCol = mainSelectionBox.endCol
            this.selectionType = mainSelectionBox.selectionType
            this.selectionBoxType = mainSelectionBox.selectionBoxType
            this.visibility = mainSelectionBox.visibility
            this.label = label
            this.headerType = headerType
        }

        val headerPaintData = computeHeaderLabelPaintUseCase.getHeaderValAndPaint(
            computeHeaderLabelPaintInput
        )

        // 0 keeps the black paint, 1 selects white, 2 selects red
        when (headerPaintData.textPaint) {
            1 -> tempTextPaint = whiteTextPaint
            2 -> tempTextPaint = redTextPaint
        }

        text = headerPaintData.labelVal
        // Example: at the default 13.333333 the size before zoom is 10.333333, which is then
        // combined with the zoom factor.
        val textSize =
            GridViewUtils.multiplyFactor(defaultTextSize - 3f, gridViewController.getZoom())
        tempTextPaint.textSize = textSize
        // Size and typeface are set on the shared paint before measuring, because the width
        // depends on both; the same paint object is later handed to paneInfo with these settings.
        tempTextPaint.setTypeface(robotoMedium)
        // This width feeds the alignment decision; drawDigit measures again with the same paint
        // and text, so it gets the same value.
        val textWidth = getTextWidth(tempTextPaint, text)
        var align: String
        var clipRect = false
        computeHeaderLabelAlignInput.also {
            it.bp = bottomPoint
            it.lp = leftPoint
            it.rp = rightPoint
            it.tp = topPoint
            it.textWidth = textWidth
            it.textSize = textSize
        }

        // Only align and clipRect are taken from the result; both are passed straight on to
        // drawDigit.
        computeHeaderLabelAlignUseCase.computeHeaderTextAlign(computeHeaderLabelAlignInput).run {
            align = this.align
            clipRect = this.clipRect
        }
        drawDigit(
            text,
            leftPoint,
            rightPoint,
            topPoint,
            bottomPoint,
            align,
            tempTextPaint,
            paneInfo,
            headerType,
            clipRect
        )

    }

    /**
     * Computes the text origin and records the text area; textLabel receives the headerType
     * argument, not the label number.
     */
    private fun drawDigit(
        text: String,
        _lp: Float,
        _rp: Float,
        _tp: Float,
        _bp: Float,
        align: String,
        tempTextPaint: TextPaint,
        paneInfo: HeaderPaneInfo,
        textLabel: Int,
        clipRect: Boolean
    ) {
        var _bp = _bp
        val startX: Float
        val startY: Float
        val textWidth = getTextWidth(tempTextPaint, text)
        // Lifts the bottom edge by the font descent so the origin calculation works from a
        // baseline that leaves room for descenders; e.g. a bottom of 40 with descent 3 gives 37.
        _bp -= tempTextPaint.getFontMetrics().descent
        val textSize = tempTextPaint.textSize
        computeHeaderLabelDrawDigitInput.also {
            it.lp = _lp
            it.rp = _rp
            it.tp = _tp
            it.bp = _bp
            it.textSize = textSize
            it.textWidth = textWidth
            it.align = align
            it.clipRect = clipRect
        }
        computeHeaderLabelDrawDigitUseCase.computeHeaderLabelOrigin(computeHeaderLabelDrawDigitInput).run {
            startX = this.startX
            startY = this.startY
        }
        // Adding the descent back restores the cell's real bottom for the recorded area, so only
        // the origin uses the lifted value.
        paneInfo.addTextArea(
            _lp,
            _rp,
            _tp,
            _bp + tempTextPaint.getFontMetrics().descent,
            startX,
            startY,
            text,
            tempTextPaint,
            clipRect,
            textLabel
        )
    }


    /**
     * private method to create an anti-aliased text paint
     * @param color
     * @param style
     * @return
     */
    private fun createTextPaintObj(color: Int, style: Paint.Style): TextPaint {
        // Builds a new paint on each call, unlike the shared paints above, which are configured
        // through setFillPaint.
        val _paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
        _paint.color = color
        _paint.style = style
        _paint.isAntiAlias = true
        return _paint
    }


    /**
     * private method to get the text width
     * @param tempTextPaint
     * @param _digit
     * @return
     */
    private fun getTextWidth(tempTextPaint: TextPaint, _digit: String): Float {
        // Returns the advance width at the paint's current size and typeface, so callers must set
        // those first; an empty string measures as 0.
        return tempTextPaint.measureText(_digit)

    }

}
