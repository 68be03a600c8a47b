/*
 * Models one selection rectangle over the grid, such as a cell selection, copy-paste marquee,
 * collaborator edit box, formula or locked-cell range, cell-editor outline or fill-series box, as
 * picked by the selectionBoxType string. It turns a row and column range into screen geometry,
 * paints and handle positions. updateSelectionBox stores the use case's rectangle through
 * assignValues and then calls updateSelectionView, which derives mLeft, mTop, wt and ht from
 * scroll and freeze info, places the handles and rebuilds paths. For touches, onDown decides
 * whether a handle or the box was hit and sets circleFlag, which gates what onMove and onUp
 * forward to the gesture handler. Each use case reads a reusable input object held in a field.
 */
package com.zoho.grid.android.zgridview.grid.selection

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.content.ContextCompat

import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.constants.Point
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.data.freeze.FreezeCellsInfo
import com.zoho.grid.android.zgridview.grid.gesture.SelectionBoxGestureHandler
import com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase.CalcHeightAndMarginTopUseCase
import com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase.CalcWidthAndMarginLeftUseCase
import com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase.ComputeDiffUseCase
import com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase.ComputeFillSeriesTouchPointUseCase
import com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase.ComputeSelectionRangeUseCase
import com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase.FillSelectionBoxTypeUseCase
import com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase.SelectionBoxFillColorUseCase
import com.zoho.grid.android.zgridview.grid.selection.usecase.customselectionboxusecase.UpdateSelectionBoxUseCase
import com.zoho.grid.android.zgridview.utils.GridViewHolder
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.utils.setFillPaint
import com.zoho.grid.android.zgridview.utils.setStrokePaint

import java.util.ArrayList

/**
 * Holds both the grid-space rectangle (xRect, yRect, xRectMax, yRectMax) and the screen-space
 * rectangle (mLeft, mTop, wt, ht) derived from it. Only the third constructor sets the lateinit
 * gridViewController, yet setSelectionType, updateSelectionView, the zoom-based getters and clone
 * all read it, so a box built with the first two constructors must not reach those calls.
 */
class CustomSelectionBox {

    private var flag = 1
    /**
     * Fixed 5 density-scaled units truncated to whole pixels, for example density 2.75 gives 13.
     * It is the hit radius handed to the fill-series touch use case for the four edge-midpoint
     * handles.
     */
    internal var innerCircleRadius = (5 * GridViewHolder.getInstance().deviceDensity).toInt()
    /**
     * Screen width and height of the box, written only by calcWidthAndMarginLeft and
     * calcHeightAndMarginTop (or by clone), and kept from the last update when freeze info is
     * missing.
     */
    internal var wt: Float = 0f
    internal var ht: Float = 0f
    var drawHeaders: Boolean = true
    /**
     * Sets isTouchable directly, without the drawSelectionCircle check that setIsTouchable
     * applies; the JvmName keeps its JVM signature from clashing with the property's own setter.
     */
    @JvmName("isTouchableSetter") fun setTouchable(value: Boolean) { isTouchable = value }
    var isTouchable = true
    private var flagSelection: Boolean = true
    /**
     * Assigns hideHandles directly, unlike hideHandles(Boolean), which forces true when the
     * controller draws no selection circles.
     */
    @JvmName("hideHandlesSetter") internal fun setHideHandles(value: Boolean) { hideHandles = value }
    internal var hideHandles: Boolean = false
    internal val isHideHandles: Boolean
        @JvmName("isHideHandlesValue") get() = hideHandles

    /**
     * Centres of the bottom and top handles, set by calcCirclePos or setCirclePos and passed to
     * the range use case in onDown to test handle hits.
     */
    private var bcTop: Float = 0.toFloat()
    private var bcLeft: Float = 0.toFloat()
    private var tcTop: Float = 0.toFloat()
    private var tcLeft: Float = 0.toFloat()
    /**
     * Whole-pixel handle radius from resources, truncated in init, for example 7.6 px becomes 7.0.
     */
    internal var circleRadius: Float = 0.toFloat()
        private set
    internal var focusedCircleRadius: Float = 0.toFloat()
        private set

    private var mLastTouchX: Float = 0.toFloat()

    private var mLastTouchY: Float = 0.toFloat()
    private var circleFlag: Boolean = false
    /**
     * One of the ZGridConstants selection kinds; calcCirclePos places handles only for ROW_HEADER,
     * COLUMN_HEADER, CELL_SELECT and SHEET_SELECT and leaves them unchanged for any other value.
     */
    internal var selectionType: Int = 0
    /**
     * Left and top edge on screen after scroll and freeze adjustment, as distinct from xRect and
     * yRect, which assignValues stores unadjusted.
     */
    internal var mLeft: Float = 0.toFloat()
    internal var mTop: Float = 0.toFloat()

    /**
     * Left and top of the range as returned by the update use case; xRectMax and yRectMax are its
     * width and height, not right and bottom, since getSelectionColRight adds xRectMax to xRect.
     */
    var xRect: Float = 0.toFloat()
    var yRect: Float = 0.toFloat()
    private var xRectMax: Float = 0.toFloat()
    private var yRectMax: Float = 0.toFloat()

    private var startAnimation: Boolean = false
    /**
     * Copies of the top and bottom handle centres refreshed at the end of every
     * updateSelectionView that gets past its early return.
     */
    internal lateinit var circleTopPoint: PointF
        private set
    internal lateinit var circleBottomPoint: PointF
        private set
    /**
     * Edge-midpoint handles, lateinit and only assigned by calcCirclePos or clone. Row-header
     * selections set only top and bottom, column headers only left and right, so reading one that
     * was never assigned, as onDown does for fill_series, throws.
     */
    private lateinit var middleTopCircle: CirclePos
    private lateinit var middleBottomCircle: CirclePos
    private lateinit var middleLeftCircle: CirclePos
    private lateinit var middleRightCircle: CirclePos
    internal var paintStroke: Paint = Paint()
        private set
    internal var whitePaintStroke: Paint = Paint()
        private set
    internal var circlePaint: Paint = Paint()
        private set
    internal var whiteCirclePaint: Paint = Paint()
        private set
    /**
     * Shared fill paint whose colour and alpha are rewritten by setSelectionType,
     * getFillSelection, onMove and getFillSelectionPaint, so its look depends on which of them ran
     * last.
     */
    internal var fillSelection: Paint = Paint()

