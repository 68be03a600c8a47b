/*
 * Turns touches on the spreadsheet grid into cell, header, sheet, fill-series and multi-range
 * selections, and applies selections requested from elsewhere. The grid layout calls the touch
 * callbacks. A single tap goes through setTapSelectionRowColValues and onTap, and handle gestures
 * go through onStart, onDrag and onStop. Each picks a Selection controller by the current mode,
 * asks it for a range, resizes the selection box, tells the matching tapListener hooks and
 * refreshes the formula bar. onTap builds a new controller on every tap, and the gesture callbacks
 * reuse the cached one, so a tap normally has to come before any drag. updateSelectionRange
 * applies ranges pushed by GridViewManager, and sparkline highlight boxes are redrawn after each
 * resolved tap.
 */
package com.zoho.sheet.android.reader.feature.selection

import android.view.MotionEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner

import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.listener.SelectionTouchListener
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot
import com.zoho.sheet.android.data.workbook.range.type.Picklist
import com.zoho.sheet.android.data.workbook.range.type.Protect
import com.zoho.sheet.android.data.workbook.range.type.serverclip.RangeServerClip
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.grid.helper.GridViewHelper
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.selection.type.Selection
import com.zoho.sheet.android.reader.feature.selection.type.impl.FillSeriesImpl
import com.zoho.sheet.android.reader.feature.selection.type.impl.RangeSelectionImpl
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog

import javax.inject.Inject

/**
 * Activity-scoped receiver of GridViewLayout selection callbacks. The four nullable Selection
 * fields cache one controller per mode, and the mode objects injected below are read on every
 * callback to decide which controller to use.
 */
@ActivityScope
class SelectionView @Inject constructor(owner: LifecycleOwner, val viewModel: SelectionViewModel) : ZSBaseView<SelectionViewModel>(owner, viewModel), SelectionTouchListener {

    /**
     * Field-injected collaborators. They are lateinit, so any callback that runs before injection
     * throws instead of seeing null.
     */
    @Inject lateinit var gridViewManager: GridViewManager
    @Inject lateinit var gridViewPresenter: GridViewPresenter
    @Inject lateinit var toolbarView: ToolbarView
    @Inject lateinit var editMode: EditMode
    @Inject lateinit var olePresenter: OlePresenter
    @Inject lateinit var fullscreenMode: FullscreenMode
    @Inject lateinit var activity: AppCompatActivity
    @Inject lateinit var dragAndDropMode: DragAndDropMode
    @Inject lateinit var ocrMode: OcrMode
    @Inject lateinit var multiSelectionMode: MultiSelectionMode
    @Inject lateinit var formulaEditMode: FormulaEditMode
    @Inject lateinit var rangeSelectorMode: RangeSelectorMode

    /**
     * Bound to R.id.grid_view_manager. mainSelectionBox and copyPasteBox are read through it on
     * each access, so it must be bound before initViews or any touch callback.
     */
    @BindView(resId = R.id.grid_view_manager) lateinit var gridViewLayout: GridViewLayout
    /**
     * Controller for ordinary selection. It is replaced by onTap outside formula-edit,
     * range-selector and multi-selection modes, by the edit-mode branches of onTap, and by
     * updateSelectionRange. It stays null until one of them runs, and then gesture callbacks
     * resolve no range.
     */
    var selectionController:Selection? = null
    /**
     * Assigned only by switchSelectionToFillSeries. It is used instead of selectionController
     * while the main selection box's type equals "fill_series", ignoring case.
     */
    private var fillSeriescontroller:Selection? = null
    /**
     * Controller used while the range selector or multi-selection mode is visible. onTap recreates
     * it, and onStart creates it lazily if a gesture begins first.
     */
    private var rangeSelectionController: Selection? = null
    /**
     * Controller used during formula editing. It is created lazily in onStart, replaced on each
     * onTap in that mode, and only read by onDrag and onStop.
     */
    private var formulaSelectionController: Selection? = null

    /**
     * OLE object hit by the latest single tap, or null when the tap missed every object. It is
     * handed to AfterSingleTap listeners either way.
     */
    var singleTapOleObject : OleObject ?=null
    /**
     * Hook objects of any type. Each dispatch site keeps only entries implementing the relevant
     * OnTapListener sub-interface, so one object can serve several hooks and others are skipped.
     * List order is call order, which matters where several listeners can override the same box or
     * flag.
     */
    var tapListener: MutableList<Any> = ArrayList()
    /**
     * Subscribers told about the outcome of taps made while a cell is being edited; see the
     * edit-mode branch of onTap.
     */
    val eventListeners = arrayListOf<SelectionViewListener>()
    /**
     * Highlight boxes for the sparkline under the active cell. It is null until onCellTap first
     * runs with a sheet and a cell, and it is rebuilt on every such call so old boxes can be
     * removed.
     */
    private var sparklineCsbList: ArrayList<CustomSelectionBox>?=null

    val mainSelectionBox
        get() = gridViewLayout.getMainSelectionBox()

    val copyPasteBox
        get() = gridViewLayout.getCopyPasteBox()

    /**
     * Nothing to set up here; wiring happens in attachListeners and initViews.
     */
    override fun init(){
    }

    /**
     * Called by the injector after field injection, so gridViewManager is ready. Selection updates
     * announced by the grid manager are routed into updateSelectionRange, and null ranges are
     * dropped.
     */
    @Inject
    fun attachListeners(){
        gridViewManager.eventListener.add(object : GridViewManager.GridViewManagerEvent() {
            override fun updateSelectionEvent(rng: Range<Any>?, sheetId: String?) {
                super.updateSelectionEvent(rng, sheetId)
                if (rng != null) {
                    updateSelectionRange(rng)
                }
            }
        })
    }

