/*
 * Keeps the spreadsheet grid view in step with the active sheet of the view model's workbook. It
 * pushes selection ranges, fill-series ranges, copy/paste boxes and scroll targets into the bound
 * GridViewLayout, then notifies the registered GridViewManagerEvent listeners so the formula bar
 * and other selection consumers can follow. Server responses enter through updateGridOnResponse,
 * which recomputes the grid boundaries and then either redraws the whole grid or refreshes only
 * the changed ranges before asking the presenter for cell data. Selection boxes are rebuilt from
 * the sheet's activeInfo (activeRange, activeCellRange, fillRange), and the injected mode
 * identifiers decide which boxes are updated, hidden or left alone. Collaboration clip events and
 * data-validation error events arrive through the @Receiver methods and drive the copy/paste box
 * and goToRng.
 */
package com.zoho.sheet.android.reader.feature.grid

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner

import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.serverclip.RangeServerClip
import com.zoho.sheet.android.data.workbook.range.type.serverclip.ServerClipUtil
import com.zoho.sheet.android.data.workbook.range.validator.SheetIdValidatorImpl
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.base.CopyClipEvents
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl
import com.zoho.sheet.android.reader.feature.grid.helper.GridViewHelper
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

import javax.inject.Inject

/**
 * One instance exists per activity scope. All lateinit members are filled by injection or view
 * binding, and reading any of them before that throws UninitializedPropertyAccessException, so
 * public methods must not run until setup is complete.
 */
@ActivityScope
class GridViewManager @Inject constructor(owner: LifecycleOwner, viewModel: GridViewViewModel) : ZSBaseView<GridViewViewModel>(owner, viewModel) {

    /**
     * Every workbook access in this class goes through this property.
     */
    var viewModel: GridViewViewModel = viewModel

    /**
     * Refreshed only when updateGridView fully recalculates the grid. Plain invalidations leave it
     * untouched.
     */
    @Inject lateinit var cellImageView: CellImageView

    /**
     * Bound from R.id.gridview_layout. Drawing, selection-box creation and removal, and
     * freeze-pane size queries are all delegated to this layout.
     */
    @BindView(resId = R.id.gridview_layout)
    lateinit var gridViewLayout: GridViewLayout

    /**
     * Supplies cell-data fetches, formula bar refreshes, hidden-range checks, scrolling and the
     * cell content used for icon alignment.
     */
    @Inject lateinit var gridViewPresenter: GridViewPresenter

    @Inject lateinit var activity: AppCompatActivity

    /**
     * Used here only for the row header width in right-to-left icon placement.
     */
    @Inject lateinit var gridMetaData: GridMetaDataImpl

    /**
     * While visible, the main selection box does not get its handles re-enabled, and the
     * active-range highlight is removed instead of added.
     */
    @Inject lateinit var editMode: EditMode

    /**
     * While visible, refreshAllSelectionBox re-applies only the formula and plain selection boxes
     * and skips the main box and the copy/paste box.
     */
    @Inject lateinit var rangeSelectionMode: RangeSelectorMode

    /**
     * While visible, each plain selection box keeps its own stored range instead of snapping to
     * the active range.
     */
    @Inject lateinit var multiSelectionMode: MultiSelectionMode

    /**
     * In formula edit mode the selection boxes are not rebuilt from the sheet, and the main box is
     * not hidden on edit.
     */
    @Inject lateinit var formulaEditMode: FormulaEditMode

    @Inject lateinit var formulaBarEnabled: FormulaBarEnabled

    override fun init() {
    }



    /**
     * Returns the workbook currently held by the view model, so the result follows any replacement
     * of viewModel.
     */
    fun getWorkBook() :Workbook {
        return viewModel.workbook
    }

    /**
     * Recomputes the layout boundaries first, so that the redraw in updateGridView works on the
     * new extents. value is passed on as recalculateGrid, and the selection boxes are only
     * redrawn, not re-laid. Any exception is logged and swallowed, so every step after the failing
     * one is skipped without the caller being told.
     */
    fun updateGridBoundaries(value: Boolean, fetchCellData: Boolean) {
        ZSLogger.LOGD("GridViewManager", "updateGridBoundaries : $value")
        try {
            gridViewLayout.updateGridBoundaries()
            ZSLogger.LOGD("GridViewManager", "updateGridBoundaries !! : $value")
            updateGridView(value, false)
            updateHeaderPaint()
            if (fetchCellData)
                gridViewPresenter.getCellData()
        } catch (e: Exception) {
            ZSLogger.LOGD("GridViewManager", "updateGridBoundaries !! exception !!! : $value")
            e.printStackTrace()
        }
    }

    /**
     * Repaints the headers, then asks each listener, in list order, to refresh its formula bar
     * content.
     */
    fun updateHeaderPaint() {
        gridViewLayout.updateHeaderPaint()
        for (event in eventListener) {
            event.updateFormulaBarContent()
        }
    }