    // The fill of a sparkline's selection box: the selection colour, faint.
    internal val fillSelectionPaint: Paint
        get() = Paint().apply {
            style = Paint.Style.FILL
            color = selectionColor
            // Alpha is on the 0 to 255 scale, so 36 leaves the colour about 14 percent opaque; it
            // must follow the colour assignment because setting a colour also sets alpha.
            alpha = 36
        }
    /**
     * Java-facing getter under an explicit JVM name so it does not clash with the property's
     * generated accessor; the same pattern repeats for the other JvmName pairs below.
     */
    @JvmName("selectedColumnHeaderPaintGetter") internal fun getSelectedColumnHeaderPaint(): Paint = selectedColumnHeaderPaint
    internal var selectedColumnHeaderPaint: Paint = Paint()
        private set
    @JvmName("selectedRowHeaderPaintGetter") internal fun getSelectedRowHeaderPaint(): Paint = selectedRowHeaderPaint
    internal var selectedRowHeaderPaint: Paint = Paint()
        private set
    internal var focusedCirclePaint: Paint = Paint()
        private set
    internal var selectionColor: Int = 0
    private var isTopCircle: Boolean = false
    /**
     * Range bounds as returned by the update use case; getSelectedRange reports them in the order
     * startRow, startCol, endRow, endCol.
     */
    var startRow: Int = 0
    var endRow: Int = 0
    var startCol: Int = 0
    var endCol: Int = 0
    internal var trianglePath: Path = Path()
    internal var whitePaint: Paint = Paint()
    internal var rectF: RectF = RectF()
    var rangeId: Int? = null
    private var greaterThanM: Boolean = false
    var fillPaintStroke: Paint = Paint()
    private var curRow: Int = 0

    private var curCol: Int = 0

    /**
     * Which handle the current touch grabbed; starts as Point.NULL, and onDown sets it to -1 when
     * no handle was hit.
     */
    var touchPoint = Point.NULL
    /**
     * Type string tested by exact value throughout: "Selection", "fill_series",
     * "FormulaSelection", "CopyPaste", "UserPresenceEditSelection", "cell_edit" and
     * "LockcellSelection" each change paints, handles or paths.
     */
    internal var selectionBoxType: String = "Selection"
    /**
     * Caller switch that can turn off the translucent fill in getFillSelection even when every
     * other condition for it holds.
     */
    var doFillSelection = true


    /**
     * Makes getFillSelection keep the tinted fill for a single-cell or merged range instead of
     * going transparent.
     */
    var isActiveCellSelection = false
    private var selectionBoxGestureHandler: SelectionBoxGestureHandler? = null

    private lateinit var viewportBoundaries: ViewportBoundaries
    private lateinit var context: Context
    /**
     * Collaborator name label size in unscaled pixels, set by setUpCSbWidth and multiplied by zoom
     * in getUpWidth and getUpHeight.
     */
    internal var upWidth: Int = 0
    internal var upHt: Int = 0
    internal var userNameText: String? = null
    internal var textPaint: TextPaint? = null

    /**
     * Rectangle outline rebuilt in updateSelectionView for the CopyPaste and
     * UserPresenceEditSelection types only.
     */
    internal lateinit var copyPasteSelectionPath: Path

    private var actionUpFlag: Boolean = false
    /**
     * Gesture phase set by the touch handlers: 1 after a claimed onDown, 2 during onMove, 3 after
     * onUp; it stays 3 until the next claimed touch.
     */
    internal var state: Int = 0
    /**
     * Fill region for the "Selection" type, replaced by a new Path object on each update, so a
     * caller holding the old reference keeps the old shape.
     */
    internal var mainSelectionFillRectPath: Path = Path()
    var visibility: Int = 0
    var tag: Any? = null

    /**
     * Each use case below reads from the input object beside it, which is refilled field by field
     * before every call; the inputs built with this can also read the box itself.
     */
    private val selectionBoxFillColorUseCase:SelectionBoxFillColorUseCase = SelectionBoxFillColorUseCase()
    private val selectionBoxFillColorInput:CustomSelectionBoxSelectionBoxFillColorInput = CustomSelectionBoxSelectionBoxFillColorInput()
    private val computeDiffUseCase:ComputeDiffUseCase = ComputeDiffUseCase()
    private val computeDiffInput:CustomSelectionBoxComputeDiffInput = CustomSelectionBoxComputeDiffInput()
    private val fillSelectionBoxTypeUseCase:FillSelectionBoxTypeUseCase = FillSelectionBoxTypeUseCase()
    private val fillSelectionBoxTypeInput:CustomSelectionBoxFillSelectionBoxTypeInput = CustomSelectionBoxFillSelectionBoxTypeInput()
    private val computeFillSeriesTouchPointUseCase:ComputeFillSeriesTouchPointUseCase = ComputeFillSeriesTouchPointUseCase()
    private val computeFillSeriesTouchPointInput:CustomSelectionBoxComputeFillSeriesTouchPointInput = CustomSelectionBoxComputeFillSeriesTouchPointInput()
    private val computeSelectionRangeUseCase:ComputeSelectionRangeUseCase = ComputeSelectionRangeUseCase()
    private val computeSelectionRangeInput:CustomSelectionBoxComputeSelectionRangeInput = CustomSelectionBoxComputeSelectionRangeInput()
    private val updateSelectionBoxUseCase:UpdateSelectionBoxUseCase = UpdateSelectionBoxUseCase()
    private val updateSelectionBoxInput:CustomSelectionBoxUpdateSelectionBoxInput = CustomSelectionBoxUpdateSelectionBoxInput(this)
    private val calcHeightAndMarginTopUseCase:CalcHeightAndMarginTopUseCase = CalcHeightAndMarginTopUseCase()
    private val calcHeightAndMarginTopInput:CustomSelectionBoxCalcHeightAndMarginTopInput = CustomSelectionBoxCalcHeightAndMarginTopInput(this)
    private val calculateWidthAndMarginLeftUseCase:CalcWidthAndMarginLeftUseCase = CalcWidthAndMarginLeftUseCase()
    private val calcWidthAndMarginInput:CustomSelectionBoxCalcWidthAndMarginInput = CustomSelectionBoxCalcWidthAndMarginInput(this)

