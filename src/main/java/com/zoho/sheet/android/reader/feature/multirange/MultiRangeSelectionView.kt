/*
 * Draws extra, non-interactive selection boxes on the grid for each stored range of the active
 * sheet other than the active one, while multi-selection mode is on and no formula is being
 * edited. Dependency injection calls attachListeners and initOnTapListener, which hook grid
 * refreshes, taps and range-added events into addMultiRangeSelectionCsb. That method reuses the
 * most recent temporary box when it already shows the same range. Undo and redo replace a sheet's
 * stored ranges and ask the grid to redraw them.
 */
package com.zoho.sheet.android.reader.feature.multirange

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner

import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.R
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.IDGenerator
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.selection.OnTapListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView
import com.zoho.sheet.android.utils.ZSLogger

import java.util.ArrayList

import javax.inject.Inject
import javax.inject.Named

@ActivityScope
class MultiRangeSelectionView @Inject constructor(owner: LifecycleOwner, var viewModel: MultiRangeSelectionViewModel) : ZSBaseView<MultiRangeSelectionViewModel>(owner, viewModel) {

    @BindView(resId = R.id.gslv)
    lateinit var gridViewLayout: GridViewLayout

    @Inject
    lateinit var olePresenter: OlePresenter

    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    @Named(value = "rid")
    lateinit var resourceId: StringBuffer

    @Inject
    lateinit var functionBarView: FunctionBarView

    @Inject
    lateinit var formulaEditMode: FormulaEditMode

    @Inject
    lateinit var editMode: EditMode

    @Inject
    lateinit var gridViewManager: GridViewManager

    @Inject
    lateinit var multiSelectionMode: MultiSelectionMode

    /**
     * When the view starts with multi-selection mode already on, asks the grid manager to rebuild
     * its selection boxes so the stored ranges get drawn.
     */
    override fun init() {
        if(multiSelectionMode.isVisible()){
            gridViewManager.updateSelectionBoxArray()
        }
    }

    /**
     * Injected method, so it runs after the fields above are injected; it registers the grid
     * listener that redraws secondary ranges.
     */
    @Inject
    fun attachListeners(){

        val gridViewManagerEvent = object : GridViewManager.GridViewManagerEvent(){
            override fun onSelectionBoxArrayUpdate(isInEditMode: Boolean, inFormulaEditMode: Boolean) {
                super.onSelectionBoxArrayUpdate(isInEditMode, inFormulaEditMode)

                // Secondary boxes are skipped while a formula is being edited, even if
                // multi-selection is on.
                if (multiSelectionMode.isVisible() && !formulaEditMode.isFormulaEditMode()) {

                    val ranges  = viewModel.workbook.activeSheet?.activeInfo?.getRanges()
                    ranges?.let {
                        val iterator = ranges?.iterator()
                        while (iterator?.hasNext()!!) {
                            val range = iterator?.next()
                            val rangeProps = range?.property
                            rangeProps?.let {
                                ZSLogger.LOGD("MultiSelectionView", "updateCsbEvent ${rangeProps.id}  ${viewModel.workbook.activeSheet?.activeInfo?.activeRange?.property!!.id}")
                                // every range except the active one gets its own selection box
                                if (viewModel.workbook.activeSheet?.activeInfo?.activeRange?.property!!.id != rangeProps.id) {
                                    // The duplicate check inside compares only against the most
                                    // recent temporary box, not the whole array.
                                    addMultiRangeSelectionCsb(range!!, rangeProps.id)
                                }
                            }
                        }
                    }
                }
            }
        }

        gridViewManager.eventListener.add(gridViewManagerEvent)

    }

    val mainSelectionBox : CustomSelectionBox
        get() = gridViewLayout.getMainSelectionBox()