    /**
     * Same listener notification as updateHeaderPaint, but after repainting the selection boxes.
     */
    fun updateSelectionBoxPaint() {
        gridViewLayout.updateSelectionBoxPaint()
        for (event in eventListener) {
            event.updateFormulaBarContent()
        }
    }

    /**
     * A null pair does nothing. When it is non-null, first must be non-null, because the !! throws
     * otherwise. true redraws the whole grid. false refreshes only the faulty ranges together with
     * the cells in second, and in that branch faultyRange must be non-null. Both branches end with
     * a header repaint and a cell-data fetch.
     */
    fun updateGridOnResponse(pairValue: Pair<Boolean?, IntArray?>?, faultyRange: List<Range<Any>?>?) {
        pairValue?.let {
            gridViewLayout.updateGridBoundaries()
            if (pairValue.first!!) {
                updateGridView(recalculateGrid = true, recalculateSelectionBox = false)
            } else {
                gridViewLayout.updateAllSelectionBoxView()
                gridViewLayout.refreshGridOnDataChange(getRangeArrayFromList(faultyRange, pairValue.second))
                gridViewPresenter.updateFormularBarContent()
            }
            updateHeaderPaint()
            gridViewPresenter.getCellData()
        }
    }

    // Flattens the ranges into [startRow, startCol, endRow, endCol] groups, placed after the viewport cells if any
    private fun getRangeArrayFromList(faultyRange: List<Range<Any>?>?, viewportCells: IntArray?): IntArray? {
        // faultyRange itself must not be null, and neither may any of its elements. An empty list
        // gives null. For example, ranges (0,0,2,3) and (5,1,5,1) flatten to [0,0,2,3,5,1,5,1],
        // with temp stepping 0, then 4.
        val rangeArray = if (faultyRange!!.isNotEmpty()) {
            var temp = 0
            val rangeArr = IntArray(faultyRange.size * 4)
            for (i in faultyRange.indices) {
                rangeArr[temp] = faultyRange[i]!!.startRow
                rangeArr[temp + 1] = faultyRange[i]!!.startCol
                rangeArr[temp + 2] = faultyRange[i]!!.endRow
                rangeArr[temp + 3] = faultyRange[i]!!.endCol
                temp += 4
            }
            rangeArr
        } else {
            null
        }

         // With viewportCells [10,0,20,5] and rangeArray [0,0,2,3], the result is
         // [10,0,20,5,0,0,2,3]. When rangeArray is null, the viewportCells array itself is
         // returned. When viewportCells is null or empty, rangeArray is returned as is, and that
         // may be null.
         if (viewportCells != null && viewportCells.isNotEmpty()) {
            return if (rangeArray != null && rangeArray.isNotEmpty()) {
                val rangeArr = IntArray(viewportCells.size+rangeArray.size)
                viewportCells.copyInto(rangeArr, 0, 0, viewportCells.size)
                rangeArray.copyInto(rangeArr, viewportCells.size, 0, rangeArray.size)
                rangeArr
            } else {
                viewportCells
            }
        }
        return rangeArray
    }

    /**
     * recalculateSelectionBox chooses between re-laying every box from sheet state and merely
     * redrawing the boxes. recalculateGrid chooses between reloading grid data plus cell images
     * and a plain invalidate. The formula bar is refreshed in every case.
     */
    fun updateGridView(recalculateGrid: Boolean, recalculateSelectionBox: Boolean) {
        if (recalculateSelectionBox)
            refreshAllSelectionBox()
        else
            gridViewLayout.updateAllSelectionBoxView()

        if(recalculateGrid){
            gridViewLayout.updateGridOnDataChange()
            cellImageView.refreshData()
        }
        else
            gridViewLayout.invalidateGridView()

        gridViewPresenter.updateFormularBarContent()
    }

    fun getMainSelectionBox(): CustomSelectionBox? {
        return gridViewLayout.getMainSelectionBox()
    }

    fun getCellEditSelectionBox(): CustomSelectionBox? {
        return gridViewLayout.getCellEditSelectionBox()
    }

    fun getCopyPasteBox(): CustomSelectionBox? {
        return gridViewLayout.getCopyPasteBox()
    }

    fun setSelectionType(selectionBoxType: Int) {
        gridViewLayout.setSelectionType(selectionBoxType)
    }

    /**
     * A null box is ignored.
     */
    fun removeSelectionBox(customSelectionBox: CustomSelectionBox?) {
        customSelectionBox?.let {
            gridViewLayout.removeSelectionBox(it)
        }
    }

    /**
     * Listeners are notified even when the rebuild is skipped in formula edit mode. The first
     * argument passed to them is fixed at false.
     */
    fun updateSelectionBoxArray() {
        if (!formulaEditMode.isFormulaEditMode()) {
            updateCustomSelectionBoxArray()
        }
        for (event in eventListener) {
            event.onSelectionBoxArrayUpdate(false, formulaEditMode.isFormulaEditMode())
        }
    }