    internal lateinit var gridViewController: GridViewController

    /**
     * Sets type and context before init, because init picks widths, dashes and fill colour from
     * selectionBoxType. Leaves gridViewController unset.
     */
    constructor(context: Context, flag: Int, type: String) {
        this.flag = flag
        this.selectionBoxType = type
        this.context = context
        init()
    }


    /**
     * Same as the first constructor; attrs is accepted but not read.
     */
    constructor(
        context: Context, attrs: AttributeSet, flag: Int,
        type: String
    ) {
        this.flag = flag
        this.selectionBoxType = type
        this.context = context
        init()
    }

    /**
     * The only constructor that sets gridViewController; clone uses it. flag keeps its default of
     * 1.
     */
    constructor(context: Context, type: String, gridViewController: GridViewController) {
        selectionBoxType = type
        this.context = context
        this.gridViewController = gridViewController
        init()

    }

    fun getWt(): Float {
        return wt
    }

    fun getHt(): Float {
        return ht
    }

    fun getSelectionType(): Int {
        return selectionType
    }

    /**
     * SHEET_SELECT gets the inside colour and can't be dragged. Any other kind clears the fill and
     * takes its touchability from the controller's drawSelectionCircle; when that is false,
     * handles are hidden. Nothing here sets hideHandles back to false.
     */
    fun setSelectionType(selectionTypeValue: Int) {
        this.selectionType = selectionTypeValue
        if (this.selectionType == ZGridConstants.SHEET_SELECT) {
            fillSelection.color = ContextCompat.getColor(
                context,
                R.color.selection_box_inside_color
            )
            isTouchable = false
        } else {
            fillSelection.color = Color.TRANSPARENT
            if (gridViewController.drawSelectionCircle()) {
                isTouchable = true
            } else {
                isTouchable = false
                hideHandles = true
            }
        }
    }

    /**
     * Runs once per constructor. It sets radii, the default selection colour and stroke, then
     * applies per-type overrides in order, so a later override such as the lock-cell width
     * replaces the earlier border weight. Finishes with the white and header paints.
     */
    private fun init() {
        circleRadius = context.resources.getDimension(
            R.dimen.selection_box_handle_radius
        ).toInt().toFloat()
        focusedCircleRadius =
            context.resources.getDimension(R.dimen.selection_box_handle_focused_bg_radius)
                .toInt().toFloat()
        copyPasteSelectionPath = Path()
        circleTopPoint = PointF()
        circleBottomPoint = PointF()

        selectionColor =
                ContextCompat.getColor(context,R.color.grid_accentLight)

        val defaultColor = selectionColor
        paintStroke.color = defaultColor
        fillSelection.style = Paint.Style.FILL
        // The alpha of 66 is set after setFillPaint, since the colour it assigns carries its own
        // alpha.
        setFillPaint(focusedCirclePaint, selectionColor, true)
        focusedCirclePaint.alpha = 66

        selectionBoxFillColorInput.selectionBoxType = selectionBoxType
        // The fill-colour use case decides by type: a result of 0 gives a white fill, any other
        // result the selection inside colour.
        if (selectionBoxFillColorUseCase.getSelectionFillColor(selectionBoxFillColorInput) == 0) {
            fillSelection.color = Color.WHITE
        } else {
            fillSelection.color = ContextCompat.getColor(
                context,
                R.color.selection_box_inside_color
            )
        }


        val selection_box_border_weight: Float
        // Cell-edit boxes use their own border weight; this value also sets the width of
        // whitePaintStroke below, whatever later overrides do to paintStroke.
        if (selectionBoxType == "cell_edit") {
            selection_box_border_weight = context.resources.getDimension(
                R.dimen.cell_edit_selection_box_weight
            )
        } else {
            selection_box_border_weight = context.resources.getDimension(
                R.dimen.selection_box_border_weight
            )
        }
        paintStroke.strokeWidth = selection_box_border_weight
        paintStroke.style = Paint.Style.STROKE

        // Dashed marquee in the dark primary colour; copy-paste boxes are never draggable.
        if (selectionBoxType.equals("CopyPaste")) {
            val copy_paste_selection_box_border_weight = context.resources.getDimension(
                R.dimen.copy_paste_selection_box_border_weight
            )
            setStrokePaint(
                paintStroke,
                copy_paste_selection_box_border_weight,
                ContextCompat.getColor(context,R.color.grid_colorPrimaryDark),
                false
            )
            paintStroke.pathEffect = GridViewUtils.dashPathEffect
            isTouchable = false
        }

        if (selectionBoxType.equals("UserPresenceEditSelection")) {
            val user_presence_edit_selection_box_border_weight = context.resources.getDimension(
                R.dimen.user_presence_edit_selection_box_border_weight
            )
            setStrokePaint(
                paintStroke,
                user_presence_edit_selection_box_border_weight,
                ContextCompat.getColor(context,R.color.grid_colorPrimaryDark),
                false
            )
            paintStroke.pathEffect = GridViewUtils.smallDashPathEffect
        }

        if (selectionBoxType == "cell_edit") {
            // Shadow radius and a single value for both x and y offsets come from resources,
            // giving the edit box a raised look.
            paintStroke.setShadowLayer(
                context.resources.getDimension(
                    R.dimen.elevation_radius
                ),
                context.resources.getDimension(
                    R.dimen.elevation_xy
                ),
                context.resources.getDimension(
                    R.dimen.elevation_xy
                ),
                ContextCompat.getColor(context,R.color.elevation_color_code)
            )
        }

        // Formula ranges are drawn without header highlighting; drawHeaders is also passed to both
        // geometry use cases.
        if (selectionBoxType.equals("FormulaSelection")) {
            drawHeaders = false
        }

        if (selectionBoxType.equals("LockcellSelection")) {
            paintStroke.strokeWidth = context.resources.getDimension(
                R.dimen.cell_lock_selection_stroke_width
            )

        }

        // White companions for the outline, handles and fill, built with the border weight picked
        // above.
        setStrokePaint(whitePaintStroke, selection_box_border_weight, Color.WHITE, false)
        setFillPaint(circlePaint, selectionColor, true)
        setFillPaint(whiteCirclePaint, Color.WHITE, true)

        setFillPaint(whitePaint, Color.WHITE, false)
        selectedColumnHeaderPaint.isAntiAlias = true
        selectedColumnHeaderPaint.style = Paint.Style.FILL
        selectedRowHeaderPaint.isAntiAlias = true
        selectedRowHeaderPaint.style = Paint.Style.FILL
    }

