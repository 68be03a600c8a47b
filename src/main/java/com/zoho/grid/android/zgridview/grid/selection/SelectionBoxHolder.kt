/*
 * Keeps track of the selection boxes drawn over the grid and creates, removes, hit-tests and
 * refreshes them together. There is one main box, an optional active-range box, an optional
 * cell-edit box, an optional copy/paste box and a list of temporary boxes. Boxes built here, and
 * boxes registered through addSelectionBoxView, get the grid manager's selection-box gesture
 * handler as their listener. A touch is tested against the temporary list first and then the main
 * box, so the main box wins where boxes overlap. updateSelectedHeaderPaint rebuilds three flat
 * float arrays of header rectangles from the visible temporary boxes, and mainSelectionBox must be
 * assigned before hit-testing, refreshing or setSelectionType.
 */
package com.zoho.grid.android.zgridview.grid.selection

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat

import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.range.GRange

class SelectionBoxHolder(private val context: Context, private val gridViewController: GridViewController) {
    @JvmName("cellEditSelectionBoxGetter") internal fun getCellEditSelectionBox(): CustomSelectionBox? = cellEditSelectionBox
    internal var cellEditSelectionBox: CustomSelectionBox? = null
    @JvmName("copyPasteSelectionBoxGetter") internal fun getCopyPasteSelectionBox(): CustomSelectionBox? = copyPasteSelectionBox
    internal var copyPasteSelectionBox: CustomSelectionBox? = null
    @JvmName("activeCellSelectionBoxGetter") internal fun getActiveCellSelectionBox(): CustomSelectionBox? = activeCellSelectionBox
    internal var activeCellSelectionBox: CustomSelectionBox? = null
    @JvmName("temporarySelectionBoxArrayGetter") internal fun getTemporarySelectionBoxArray() = temporarySelectionBoxArray
    internal var temporarySelectionBoxArray = arrayListOf<CustomSelectionBox>()
    /**
     * Gates the copy/paste refresh in updateAllSelectionBoxView and is kept in step with
     * copyPasteSelectionBox by the create and remove methods.
     */
    private var isCopyPasteSelectionBoxEnabled = false
    internal lateinit var mainSelectionBox: CustomSelectionBox
    /**
     * Each of these three arrays holds rectangles flattened as left, top, right, bottom, so the
     * array size is always a multiple of four.
     */
    internal var cellSelectionPoints = floatArrayOf()
    internal var headerSelectionPoints = floatArrayOf()
    internal var temporarySelectionPoints = floatArrayOf()
    fun setCellEditSelectionBox(cellEditSelectionBox: CustomSelectionBox?) {
        this.cellEditSelectionBox = cellEditSelectionBox
    }

    /**
     * Only a box whose type is "cell_edit" also becomes the cell-edit box. Every box passed here
     * joins the temporary list, so it is hit-tested and used for header paint.
     */
    internal fun addSelectionBoxView(csb: CustomSelectionBox) {
        setGridManagerListener(csb)
        temporarySelectionBoxArray.add(csb)
        if (csb.getSelectionBoxType() == "cell_edit") {
            cellEditSelectionBox = csb
        }
    }

    /**
     * When rng is null, the box is returned without calling updateSelectionBox, so its bounds are
     * not set here.
     */
    internal fun createSelectionBox( rng: GRange<Any>?,type:String): CustomSelectionBox {
        val csb = CustomSelectionBox(context, type,gridViewController)
        csb.setGridManagerListner(gridViewController.gridManager.selectionBoxGestureHandler)
        if (rng != null) {
            csb.updateSelectionBox(
                rng.startRow, rng.endRow,
                rng.startCol, rng.endCol
            )
        }
        return csb
    }

    /**
     * Replaces any earlier copy/paste reference and turns the flag on, so the new box is refreshed
     * along with the others.
     */
    internal fun createCopyPasteBox(range: GRange<Any>?): CustomSelectionBox? {
        val csb = createSelectionBox(range,"CopyPaste")
        copyPasteSelectionBox = csb
        isCopyPasteSelectionBoxEnabled = true
        return csb
    }

    /**
     * Removes the first equal element and does nothing if the box is not in the list.
     */
    internal fun removeSelectionBoxView(csb: CustomSelectionBox) {
        temporarySelectionBoxArray.remove(csb)
    }

    internal fun removeCopyPasteBox() {
        copyPasteSelectionBox = null
        isCopyPasteSelectionBoxEnabled = false
    }

    internal fun clearTemporarySelectionBox() {
        temporarySelectionBoxArray.clear()
    }

    /**
     * Returns the first visible, touchable temporary box whose onDown reports a hit. If the main
     * box also reports a hit, it overrides that result, so a tap where both overlap returns
     * mainSelectionBox, and a tap that hits nothing returns null.
     */
    internal fun getSelectedSelectionBox(x: Float, y: Float, eventSource: Int?): CustomSelectionBox? {
        var tappedSelectionBox: CustomSelectionBox? = null
        val size = getSelectionBoxArray().size
        for (i in 0 until size) {
            val csb = getSelectionBoxArray()[i]
            if (csb.getIsTouchable() && csb.getVisibility() == View.VISIBLE) {
                val isSelected = csb.onDown(x, y, eventSource)
                if (isSelected) {
                    tappedSelectionBox = csb
                    break
                }
            }
        }
        //If multiple selection box layered over another, first selected ones would be considered
        // So mainSelectionBox must be at top (Should not consist mainSelectionBox inside temporarySelectionBoxArray)
        if (mainSelectionBox.getIsTouchable() && mainSelectionBox.getVisibility() == View.VISIBLE) {
            val isSelected = mainSelectionBox.onDown(x, y, eventSource)
            if (isSelected) {
                tappedSelectionBox = mainSelectionBox
            }
        }
        return tappedSelectionBox
    }