    fun addSelectionBoxView(selectionBox: CustomSelectionBox) {
        gridViewLayout.addSelectionBox(selectionBox)
    }

    /**
     * Without an active sheet nothing changes. Temporary boxes are cleared first, then the
     * active-range highlight is re-evaluated. After that the main box takes the fill range when
     * one exists, and otherwise the active range. The copy/paste box is synced last.
     */
    private fun updateCustomSelectionBoxArray() {
        if (viewModel.workbook.activeSheet == null) return
        gridViewLayout.clearTemporarySelectionBox()
        updateActiveRangeSelection()
        val selectionBox = getMainSelectionBox()
        val folRange = viewModel.workbook.activeSheet?.activeInfo?.fillRange
        folRange?.let {
            val fillRange = viewModel.workbook.activeSheet?.activeInfo?.fillRange!!
            // The fill range takes precedence over the active range. The "fill_series" type is
            // what lets refreshAllSelectionBox later keep this box on the fill range. property
            // must be non-null.
            selectionBox!!.selectionBoxType = "fill_series"
            selectionBox.updateSelectionBox(fillRange.startRow, fillRange.endRow, fillRange.startCol ,fillRange.endCol)
            selectionBox.rangeId = fillRange.property!!.id
        } ?: run {
            val activeRange = viewModel.workbook.activeSheet?.activeInfo?.activeRange
            activeRange?.let {
                selectionBox!!.selectionBoxType = "Selection"
                // Handles and touch are turned back on only outside edit mode. In edit mode they
                // keep whatever state they had.
                if (!editMode.isVisible()) {
                    selectionBox.hideHandles(false)
                    selectionBox.setTouchable(true)
                }
                selectionBox.updateSelectionBox(activeRange.startRow, activeRange.endRow, activeRange.startCol ,activeRange.endCol)
                selectionBox.rangeId = activeRange.property!!.id
                // isCol is tested against maxPermittedRows and isRow against maxPermittedCols.
                // When both hold, the type is SHEET_SELECT. Otherwise the priority is
                // COLUMN_HEADER, then ROW_HEADER, then CELL_SELECT.
                val tempType = if (GridUtils.isCol(viewModel.workbook.activeSheet, activeRange, viewModel.workbook.maxPermittedRows)) {
                    ZSheetConstants.COLUMN_HEADER
                } else if (GridUtils.isRow(viewModel.workbook.activeSheet, activeRange, viewModel.workbook.maxPermittedCols)) {
                    ZSheetConstants.ROW_HEADER
                } else {
                    ZSheetConstants.CELL_SELECT
                }
                selectionBox.selectionType = if (GridUtils.isCol(viewModel.workbook.activeSheet, activeRange, viewModel.workbook.maxPermittedRows) && GridUtils.isRow(viewModel.workbook.activeSheet , activeRange, viewModel.workbook.maxPermittedCols)) {
                    ZSheetConstants.SHEET_SELECT
                } else {
                    tempType
                }
            }
        }
        // The copy/paste box stays only when all of these hold: the user's clip exists, its action
        // is not 759, it matches this workbook's resourceId and the active sheet's associatedName,
        // and it is not marked isFromPostDocLoad. If anything fails, an existing box is removed
        // with remove = false, which leaves the clip's copy-selection flag untouched.
        val serverClip = UserDataContainer.getClipObject(viewModel.workbook.remoteZuid)
        val copyPasteBox =  gridViewLayout.getCopyPasteBox()
        if(serverClip != null && serverClip.action != 759 &&
                viewModel.workbook.resourceId == serverClip.getResourceId() &&
                viewModel.workbook.activeSheet?.associatedName ==  serverClip.getSheetId() && !UserDataContainer.getInstance().serverClipUtil.isFromPostDocLoad) {
            // In this branch the clip must be a RangeServerClip, because the cast throws
            // otherwise.
            val rangeServerClip = serverClip as RangeServerClip
            if(copyPasteBox != null){
                val combinedRange = rangeServerClip.combinedRange
                combinedRange?.let {
                    // An existing box is re-fitted to the extended form of the combined range. A
                    // null combined range or a null extended range leaves the box unchanged. A
                    // missing box is created only if the clip reports a copy selection.
                    val extRange = viewModel.workbook.activeSheet?.getExtendedRange(combinedRange.startRow, combinedRange.startCol, combinedRange.endRow, combinedRange.endCol)
                    extRange?.let {
                        copyPasteBox.updateSelectionBox(extRange.startRow, extRange.endRow, extRange.startCol, extRange.endCol)
                    }
                }

            }else{
                if (rangeServerClip.hasCopySelection()) {
                    addCopyPasteBox(rangeServerClip)
                }
            }
        }else{
            if(copyPasteBox != null){
                removeCopyPasteBox(remove = false)
            }
        }
    }