    /**
     * Must run after the layout is bound. It registers this view for touch callbacks and then
     * highlights any sparkline under the sheet's current active range.
     */
    fun initViews(){

        gridViewLayout.setSelectionListener(this)

        val activeSheet = viewModel.workbook.activeSheet
        val activeCell: Range<SelectionProps>? = viewModel.workbook.activeSheet?.activeInfo?.activeRange
        onCellTap(activeSheet, activeCell);
    }

    /**
     * Removes the previous sparkline boxes, then looks up a sparkline property using only the
     * active cell's top-left corner. For each destination range on this sheet that overlaps the
     * active cell, it adds a destination box. It also adds the source range computed for that
     * corner when the source is on the same sheet. With a missing sheet or cell the old boxes are
     * still cleared and nothing is added.
     */
    fun onCellTap(activeSheet: Sheet?, activeCell: Range<SelectionProps>?) {
        clearSparklineCsb()
        if (activeSheet != null && activeCell != null) {
            val sprklineProp = activeSheet.getSparklineProperty(activeCell.startRow, activeCell.startCol)
            sparklineCsbList = ArrayList()
            if (sprklineProp != null && sprklineProp.sourceRange != null && sprklineProp.destinationRange != null) {
                sprklineProp.destinationRange?.let { destinationRange ->
                    for (dstRng in destinationRange) {

                        // Comparing sheetId with associatedName limits drawing to ranges on the
                        // visible sheet. The !! assumes the destination list holds no null
                        // entries.
                        if (dstRng!!.sheetId == activeSheet.associatedName && dstRng.isIntersect(activeCell as Range<Any>)) {
                            addSparklineCsb(dstRng, false)
                            val sourceRngCorrspndngToActiveInfo = GridViewHelper.getSparklineCellSourceRange(sprklineProp, activeCell.startRow, activeCell.startCol)
                            if (sourceRngCorrspndngToActiveInfo != null && sourceRngCorrspndngToActiveInfo.sheetId == activeSheet.associatedName) {
                                addSparklineCsb(sourceRngCorrspndngToActiveInfo, true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes each stored box from the grid manager and then empties the list. The list object
     * itself is kept for reuse.
     */
    private fun clearSparklineCsb() {
        if (sparklineCsbList != null) {
            val size = sparklineCsbList!!.size
            for (i in 0 until size) {
                gridViewManager.removeSelectionBox(sparklineCsbList!![i])
            }
            sparklineCsbList!!.clear()
        }
    }

    /**
     * Sparkline boxes are not touchable and hide their handles, so they only mark cells and never
     * take part in drag gestures. The color resource separates the source series from the
     * destination cells. Its only caller, onCellTap, creates the list first, so each box is
     * recorded for the next clear.
     */
    private fun addSparklineCsb(range: WRange<*>, isSrcRange: Boolean) {
        val csb = gridViewManager.addSelectionBox("SparklineSelection", range as Range<*>)
        csb.setIsTouchable(false)
        csb.hideHandles(true)
        if (isSrcRange) {
            csb.setColor(ContextCompat.getColor(activity, R.color.sparkline_source_selection))
        } else {
            csb.setColor(ContextCompat.getColor(activity, R.color.sparkline_destination_selection))
        }
        gridViewManager.addSelectionBoxView(csb)
        if (sparklineCsbList != null) {
            sparklineCsbList!!.add(csb)
        }
    }

    /**
     * Returns {startRow, startCol, endRow, endCol} for the grid layout. It returns null when the
     * tap hit an OLE object or when setTapSelectionRowColValues declines to report a range.
     */
    override fun onSingleTap(x: Float, y: Float, mEvent: MotionEvent): IntArray? {
        ZSLogger.LOGD("RSOnTapUp","single Tap called")

        singleTapOleObject = (olePresenter.onInterceptTouchEvent(x,y,true))// Intercepting single tap to check whether an OLE object was hit and keep it
        // Outside formula editing, the sheet's selected OLE object follows every tap, so a miss
        // clears it to null. During formula editing the earlier selection is left untouched.
        if(!formulaEditMode.isFormulaEditMode) viewModel.sheet?.activeInfo?.selectedOleObject=singleTapOleObject
        var selectedRange :IntArray ?= null
        if(singleTapOleObject==null){ // Tap did not land on an OLE object
             // Passes 0 as the drag type and the current freeze state and minimum vertical scroll,
             // which the collapsed-app-bar scroll adjustment uses.
             selectedRange = setTapSelectionRowColValues(
                x,
                y,
                true,
                0,
                gridViewPresenter.getFreezedPane(),
                gridViewPresenter.minVerticalScroll,
                 mEvent
            )//selectedRange will have 4 values startRow,startCol,endRow,endCol
        }
        else{ // Tap landed on an OLE object, only repaint the selection boxes
            gridViewPresenter.hideResizeImg()
            gridViewManager.updateSelectionBoxPaint()
        }
        tapListener.forEach { (it as? OnTapListener.AfterSingleTap)?.afterSingleTap(singleTapOleObject) }
        return selectedRange
    }

    /**
     * Begins a handle gesture on selectionBox. The controller is chosen in this order: formula
     * editing, then range selector or multi-selection, then fill series or ordinary selection. The
     * first two are created if still null; in multi-selection the last constructor flag is true,
     * and in range-selector mode it is false. If no controller or sheet exists, the box is left
     * alone and null is returned.
     */
    override fun onStart(x: Float, y: Float, selectionBox: CustomSelectionBox, point: Int): IntArray? {
        tapListener.forEach { (it as? OnTapListener.BeforeOnStart)?.beforeOnStart() }
        // The gesture phase value passed to getRange is 1 here, 2 in onDrag, 3 in onStop and 0 in
        // onTap; a sheet-wide box always passes 5 instead.
        val selType =if(selectionBox?.selectionType==ZSheetConstants.SHEET_SELECT)5 else 1
        // Refreshed first so the scroll-adjusted coordinates given to getRange reflect the current
        // viewport.
        gridViewPresenter.updateViewportBoundaries()
        val controller = if(formulaEditMode.isFormulaEditMode) {
            // The formula controller is keyed by the workbook's active sheet id, while the range
            // controller below uses the view model sheet's associatedName. Both take their
            // selection type from the touched box at the time they are created.
            formulaSelectionController = formulaSelectionController ?: (selectionBox?.let {
                val activeSheet = viewModel.workbook.activeSheetId?.let { id ->
                    RangeSelectionImpl(
                        viewModel.workbook,
                        id,
                        it.selectionType,
                        true,
                        false
                    )
                }
                activeSheet
            })
            ZSLogger.LOGD("ControllerObj", "865 :  " + formulaSelectionController)
            formulaSelectionController
        }
        else if(rangeSelectorMode.isVisible||multiSelectionMode.isVisible){
            rangeSelectionController = rangeSelectionController ?: (selectionBox?.let {
                val activeSheet = viewModel.sheet?.associatedName?.let { id ->
                    RangeSelectionImpl(
                        viewModel.workbook,
                        id,
                        it.selectionType,
                        true,
                        !rangeSelectorMode.isVisible
                    )
                }
                activeSheet
            })
            rangeSelectionController
        } else {
            // Fill series is decided by the main selection box's type, not by the box being
            // dragged.
            if(mainSelectionBox.selectionBoxType.equals("fill_series",true)) fillSeriescontroller else selectionController
        }

        // A box without a range id is resolved with id 0 here. onDrag, by contrast, requires the
        // id to be present.
        val rng : Range<SelectionProps>? = viewModel.sheet?.let { sheet ->
            if (selectionBox != null && controller != null) {
                controller.getRange(
                    viewModel.workbook,
                    sheet,
                    selectionBox,
                    selectionBox.rangeId ?: 0,
                    gridViewPresenter.addHorScroll(x),
                    gridViewPresenter.addVerScroll(y),
                    point,
                    selType,
                    rangeSelectorMode.isVisible
                )
            } else null
        }

        // updateSelectionBox takes rows before columns (startRow, endRow, startCol, endCol). The
        // arrays this class returns use the order startRow, startCol, endRow, endCol.
        rng?.let {
            selectionBox?.updateSelectionBox(
                it.startRow,
                it.endRow,
                it.startCol,
                it.endCol
            )
        }
        // AfterOnStart listeners run only when both a range and a sheet exist.
        tapListener.forEach { (it as? OnTapListener.AfterOnStart)?.apply { rng?.let { range -> viewModel.sheet?.let { afterOnStart(it, selectionBox, range) } } } }
         val selectedRange:IntArray? = rng?.let { intArrayOf(it.startRow, it.startCol, it.endRow, it.endCol) }
        ZSLogger.LOGD("UpdateTest","called from sheet details : 943")
        // The formula bar is refreshed even when no range was resolved.
        gridViewPresenter?.updateFormularBarContent()
        return selectedRange
    }

    /**
     * Continues a gesture with the cached controller only; nothing is created here. A null sheet,
     * box or box rangeId throws a NullPointerException, so onStart or onTap must have given the
     * box an id. The point argument is always -1.
     */
    override fun onDrag(x: Float, y: Float, selectionBox: CustomSelectionBox, onDrag: Boolean): IntArray? {
        //This is for updating viewPortBoundaries with latest values
        gridViewPresenter.updateViewportBoundaries()
        val selType =if(selectionBox?.selectionType==ZSheetConstants.SHEET_SELECT)5 else 2
        val isFillSeries  = mainSelectionBox.selectionBoxType.equals("fill_series",true)
        val controller = if(formulaEditMode.isFormulaEditMode)  formulaSelectionController.also {
            ZSLogger.LOGD("ControllerObj", "865 :  " + it)
        }
        else if(rangeSelectorMode.isVisible||multiSelectionMode.isVisible) rangeSelectionController
        else {if (isFillSeries)fillSeriescontroller else selectionController }

        val rng : Range<SelectionProps>? = controller?.getRange(
            viewModel.workbook,
            viewModel.sheet!!,
            selectionBox!!,
            selectionBox.rangeId!!,
            gridViewPresenter.addHorScroll(x),
            gridViewPresenter.addVerScroll(y),
            -1,
            selType,
            rangeSelectorMode.isVisible
        )

        ZSLogger.LOGD("RangeSelectionImpl", "temp range : $rng controller : $controller : selectionController : $selectionController ")
        // Property-free copy of the result, used for the listener call and the returned array. The
        // listeners also get the original with its property.
        val rangeSelection = rng?.let { RangeImpl<Any>(it.startRow, it.startCol, it.endRow, it.endCol) }
        rng?.let {
            selectionBox?.updateSelectionBox(
                it.startRow,
                it.endRow,
                it.startCol,
                it.endCol
            )
        }

        ZSLogger.LOGD("RangeSelectionImpl", "onDrag rangeSelection : $rangeSelection tempRange : $rng activeRange : " + viewModel?.sheet?.activeInfo?.activeRange)

        // The active-range selection is removed on every drag step. onStop and onTap call
        // updateActiveRangeSelection again.
        gridViewManager.removeActiveRangeSelection()
        tapListener.forEach { (it as? OnTapListener.AfterOnDrag)?.apply { rng?.let { afterOnDrag(onDrag,selectionBox, it, rangeSelection, viewModel.sheet!!) } } }
        val selectedRange:IntArray? =  rangeSelection?.let { intArrayOf(it.startRow, it.startCol, it.endRow, it.endCol) }
        ZSLogger.LOGD("UpdateTest","called from sheet details : 994")
        gridViewPresenter?.updateFormularBarContent()
        return selectedRange
    }

    /**
     * Ends a gesture and returns null when there is no sheet. Like onStart, a missing range id
     * falls back to 0, and a null controller gives a null range that is still passed to
     * AfterOnStop.
     */
    override fun onStop(x: Float, y: Float, selectionBox: CustomSelectionBox, point: Int, motionEvent: MotionEvent): IntArray? {
        tapListener.forEach { (it as? OnTapListener.BeforeOnStop)?.beforeOnStop() }
        gridViewPresenter.updateViewportBoundaries()
        val selType =if(selectionBox?.selectionType==ZSheetConstants.SHEET_SELECT)
            5 else 3
        // Read before the controller runs, so AfterOnStop learns whether the gesture was a
        // fill-series drag.
        val isFillSeries  = mainSelectionBox?.selectionBoxType.equals("fill_series",true)
        motionEvent?.source
        val controller: Selection? = if(formulaEditMode.isFormulaEditMode) formulaSelectionController.also {
            ZSLogger.LOGD("ControllerObj", "865 :  " + it)
        }
        else if(rangeSelectorMode.isVisible||multiSelectionMode.isVisible) rangeSelectionController
        else { if(isFillSeries) fillSeriescontroller else selectionController }
        viewModel.sheet?.also { sheet ->
            var rng : Range<SelectionProps>? = null
            selectionBox?.also {cb ->
               rng =  controller?.let { it.getRange(
                    viewModel.workbook,
                    sheet,
                    cb,
                    cb.rangeId?:0,
                    gridViewPresenter.addHorScroll(x),
                    gridViewPresenter.addVerScroll(y),
                    point,
                    selType,
                    rangeSelectorMode.isVisible
                ) }

            }
            // Runs even when no range was resolved, so the active selection is refreshed on every
            // gesture end.
            gridViewManager.updateActiveRangeSelection()
            val rangeSelection = rng?.let { RangeImpl<Any>(it.startRow, it.startCol, it.endRow, it.endCol) }
            rng?.let {
                selectionBox?.updateSelectionBox(
                    it.startRow,
                    it.endRow,
                    it.startCol,
                    it.endCol
                )
            }
            tapListener.forEach { (it as? OnTapListener.AfterOnStop)?.afterOnStop(x, y, sheet, selectionBox, rng,isFillSeries,  motionEvent) }

            gridViewPresenter?.updateFormularBarContent()
            return rangeSelection?.let { intArrayOf(it.startRow, it.startCol, it.endRow, it.endCol) }
        }
        return null
    }


    /*
   * Called from onSingleTap.
   * Resolves the tap into a cell, header or sheet selection through onTap and,
   * when the app bar is collapsed, shifts the vertical scroll by the default app bar height.
   * */
    private fun setTapSelectionRowColValues(xVal: Float, yVal: Float, didUserTap:Boolean, dragType:Int,freezedPane:Int?,minVerticalScroll:Float,event:MotionEvent?): IntArray? {

        //This is for updating viewPortBoundaries with latest values
        gridViewPresenter.updateViewportBoundaries()
        // The tap's position decides its kind: left of the row header width means the row header,
        // above the column header height means the column header, and both means the corner. With
        // rowLayoutWidth 40 and colLayoutHeight 30, (20,100) is a row header tap, (20,10) is a
        // sheet selection, and (100,100) is a cell tap sent to onTap as (60,70).
        val row_header = if ((xVal < gridViewPresenter.rowLayoutWidth) || dragType == ZSheetConstants.ROW_HEADER) true else false
        val col_header = if (yVal < gridViewPresenter.colLayoutHeight || dragType == ZSheetConstants.COLUMN_HEADER) true else false
        // The first BeforeSetTapSelection listener returning a box takes over the tap; otherwise
        // the main selection box is used.
        var csb : CustomSelectionBox? = tapListener.filterIsInstance<OnTapListener.BeforeSetTapSelection>().firstNotNullOfOrNull { it.beforeSetTapSelection()}
        csb = csb?:mainSelectionBox
        var selectionRange = if(!row_header && !col_header) {
                    onTap(xVal - gridViewPresenter.rowLayoutWidth, yVal - gridViewPresenter.colLayoutHeight, ZSheetConstants.CELL_SELECT, csb,didUserTap,event)
        }
        else setTapHeaderView(csb,xVal,yVal,row_header,col_header,didUserTap,event)

        // The scroll shift runs only with a collapsed app bar and no edit, fullscreen or
        // drag-and-drop mode. The added amount is GridUtils.divideFactor of the default app bar
        // height by the zoom. After that the OLE layer is re-measured and scrolled, and grid
        // boundaries, header paint and the app bar height are refreshed in that order.
        if (toolbarView.appbarHeight == 0 && !editMode.isVisible && !fullscreenMode.isVisible && !dragAndDropMode.isDragDrop) {
            viewModel.sheet?.also {sheet ->
                sheet.viewportBoundaries.verticalScroll = sheet.viewportBoundaries.verticalScroll + GridUtils.divideFactor(toolbarView.toolbarViewModel.defaultAppbarHeight.toFloat(), sheet.zoom)
                gridViewPresenter.updateVerticalScroll(sheet.viewportBoundaries.verticalScroll)
                val vertScroll = sheet.viewportBoundaries.verticalScroll
                val row_col_freezed = ZSheetConstants.ROW_COLUMN_FREEZED
                when{
                    // With rows frozen, the OLE scroll is measured from minVerticalScroll, and the
                    // other cases use the full scroll. For example, vertScroll 500 and
                    // minVerticalScroll 120 give 380 before the zoom is applied.
                    freezedPane != null && freezedPane==row_col_freezed ->{
                        val vScroll = vertScroll - minVerticalScroll
                        olePresenter.measureScrollRow(GridUtils.multiplyFactor(vScroll, sheet.zoom),2,3)
                    }
                    freezedPane != null && freezedPane==ZSheetConstants.ROW_FREEZED -> {
                        val vScroll = vertScroll - minVerticalScroll
                        olePresenter.measureScrollRow(GridUtils.multiplyFactor(vScroll, sheet.zoom),1)
                    }
                    freezedPane != null && freezedPane==ZSheetConstants.COLUMN_FREEZED -> olePresenter.measureScrollRow(GridUtils.multiplyFactor(vertScroll, sheet.zoom),0,1)
                    else -> olePresenter.measureScrollRow(GridUtils.multiplyFactor(vertScroll, sheet.zoom),0)
                }
            }
            olePresenter.doScroll()
            gridViewPresenter.updateGridBoundaries(false)
            gridViewManager.updateHeaderPaint()
            toolbarView.refreshAppbarHeight()
        }
        // In range-selector or formula-edit mode the grid layout gets null and only the box paint
        // is refreshed. Otherwise it gets the four bounds of the resolved range.
        return if(!rangeSelectorMode.isVisible && !formulaEditMode.isFormulaEditMode) selectionRange?.let { intArrayOf(it.startRow, it.startCol, it.endRow, it.endCol) } else { gridViewManager.updateSelectionBoxPaint();null}
    }

    /**
     * Returns null under OCR mode. A row-header tap keeps the raw x and removes the column header
     * height from y. A column-header tap does the reverse. Both flags, or neither, select the
     * whole sheet with coordinates -1,-1.
     */
    fun setTapHeaderView(selectionBox : CustomSelectionBox?,dX:Float, dY:Float, isRowHeaderSelected:Boolean, isColHeaderSelected:Boolean, userGeneratedTap:Boolean, event:MotionEvent?): Range<Any>? {
        return when {
            ocrMode.isUnderOcrMode -> return null
            isRowHeaderSelected && !isColHeaderSelected -> onTap(dX, dY - gridViewPresenter.colLayoutHeight, ZSheetConstants.ROW_HEADER, selectionBox, userGeneratedTap,event)
            !isRowHeaderSelected && isColHeaderSelected -> onTap(dX - gridViewPresenter.rowLayoutWidth, dY, ZSheetConstants.COLUMN_HEADER, selectionBox, userGeneratedTap,event)
            else -> onTap(-1f, -1f, ZSheetConstants.SHEET_SELECT, selectionBox, userGeneratedTap,event)
            }
    }

    /**
     * Resolves a tap of the given type into a selection. It resets fill series, builds a new
     * controller for the current mode, resolves the range with range id -1 and point -1, and moves
     * the box to it. It then handles edit-mode rules, notifies listeners, and refreshes sparklines
     * and the formula bar. It returns a property-free copy of the range, or null when there is no
     * sheet or no range.
     */
    fun onTap(
        x: Float,
        y: Float,
        tapType: Int,
        selectionBox: CustomSelectionBox?,
        userGeneratedTap: Boolean,
        event: MotionEvent?
    ): Range<Any>? {

        event?.source
        tapListener.forEach { (it as? OnTapListener.BeforeOnTap)?.beforeOnTap(tapType) }

        // The check reads the main box, but the reset applies to the box passed in, together with
        // removing the sheet's fill range.
        if(mainSelectionBox.selectionBoxType.equals("fill_series",true)) {
            selectionBox?.selectionBoxType = "Selection"
            viewModel.sheet?.activeInfo?.removeFill()
        }

        selectionBox?.selectionType = tapType
        val selectionType = viewModel.sheet?.run {
            val activeRng = activeInfo?.activeRange
            // Every tap replaces the controller for the active mode: formula editing uses flags
            // (true, false), ordinary selection (false, true), and range or multi-selection (true,
            // true only in multi-selection). associatedName must be non-null.
            var controller :Selection? =
            if (formulaEditMode.isFormulaEditMode) RangeSelectionImpl(viewModel.workbook,associatedName!!,tapType,true,false).also { formulaSelectionController = it; ZSLogger.LOGD("ControllerObj", "399 :  " + it) }
            else if(!rangeSelectorMode.isVisible && !multiSelectionMode.isVisible) RangeSelectionImpl(viewModel.workbook,associatedName!!,tapType,false,true).also { selectionController = it; ZSLogger.LOGD("ControllerObj", "404 :  " + it) }
            else RangeSelectionImpl(viewModel.workbook,associatedName!!,tapType,true,!rangeSelectorMode.isVisible).also { rangeSelectionController = it }
            // The tap phase value passed to getRange is 0 for cells and headers and 5 for the
            // whole sheet.
            val selType = if(tapType==ZSheetConstants.SHEET_SELECT)5 else 0
            val rng : Range<SelectionProps>? = controller?.getRange(
                viewModel.workbook,
                this,
                selectionBox!!,-1,
                gridViewPresenter.addHorScroll(x),
                gridViewPresenter.addVerScroll(y),
                -1,selType,
                rangeSelectorMode.isVisible
            )
            val rangeSelection: RangeImpl<SelectionProps>? = rng?.let { RangeImpl(it.startRow, it.startCol, it.endRow, it.endCol) }
            ZSLogger.LOGD("SelectionIssue","setting range id to selection box : ${rng?.property?.id} to range : ${rng}")
            // The box takes the id of the stored range, and onStart, onDrag and onStop later pass
            // that id back to getRange.
            rng?.let { selectionBox?.rangeId = it.property?.id}
            gridViewManager.updateActiveRangeSelection()
            rng?.let { selectionBox?.updateSelectionBox(it.startRow, it.endRow, it.startCol, it.endCol) }
            val activeCellRange = activeInfo?.activeCellRange
            var mainBoxRange: Range<SelectionProps>? = null
            mainSelectionBox.getmTop()
            mainSelectionBox.ht
            mainSelectionBox.getmLeft()
            mainSelectionBox.wt
            var isExtendableMainRange = false
            // Each DispatchOnTap listener overwrites the flag, so the last one's answer decides
            // whether the tap extends the main range instead of starting a new cell edit.
            if (formulaEditMode.isFormulaEditMode && rng != null) {
                tapListener.forEach { (it as? OnTapListener.DispatchOnTap)?.let { tap -> isExtendableMainRange = tap.dispatchOnTapToChildren(this, selectionBox, rng) } }
            }
            // While a cell is being edited, subscribers are first asked to submit its content,
            // unless the tap extends the main range.
            if (editMode.isVisible) {
                gridViewManager.updateMainSelectionOnEdit()
                eventListeners.forEach {
                    if (!isExtendableMainRange)
                        it.onTapCellInEditModeSubmitContent()
                }
                viewModel.sheet?.run {
                    if (!isExtendableMainRange) {
                        // In formula editing, the main box jumps to the tapped range and a new
                        // ordinary controller is resolved for it. Listeners then get
                        // notifyNewCellEdit with false.
                        if (formulaEditMode.isFormulaEditMode) {
                            mainSelectionBox.rangeId = rng?.property?.id
                            rng?.let { mainSelectionBox?.updateSelectionBox(it.startRow, it.endRow, it.startCol, it.endCol) }
                            selectionController = RangeSelectionImpl(viewModel.workbook, associatedName!!, tapType, false, true)
                            ZSLogger.LOGD("ControllerObj", "472 :  " + selectionController)
                            mainBoxRange = selectionController?.getRange(
                                viewModel.workbook, viewModel.sheet!!,
                                mainSelectionBox,
                                -1, gridViewPresenter.addHorScroll(x),
                                gridViewPresenter.addVerScroll(y), -1, selType,
                                rangeSelectorMode.isVisible)
                            tapListener.forEach { (it as? OnTapListener.DispatchOnTap)?.notifyNewCellEdit(viewModel.sheet!!, mainBoxRange!!, false) }
                        } else {
                            // The checks run in order and the first match wins: pivot table,
                            // protected range, checkbox, pick list, then ordinary cell. The first
                            // two show a confirmation dialog and tell subscribers, and the next
                            // two only tell subscribers. getPivotRanges() and protectedRanges must
                            // be non-null.
                            when {
                                getPivotRanges()!!.isIntersects(activeCellRange as Range<Pivot>) -> {
                                    val dialog = ConfirmationDialog()
                                        .setMessage(R.string.Error_Pivot_Table_Part_Change)
                                        .setPositiveActionLabel(R.string.ok)
                                    val supportFragmentManager = activity.supportFragmentManager
                                    dialog.show(supportFragmentManager, "LOCKED_CELL_ERROR")
                                    eventListeners.forEach { it.onPivotRangeTapInEditMode(viewModel.sheet!!) }
                                }
                                protectedRanges!!.isIntersects(activeCellRange as Range<Protect>) -> {
                                    val dialog = ConfirmationDialog()
                                        .setMessage(R.string.ProtectedRange_alert_ProtectRangeMessage)
                                        .setPositiveActionLabel(R.string.ok)
                                    val supportFragmentManager = activity.supportFragmentManager
                                    dialog.show(supportFragmentManager, "LOCKED_CELLS_EDIT")
                                    eventListeners.forEach { it.onLockedRangeTapInEditMode(viewModel.sheet!!) }
                                }
                                isRangeContainsCheckBox(activeCellRange as Range<Any>) -> {
                                    eventListeners.forEach { it.onCheckBoxTapInEditMode(viewModel.sheet!!) }
                                }
                                getPickListManager()?.isIntersects(activeCellRange as Range<Picklist>) == true -> {
                                    eventListeners.forEach { it.onPickListRangeTapInEditMode(viewModel.sheet!!) }
                                }
                                else -> {
                                    // True when the range covers every permitted column or every
                                    // permitted row. With maxPermittedCols 100, columns 0 to 99
                                    // give 99 == 99, so it is true. A null range counts as false.
                                    val isRngIsSheet = rng?.let { it.endCol - it.startCol == viewModel.workbook.maxPermittedCols - 1 || it.endRow - it.startRow == viewModel.workbook.maxPermittedRows - 1 }
                                            ?: false
                                    // A full-span header or sheet tap while editing only raises
                                    // onHeaderTapInEditMode and leaves the main box in place.
                                    if (((selectionBox != null && selectionBox.selectionType == ZSheetConstants.ROW_HEADER) || (selectionBox != null && selectionBox.selectionType == ZSheetConstants.COLUMN_HEADER) || GridUtils.isSheet(viewModel.workbook.activeSheet, rng, viewModel.workbook.maxPermittedRows, viewModel.workbook.maxPermittedCols)) && isRngIsSheet) {
                                        eventListeners.forEach { it.onHeaderTapInEditMode(viewModel.sheet!!) }
                                    } else {
                                        mainSelectionBox.rangeId = rng?.property?.id
                                        rng?.let { mainSelectionBox.updateSelectionBox(it.startRow, it.endRow, it.startCol, it.endCol) }
                                        selectionController = RangeSelectionImpl(viewModel.workbook, associatedName!!, tapType, false, true)
                                        // In multi-selection the tap's own controller resolves the
                                        // main box, and each subscriber gets onMultiRangeAdded
                                        // with the range and its property id. Otherwise the new
                                        // ordinary controller is used.
                                        if(!multiSelectionMode.isVisible) controller = selectionController else {
                                            rng?.let {
                                                eventListeners.forEach { listener -> it.property?.let { property -> listener.onMultiRangeAdded(it, property.id) } }
                                            }
                                        }
                                        ZSLogger.LOGD("ControllerObj", "508 :  " + controller)
                                        mainBoxRange = controller?.getRange(
                                            viewModel.workbook, viewModel.sheet!!,
                                            mainSelectionBox,
                                            -1, gridViewPresenter.addHorScroll(x),
                                            gridViewPresenter.addVerScroll(y), -1, selType,
                                            rangeSelectorMode.isVisible)
                                        // The flag is true here and false in the formula-edit
                                        // branch above.
                                        tapListener.forEach { (it as? OnTapListener.DispatchOnTap)?.notifyNewCellEdit(viewModel.sheet!!, mainBoxRange!!, true) }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // activeRng was read before this tap's getRange, so AfterOnTap listeners and the
            // overlay redraw get the earlier active range as well as the new selection.
            tapListener.forEach { (it as? OnTapListener.AfterOnTap)?.afterOnTap(viewModel.sheet!!, activeCellRange, x, y, rangeSelection as Range<Any>?, userGeneratedTap, tapType, activeRng, selectionBox, event) }
            activeRng?.let { gridViewPresenter.redrawCellOverlayCells(it) }
            rangeSelection
        }
        // The resolved range becomes the active cell for sparkline highlighting.
        selectionType?.also { onCellTap(viewModel.sheet,it)}
        ZSLogger.LOGD("UpdateTest","called from sheet details : 696")
        gridViewPresenter?.updateFormularBarContent()
        ZSLogger.LOGD("RSOntap","selectedRange: "+ selectionType + "  ")
        return selectionType as Range<Any>?
    }

    /**
     * Applies a range requested from outside touch handling, such as a grid manager event. Unless
     * the box is a row or column header, the range is first widened by sheet.getExtendedRange,
     * which must not return null. A fresh ordinary controller is built from the derived selection
     * type. The range is stored, the box is resized, listeners are told, and the grid, headers,
     * viewport and OLE scroll are refreshed.
     */
    fun updateSelectionRange(range: Range<Any>){
        var selectedRange = range
        var csb = mainSelectionBox
        // Each BeforeUpdateSelectionRange listener returning a box replaces the one chosen so far,
        // so the last non-null answer wins.
        tapListener.forEach { csb = (it as? OnTapListener.BeforeUpdateSelectionRange)?.beforeUpdateSelectionRange()?:csb }
        viewModel.sheet?.also {
            if (csb.selectionType != ZSheetConstants.COLUMN_HEADER && csb.selectionType != ZSheetConstants.ROW_HEADER) {
                selectedRange = it.getExtendedRange(range.startRow, range.startCol, range.endRow, range.endCol)!!
            }
        }

        val selectionType = GridUtils.getSelectionType(viewModel.sheet, selectedRange, viewModel.workbook.maxPermittedRows, viewModel.workbook.maxPermittedCols)
        selectionController = RangeSelectionImpl(viewModel.workbook, viewModel.sheet?.associatedName!!, selectionType, false, true)
        ZSLogger.LOGD("ControllerObj", "1382 :  " + selectionController)
        if (rangeSelectorMode.isVisible)
            // In range-selector mode the range is added as a multi-range selection, which requires
            // a non-null box range id. Otherwise it replaces the sheet's selection and sets the
            // active cell.
            viewModel.workbook.addMultiRangeSelection(selectedRange as Range<SelectionProps>, csb.rangeId!!, viewModel.sheet?.associatedName!!)
        else{
            viewModel.sheet?.activeInfo?.addSelection(selectedRange as Range<SelectionProps>, csb.rangeId?:0,"")
            viewModel.sheet?.also {
                // The active cell is the range's top-left cell, widened the same way. For C3:E7 it
                // is the extension of C3:C3.
                it.setActiveCell(viewModel.sheet!!.getExtendedRange(selectedRange.startRow, selectedRange.startCol, selectedRange.startRow, selectedRange.startCol) as Range<SelectionProps>)
            }
        }

        // Called with the box's type from before the resize, so a header or sheet type that no
        // longer fits is corrected.
        updateSelectionType(selectedRange, csb.selectionType)

        ZSLogger.LOGD("SheetDetails","goToRng: $selectedRange selectiontype ${csb.selectionType}")

        gridViewManager.updateActiveRangeSelection()
        csb.updateSelectionBox(
            selectedRange.startRow,
            selectedRange.endRow,
            selectedRange.startCol,
            selectedRange.endCol
        )
        val actRng = viewModel.sheet?.activeInfo?.activeRange
        val actCell =  viewModel.sheet?.activeInfo?.activeCellRange
        // actCell must be non-null here whenever an AfterUpdateSelectionRange listener is
        // registered.
        tapListener.forEach { (it as? OnTapListener.AfterUpdateSelectionRange)?.afterUpdateSelectionRange(actCell!!, selectedRange) }

        ZSLogger.LOGD("SheetDetails", "goToRng: actRng $actRng actCell $actCell")
        gridViewPresenter.updateGridPaint()
        gridViewManager.updateHeaderPaint()
        gridViewPresenter.updateViewportBoundaries()
        // Viewport boundaries are refreshed just before, so the OLE layer syncs to the values that
        // follow the repaint.
        olePresenter.syncOleScroll(gridViewPresenter.getViewportBoundaries()!!)
    }

    /**
     * Recomputes the main box's type only when the given type claims sheet, column or row but the
     * range does not span that extent. For example, COLUMN_HEADER with B2:B5 is recomputed. The
     * main box is changed even if a listener supplied another box.
     */
    private fun updateSelectionType(rng: Range<*>?, selType: Int) {
        if (
            !GridUtils.isSheet(viewModel.workbook.activeSheet, rng, viewModel.workbook.maxPermittedRows, viewModel.workbook.maxPermittedCols) && selType == ZSheetConstants.SHEET_SELECT ||
            !GridUtils.isCol(viewModel.workbook.activeSheet, rng, viewModel.workbook.maxPermittedRows) && selType == ZSheetConstants.COLUMN_HEADER ||
            !GridUtils.isRow(viewModel.workbook.activeSheet, rng, viewModel.workbook.maxPermittedCols) && selType == ZSheetConstants.ROW_HEADER) {
            mainSelectionBox?.selectionType = GridUtils.getSelectionType(viewModel.workbook.activeSheet, rng!!, viewModel.workbook.maxPermittedRows, viewModel.workbook.maxPermittedCols)
        }
    }

    /**
     * Stores a new FillSeriesImpl so gesture callbacks use it while the main box's type is
     * "fill_series". It resolves a range at zero offsets, passing the box's selection type as the
     * point and 0 as the phase. A fill-series box is added only when that range carries a
     * property, and it takes the property's id.
     */
    fun switchSelectionToFillSeries(){
        val fillSeriescontroller = FillSeriesImpl(mainSelectionBox.selectionType)
        this.fillSeriescontroller = fillSeriescontroller
        val selectedRange = fillSeriescontroller.getRange(viewModel.workbook,
            viewModel.sheet!!,
            mainSelectionBox,
            -1,
            gridViewPresenter.addHorScroll(0f),
            gridViewPresenter.addVerScroll(0f),
            mainSelectionBox.selectionType,
            0,
            rangeSelectorMode.isVisible)
        val selctndCsb = if(selectedRange?.property==null) null else gridViewLayout.addFillSeriesSelectionBox()
        selctndCsb?.rangeId = selectedRange?.property!!.id

    }

    /**
     * After merges change, the sheet's fill range, main range and active cell are widened in place
     * with getExtendedRange and stored again, which requires each to extend to a non-null range.
     * updatedSheetId is checked only against the clipboard range; the ranges of the view model's
     * sheet are updated regardless.
     */
    fun extendSelectionOnMergeCellsStatusChange(updatedSheetId:String,removeMerge:Boolean){
        val sheet = viewModel.sheet
        sheet?.run {
            val fillRange = activeInfo?.fillRange
            val mainRange = activeInfo?.activeRange
            val activeCell = activeInfo?.activeCellRange
            val copyRange = UserDataContainer.getClipObject(viewModel.workbook.remoteZuid)
            fillRange?.also { rng ->
                val extndRng = getExtendedRange(rng.startRow, rng.startCol, rng.endRow, rng.endCol)
                rng.copyValues(extndRng!! as Range<SelectionProps>)
                // The fill range is stored again under its own property id and type, with -1 as
                // the last argument.
                activeInfo?.addFill(rng,rng.property!!.id,rng.property!!.type!!,-1)
            }
            mainRange?.also { rng ->
                val extndRng = getExtendedRange(rng.startRow, rng.startCol, rng.endRow, rng.endCol)
                rng.copyValues(extndRng!! as Range<SelectionProps>)
            }
            if(removeMerge)//When the merge is removed the active cell collapses to its top-left cell
                // For a range C3:D4, the active cell becomes C3:C3.
                activeCell?.also { rng->rng.copyValues(RangeImpl(rng.startRow, rng.startCol, rng.startRow, rng.startCol)) }
            else {
                activeCell?.also { rng ->
                    val extndRng = getExtendedRange(rng.startRow, rng.startCol, rng.endRow, rng.endCol)
                    rng.copyValues(extndRng!! as Range<SelectionProps>)
                }
            }
            // The main range is stored again under its existing property id and type, so the main
            // selection reflects the widened bounds.
            mainRange?.also { rng-> rng.also { activeInfo?.addSelection(rng,rng.property!!.id,rng.property!!.type!!) }}
            // The active cell is stored again with its top-left corner as the anchor.
            activeCell?.also { rng->activeInfo?.setActiveCellRange(rng, rng.startRow, rng.startCol) }
            // The copied range is widened only when it belongs to the sheet whose merges changed
            // and it is a server clip with a combined range.
            if (copyRange!=null && copyRange.getSheetId() == updatedSheetId){
                val rng = (copyRange as? RangeServerClip)?.combinedRange
                rng?.also {it.copyValues(getExtendedRange(it)!!) }
            }
            gridViewManager.updateActiveRangeSelection()
        }
    }

    /**
     * Every method is an empty open default, so subscribers override only the outcomes they need.
     * All of them are raised from onTap's edit-mode branch.
     */
    abstract class SelectionViewListener {
        open fun onPivotRangeTapInEditMode(sheet: Sheet) {}
        open fun onLockedRangeTapInEditMode(sheet: Sheet) {}
        open fun onHeaderTapInEditMode(sheet: Sheet) {}
        open fun onTapCellInEditModeSubmitContent() {}
        open fun onCheckBoxTapInEditMode(sheet:Sheet){}
        open fun onPickListRangeTapInEditMode(sheet:Sheet) {}
        /**
         * Receives the stored range and its property id when a tap adds a range in multi-selection
         * mode while editing.
         */
        open fun onMultiRangeAdded(range: Range<*>,rangeId:Int) {}
    }

    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
    }


}