    /**
     * Recolours outline, handles and focus ring together; alpha 66 is reapplied because the new
     * colour overwrites it. fillSelection takes the colour on its next getFillSelection.
     */
    fun setColor(color: Int) {
        this.selectionColor = color
        circlePaint.color = color
        paintStroke.color = color
        focusedCirclePaint.color = color
        focusedCirclePaint.alpha = 66
    }

    /**
     * Changes only the outline, so handles and fill keep selectionColor.
     */
    fun setUserColor(color: Int) {
        paintStroke.color = color
    }

    /**
     * With no active cell box the fill is the whole rectangle. Otherwise the diff use case lists
     * which strips around the active box to fill: 0 below it, 1 above it, 2 right of it, 3 left of
     * it, the side strips spanning only the box's rows.
     */
    private fun updateMainSelectionPath() {
        mainSelectionFillRectPath = Path()
        if (gridViewController.selectionBoxHolder.activeCellSelectionBox == null) {
            mainSelectionFillRectPath.moveTo(mLeft, mTop)
                mainSelectionFillRectPath.lineTo(mLeft, mTop + ht)
                mainSelectionFillRectPath.lineTo(mLeft + wt, mTop + ht)
                mainSelectionFillRectPath.lineTo(mLeft + wt, mTop)
                mainSelectionFillRectPath.lineTo(mLeft, mTop)
        } else {
            // Example: selection at (0,0) size 300x200, active box at (100,50) size 100x50; strip
            // 0 spans y 100 to 200, strip 1 y 0 to 50, strip 2 x 200 to 300, strip 3 x 0 to 100,
            // the last two within y 50 to 100.
            val box = gridViewController.selectionBoxHolder.activeCellSelectionBox
            if (box != null) {
                // Only the parts of the selection outside the active cell box are filled
                computeDiffInput.acsbEndCol = box.endCol
                computeDiffInput.acsbEndRow = box.endRow
                computeDiffInput.acsbHt = box.ht
                computeDiffInput.acsbLeft = box.mLeft
                computeDiffInput.acsbStartCol = box.startCol
                computeDiffInput.acsbStartRow = box.startRow
                computeDiffInput.acsbTop = box.mTop
                computeDiffInput.acsbWdt = box.wt
                computeDiffInput.endCol = endCol
                computeDiffInput.endRow = endRow
                computeDiffInput.ht = ht
                computeDiffInput.left = mLeft
                computeDiffInput.startCol = startCol
                computeDiffInput.startRow = startRow
                computeDiffInput.top = mTop
                computeDiffInput.wdt = wt
                // Indices the returned list does not contain add no strip, so an empty list leaves
                // an empty path.
                val list: ArrayList<Int> = computeDiffUseCase.computeDiff(computeDiffInput)

                if (list.contains(0)) {
                    mainSelectionFillRectPath.moveTo(mLeft, box.mTop + box.ht)
                    mainSelectionFillRectPath.lineTo(mLeft + wt, box.mTop + box.ht)
                    mainSelectionFillRectPath.lineTo(mLeft + wt, mTop + ht)
                    mainSelectionFillRectPath.lineTo(mLeft, mTop + ht)
                }

                if (list.contains(1)) {
                    mainSelectionFillRectPath.moveTo(mLeft, mTop)
                    mainSelectionFillRectPath.lineTo(mLeft, box.mTop)
                    mainSelectionFillRectPath.lineTo(mLeft + wt, box.mTop)
                    mainSelectionFillRectPath.lineTo(mLeft + wt, mTop)
                }

                if (list.contains(2)) {
                    mainSelectionFillRectPath.moveTo(box.mLeft + box.wt, box.mTop)
                    mainSelectionFillRectPath.lineTo(box.mLeft + box.wt, box.mTop + box.ht)
                    mainSelectionFillRectPath.lineTo(mLeft + wt, box.mTop + box.ht)
                    mainSelectionFillRectPath.lineTo(mLeft + wt, box.mTop)
                }
                if (list.contains(3)) {
                    mainSelectionFillRectPath.moveTo(mLeft, box.mTop)
                    mainSelectionFillRectPath.lineTo(mLeft, box.mTop + box.ht)
                    mainSelectionFillRectPath.lineTo(box.mLeft, box.mTop + box.ht)
                    mainSelectionFillRectPath.lineTo(box.mLeft, box.mTop)
                }
            }
        }
        mainSelectionFillRectPath.close()
    }

    /**
     * Stores the collaborator label at zoom 1: the given width and a height of 14 density-scaled
     * pixels. Zoom is applied on read.
     */
    fun setUpCSbWidth(width: Float, text: String, textPaint: TextPaint) {
        upWidth = width.toInt()
        userNameText = text
        upHt = (14 * GridViewHolder.getInstance().deviceDensity).toInt()
        this.textPaint = textPaint
    }


    /**
     * Also resizes the shared text paint to 10 density units times zoom as a side effect. Example:
     * width 80, zoom 1.5 returns 120; with density 2 the text size becomes 30.
     */
    fun getUpWidth(): Int {
        this.textPaint?.textSize = 10f * GridViewHolder.getInstance().deviceDensity * gridViewController.zoom
        return (upWidth.toFloat() * gridViewController.zoom).toInt()
    }

    val upHeight: Int
        @JvmName("upHeightValue") get() = getUpHeight()
    /**
     * Example: density 2 gives upHt 28; at zoom 1.5 this returns 42, truncated toward zero.
     */
    fun getUpHeight(): Int {
        this.textPaint?.textSize = 10f * GridViewHolder.getInstance().deviceDensity * gridViewController.zoom
        return (upHt.toFloat() * gridViewController.zoom).toInt()
    }

    val collaboratorName: String?
        @JvmName("collaboratorNameValue") get() = getCollaboratorName()
    fun getCollaboratorName(): String? {
        return userNameText
    }