    /**
     * The new box is built by the layout from the range converted through
     * GridViewHelper.getRangeArray and is tagged with the given type string.
     */
    fun addSelectionBox(selectionBoxType: String, range: Range<*>?): CustomSelectionBox {
        return gridViewLayout.createSelectionBox(GridViewHelper.getRangeArray(range), selectionBoxType)
    }

    /**
     * Re-lays the selection boxes against current sheet state. In range selector mode, only
     * temporary boxes of type "FormulaSelection" or "Selection" are touched. Otherwise the order
     * is: the cell edit box, then the active-range highlight, then the main box, then each
     * temporary box by its type, and finally the copy/paste box.
     */
    fun refreshAllSelectionBox() {
        val cellEditSelectionBox = getCellEditSelectionBox()
        val selectionBox = gridViewLayout.getTemporarySelectionBoxArray()
        if (rangeSelectionMode.isVisible()) {
            for (customSelectionBox in selectionBox) {
                if (customSelectionBox.selectionBoxType == "FormulaSelection" || customSelectionBox.selectionBoxType == "Selection") {
                    // The box's own stored range is passed back unchanged, so the range stays the
                    // same and only the box is updated for the current grid.
                    val range = RangeImpl<Any>(customSelectionBox.selectedRange[0], customSelectionBox.selectedRange[1], customSelectionBox.selectedRange[2], customSelectionBox.selectedRange[3])
                    customSelectionBox.updateSelectionBox(range.startRow, range.endRow, range.startCol, range.endCol)
                }
            }
        }
        else {
            cellEditSelectionBox?.let {
                viewModel.workbook.activeSheet?.activeInfo?.activeCellRange?.let {
                    cellEditSelectionBox.updateSelectionBox(it.startRow, it.endRow, it.startCol, it.endCol)
                }
            }
            updateActiveRangeSelection()
            val selectionBoxView = getMainSelectionBox()
            viewModel.workbook.activeSheet?.activeInfo?.activeRange?.let {
                selectionBoxView!!.updateSelectionBox(it.startRow, it.endRow, it.startCol, it.endCol)
            }
            var customSelectionBox: CustomSelectionBox
            var i = 0
            // Indexed loop over the temporary boxes. It stops early if the workbook loses its
            // active sheet.
            while (i < selectionBox.size && viewModel.workbook.activeSheet != null) {
                customSelectionBox = selectionBox[i]
                if (customSelectionBox.selectionBoxType == "Selection") {
                    // In multi-selection mode each plain selection box keeps its own range and is
                    // marked as an active-cell selection without handles. Outside that mode every
                    // plain selection box snaps to the sheet's active range, or is left alone when
                    // there is none.
                    if (multiSelectionMode.isVisible()) {
                        val range = RangeImpl<Any>(customSelectionBox.selectedRange[0], customSelectionBox.selectedRange[1], customSelectionBox.selectedRange[2], customSelectionBox.selectedRange[3])
                        customSelectionBox.updateSelectionBox(range.startRow, range.endRow, range.startCol, range.endCol)
                        customSelectionBox.isActiveCellSelection = true
                        customSelectionBox.hideHandles(true)
                    } else {
                        val activeRange = viewModel.workbook.activeSheet?.activeInfo?.activeRange
                        ZSLogger.LOGD("movenext", "refreshAllSelectionBox $activeRange")
                        activeRange?.let { customSelectionBox.updateSelectionBox(activeRange.startRow, activeRange.endRow, activeRange.startCol, activeRange.endCol) }
                    }
                } else if (customSelectionBox.selectionBoxType == "fill_series") {
                    // Fill-series boxes follow the current fill range and are left unchanged when
                    // no fill range exists.
                    viewModel.workbook.activeSheet?.activeInfo?.fillRange?.let { customSelectionBox.updateSelectionBox(it.startRow, it.endRow, it.startCol, it.endCol) }
                } else if ((customSelectionBox.selectionBoxType == "UserPresenceSelection")
                        || (customSelectionBox.selectionBoxType == "UserPresenceEditSelection")) {
                    // Boxes with an empty stored range are skipped. Otherwise the stored range is
                    // replaced by its extended form from the active sheet.
                    if (customSelectionBox.selectedRange.isNotEmpty()) {
                        val range = RangeImpl<Any>(customSelectionBox.selectedRange[0], customSelectionBox.selectedRange[1], customSelectionBox.selectedRange[2], customSelectionBox.selectedRange[3])
                        val extendedRange = viewModel.workbook.activeSheet?.getExtendedRange(range)
                        customSelectionBox.updateSelectionBox(extendedRange!!.startRow, extendedRange.endRow, extendedRange.startCol, extendedRange.endCol)
                    }
                } else if (customSelectionBox.selectionBoxType == "SparklineSelection") {
                    // Sparkline boxes, like the lock-cell boxes below, only re-apply their own
                    // stored range.
                    if (customSelectionBox.selectedRange.isNotEmpty()) {
                        val range = RangeImpl<Any>(customSelectionBox.selectedRange[0], customSelectionBox.selectedRange[1], customSelectionBox.selectedRange[2], customSelectionBox.selectedRange[3])
                        customSelectionBox.updateSelectionBox(range.startRow, range.endRow, range.startCol, range.endCol)
                    }
                } else if (customSelectionBox.selectionBoxType == "LockcellSelection") {
                    if (customSelectionBox.selectedRange.isNotEmpty()) {
                        val range = RangeImpl<Any>(customSelectionBox.selectedRange[0], customSelectionBox.selectedRange[1], customSelectionBox.selectedRange[2], customSelectionBox.selectedRange[3])
                        customSelectionBox.updateSelectionBox(range.startRow, range.endRow, range.startCol, range.endCol)
                    }
                }
                i++
            }

            // The copy/paste box is re-fitted from its own current bounds through
            // getExtendedRange. Note the differing argument orders: getExtendedRange takes
            // startRow, startCol, endRow, endCol, while updateSelectionBox takes startRow, endRow,
            // startCol, endCol.
            val copyPasteBox = getCopyPasteBox()
            copyPasteBox?.let {
                val fRange = viewModel.workbook.activeSheet?.getExtendedRange(copyPasteBox.startRow, copyPasteBox.startCol, copyPasteBox.endRow, copyPasteBox.endCol)
                fRange?.let {
                    copyPasteBox.updateSelectionBox(fRange.startRow, fRange.endRow, fRange.startCol,
                            fRange.endCol)
                }
            }
        }
    }