    /**
     * Removes only temporary boxes tagged "Selection", as created by addMultiRangeSelectionCsb,
     * and keeps other box types; removing through the iterator avoids a
     * ConcurrentModificationException during traversal.
     */
    fun  clearMultiRangeSelectionBox() {
        val iterator: MutableIterator<CustomSelectionBox> = gridViewLayout.getTemporarySelectionBoxArray().iterator()
        while (iterator.hasNext()) {
            val csb: CustomSelectionBox = iterator.next()
            if (csb.selectionBoxType == "Selection")
                iterator.remove()
        }
        gridViewLayout.updateSelectionBoxPaint()
    }

    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
    }

    /**
     * Reports the switch flag kept in the view model, not multiSelectionMode.isVisible() used
     * elsewhere in this class.
     */
    fun isMultiSelectionViewVisible() : Boolean {
        return viewModel.multiSelectionSwitchState
    }

    /**
     * Returns the box for range, creating one unless the last temporary box has the same rangeId
     * or the same four bounds; e.g. two calls with range id 7 yield a single box.
     */
    fun addMultiRangeSelectionCsb(range : Range<*>, rangeId : Int) : CustomSelectionBox
    {

        if(gridViewLayout.getTemporarySelectionBoxArray().size > 0 )
        {
            val lastCsb = gridViewLayout.getTemporarySelectionBoxArray()[gridViewLayout.getTemporarySelectionBoxArray().size-1] as CustomSelectionBox
            val selectedRange = lastCsb.selectedRange
            val rangeImpl = RangeImpl<Any>(selectedRange[0], selectedRange[1], selectedRange[2], selectedRange[3])
            val oldRangeId = lastCsb.rangeId
            if((oldRangeId != null && oldRangeId == rangeId) || rangeImpl.isEquals(range as Range<Any>))
            {
                return lastCsb
            }
        }
        val csb = gridViewManager.addSelectionBox("Selection", range)

        csb.selectionBoxType = "Selection"

        // isCol is tested against the row limit and isRow against the column limit: spanning both
        // gives SHEET_SELECT, all rows only gives COLUMN_HEADER, all columns only gives
        // ROW_HEADER, and a plain block gives CELL_SELECT.
        csb.setSelectionType(when {
            GridUtils.isCol(viewModel.workbook.activeSheet, range, viewModel.workbook.maxPermittedRows) && GridUtils.isRow(viewModel.workbook.activeSheet, range, viewModel.workbook.maxPermittedCols) -> ZSheetConstants.SHEET_SELECT
            GridUtils.isCol(viewModel.workbook.activeSheet, range, viewModel.workbook.maxPermittedRows) -> ZSheetConstants.COLUMN_HEADER
            GridUtils.isRow(viewModel.workbook.activeSheet, range, viewModel.workbook.maxPermittedCols) -> ZSheetConstants.ROW_HEADER
            else -> ZSheetConstants.CELL_SELECT})
        csb.rangeId = rangeId
        // Secondary boxes are display-only: they ignore touches and show no resize handles.
        csb.isTouchable = false
        csb.isActiveCellSelection = true
        csb.hideHandles(true)

        // The view is added before updateSelectionView so the refresh applies to a box already on
        // the grid.
        gridViewManager.addSelectionBoxView(csb)
        csb.updateSelectionView()

        return csb

    }

    /**
     * Injected method that receives SelectionView from the graph and registers a tap hook and a
     * range-added listener on it.
     */
    @Inject
    fun initOnTapListener(selectionView: SelectionView){

        val onTapListener = object : OnTapListener.BeforeSetTapSelection{
            // Runs before a tap moves the main selection; returns the main box in multi-selection
            // mode, otherwise null.
            override fun beforeSetTapSelection(): CustomSelectionBox? {

                var csb: CustomSelectionBox? = null

                if(multiSelectionMode.isVisible() && !formulaEditMode.isFormulaEditMode()) {
                    csb = mainSelectionBox
                    // The bounds array is cloned so later changes to the main box's array don't
                    // reach the copy kept for the secondary box.
                    val selectionRange = csb!!.selectedRange.clone()
                    val range = RangeImpl<Any>(selectionRange[0], selectionRange[1], selectionRange[2], selectionRange[3])
                    // A main box without a rangeId leaves no secondary box behind.
                    csb.rangeId?.let {
                        addMultiRangeSelectionCsb(range, it)
                    }
                }
                return csb
            }
        }

        selectionView.tapListener.add(onTapListener)

        val selectionViewListener = object: SelectionView.SelectionViewListener(){
            override fun onMultiRangeAdded(range: Range<*>, rangeId: Int) {
                super.onMultiRangeAdded(range, rangeId)
                addMultiRangeSelectionCsb(range, rangeId)
            }
        }

        selectionView.eventListeners.add(selectionViewListener)

    }

    /**
     * Chooses one sheet: the active sheet if any range is on it, otherwise the sheetId of the last
     * range; an empty list keeps the active sheet. E.g. with active sheet C and ranges on A then
     * B, B is chosen. That sheet's stored ranges are then replaced by the list's ranges for it.
     */
    fun updateSelectionOnUndoRedo(rangeList :  ArrayList<WRange<Any>>) : WRange<Any>?
    {
        var sheetName = viewModel.workbook.activeSheet?.associatedName
        for(range in rangeList)
        {
            if(range.sheetId == viewModel.workbook.activeSheet?.associatedName) {
                sheetName = viewModel.workbook.activeSheet?.associatedName
                break
            }
            else
                sheetName = range.sheetId
        }

        val sheet = viewModel.workbook.getSheet(sheetName)
        sheet?.activeInfo?.clearRanges()
        for(range in rangeList)
        {
            if(range.sheetId == sheetName) {
                // Each restored range gets a fresh id from IDGenerator, and ranges on other sheets
                // are dropped.
                sheet?.activeInfo?.addSelection(range as Range<SelectionProps>, IDGenerator.get(), "Selection")
            }
        }

        // Only a change on the active sheet is redrawn and reported; any other sheet returns null.
        if(sheetName == viewModel.workbook.activeSheet?.associatedName)
        {
            // The grid refresh runs on the UI thread; the value returned below is read from the
            // model and doesn't wait for it.
            activity.runOnUiThread(Runnable {
                gridViewManager.updateSelectionBoxArray()
            })

            var wRange : WRange<Any>? = null
            if(sheet?.activeInfo?.activeRange != null)
                // Copies the active range's bounds together with the sheet name, so the caller
                // receives the selection that stays active after undo or redo.
                wRange = if (sheetName != null) WRangeImpl(sheetName, sheet.activeInfo?.activeRange!!.startRow, sheet.activeInfo?.activeRange!!.startCol, sheet.activeInfo?.activeRange!!.endRow, sheet.activeInfo?.activeRange!!.endCol) else null
            return wRange
        }
        return null
    }

}
