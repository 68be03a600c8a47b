/*
 * Shows an EditText over the cell being edited. addCellEditView builds the view and a "cell_edit"
 * selection box. It stores that box both in the holder and in the view's tag, then has
 * CellEditBoundsUseCase turn the box's left, top, width and height into the view's position and
 * size. updateCellEditSelectionBox moves the tagged box to a new range. updateCellEditView
 * re-reads the holder's box and recomputes bounds with the current canvas width and RTL state.
 * Before init runs, gridMetaData is null and updates treat the layout as left-to-right.
 */
package com.zoho.grid.android.zgridview.grid.selection

import android.content.Context
import android.widget.EditText

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.grid.selection.usecase.CellEditBoundsUseCase
import com.zoho.grid.android.zgridview.utils.GridViewHolder
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.view.CanvasCellView

class CellEditViewSelection constructor(
    val context: Context, val canvasCellView: CanvasCellView,
    private val selectionBoxHolder: SelectionBoxHolder,
    private val gridViewLayout: GridViewLayout
) {
    @JvmName("activeCellEditSetter") internal fun setActiveCellEdit(value: EditText?) { activeCellEdit = value }
    @JvmName("activeCellEditGetter") internal fun getActiveCellEdit(): EditText? = activeCellEdit
    /**
     * Stays null until addCellEditView runs; both update methods do nothing while it is null.
     */
    internal var activeCellEdit: EditText? = null
    @JvmName("cellEditTextSizeGetter") internal fun getCellEditTextSize(): Float? = cellEditTextSize
    internal var cellEditTextSize: Float? = null
    private val cellEditBoundsUseCase = CellEditBoundsUseCase()
    /**
     * A single reused input object: each bounds call overwrites only some of its fields, and any
     * field left unset keeps its last value.
     */
    private val cellEditBoundsInput = object : CellEditBoundsUseCase.CellEditBoundsInput() {
        override var borderWidth: Int = 0
        override var isRtl: Boolean = false
        override var canvasWidth: Int = 0
        override var csbLeft: Float = 0f
        override var csbTop: Float = 0f
        override var csbWd: Float = 0f
        override var csbHt: Float = 0f
    }
    /**
     * Set by init; while null, renderRtl is not consulted and the layout is treated as
     * left-to-right.
     */
    internal var gridMetaData: GridMetaData? = null


    fun init(gridMetaData: GridMetaData) {
        this.gridMetaData = gridMetaData
    }

    internal fun addCellEditView(
        activeRangeArray: IntArray,
        cellContent: CellContent,
        cellValue: CharSequence,
        cursorSelectionIndex: Int,
        alignment: String
    ) {
        activeCellEdit = GridViewUtils.createCellEditView(
            context,
            cellContent,
            canvasCellView.zoom,
            alignment
        )
        activeCellEdit?.isEnabled = false

        activeCellEdit?.scrollBarSize = 0
        activeCellEdit?.setHorizontallyScrolling(true)
        activeCellEdit?.isVerticalScrollBarEnabled = false
        activeCellEdit?.isHorizontalScrollBarEnabled = true

        // Text size unscaled by zoom and density, converted with a factor of 0.75
        cellEditTextSize = activeCellEdit?.let {
            ((it.textSize / (canvasCellView.zoom * GridViewHolder.getInstance().deviceDensity)) * 0.75f)
        }
        activeCellEdit?.setText(cellValue)
        // EditText.setSelection throws IndexOutOfBoundsException if cursorSelectionIndex is
        // outside 0..cellValue.length.
        activeCellEdit?.setSelection(cursorSelectionIndex)
        val selectionBox = gridViewLayout.createSelectionBox(activeRangeArray, "cell_edit")
        // The holder copy is what updateCellEditView reads; the tag set below is what
        // updateCellEditSelectionBox reads.
        selectionBoxHolder.setCellEditSelectionBox(selectionBox)
        selectionBox.hideHandles = true
        selectionBox.setTouchable(false)
        selectionBox.setSelectionBoxType("cell_edit")
        activeCellEdit?.tag = selectionBox
        // The dimension is in pixels; toInt truncates any fraction.
        cellEditBoundsInput.borderWidth = context.resources.getDimension(R.dimen.cell_edit_selection_box_border_weight).toInt()
        cellEditBoundsInput.csbLeft = selectionBox.getmLeft()
        cellEditBoundsInput.csbTop = selectionBox.getmTop()
        cellEditBoundsInput.csbHt = selectionBox.ht
        cellEditBoundsInput.csbWd = selectionBox.wt
        // canvasWidth and isRtl are not assigned here, so this call uses the values from the last
        // updateCellEditView, or 0 and false if no update has run yet.
        val cellEditViewOuput = cellEditBoundsUseCase.getCellEditViewBounds(cellEditBoundsInput)
        activeCellEdit?.setX(cellEditViewOuput.x)
        activeCellEdit?.setY(cellEditViewOuput.y)
        activeCellEdit?.setWidth(cellEditViewOuput.width)
        activeCellEdit?.setHeight(cellEditViewOuput.height)
        activeCellEdit?.setPadding(0, 0, 0, 0)
        gridViewLayout.addView(activeCellEdit)
        // Raising the view last keeps it drawn above the canvas and the selection box already in
        // the layout.
        activeCellEdit?.bringToFront()
    }

    internal fun updateCellEditSelectionBox(rangeArray: IntArray) {
        if (activeCellEdit != null) {
            val gRange = GridViewUtils.getGRange(rangeArray)
            // The cast throws ClassCastException if the tag no longer holds a CustomSelectionBox.
            val selectionBox = activeCellEdit?.getTag() as CustomSelectionBox
            // If getGRange returns null, the box keeps its old range but is still made untouchable
            // and handle-less.
            gRange?.let { selectionBox.updateSelectionBox(it.startRow, it.endRow, it.startCol, it.endCol) }
            selectionBox.setIsTouchable(false)
            selectionBox.hideHandles(true)
        }
    }

    internal fun updateCellEditView() {
        if (activeCellEdit != null) {
            val selectionBox = selectionBoxHolder.cellEditSelectionBox
            if (selectionBox != null) {
                cellEditBoundsInput.csbLeft = selectionBox.getmLeft()
                cellEditBoundsInput.csbTop = selectionBox.getmTop()
                cellEditBoundsInput.csbHt = selectionBox.ht
                cellEditBoundsInput.csbWd = selectionBox.wt
                // Canvas width and RTL are refreshed on every update, so mirrored positions follow
                // width or direction changes.
                cellEditBoundsInput.canvasWidth = canvasCellView.getWidth()
                cellEditBoundsInput.isRtl = gridMetaData?.renderRtl() == true
                val cellEditBoundsOutput = cellEditBoundsUseCase.updateCellEditViewBounds(cellEditBoundsInput)
                activeCellEdit?.x = cellEditBoundsOutput.x
                activeCellEdit?.y = cellEditBoundsOutput.y
                activeCellEdit?.setWidth(cellEditBoundsOutput.width)
                activeCellEdit?.setHeight(cellEditBoundsOutput.height)
                activeCellEdit?.invalidate()
            }
        }
    }
}