    /**
     * Disabling hides the main box's handles and makes it untouchable. Enabling reverses both.
     * Either way the view is redrawn afterwards.
     */
    fun setSelectionBoxDragEnabled(enabled: Boolean) {
        if (!enabled) {
            getMainSelectionBox()?.hideHandles(true)
            getMainSelectionBox()?.setIsTouchable(false)
        } else {
            getMainSelectionBox()?.hideHandles(false)
            getMainSelectionBox()?.setIsTouchable(true)
        }
        ZSLogger.LOGD("CustomSelectionBox", "updating selection box type 336 : ${getMainSelectionBox()!!.selectionBoxType}")
        getMainSelectionBox()?.updateSelectionView()
    }

    /**
     * The active-range highlight is added only when both ranges exist, isSubset holds for the
     * active range against the active cell range, and edit mode is not visible. In every other
     * case the highlight is removed.
     */
    fun updateActiveRangeSelection() {
        val ActiveCellRange = viewModel.workbook.activeSheet?.activeInfo?.activeCellRange
        val ActiveRange = viewModel.workbook.activeSheet?.activeInfo?.activeRange
        ZSLogger.LOGD("GridViewManager", "ActiveCellRange : $ActiveCellRange Active Range : $ActiveRange editmode : ${editMode.isVisible()}")
        if (ActiveCellRange != null && ActiveRange != null && ActiveRange.isSubset(ActiveCellRange) && !editMode.isVisible()) {
            getMainSelectionBox()?.selectionType
            ZSLogger.LOGD("GridViewManager", "activeRangeSelectionAdded : ")
            gridViewLayout.addActiveRangeSelection(GridViewHelper.getRangeArray(ActiveCellRange))
        }else{
           removeActiveRangeSelection()
        }
    }

    fun removeActiveRangeSelection() {
        gridViewLayout.removeActiveRangeSelection()
    }

    /**
     * Requires a main selection box, because its selectedRange is dereferenced with !!. A
     * single-cell selection, or one whose top-left cell is merged, hides the main box unless
     * formula edit mode is on. The active-range highlight is then re-evaluated.
     */
    fun updateMainSelectionOnEdit() {
        val range: Range<Any>? = GridViewHelper.getRangeFromArray(getMainSelectionBox()!!.selectedRange) as Range<Any>?
        val activeSheet = viewModel.workbook
        val isMergeRangeSelection = range != null && (range.isSingleCell || activeSheet.activeSheet != null && (activeSheet.activeSheet!!.isMergeCell(range.startRow, range.startCol)))
        if (isMergeRangeSelection && !formulaEditMode.isFormulaEditMode()) {
            gridViewLayout.hideMainSelectionBox()
        }
        updateActiveRangeSelection()
    }