    val upTextPaint: TextPaint?
        @JvmName("upTextPaintValue") get() = getUpTextPaint()
    fun getUpTextPaint(): TextPaint? {
        return textPaint
    }

    val upPadding: Float
        @JvmName("upPaddingValue") get() = getUpPadding()
    fun getUpPadding(): Float {
        return 12f * gridViewController.zoom
    }

    /**
     * Only entry point for the range and the grid rectangle; the last two arguments are width and
     * height, not right and bottom.
     */
    private fun assignValues(
        startRow: Int, endRow: Int, startCol: Int, endCol: Int,
        rectLeft: Float,
        rectTop: Float, rectWidth: Float, rectHeight: Float
    ) {
        this.startRow = startRow
        this.startCol = startCol
        this.endRow = endRow
        this.endCol = endCol

        yRect = rectTop
        xRect = rectLeft
        yRectMax = rectHeight
        xRectMax = rectWidth

    }


    /**
     * Passes the stored height and the current zoom to GridViewUtils.multiplyFactor; getActualWt
     * does the same with the width.
     */
    fun getActualHt(): Float {
        return GridViewUtils.multiplyFactor(yRectMax, gridViewController.zoom)
    }

    fun getActualWt(): Float {
        return GridViewUtils.multiplyFactor(xRectMax, gridViewController.zoom)
    }

    internal fun setGridManagerListner(managerListner: SelectionBoxGestureHandler?) {
        selectionBoxGestureHandler = managerListner
    }

    fun getmLeft(): Float {
        return mLeft
    }

    fun getmTop(): Float {
        return mTop
    }

    internal fun getInnerCircleRadius(): Float {
        return innerCircleRadius.toFloat()
    }

    /**
     * A multi-cell range whose type allows fill, that is not one merged cell and has
     * doFillSelection on, is tinted at alpha 36. Other ranges are transparent unless this is the
     * active cell selection. Example: a 3,3 to 3,3 range fails the first test and goes
     * transparent.
     */
    @JvmName("currentFillSelection")
    internal fun getFillSelection(): Paint {
        if ((startCol != endCol || startRow != endRow) && isFillSelection() && !gridViewController.isMergedCell(
                startRow,
                startCol,
                endRow,
                endCol
            ) && doFillSelection
        ) {
            fillSelection.color = selectionColor
            fillSelection.alpha = 36
            return fillSelection
        } else {
            if (!isActiveCellSelection) {
                fillSelection.color = Color.TRANSPARENT
            } else {
                fillSelection.color = selectionColor
                fillSelection.alpha = 36
            }
            return fillSelection
        }
    }

    private fun isFillSelection():Boolean{
        fillSelectionBoxTypeInput.selectionBoxType = selectionBoxType
        return fillSelectionBoxTypeUseCase.isFillSelection(fillSelectionBoxTypeInput)
    }

    /**
     * Resets the touch state, then finds the hit. fill_series boxes test the four edge-midpoint
     * handles, which calcCirclePos must already have set; other types test the corner handles and
     * the box interior, also recording the touched row, column and which corner. The touch is
     * claimed only when the box is touchable and something was hit.
     */
    internal fun onDown(x: Float, y: Float, it: Int?): Boolean {
        actionUpFlag = false
        touchPoint = -1
        var isMousePointerInsideSelectionBox = false
        if (selectionBoxType == "fill_series") {
            computeFillSeriesTouchPointInput.eventX = x
            computeFillSeriesTouchPointInput.eventY = y
            computeFillSeriesTouchPointInput.middleBottomCircleLeft = middleBottomCircle.left
            computeFillSeriesTouchPointInput.middleBottomCircleTop = middleBottomCircle.top
            computeFillSeriesTouchPointInput.middleLeftCircleLeft = middleLeftCircle.left
            computeFillSeriesTouchPointInput.middleLeftCircleTop = middleLeftCircle.top
            computeFillSeriesTouchPointInput.middleRightCircleLeft = middleRightCircle.left
            computeFillSeriesTouchPointInput.middleRightCircleTop = middleRightCircle.top
            computeFillSeriesTouchPointInput.middleTopCircleLeft = middleTopCircle.left
            computeFillSeriesTouchPointInput.middleTopCircleTop = middleTopCircle.top
            computeFillSeriesTouchPointInput.innerCircleRadius = innerCircleRadius
            val computeFillSeriesTouchPointOutput:Int = computeFillSeriesTouchPointUseCase.computeFillSeriesTouchPoint(computeFillSeriesTouchPointInput)
            // Handle index: 0 top, 1 right, 2 bottom, 3 left
            when (computeFillSeriesTouchPointOutput) {
                3 -> touchPoint = Point.LEFT_MID
                2 -> touchPoint = Point.MID_BOTTOM
                0 -> touchPoint = Point.MID_TOP
                1 -> touchPoint = Point.RIGHT_MID
                else -> touchPoint = -1
            }
        } else {
            computeSelectionRangeInput.bcLeft = bcLeft
            computeSelectionRangeInput.bcTop = bcTop
            computeSelectionRangeInput.circleRadius = circleRadius
            computeSelectionRangeInput.endCol = endCol
            computeSelectionRangeInput.endRow = endRow
            computeSelectionRangeInput.eventSource = it
            computeSelectionRangeInput.eventX = x
            computeSelectionRangeInput.eventY = y
            computeSelectionRangeInput.startCol = startCol
            computeSelectionRangeInput.startRow = startRow
            computeSelectionRangeInput.tcLeft = tcLeft
            computeSelectionRangeInput.tcTop = tcTop
            val computeSelectionRangeOutput: ComputeSelectionRangeUseCase.ComputeSelectionRangeOutput = computeSelectionRangeUseCase.computeSelectionRange(computeSelectionRangeInput)
            curRow = computeSelectionRangeOutput.curRow
            curCol = computeSelectionRangeOutput.curCol
            isTopCircle = computeSelectionRangeOutput.isTopCircle
            touchPoint = computeSelectionRangeOutput.touchPoint
            isMousePointerInsideSelectionBox = computeSelectionRangeOutput.isMousePointerInsideSelectionBox
        }
        // Claiming sets circleFlag, which onMove and onUp need before they forward anything. The
        // handler is given raw touch values before onStart, and the true result tells the caller
        // the box consumed the touch.
        if (isTouchable && (touchPoint != -1 || isMousePointerInsideSelectionBox)) {
            flagSelection = false
            circleFlag = true
            if (selectionBoxGestureHandler != null) {
                selectionBoxGestureHandler!!.setRawFactorValues(x, y, this)
            }
            mLastTouchX = x
            mLastTouchY = y
            state = 1
            if (selectionBoxGestureHandler != null) {
                selectionBoxGestureHandler!!.onStart(x, y, touchPoint, this)
            }
            return true
        }
        return false
    }

