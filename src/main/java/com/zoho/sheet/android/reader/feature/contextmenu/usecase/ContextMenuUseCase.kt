/*
 * Decides which context-menu entries, as string resource ids, to show for the current selection,
 * from document, sheet and selection state that the caller supplies through an input object. The
 * one method first checks whether the anchor cell carries a note. It then works through early
 * returns in a fixed order: lost connection, whole-sheet selection, read-only or locked or
 * edit-disabled, protected or pivot range, and finally the normal editable case. Each branch adds
 * at most a note, a copy and a share entry, and the order of those entries differs between
 * branches.
 */
package com.zoho.sheet.android.reader.feature.contextmenu.usecase

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ReaderViewModelScope
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import javax.inject.Inject

@ReaderViewModelScope
open class ContextMenuUseCase @Inject constructor() {

    /**
     * Implemented by the caller and read on every call to determineVisibleOptionsForRange, so its
     * values must describe the selection as it is at that moment.
     */
    abstract class ContextMenuUseCaseInput {

        abstract val activeCell : Range<*>?

        abstract val activeRange : Range<*>

        //state
        abstract val isSheet : Boolean

        abstract val isRow : Boolean

        abstract val isCol : Boolean

        abstract val isSheetLocked : Boolean

        abstract val isOffline : Boolean

        abstract var isInMultiSelectionMode : Boolean

        /**
         * Compared only against 0 here; any other value lets the method go on past the
         * connection-lost branch.
         */
        abstract var documentState: Int

        //system
        abstract var hasPrimaryClip: Boolean

        abstract var hasRangeServerClip: Boolean

        abstract var lastClickedMenuItem: Int


        //document
        abstract var maxRows: Int

        abstract var maxCols: Int

        abstract val isEditEnabled : Boolean

        abstract val isEditable : Boolean

        abstract val isRemote : Boolean

        abstract val isCommentable : Boolean


        //function
        abstract fun isColHidden(range: Range<*>): Boolean

        abstract fun isRowHidden(range: Range<*>): Boolean

        abstract fun isPivotRange(range: Range<*>): Boolean

        abstract fun isProtected(range: Range<*>): Boolean

        abstract fun showCopyMenu(): Boolean

        abstract fun showShareMenu(): Boolean

        abstract fun isMergeCell(row: Int, col: Int): Boolean

        abstract fun getNextVisibleRow(idx: Int): Int

        abstract fun getNextVisibleColumn(idx: Int): Int

        abstract fun getPrevVisibleRow(idx: Int): Int

        abstract fun getPrevVisibleCol(idx: Int): Int

        abstract fun getCellContent( row : Int,  col : Int) : CellContent?

    }

    /**
     * Builds a new list on each call. Example: on an editable, unlocked, online sheet, a single
     * cell with a note, outside multi-selection, with copy and share allowed, gives
     * [show_note_label, copy_label, share_as_label]; the same cell on a locked sheet gives
     * [copy_label, show_note_label, share_as_label].
     */
    open fun determineVisibleOptionsForRange(input: ContextMenuUseCaseInput) : ArrayList<Int>{
        val listToBeShown : ArrayList<Int>  = arrayListOf()
        //comments or note
        val commentRange : Range<*> = if (input.activeCell == null) RangeImpl<Any>(input.activeRange.startRow, input.activeRange.startCol, input.activeRange.startRow, input.activeRange.startCol) else input.activeCell!!
        var commentOrReadNote = false
        // The note check runs only for a single cell or when the top-left cell is merged, so a
        // plain multi-cell range never offers the note entry, even if its first cell has a note.
        if (input.activeRange.isSingleCell || input.isMergeCell(input.activeRange.startRow, input.activeRange.startCol)) {
            val data = input.getCellContent(input.activeRange.startRow, input.activeRange.startCol)
            // Null cell content counts as having no note.
            commentOrReadNote = data?.hasNote() ?: false
            if (data?.hyperLink != null) {
                // evaluated but does not change the note option
                val hasHyperLink =
                    data!!.hyperLink!!.isNotEmpty() && !input.isCol && !input.isRow && !input.activeRange.isSingleCell && !input.isMergeCell(
                        input.activeRange.startRow,
                        input.activeRange.startCol
                    )
            }
        }
        // 0: network connection lost
        if (input.documentState == 0) {
            // This branch returns before any edit or copy checks, so only the note entry can
            // appear while the connection is lost.
            ZSLogger.LOGD("ReaderContextMenuUseCase",
                "determineVisibleOptionsForRange input.documentState == DocLoadView.DOCUMENT_STATE_NETWORK_CONNECTION_LOST")
            if (commentOrReadNote) listToBeShown.add(R.string.show_note_label)
            return listToBeShown
        }
        // A whole-sheet selection never gets note or share entries, and copy here also needs
        // editing to be enabled.
        if(input.isSheet){
            if( input.isEditEnabled && !input.isOffline && input.showCopyMenu() ){
                listToBeShown.add( R.string.copy_label )
            }
            return listToBeShown
        }
        // In read-only, locked or edit-disabled mode copy does not need edit rights, and it is
        // listed before the note entry.
        if ((!input.isEditable || input.isSheetLocked || !input.isEditEnabled)) {
            ZSLogger.LOGD("ReaderContextMenuUseCase","determineVisibleOptionsForRange readOnlyDoc || lockedSheet || edit disabled")
            if( !input.isOffline && input.showCopyMenu()) listToBeShown.add(R.string.copy_label)
            if (commentOrReadNote) listToBeShown.add(R.string.show_note_label)
            // Share is offered only for cell ranges, not whole rows or columns, and only if
            // showShareMenu is true; the call is skipped otherwise.
            if( !input.isCol && !input.isRow && !input.isSheet ) if(input.showShareMenu()) listToBeShown.add(R.string.share_as_label)
            return listToBeShown
        }
        // A protected or pivot range on an editable sheet gets the same entries as read-only mode,
        // but with the note entry first.
        if (input.isProtected(input.activeRange) || input.isPivotRange(input.activeRange)) {
            if (commentOrReadNote) listToBeShown.add(R.string.show_note_label)
            if( !input.isOffline && input.showCopyMenu()) listToBeShown.add(R.string.copy_label)
            if( !input.isCol && !input.isRow && !input.isSheet ) if(input.showShareMenu()) listToBeShown.add(R.string.share_as_label)
            return listToBeShown
        }

        //add to menu
        if (commentOrReadNote) listToBeShown.add(R.string.show_note_label)
        // Only this editable path also hides copy while multi-selection mode is on.
        if(!input.isInMultiSelectionMode && !input.isOffline && input.showCopyMenu()) listToBeShown.add(R.string.copy_label)
        if( !input.isRow && !input.isCol && !input.isSheet ) if(input.showShareMenu()) listToBeShown.add(R.string.share_as_label)
        return listToBeShown
    }
}