    /**
     * A null clip does nothing. The clip is accepted when its rsid equals this user's raw client
     * id, or when the workbook is remote or published and the clip's resource id matches. A
     * rejected clip removes a visible copy/paste box and clears the clip's copy-selection flag.
     */
    fun addCopyPasteBox(rangeServerClip: RangeServerClip?) {
        ZSLogger.LOGD("COPYPASTE", " activeClientId = ${rangeServerClip?.getResourceId()} ${viewModel.workbook.resourceId} ${UserDataContainer.getInstance().getRawClientId(viewModel.workbook.remoteZuid)}")
        if (rangeServerClip == null) return

        if(!(rangeServerClip.rsid != null && rangeServerClip.rsid == UserDataContainer.getInstance().getRawClientId(viewModel.workbook.remoteZuid)) && (!viewModel.workbook.isRemote || !rangeServerClip.getResourceId().equals(viewModel.workbook.resourceId)) && (!viewModel.workbook.isPublishedDoc || !rangeServerClip.getResourceId().equals(viewModel.workbook.resourceId)))
        {
            val copyPasteBox = getCopyPasteBox()
            if(copyPasteBox != null && copyPasteBox.visibility == View.VISIBLE)
                removeCopyPasteBox(true)
            return
        }
        // Drawn only when the clip belongs to the active sheet. The previous box is removed first,
        // so the layout holds one copy/paste box at a time.
        if(viewModel.workbook.activeSheet?.associatedName == rangeServerClip.getSheetId()) {
            removeCopyPasteBox(true)
            val selectionBox = addCopyPasteSelectionBox(rangeServerClip.combinedRange)
            selectionBox.selectionType = selectionBox.selectionType
            selectionBox.tag = rangeServerClip.getSheetId()
        }
    }

    /**
     * This overload skips the clip-ownership checks and compares sheetId with activeSheetId rather
     * than with associatedName.
     */
    fun addCopyPasteBox(range: Range<*>?, sheetId: String) {
        ZSLogger.LOGD("COPYPASTE", " activeClientId = ${UserDataContainer.getInstance().getRawClientId(viewModel.workbook.remoteZuid)}")
        if(viewModel.workbook.activeSheetId == sheetId) {
            removeCopyPasteBox(true)
            val copyPasteBox = addCopyPasteSelectionBox(range)
            copyPasteBox.selectionType = copyPasteBox.selectionType
            copyPasteBox.tag = sheetId
        }
    }

    /**
     * Marks the current clip, when it is a RangeServerClip, as having a copy selection before
     * drawing. The !! throws if the layout returns no box.
     */
    fun addCopyPasteSelectionBox(combinedRange: Range<*>?): CustomSelectionBox {
        val clipObject = UserDataContainer.getClipObject(viewModel.workbook.remoteZuid)
        if(clipObject is RangeServerClip)
            clipObject.setCopySelectionEnabled(true)
        return gridViewLayout.addCopyPasteSelectionBox(GridViewHelper.getRangeArray(combinedRange))!!
    }

    /**
     * remove = true also clears the clip's copy-selection flag. remove = false only takes the box
     * off the grid.
     */
    fun removeCopyPasteBox(remove: Boolean) {
        val clipObject = UserDataContainer.getClipObject(viewModel.workbook.remoteZuid)
        if(remove && clipObject is RangeServerClip)
            clipObject.setCopySelectionEnabled(false)
        gridViewLayout.removeCopyPasteBox()
    }