    /**
     * Ignored unless onDown claimed the touch. Multi-cell ranges get the inside colour, single
     * cells a transparent fill, and the handler receives position, velocities and the zoom flag.
     */
    internal fun onMove(x: Float, y: Float, vX: Float, vY: Float, isZooming: Boolean) {
        if (circleFlag) {
            if (startCol != endCol || startRow != endRow) {
                fillSelection.color = ContextCompat.getColor(context, R.color.selection_box_inside_color)
            } else {
                fillSelection.color = Color.TRANSPARENT
            }
            state = 2
            if (selectionBoxGestureHandler != null) {
                selectionBoxGestureHandler!!.onDrag(x, y, this, vX, vY, isZooming)
            }
        }
    }

    /**
     * circleFlag is cleared even when no touch was claimed, so a stray up event always ends the
     * gesture.
     */
    internal fun onUp(x: Float, y: Float, motionEvent: MotionEvent) {

        if (circleFlag) {
            state = 3
            if (selectionBoxGestureHandler != null) {
                selectionBoxGestureHandler!!.onStop(x, y, touchPoint, this, motionEvent)
            }
        }
        circleFlag = false
    }

    /**
     * The update use case maps sr, er, sc, ec to a range and rectangle; it can also read this box
     * through its input. The animation flag is raised only when no handle drag is in progress,
     * then screen geometry is refreshed at once.
     */
    fun updateSelectionBox(sr: Int, er: Int, sc: Int, ec: Int) {
            updateSelectionBoxInput.ec = ec
            updateSelectionBoxInput.er = er
            updateSelectionBoxInput.sc = sc
            updateSelectionBoxInput.sr = sr
            val output = updateSelectionBoxUseCase.updateSelectionBox(updateSelectionBoxInput)
            assignValues(
                output.startRow,
                output.endRow,
                output.startCol,
                output.endCol,
                output.xRect,
                output.yRect,
                output.xRectMax,
                output.yRectMax
            )
            if (!circleFlag) {
                startAnimation = true
            }
            updateSelectionView()
    }

    /**
     * An all-zero rectangle means no range has been assigned yet, so nothing is computed.
     * Geometry, then handles, then the top and bottom handle points, then paths, in that order,
     * since each step reads the previous one's results.
     */
    fun updateSelectionView() {
        if (xRect == 0f && yRect == 0f && xRectMax == 0f && yRectMax == 0f) {
            return
        }
        viewportBoundaries = gridViewController.gridManager.viewportBoundaries

        val freezeCellsInfo = gridViewController.gridManager.freezeCellsInfo
        // Without freeze info, mLeft, mTop, wt and ht keep their previous values and the steps
        // below use those.
        if (freezeCellsInfo != null) {

            calcHeightAndMarginTop(freezeCellsInfo)
            calcWidthAndMarginLeft(freezeCellsInfo)

        }
        // Only these three types get handles; for others the handle points stay where they were,
        // initially 0,0.
        if (selectionBoxType == "Selection" || selectionBoxType == "fill_series" || selectionBoxType == "FormulaSelection") {
            calcCirclePos()
        }

        circleTopPoint.set(tcLeft, tcTop)
        circleBottomPoint.set(bcLeft, bcTop)

        if (selectionBoxType == "Selection") {
            updateMainSelectionPath()
        }
        if (selectionBoxType == "CopyPaste" || selectionBoxType == "UserPresenceEditSelection") {
            rectF.set(mLeft, mTop, mLeft + wt, mTop + ht)
            copyPasteSelectionPath.reset()
            copyPasteSelectionPath.addRect(rectF, Path.Direction.CW)
        }

    }

    /**
     * Feeds the rows, grid rectangle, vertical scroll and frozen-row data to the use case, which
     * returns the visible height and top. Its colour code picks the column header highlight: 0
     * cell-selection colour, 1 header-selection colour, anything else the normal header
     * background.
     */
    private fun calcHeightAndMarginTop(freezeCellsInfo: FreezeCellsInfo) {
        calcHeightAndMarginTopInput.endRow = endRow
        calcHeightAndMarginTopInput.startRow = startRow
        calcHeightAndMarginTopInput.yRect = yRect
        calcHeightAndMarginTopInput.yRectMax = yRectMax
        calcHeightAndMarginTopInput.verticalScroll = viewportBoundaries.verticalScroll
        calcHeightAndMarginTopInput.verticalFreezeScroll = viewportBoundaries.verticalFreezeScroll
        calcHeightAndMarginTopInput.freezedRows = freezeCellsInfo.freezedRows
        calcHeightAndMarginTopInput.freezedListRowHt = freezeCellsInfo.freezedListRowHt
        calcHeightAndMarginTopInput.drawHeaders = drawHeaders
        val calcHeightAndMarginTopOutput: CalcHeightAndMarginTopUseCase.CalcHeightAndMarginTopOutput = calcHeightAndMarginTopUseCase.calcHeightAndMarginTop(calcHeightAndMarginTopInput)
        ht = calcHeightAndMarginTopOutput.ht
        mTop = calcHeightAndMarginTopOutput.mTop
        when(calcHeightAndMarginTopOutput.colHeaderPaint){
            0 -> selectedColumnHeaderPaint.setColor(ContextCompat.getColor(context,R.color.headers_cell_selection_color))
            1 -> selectedColumnHeaderPaint.setColor(ContextCompat.getColor(context,R.color.headers_selection_color))
            else -> selectedColumnHeaderPaint.setColor(ContextCompat.getColor(context,R.color.header_bg_color))
        }

    }

    private fun setMarginTop(i: Float) {
        mTop = i
    }