    /**
     * Refreshes the boxes in a fixed order: active range, main, temporaries, cell edit, and then
     * copy/paste, which is refreshed only while its flag is set.
     */
    internal fun updateAllSelectionBoxView() {
        if(activeCellSelectionBox != null){
            activeCellSelectionBox?.updateSelectionView()
        }
        mainSelectionBox.updateSelectionView()
        val size = temporarySelectionBoxArray.size
        for (i in 0 until size) {
            val csb = temporarySelectionBoxArray[i]
            csb.updateSelectionView()
        }
        if (cellEditSelectionBox != null) {
            cellEditSelectionBox?.updateSelectionView()
        }
        if (copyPasteSelectionBox != null && isCopyPasteSelectionBoxEnabled) {
            copyPasteSelectionBox?.updateSelectionView()
        }
    }

    internal fun setSelectionType(type: Int) {
        mainSelectionBox.setSelectionType(type)
    }

    private fun getSelectionBoxArray(): ArrayList<CustomSelectionBox> {
        return temporarySelectionBoxArray
    }

    private fun setGridManagerListener(csb: CustomSelectionBox) {
        csb.setGridManagerListner(gridViewController.gridManager.selectionBoxGestureHandler)
    }

    internal fun removeActiveCellEditView() {
        if (cellEditSelectionBox != null) {
            setCellEditSelectionBox(null)
        }
    }

    /**
     * Reuses the existing active box when there is one. Its bounds are updated only for a non-null
     * range, and its type, touchability and handle hiding are reset on each call; without an
     * existing box, a new one is built from the range and stored.
     */
    internal fun createActiveRangeBox(range: GRange<Any>?): CustomSelectionBox{
        activeCellSelectionBox?.let {
            if (range != null) {
                activeCellSelectionBox?.updateSelectionBox(range.startRow,range.endRow,
                    range.startCol,range.endCol)
            }
            activeCellSelectionBox?.setSelectionBoxType("ActiveCellSelection")
            activeCellSelectionBox?.setTouchable(false)
            activeCellSelectionBox?.setHideHandles(true)
            return it
        }?:let {
            val csb = createSelectionBox(range,"ActiveCellSelection")
            activeCellSelectionBox = csb
            return csb
        }
    }

    internal fun removeActiveRangeBox() {
        activeCellSelectionBox = null
    }

    /**
     * Clears the arrays first so the rectangles do not pile up across calls. For RTL layouts the
     * row-header strip sits at the right edge and the column strip is mirrored: with a view width
     * of 1000, a left of 200 and a width of 100, the strip spans x 700 to 800.
     */
    fun updateSelectedHeaderPaint(){
        clearSelectedHeaderPaint()
        val gridViewController = this.gridViewController
        temporarySelectionBoxArray.forEach {
            if(it.getVisibility() == View.VISIBLE) {
                if(gridViewController.isRtl){
                    addSelectedHeaderPoints(gridViewController.canvasCellView.width - gridViewController.rowHeaderWidth, it.getmTop(),  gridViewController.canvasCellView.width.toFloat(),
                        it.getmTop() + it.ht,it.selectedRowHeaderPaint.color)
                    addSelectedHeaderPoints(gridViewController.canvasCellView.width - it.getmLeft() - it.wt, 0f,  gridViewController.canvasCellView.width - it.getmLeft(),
                        gridViewController.colHeaderHeight,it.selectedColumnHeaderPaint.color)
                }else {
                    addSelectedHeaderPoints(0f, it.getmTop(), gridViewController.rowHeaderWidth, it.getmTop() + it.ht,it.selectedRowHeaderPaint.color)
                    addSelectedHeaderPoints(it.getmLeft(), 0f, it.getmLeft() + it.wt, gridViewController.colHeaderHeight,it.selectedColumnHeaderPaint.color)
                }
            }
        }
    }

    /**
     * Sorts a rectangle by its paint color, resolving both resources on each call. The selection
     * color goes to headerSelectionPoints, the header background color goes to
     * temporarySelectionPoints, and any other color goes to cellSelectionPoints. If both resources
     * resolve to the same color, the first branch wins.
     */
    private fun addSelectedHeaderPoints(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        i: Int
    ) {
        when (i) {
            ContextCompat.getColor(context,R.color.headers_selection_color) -> {
                headerSelectionPoints += floatArrayOf(left, top, right, bottom)
            }
            ContextCompat.getColor(context,R.color.header_bg_color) -> {
                temporarySelectionPoints += floatArrayOf(left, top, right, bottom)
            }
            else -> {
                cellSelectionPoints += floatArrayOf(left, top, right, bottom)
            }
        }
    }

    /**
     * Swaps in fresh empty arrays rather than clearing them in place.
     */
    fun clearSelectedHeaderPaint() {
        cellSelectionPoints = floatArrayOf()
        headerSelectionPoints = floatArrayOf()
        temporarySelectionPoints = floatArrayOf()
    }


}