    /**
     * A null range does nothing. Hidden state is checked before clamping. Clamping edits the
     * caller's range object in place: for example, with maxPermittedRows 1000, an endRow of 1200
     * becomes 999, and a startCol of -3 becomes 0.
     */
    fun goToRng(sheetId: String?, rng: Range<Any>?, doCheckForHiddenRange: Boolean, isUndoRedo: Boolean) {
        rng?.let {
            val hidden = gridViewPresenter.checkForHidden(sheetId,rng)
            if(rng.endRow >= viewModel.workbook.maxPermittedRows) rng.endRow = viewModel.workbook.maxPermittedRows - 1
            if(rng.endCol >= viewModel.workbook.maxPermittedCols) rng.endCol = viewModel.workbook.maxPermittedCols - 1

            if(rng.startRow < 0) rng.startRow = 0
            if(rng.startCol < 0) rng.startCol = 0

            getMainSelectionBox()
            ZSLogger.LOGD("RangeSelectorIssue", "is hidden : $hidden docheck : $doCheckForHiddenRange range : $rng")

            // A sheet id that fails validation against the active sheet name and the sheet list
            // shows an invalid-reference alert and returns without notifying any listener.
            sheetId?.let { sheetId ->
                if(viewModel.workbook.activeSheet != null && viewModel.workbook.activeSheet?.associatedName != null && ( viewModel.workbook.sheetList != null && !SheetIdValidatorImpl(viewModel.workbook.activeSheet?.associatedName!!, viewModel.workbook.sheetList).validateSheetId(sheetId))){
                    showAlertDialog(activity.resources.getString(R.string.invalid_cell_reference))
                    return
                }
            }
            // A hidden range never navigates when doCheckForHiddenRange is true. The alert is
            // suppressed for undo/redo, so those calls fail silently.
            if(hidden && doCheckForHiddenRange) {
                if (!isUndoRedo)
                    showAlertDialog(activity.resources.getString(R.string.goto_hidden_cell_msg))
            }
            else {
                var activeSheet: Sheet? = null
                if (viewModel.workbook.activeSheet != null) activeSheet = viewModel.workbook.activeSheet
                // For the active sheet, listeners first get a null range, then the grid scrolls
                // only if the range lies outside the viewport, and finally listeners get the real
                // range. A whole-row range scrolls to its start row while keeping the current
                // first column. A whole-column range keeps the current first row. Any other range
                // scrolls to its top-left cell.
                if (activeSheet != null && sheetId != null && sheetId == viewModel.workbook.activeSheet!!.associatedName) {
                    for (event in eventListener) {
                        event.updateSelectionEvent(null, sheetId)
                    }
                    if (GridUtils.isRow(viewModel.workbook.activeSheet, rng, viewModel.workbook.maxPermittedCols) &&
                            (rng.startRow < activeSheet.viewportBoundaries.startRow || rng.endRow > activeSheet.viewportBoundaries.endRow)) {
                        gridViewPresenter.scrollToCell(rng.startRow, activeSheet.viewportBoundaries.startCol, false)
                    } else if (GridUtils.isCol(viewModel.workbook.activeSheet, rng, viewModel.workbook.maxPermittedRows) &&
                            (rng.startCol < activeSheet.viewportBoundaries.startCol || rng.endCol > activeSheet.viewportBoundaries.endCol)) {
                        gridViewPresenter.scrollToCell(activeSheet.viewportBoundaries.startRow, rng.startCol, false)
                    } else if (!GridUtils.isCol(viewModel.workbook.activeSheet, rng, viewModel.workbook.maxPermittedRows) &&
                            !GridUtils.isRow(viewModel.workbook.activeSheet, rng, viewModel.workbook.maxPermittedCols) && (
                                    rng.startRow < activeSheet.viewportBoundaries.startRow ||
                                            rng.endRow > activeSheet.viewportBoundaries.endRow ||
                                            rng.startCol < activeSheet.viewportBoundaries.startCol ||
                                            rng.endCol > activeSheet.viewportBoundaries.endCol)) {
                        gridViewPresenter.scrollToCell(rng.startRow, rng.startCol, false)
                    }
                    for (event in eventListener) {
                        event.updateSelectionEvent(rng, sheetId)
                    }
                } else {
                    // A null or different sheet id is handed to the listeners, which must handle
                    // the sheet switch themselves.
                    for (event in eventListener) {
                        event.gotoOtherSheetRange(sheetId, rng, doCheckForHiddenRange)
                    }
                }
            }
        }
    }

    // Returns the on-screen x, y of the cell icon and the column index it belongs to
    fun getIconBoundaryForOnTap(it: Sheet, activeCell: Range<SelectionProps>, x: Float, y: Float, imgSize: Float): Array<Any> {
        // Starts as imgSize, the vertical offset used when the cell is top-aligned.
        var temptop = imgSize
        var rowFreeze = 0f
        var colFreeze = 0f
        val actualscrollX = it.viewportBoundaries.horizontalScroll
        val actualscrollY = it.viewportBoundaries.verticalScroll
        val colFreezeWidth = gridViewLayout.getFreezePaneWidth()
        val rowFreezeHeight = gridViewLayout.getFreezePaneHeight()
        // Frozen pane sizes are converted back from zoom with divideFactor. They stay 0 when there
        // are no frozen columns or rows.
        if(it.freezeColumns > 0) {
            colFreeze = GridUtils.divideFactor(colFreezeWidth.toFloat(), it.zoom)
        }
        if(it.freezeRows > 0){
            rowFreeze = GridUtils.divideFactor(rowFreezeHeight.toFloat(), it.zoom)
        }
        // Scroll offsets of the scrollable area with the frozen part removed, rescaled to zoom.
        val shiftRow  = GridUtils.multiplyFactor(actualscrollY - rowFreeze, it.zoom)
        val shiftCol = GridUtils.multiplyFactor(actualscrollX - colFreeze, it.zoom)
        var row = shiftRow
        var col = shiftCol
        // Cells inside the frozen rows or columns use the freeze-pane scroll instead of the main
        // scroll.
        if (it.freezeRows > 0 && activeCell.startRow < it.freezeRows) {
            row = GridUtils.multiplyFactor(it.viewportBoundaries.verticalFreezeScroll, it.zoom)
        }

        if (it.freezeColumns > 0 && activeCell.startCol < it.freezeColumns) {
            col =  GridUtils.multiplyFactor(it.viewportBoundaries.horizontalFreezeScroll, it.zoom)
        }

        // For a merged cell, the row and column are found from the tap point plus scroll,
        // converted back from zoom. Otherwise the active cell's start row and column are used.
        val isMergeRange = it.isMergeCell(activeCell.startRow, activeCell.startCol)
        var row_Index: Int
        var col_Index: Int
        if(isMergeRange) {
            row_Index = it.getRowHeaderPosition(GridUtils.divideFactor(y + row, it.zoom))
            col_Index = it.getColHeaderPosition(GridUtils.divideFactor(x + col, it.zoom))
        }else {
            row_Index = activeCell.startRow
            col_Index = activeCell.startCol
        }
        val cellHeight = GridUtils.multiplyFactor(it.getRowHeight(row_Index), it.zoom)
        val cellContent = gridViewPresenter.gridMetaData.getCellContent(row_Index,col_Index)
        // With no cell content, bottom-right alignment is assumed. An alignment containing "top"
        // keeps imgSize, "center" or "middle" adds half the zoomed cell height, and anything else
        // uses the full cell height.
        val align = cellContent?.align ?: ZSheetConstants.BOTTOM_RIGHT_ALIGN
        ZSLogger.LOGD("IconIssue","allign : $align")
        if (align.contains("top")) { /*nothing to do*/ }
        else if (align.contains("center") || align.contains("middle")) { temptop += cellHeight / 2 }
        else { temptop = cellHeight }
        var left = 0f
        if(isMergeRange) {
            row_Index = it.getRowHeaderPosition(GridUtils.divideFactor(y + row, it.zoom))
            col_Index = it.getColHeaderPosition(GridUtils.divideFactor(x + col, it.zoom))
        }else {
            row_Index = activeCell.startRow
            col_Index = activeCell.startCol
        }
        // Left is the zoomed right edge of the column. In a right-to-left sheet or on a
        // right-to-left device it becomes the zoomed column left plus the row header width. Both
        // coordinates then subtract the scroll shift. The returned array mixes two Floats and an
        // Int, so callers must cast each element.
        left = GridUtils.multiplyFactor(it.getColumnLeft(col_Index), it.zoom)+ GridUtils.multiplyFactor(it.getColumnWidth(col_Index), it.zoom)
        if(viewModel.workbook.activeSheet?.isRtl == true || GridUtils.isDeviceRtl(activity)) { left = GridUtils.multiplyFactor(it.getColumnLeft(col_Index),it.zoom) + gridMetaData.getRowHeaderWidth() }
        left -= col
        temptop = GridUtils.multiplyFactor(it.getRowTop(row_Index),it.zoom) + temptop - row
        return arrayOf(left, temptop, col_Index)
    }