    /**
     * Horizontal counterpart of calcHeightAndMarginTop; its code picks the row header highlight
     * with the same 0, 1 and other mapping.
     */
    private fun calcWidthAndMarginLeft(freezeCellsInfo: FreezeCellsInfo) {
        calcWidthAndMarginInput.endCol = endCol
        calcWidthAndMarginInput.startCol = startCol
        calcWidthAndMarginInput.xRect = xRect
        calcWidthAndMarginInput.xRectMax = xRectMax
        calcWidthAndMarginInput.horizontalScroll = viewportBoundaries.horizontalScroll
        calcWidthAndMarginInput.freezedColumns = freezeCellsInfo.freezedColumns
        calcWidthAndMarginInput.freezedListColumnsWt = freezeCellsInfo.freezedListColumnsWt
        calcWidthAndMarginInput.horizontalFreezeScroll = viewportBoundaries.horizontalFreezeScroll
        calcWidthAndMarginInput.drawHeaders = drawHeaders
        val calcWidthAndMarginLeftOutput: CalcWidthAndMarginLeftUseCase.CalcWidthAndMarginLeftOutput = calculateWidthAndMarginLeftUseCase.calcWidthAndMargin(calcWidthAndMarginInput)
        mLeft = calcWidthAndMarginLeftOutput.mLeft
        wt = calcWidthAndMarginLeftOutput.wt
        when(calcWidthAndMarginLeftOutput.rowHeaderPaint){
            0 -> selectedRowHeaderPaint.setColor(ContextCompat.getColor(context,R.color.headers_cell_selection_color))
            1 -> selectedRowHeaderPaint.setColor(ContextCompat.getColor(context,R.color.headers_selection_color))
            else -> selectedRowHeaderPaint.setColor(ContextCompat.getColor(context,R.color.header_bg_color))
        }
    }

    private fun setMarginLeft(i: Float) {
        mLeft = i
    }

    /**
     * Row headers get top-centre and bottom-centre handles, column headers mid-left and mid-right,
     * and cell or sheet selections the top-left and bottom-right corners plus all four edge
     * midpoints. Example for a cell box at (10,20) size 100x40: corners (10,20) and (110,60),
     * midpoints at x 60 and y 40.
     */
    private fun calcCirclePos() {

        if (selectionType == ZGridConstants.ROW_HEADER) {
            tcLeft = mLeft + wt / 2
            bcLeft = tcLeft
            tcTop = mTop
            bcTop = mTop + ht
            middleTopCircle = CirclePos(mLeft + wt / 2, mTop)
            middleBottomCircle = CirclePos(mLeft + wt / 2, mTop + ht)

            if (selectionBoxType == "Selection") {
                // A "Selection" row that is exactly 1 unit tall at the current zoom, for example 2
                // px at zoom 2, hides the resize image; otherwise the image is placed at the
                // bottom edge using the end row's height.
                if (ht == GridViewUtils.multiplyFactor(
                        1.0f,
                        gridViewController.zoom
                    )
                ) {
                    gridViewController.hideResizeImg()
                } else {
                    gridViewController.showRowHeaderResizeImg(
                        mLeft, bcTop,
                        gridViewController.getRowHeight(endRow)
                    )
                }
            } else {
                gridViewController.hideResizeImg()
            }

        } else if (selectionType == ZGridConstants.COLUMN_HEADER) {
            tcTop = mTop + ht / 2
            bcTop = tcTop
            tcLeft = mLeft
            bcLeft = mLeft + wt
            middleLeftCircle = CirclePos(mLeft, mTop + ht / 2)
            middleRightCircle = CirclePos(mLeft + wt, mTop + ht / 2)

            if (selectionBoxType == "Selection") {
                // Column version of the rule above: 1 unit wide at current zoom hides the image,
                // otherwise it is placed at the right edge using the end column's width.
                if (wt == GridViewUtils.multiplyFactor(
                        1.0f,
                        gridViewController.zoom
                    )
                ) {
                    gridViewController.hideResizeImg()
                } else {
                    gridViewController.showColHeaderResizeImg(
                        mTop, bcLeft,
                        gridViewController.getColumnWidth(endCol)
                    )
                }
            } else {
                gridViewController.hideResizeImg()
            }

        } else if (selectionType == ZGridConstants.CELL_SELECT || selectionType == ZGridConstants.SHEET_SELECT) {

            tcLeft = mLeft
            tcTop = mTop
            bcLeft = mLeft + wt
            bcTop = mTop + ht

            val midY = mTop + ht / 2
            val midX = mLeft + wt / 2

            middleTopCircle = CirclePos(midX, mTop)
            middleBottomCircle = CirclePos(midX, mTop + ht)
            middleLeftCircle = CirclePos(mLeft, midY)
            middleRightCircle = CirclePos(mLeft + wt, midY)
            gridViewController.hideResizeImg()
        }
    }

    private fun setCirclePos(x: Float, y: Float, x2: Float, y2: Float) {
        tcLeft = x
        tcTop = y
        bcLeft = x2
        bcTop = y2
    }

    /**
     * Creates a fresh box of the same type and controller, so init rebuilds its defaults, then
     * copies geometry, range and handles. The paints and CirclePos objects are assigned, not
     * copied, so a colour change or handle move on either box shows on both. Fields not copied,
     * such as isTouchable, hideHandles and selectionColor, keep the defaults init gives.
     */
    internal fun clone(): CustomSelectionBox {
        val anim = CustomSelectionBox(context, selectionBoxType, gridViewController)
        anim.selectionType = selectionType
        anim.selectionBoxGestureHandler = selectionBoxGestureHandler
        anim.rangeId = rangeId
        anim.setMarginLeft(mLeft)
        anim.setMarginTop(mTop)
        anim.wt = wt
        anim.ht = ht
        anim.setCirclePos(tcLeft, tcTop, bcLeft, bcTop)
        anim.circleTopPoint.x = circleTopPoint.x
        anim.circleTopPoint.y = circleTopPoint.y
        anim.circleBottomPoint.x = circleBottomPoint.x
        anim.circleBottomPoint.y = circleBottomPoint.y
        anim.circleRadius = circleRadius
        anim.middleTopCircle = middleTopCircle
        anim.middleBottomCircle = middleBottomCircle
        anim.middleLeftCircle = middleLeftCircle
        anim.middleRightCircle = middleRightCircle

        anim.circlePaint = circlePaint
        anim.paintStroke = paintStroke
        anim.fillSelection = fillSelection
        anim.selectedColumnHeaderPaint = selectedColumnHeaderPaint
        anim.selectedRowHeaderPaint = selectedRowHeaderPaint

        anim.startRow = startRow
        anim.endRow = endRow
        anim.startCol = startCol
        anim.endCol = endCol

        anim.xRect = xRect
        anim.xRectMax = xRectMax
        anim.yRectMax = yRectMax
        anim.yRect = yRect
        return anim
    }

