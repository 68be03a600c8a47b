/*
 * Builds and handles the floating action-mode menu for the editable area. onCreateActionMode
 * inflates one shared menu resource and trims or reveals items according to the PopUpMenuStyle,
 * while onActionItemClicked turns a click into a paste, a table row or column insert, or a
 * hand-off to area.onItemSelected. The lock flags are read through Ref.BooleanRef when the menu is
 * created, so the caller's values at that moment decide the layout. For table edits, the click
 * handler recomputes the selected cell's row and column from the area's current slide state on
 * every click instead of keeping them.
 */
package com.zoho.shapes.editor

import android.content.ClipboardManager
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

import com.show.zoho.shapes.R
import com.zoho.shapes.util.Constants
import com.zoho.shapes.view.TableView

import kotlin.jvm.internal.Ref

class EditableAreaPopUpCallback(
    private val menuStyle: PopUpMenuStyle,
    private val clipboardManager: ClipboardManager,
    private val isShapeLocked: Ref.BooleanRef,
    private val shouldVisibleLock: Ref.BooleanRef,
    private val area: EditableArea,
) : ActionMode.Callback {
    /**
     * Starts from the full R.menu.style and only removes or unhides items. Returning true lets the
     * action mode start for every style, including styles in the empty else branch, which keep the
     * inflated menu as it is.
     */
    override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        val inflater = actionMode.menuInflater
        inflater.inflate(R.menu.style, menu)
        when (menuStyle) {
            PopUpMenuStyle.ShapePopUp -> {
                menu.removeItem(R.id.selectall)
                menu.findItem(R.id.delete).isVisible = true
                // A locked shape keeps only the unlock entry among the editing actions: cut, copy,
                // paste, delete, format and lock are all removed before unlock is shown.
                if (isShapeLocked.element) {
                    menu.removeItem(R.id.lock_shape)
                    menu.removeItem(R.id.format)
                    menu.removeItem(R.id.cut)
                    menu.removeItem(R.id.copy)
                    menu.removeItem(R.id.paste)
                    menu.removeItem(R.id.delete)
                    menu.findItem(R.id.unlock_shape).isVisible = true
                } else {
                    menu.removeItem(R.id.unlock_shape)
                    menu.findItem(R.id.lock_shape).isVisible = true
                }
                // Runs after the lock branch, so when lock controls should be hidden it removes
                // whichever of lock or unlock the branch above left in place.
                if (!shouldVisibleLock.element) {
                    menu.removeItem(R.id.unlock_shape)
                    menu.removeItem(R.id.lock_shape)
                }
            }

            PopUpMenuStyle.ChartPopUp -> {
                menu.removeItem(R.id.format)
                menu.removeItem(R.id.selectall)
                menu.findItem(R.id.delete).isVisible = true
                menu.findItem(R.id.edit_chart).isVisible = true
            }

            PopUpMenuStyle.ImagePopUp -> {
                menu.removeItem(R.id.selectall)
                menu.findItem(R.id.crop).isVisible = true
                menu.findItem(R.id.delete).isVisible = true
                menu.findItem(R.id.download_Image).isVisible = true
                // Crop, delete and download were made visible just above; for a locked image they
                // are removed again along with the clipboard and format entries, so unlock is the
                // only editing action left.
                if (isShapeLocked.element) {
                    menu.removeItem(R.id.crop)
                    menu.removeItem(R.id.format)
                    menu.removeItem(R.id.cut)
                    menu.removeItem(R.id.copy)
                    menu.removeItem(R.id.paste)
                    menu.removeItem(R.id.delete)
                    menu.removeItem(R.id.lock_shape)
                    menu.findItem(R.id.unlock_shape).isVisible = true
                    menu.removeItem(R.id.download_Image)
                } else {
                    menu.removeItem(R.id.unlock_shape)
                    menu.findItem(R.id.lock_shape).isVisible = true
                }
            }

            PopUpMenuStyle.RbShapePopUp -> {
                menu.removeItem(R.id.format)
                menu.removeItem(R.id.comment)
                menu.removeItem(R.id.selectall)
                menu.findItem(R.id.delete).isVisible = true
            }

            PopUpMenuStyle.WbShapePopUp -> {
                menu.removeItem(R.id.format)
                menu.removeItem(R.id.selectall)
                menu.removeItem(R.id.comment)
                menu.findItem(R.id.delete).isVisible = true
            }

            // A table cell gets the four row and column insert actions, and cut, copy, paste,
            // delete, format, select-all and comment are all stripped.
            PopUpMenuStyle.TableCellPopUp -> {
                menu.removeItem(R.id.format)
                menu.removeItem(R.id.cut)
                menu.removeItem(R.id.copy)
                menu.removeItem(R.id.paste)
                menu.removeItem(R.id.selectall)
                menu.removeItem(R.id.delete)
                menu.removeItem(R.id.comment)
                menu.findItem(R.id.add_column_left).isVisible = true
                menu.findItem(R.id.add_column_right).isVisible = true
                menu.findItem(R.id.add_row_above).isVisible = true
                menu.findItem(R.id.add_row_below).isVisible = true
            }

            PopUpMenuStyle.RbBoardPopUp -> {
                menu.removeItem(R.id.copy)
                menu.removeItem(R.id.cut)
                menu.removeItem(R.id.format)
                menu.removeItem(R.id.comment)
                menu.removeItem(R.id.delete)
                menu.findItem(R.id.selectall).isVisible = true
            }

            PopUpMenuStyle.WbSlidePopUp -> {
                menu.removeItem(R.id.copy)
                menu.removeItem(R.id.cut)
                menu.removeItem(R.id.format)
                menu.removeItem(R.id.comment)
                menu.removeItem(R.id.delete)
                menu.findItem(R.id.paste).isVisible = true
            }

            PopUpMenuStyle.SlidePopUp -> {
                menu.removeItem(R.id.copy)
                menu.removeItem(R.id.cut)
                // Paste stays only when the clipboard holds a clip with at least one item. Either
                // way this style returns true here, so the shared return at the end is not reached
                // for it.
                return if (clipboardManager.hasPrimaryClip() && clipboardManager.primaryClip!!.itemCount > 0) {
                    true
                } else {
                    menu.removeItem(R.id.paste)
                    true
                }
            }

            PopUpMenuStyle.TablePopUp -> {
                menu.findItem(R.id.convertToChart).isVisible = true
            }

            else -> {}
        }
        return true
    }

    override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
        // All four stay 0 unless a selected TableView has a selected cell. In that case the values
        // come from the last such table in the selection list, since each match overwrites the
        // previous one.
        var columnCount = 0
        var rowCount = 0
        var colIndex = 0
        var rowIndex = 0
        for (selectedShape in area.currentSlideState.selectedShapesList) {
            val baseShapeView = area.getShapeByID(selectedShape, false)
            if (baseShapeView != null && baseShapeView is TableView) {
                if (area.currentSlideState.isCellSelected) {
                    val tableCellView = area.getShapeByID(area.currentSlideState.cellSelectedList.first(), true)
                    columnCount = baseShapeView.graphicFrame.obj.table.grid.colCount
                    rowCount = baseShapeView.graphicFrame.obj.table.rowCount
                    // The child position minus one gives the cell's index in row-major order. For
                    // example, with 3 columns, child 5 gives index 4, so rowIndex is 4 / 3 = 1 and
                    // colIndex is 4 % 3 = 1.
                    val clickedIndex: Int = baseShapeView.indexOfChild(tableCellView) - 1
                    rowIndex = clickedIndex / columnCount
                    colIndex = clickedIndex % columnCount
                }
            }
        }

        return if (menuItem.itemId == R.id.paste) {
            area.editorEventListener.pasteFromClipboard()
            true
        } else if (menuItem.itemId == R.id.add_column_left) {
            // Column inserts are capped at 10. When the table already has 10 or more columns, the
            // click is still consumed by returning true, but nothing is added.
            if (columnCount < 10) {
                area.onTableEditActions(colIndex, Constants.TableEditActions.ADD_COLUMN_LEFT)
            }
            true
        } else if (menuItem.itemId == R.id.add_column_right) {
            if (columnCount < 10) {
                area.onTableEditActions(colIndex, Constants.TableEditActions.ADD_COLUMN_RIGHT)
            }
            true
        } else if (menuItem.itemId == R.id.add_row_above) {
            // The same cap of 10 applies to rows, with rowIndex as the anchor for inserting above
            // or below.
            if (rowCount < 10) {
                area.onTableEditActions(rowIndex, Constants.TableEditActions.ADD_ROW_ABOVE)
            }
            true
        } else if (menuItem.itemId == R.id.add_row_below) {
            if (rowCount < 10) {
                area.onTableEditActions(rowIndex, Constants.TableEditActions.ADD_ROW_BELOW)
            }
            true
        } else {
            // Every other item, such as cut, copy, delete, lock or format, is handled by the area,
            // and its result becomes the consumed flag.
            area.onItemSelected(menuItem)
        }
    }

    /**
     * Returning false reports that the menu was not changed, so the items chosen in
     * onCreateActionMode stay as they are.
     */
    override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        return false
    }

    override fun onDestroyActionMode(actionMode: ActionMode) {}
}
