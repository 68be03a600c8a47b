/*
 * Builds and handles the floating editor popup as an ActionMode.Callback2, which adds control over
 * where the floating toolbar is anchored. onGetContentRect places the toolbar at the given touch
 * point for slide and board menus. onCreateActionMode trims the shared menu per PopUpMenuStyle,
 * with an extra format painter flag and an InnerShapePopUp style. onActionItemClicked maps a click
 * to paste, a table row or column insert, or area.onItemSelected.
 */
package com.zoho.shapes.editor

import android.content.ClipboardManager
import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration

import com.show.zoho.shapes.R
import com.zoho.shapes.util.Constants
import com.zoho.shapes.view.TableView

import kotlin.jvm.internal.Ref

class EditableAreaPopUpCallback2(
    private val area: EditableArea,
    private val rawX: Float,
    private val rawY: Float,
    private val menuStyle: PopUpMenuStyle,
    private val clipboardManager: ClipboardManager,
    private val isShapeLocked: Ref.BooleanRef,
    private val shouldVisibleFormatPainter: Ref.BooleanRef,
    private val shouldVisibleLock: Ref.BooleanRef,
) : ActionMode.Callback2() {
    /**
     * For slide, board and whiteboard-slide menus, the toolbar is anchored to a square around rawX
     * and rawY that extends one touch slop on each side. For example, rawX 500 with a slop of 16
     * gives left 484 and right 516. All other styles keep the rect that Callback2 supplies.
     */
    override fun onGetContentRect(mode: ActionMode, view: View, outRect: Rect) {
        val touchSlop = ViewConfiguration.get(area.context).scaledTouchSlop
        if (menuStyle == PopUpMenuStyle.SlidePopUp || menuStyle == PopUpMenuStyle.RbBoardPopUp || menuStyle == PopUpMenuStyle.WbSlidePopUp) {
            outRect.set(
                (rawX - touchSlop).toInt(), (rawY - touchSlop).toInt(), (rawX + touchSlop).toInt(), (rawY + touchSlop).toInt()
            )
        } else {
            super.onGetContentRect(mode, view, outRect)
        }
    }

    /**
     * Inflates the full R.menu.style and then removes or unhides items per style. Every path ends
     * in true, so the mode always starts.
     */
    override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        val inflater = actionMode.menuInflater
        inflater.inflate(R.menu.style, menu)
        when (menuStyle) {
            PopUpMenuStyle.ShapePopUp -> {
                menu.removeItem(R.id.selectall)
                menu.findItem(R.id.delete).isVisible = true
                // A locked shape loses every editing action, including format painter, and shows
                // only unlock among them.
                if (isShapeLocked.element) {
                    menu.removeItem(R.id.lock_shape)
                    menu.removeItem(R.id.format)
                    menu.removeItem(R.id.cut)
                    menu.removeItem(R.id.copy)
                    menu.removeItem(R.id.paste)
                    menu.removeItem(R.id.delete)
                    menu.removeItem(R.id.format_painter)
                    menu.findItem(R.id.unlock_shape).isVisible = true
                } else {
                    menu.removeItem(R.id.unlock_shape)
                    menu.findItem(R.id.lock_shape).isVisible = true
                }
                // These two checks run after the lock branch, so the caller's visibility flags
                // override it. The painter is removed when it should not show, and both lock
                // entries go when lock controls should not show.
                if (!shouldVisibleFormatPainter.element) {
                    menu.removeItem(R.id.format_painter)
                }
                if (!shouldVisibleLock.element) {
                    menu.removeItem(R.id.unlock_shape)
                    menu.removeItem(R.id.lock_shape)
                }
            }

            // Inner shapes hide delete and comment by visibility instead of removing them, and
            // drop the clipboard, select-all and format painter entries.
            PopUpMenuStyle.InnerShapePopUp -> {
                menu.removeItem(R.id.selectall)
                menu.findItem(R.id.delete).isVisible = false
                menu.findItem(R.id.comment).isVisible = false
                menu.removeItem(R.id.cut)
                menu.removeItem(R.id.copy)
                menu.removeItem(R.id.paste)
                menu.removeItem(R.id.format_painter)
            }

            PopUpMenuStyle.ChartPopUp -> {
                menu.removeItem(R.id.format)
                menu.removeItem(R.id.selectall)
                menu.removeItem(R.id.format_painter)
                menu.findItem(R.id.delete).isVisible = true
                menu.findItem(R.id.edit_chart).isVisible = true
            }

            PopUpMenuStyle.ImagePopUp -> {
                menu.removeItem(R.id.selectall)
                menu.findItem(R.id.crop).isVisible = true
                menu.findItem(R.id.delete).isVisible = true
                menu.findItem(R.id.download_Image).isVisible = true
                // Crop, delete and download were just made visible; for a locked image they are
                // removed again with the clipboard, format and painter entries, leaving unlock.
                if (isShapeLocked.element) {
                    menu.removeItem(R.id.crop)
                    menu.removeItem(R.id.lock_shape)
                    menu.removeItem(R.id.format)
                    menu.removeItem(R.id.cut)
                    menu.removeItem(R.id.copy)
                    menu.removeItem(R.id.paste)
                    menu.removeItem(R.id.delete)
                    menu.removeItem(R.id.download_Image)
                    menu.removeItem(R.id.format_painter)
                    menu.findItem(R.id.unlock_shape).isVisible = true
                } else {
                    menu.removeItem(R.id.unlock_shape)
                    menu.findItem(R.id.lock_shape).isVisible = true
                }
            }

            // A table cell keeps only the four row and column insert actions among editing items;
            // format painter is stripped as well here.
            PopUpMenuStyle.TableCellPopUp -> {
                menu.removeItem(R.id.format)
                menu.removeItem(R.id.cut)
                menu.removeItem(R.id.copy)
                menu.removeItem(R.id.paste)
                menu.removeItem(R.id.selectall)
                menu.removeItem(R.id.delete)
                menu.removeItem(R.id.comment)
                menu.removeItem(R.id.format_painter)
                menu.findItem(R.id.add_column_left).isVisible = true
                menu.findItem(R.id.add_column_right).isVisible = true
                menu.findItem(R.id.add_row_above).isVisible = true
                menu.findItem(R.id.add_row_below).isVisible = true
            }

            PopUpMenuStyle.RbShapePopUp -> {
                menu.removeItem(R.id.format)
                menu.removeItem(R.id.selectall)
                menu.findItem(R.id.delete).isVisible = true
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

            PopUpMenuStyle.WbShapePopUp -> {
                menu.removeItem(R.id.selectall)
                menu.removeItem(R.id.format)
                menu.removeItem(R.id.comment)
                menu.findItem(R.id.delete).isVisible = true
            }

            // The slide menu drops cut, copy and both formatting actions. Paste survives only when
            // the primary clip exists and has at least one item, in which case the method returns
            // early.
            PopUpMenuStyle.SlidePopUp -> {
                menu.removeItem(R.id.copy)
                menu.removeItem(R.id.cut)
                menu.removeItem(R.id.format)
                menu.removeItem(R.id.format_painter)
                // Any exception while reading the clipboard is only printed. Paste then stays in
                // the menu, and control falls through to the final return true.
                try {
                    if (clipboardManager.primaryClip != null && clipboardManager.primaryClip!!.itemCount > 0) {
                        return true
                    }
                    menu.removeItem(R.id.paste)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Tables lose format painter and reveal convert-to-chart and delete.
            PopUpMenuStyle.TablePopUp -> {
                menu.removeItem(R.id.format_painter)
                menu.findItem(R.id.convertToChart).isVisible = true
                menu.findItem(R.id.delete).isVisible = true
            }

            else -> {}
        }
        return true
    }

    override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
        // All four stay 0 unless a selected TableView has a selected cell. Each matching table
        // overwrites the values, so the last one in the selection list wins.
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
                    // The child position minus one is the cell's row-major index. For example,
                    // with 4 columns, child 7 gives index 6, so row 6 / 4 = 1 and column 6 % 4 =
                    // 2.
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
            // Inserts stop at 10 columns. At 10 or more, the click still returns true but changes
            // nothing.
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
            // Rows use the same cap of 10, with rowIndex as the anchor for inserting above or
            // below.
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
            // Any other item is delegated to the area, and its result decides whether the click
            // counts as handled.
            area.onItemSelected(menuItem)
        }
    }

    /**
     * Returning false means the menu built in onCreateActionMode is left as it is when the mode is
     * prepared again.
     */
    override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean = false
    override fun onDestroyActionMode(mode: ActionMode?) {}
}