    /**
     * A new dialog is shown only when none with this tag is already present, so repeated errors do
     * not stack dialogs.
     */
    private fun showAlertDialog(message: String) {
        val dialogTag = "GridViewManagerAlert"
        activity.supportFragmentManager?.findFragmentByTag(dialogTag) ?: kotlin.run {
            val zsAlertDialog = ZSAlertDialog()
            zsAlertDialog.setMessage(message)
            zsAlertDialog.setPositiveActionLabel(R.string.ok)
            zsAlertDialog.show(activity, dialogTag)
        }
    }

    /**
     * Only events whose collabId matches this workbook's resourceId or collabId are handled. An
     * added clip is drawn unless ServerClipUtil reports isDrop, and the clip must be null or a
     * RangeServerClip for the cast to succeed. Removal and paste both clear the box together with
     * its flag.
     */
    @Receiver
    fun receiveServerClipData(event: CopyClipEvents) {
        if (event.collabId == viewModel.workbook.resourceId || event.collabId == viewModel.workbook.collabId) {
            when(event.action) {

                CopyClipEvents.COLLAB_EVENT_MSG_CLIP_ADDED -> {
                    if(!ServerClipUtil.instance.isDrop)
                        addCopyPasteBox(UserDataContainer.getClipObject(viewModel.workbook.remoteZuid) as RangeServerClip?)
                }

                CopyClipEvents.COLLAB_EVENT_MSG_CLIP_REMOVED, CopyClipEvents.COLLAB_EVENT_MSG_PASTE -> {
                    removeCopyPasteBox(true)
                }
            }
        }
    }

    /**
     * Navigates to the failing range with the hidden check on and undo/redo off, so a hidden
     * target shows the hidden-cell alert instead of moving.
     */
    @Receiver
    fun onDVErrorEventRecieved(event: ResponseManager.DVErrorEvent) {
        if(event.range != null) {
            goToRng(event.range!!.sheetId, event.range!!, true, false)
        }
    }

    /**
     * Public and mutable. Registered listeners are called in insertion order by every notification
     * in this class.
     */
    val eventListener: ArrayList<GridViewManagerEvent> = ArrayList()

    /**
     * Each callback defaults to a no-op, so a listener overrides only what it needs.
     */
    abstract class GridViewManagerEvent {
        open fun gotoOtherSheetRange(sheetId: String?, rng: Range<Any>, doCheckForHiddenRange: Boolean) {}
        open fun onSelectionBoxArrayUpdate(isInEditMode: Boolean, inFormulaEditMode: Boolean) {}
        open fun updateSelectionEvent(rng: Range<Any>?, sheetId: String?) {}
        open fun updateFormulaBarContent() {}
    }

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
    }
}