    /**
     * Returns three values, left, top and radius; the bottom version returns only left and top.
     */
    fun getTopCirclePosition(): FloatArray {
        return floatArrayOf(tcLeft, tcTop, circleRadius)
    }

    fun getBottomCirclePosition(): FloatArray {
        return floatArrayOf(bcLeft, bcTop)
    }

    val topCirclePosition: FloatArray @JvmName("topCirclePositionValue") get() = getTopCirclePosition()

    val bottomCirclePosition: FloatArray @JvmName("bottomCirclePositionValue") get() = getBottomCirclePosition()

    val middleLeftCircleLeftPos: Float
        @JvmName("middleLeftCircleLeftPosValue") get() = getMiddleLeftCircleLeftPos()
    fun getMiddleLeftCircleLeftPos(): Float {
        return middleLeftCircle.left
    }

    val middleLeftCircleTopPos: Float
        @JvmName("middleLeftCircleTopPosValue") get() = getMiddleLeftCircleTopPos()
    fun getMiddleLeftCircleTopPos(): Float {
        return middleLeftCircle.top
    }

    val middleRightCircleLeftPos: Float
        @JvmName("middleRightCircleLeftPosValue") get() = getMiddleRightCircleLeftPos()
    fun getMiddleRightCircleLeftPos(): Float {
        return middleRightCircle.left
    }

    val middleRightCircleTopPos: Float
        @JvmName("middleRightCircleTopPosValue") get() = getMiddleRightCircleTopPos()
    fun getMiddleRightCircleTopPos(): Float {
        return middleRightCircle.top
    }

    val middleBottomCircleLeftPos: Float
        @JvmName("middleBottomCircleLeftPosValue") get() = getMiddleBottomCircleLeftPos()
    fun getMiddleBottomCircleLeftPos(): Float {
        return middleBottomCircle.left
    }

    val middleBottomCircleTopPos: Float
        @JvmName("middleBottomCircleTopPosValue") get() = getMiddleBottomCircleTopPos()
    fun getMiddleBottomCircleTopPos(): Float {
        return middleBottomCircle.top
    }

    val middleTopCircleLeftPos: Float
        @JvmName("middleTopCircleLeftPosValue") get() = getMiddleTopCircleLeftPos()
    fun getMiddleTopCircleLeftPos(): Float {
        return middleTopCircle.left
    }

    val middleTopCircleTopPos: Float
        @JvmName("middleTopCircleTopPosValue") get() = getMiddleTopCircleTopPos()
    fun getMiddleTopCircleTopPos(): Float {
        return middleTopCircle.top
    }

    /**
     * Order is startRow, startCol, endRow, endCol, which differs from the sr, er, sc, ec order of
     * updateSelectionBox.
     */
    fun getSelectedRange(): IntArray {
        return intArrayOf(startRow, startCol, endRow, endCol)
    }

    val selectedRange: IntArray @JvmName("selectedRangeValue") get() = getSelectedRange()

    internal fun setVisibility(visibility: Int) {
        this.visibility = visibility
    }

    internal fun getVisibility(): Int {
        return visibility
    }

    internal fun getIsTouchable(): Boolean {
        return isTouchable
    }

    internal fun isHideHandles(): Boolean {
        return hideHandles
    }

    /**
     * These four bounds use the unadjusted rectangle from assignValues, not the scroll- and
     * freeze-adjusted mLeft and mTop.
     */
    internal fun getSelectionRowTop(): Float {
        return yRect
    }

    internal fun getSelectionColLeft(): Float {
        return xRect
    }

    internal fun getSelectionRowBottom(): Float {
        return yRect + yRectMax
    }

    internal fun getSelectionColRight(): Float {
        return xRect + xRectMax
    }

    fun getSelectionBoxType(): String {
        return selectionBoxType
    }

    fun setSelectionBoxType(type: String) {
        this.selectionBoxType = type
    }

    /**
     * Rewrites the shared fillSelection with alpha 20, so the next draw uses this look until
     * getFillSelection or onMove changes it again.
     */
    fun getFillSelectionPaint(): Paint {
        fillSelection.color = selectionColor
        fillSelection.alpha = 20
        return fillSelection
    }

    /**
     * Honours the request only when the controller draws selection circles; otherwise the box is
     * forced untouchable.
     */
    fun setIsTouchable(istouchable: Boolean) {
        if (gridViewController.drawSelectionCircle()) {
            isTouchable = istouchable
        } else {
            isTouchable = false
        }
    }

    /**
     * Honours the request only when the controller draws selection circles; otherwise handles are
     * forced hidden.
     */
    fun hideHandles(hideHandles: Boolean) {
        if (gridViewController.drawSelectionCircle()) {
            this.hideHandles = hideHandles
        } else {
            this.hideHandles = true
        }
    }

    /**
     * Mutable handle centre; as an inner class each instance holds a reference to its box.
     */
    inner class CirclePos(var left: Float, var top: Float)

    /**
     * Declares the same four callbacks, with the same argument order, that onDown, onMove and onUp
     * make on the gesture handler: setRawFactorValues then onStart on a claimed down, onDrag on
     * each move, onStop on release.
     */
    interface SelectionBoxListener {
        fun onStart(x: Float, y: Float, touchPoint: Int, selectionBox: CustomSelectionBox)

        fun onDrag(
            x: Float,
            y: Float,
            selectionBox: CustomSelectionBox,
            xVelocity: Float,
            yVelocity: Float,
            isZooming: Boolean
        )

        fun onStop(
            x: Float,
            y: Float,
            touchPoint: Int,
            csb: CustomSelectionBox,
            motionEvent: MotionEvent
        )

        fun setRawFactorValues(x: Float, y: Float, csb: CustomSelectionBox)
    }

}
