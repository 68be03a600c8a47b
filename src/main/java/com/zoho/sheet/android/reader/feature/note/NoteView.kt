/*
 * Shows the note of the active cell, as a popup window anchored near the cell on tablets or as a
 * bottom-sheet dialog elsewhere, and lets it be edited there. The view model's isNoteDialogShown
 * flag drives everything: the context-menu listener, setNoteDialogVisibility, the popup's dismiss
 * listener and bottom-sheet events all write it, and onPropertyChanged opens or closes the UI in
 * response. While open, the note text is kept in viewModel.noteText as a draft, seeded from the
 * URL-decoded cell note and cleared on dismiss. Subclasses hook in through defaultNoteView,
 * updateVisibleOptionsOnShow and setEditNote, and registered NoteEventListeners are told of show,
 * dismiss and back-press events.
 */
package com.zoho.sheet.android.reader.feature.note

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.type.Protect
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter
import com.zoho.sheet.android.reader.feature.dialogevents.bottomsheetdialog.NoteDialogEvents
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.utils.JanalyticsEventConstants
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.bottomsheet.BottomSheetDialog
import com.zoho.sheet.android.zscomponents.eventbus.Receiver
import com.zoho.sheet.android.zscomponents.textfield.ZSEditText

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import javax.inject.Inject

@ReaderViewScope
open class NoteView @Inject constructor(owner: LifecycleOwner, private val viewModel: NoteViewModel) : ZSBaseView<NoteViewModel>(owner,    viewModel) {

    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    lateinit var fullscreenMode: FullscreenMode

    @Inject
    lateinit var toolbarView : ToolbarView

    @Inject
    lateinit var contextMenuPresenter: ContextMenuPresenter

    @Inject
    lateinit var documentEditingEnabled: DocumentEditingEnabled

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    /**
     * Only one of noteDialog and notePopup is created in initViews, chosen by isTablet(); the
     * other stays null, so every use goes through a null-safe call.
     */
    protected var noteDialog: BottomSheetDialog?  = null
    protected var notePopup: PopupWindow?  = null
    /**
     * One inflated layout serves both the popup and the bottom sheet; these lateinit views throw
     * if touched before initViews has run.
     */
    lateinit var noteLayout: View
    lateinit var tvNoteTitle: TextView
    lateinit var tvNoteContent: ZSEditText

    /**
     * Reacts only to isNoteDialogShown; any other property id is logged and ignored.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        ZSLogger.LOGD("NoteView", "onPropertyChanged = $propertyId")
        if(propertyId == BR.isNoteDialogShown) {
            if (viewModel.isNoteDialogShown) {
                showNoteDialog(viewModel.accessedFromHomeView)
            } else {
                dismissNoteDialog()
            }
        }
    }

    @Inject
    fun initViews(){
        // The context-menu item whose label equals the show_note_label string will call showNote
        // through this listener.
        contextMenuPresenter.contextMenuClickListener.registerClickListener(activity.resources.getString(R.string.show_note_label), showNoteClickListener)

        noteLayout = LayoutInflater.from(activity).inflate(R.layout.zs_view_note_layout , null,  false)
        tvNoteTitle = noteLayout.findViewById(R.id.tv_note_title)
        tvNoteContent = noteLayout.findViewById(R.id.tv_note_content)

        // Tablets get an outside-touchable popup; the size and focusability are set later, in
        // showPopup.
        if (isTablet() ) {
            notePopup = PopupWindow().apply {
                this.isOutsideTouchable = true
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notePopup?.setBackgroundDrawable(null)
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                notePopup?.setBackgroundDrawable(ColorDrawable())
            }
            // Keeps the flag in sync when the popup closes on its own, for example on an outside
            // touch; it writes only while the flag is still true.
            notePopup?.setOnDismissListener(PopupWindow.OnDismissListener {
                if (viewModel.isNoteDialogShown) viewModel.isNoteDialogShown = false
            })
            notePopup?.elevation = activity.resources.getDimension(R.dimen.popup_elevation)
            notePopup?.setAnimationStyle(R.style.PopupWindowAnim)
        }
        else {
            noteDialog = BottomSheetDialog().apply {
                shouldRetainInstance(false)
            }
            // Not cancelable here; touch-outside cancelling is switched on for the inner dialog
            // only after it is shown.
            noteDialog?.setCancelable(false)
            noteDialog?.minHeight = activity.resources.getDimension(R.dimen.view_note_layout_height).toInt()
            noteDialog?.maxHeight = activity.resources.getDimension(R.dimen.view_note_layout_max_height).toInt()
            noteDialog?.setContentView(noteLayout)
        }
        // A back press while typing clears focus and hides the keyboard, then re-places the tablet
        // popup; returning true consumes the key so the note stays open.
        tvNoteContent.setBackpressListener(object : ZSEditText.BackpressListener {
            override fun onBackPressed(): Boolean {
                tvNoteContent.clearFocus()
                hideKeyboard(activity,tvNoteContent.windowToken)
                updateTabletPopupWindow()
                return true
            }
        })

    }


    /**
     * If the flag is already true when the view starts, no change notification will arrive, so the
     * open path is run by hand.
     */
    override fun init() {
        if (viewModel.isNoteDialogShown) onPropertyChanged(null, BR.isNoteDialogShown)
    }

    /**
     * The sheet stored here is what the popup placement reads, while note text and title always
     * come from the workbook's active sheet.
     */
    fun setSheetInfo(sheet: Sheet?, activeCell: Range<*>?) {
        viewModel.sheet = sheet
        viewModel.activeCell = activeCell
    }

    var showNoteClickListener: View.OnClickListener = View.OnClickListener {
        showNote()
    }

    /**
     * Refreshes title and text only when the active cell has a note; a pending draft in noteText
     * wins over the stored note, so unsaved edits survive a refresh.
     */
    private fun updateNoteInfoUponSelectionChange() {
        val activeSheet = viewModel.workbook.activeSheet
        val activeCell = activeSheet?.activeInfo?.activeCellRange
        val activeCellContent: CellContent? =
            activeCell?.let {
                // The inner let just returns the content unchanged; it may be null when the cell
                // has no content.
                activeSheet?.getCellContent(it.startRow,it.startCol).let { content ->
                    content
                }
            }
        if (activeCell != null && activeCellContent != null && activeCellContent.hasNote()) {
            // Row index is zero-based, so startRow 4 yields the suffix 5 after the column
            // reference.
            val activeCellRef = GridUtils.getColumnReference(activeCell.startCol) + (activeCell.startRow + 1)
            val activeCellNote = getNoteContent(activeCellContent)
            tvNoteTitle.text = activeCellRef
            tvNoteContent.setText(viewModel.noteText ?: activeCellNote)
            // A sheet without an associatedName counts as unlocked.
            val isLockedSheet = if(viewModel.workbook.activeSheet?.associatedName?.let { viewModel.workbook.isLocked(it) } == true) true else false
            // Editing needs both workbook edit mode and an unlocked sheet; otherwise the field is
            // made non-focusable so it cannot take input.
            if(viewModel.workbook.isEditEnabled == true && !isLockedSheet ){
                tvNoteContent.isFocusableInTouchMode = true
            } else {
                tvNoteContent.isFocusableInTouchMode = false
                tvNoteContent.isFocusable = false
            }
            // Resets to the default presentation only when the user is not in the middle of
            // typing.
            if(!tvNoteContent.hasFocus()) defaultNoteView()
        }
    }

    /**
     * Records the event, marks context-menu item 6 as last clicked, then sets the flag, which
     * opens the note through onPropertyChanged, before closing the menu.
     */
    private fun showNote() {
        JanalyticsEventUtil.addEvent(JanalyticsEventConstants.SHOW_NOTE, "zsandroid_editoractions")
        contextMenuPresenter.setLastClickedMenuItem(6)
        setNoteDialogVisibility(true, false)
        contextMenuPresenter.contextMenu.dismiss()
    }

    /**
     * Order matters: setNoteView seeds the noteText draft, so the refresh that follows and
     * updateNoteView at the end both see it.
     */
    private fun showNoteDialog(accessedFromHomeView : Boolean) {
        eventListener.forEach { it.onShowNote() }
        toolbarView.showToolbar()
        setNoteView()
        updateNoteInfoUponSelectionChange()
        updateVisibleOptionsOnShow()
        if (isTablet()) {
            showPopup()
        } else  {
            // isAdded stops a second show of a bottom sheet that is already attached.
            if (noteDialog != null && !noteDialog?.isAdded!!) {    //Prevent dialog from opening again if it is already opened
                val ft: FragmentManager = activity.supportFragmentManager
                noteDialog?.show(ft, "VIEW_NOTE")
                // Running the pending transaction at once makes the dialog exist before its inner
                // bottomSheetdialog is configured below.
                activity.supportFragmentManager.executePendingTransactions()
                noteDialog?.bottomSheetdialog?.setCanceledOnTouchOutside(true)
                noteDialog?.setEventInstance(NoteDialogEvents())
            }
        }
        updateNoteView()
    }

    open fun defaultNoteView() {}

    open fun updateVisibleOptionsOnShow() {}

    /**
     * On a tablet with the popup showing, only the popup is closed; otherwise the bottom sheet is
     * dismissed. Both paths clear the draft so the next open reloads from the cell.
     */
    private fun dismissNoteDialog() {
        if(isTablet()){
            if(notePopup?.isShowing == true) {
                notePopup?.dismiss()
                viewModel.noteText = null
                return
            }
        }
        noteDialog?.dismiss()
        viewModel.noteText = null
    }

    /**
     * Reflects only the bottom sheet; on tablets noteDialog is null, so this returns false.
     */
    public fun isNoteDialogShown() : Boolean {
        return noteDialog?.isAdded ?: false
    }

    /**
     * Restores the draft and puts the cursor after it; a draft "abc" gives selection 3.
     */
    private fun updateNoteView(){
        if(viewModel.noteText != null){
            tvNoteContent.setText(viewModel.noteText)
            tvNoteContent.setSelection(viewModel.noteText?.length ?: 0)
        }
    }

    /**
     * Seeds the draft for the active cell: an existing draft is kept, otherwise the decoded note
     * is used, or an empty string when the cell has no note, so noteText is non-null after this
     * whenever there is an active cell.
     */
    private fun setNoteView() {
        val activeSheet = viewModel.workbook.activeSheet
        val activeCell = activeSheet?.activeInfo?.activeCellRange
        val activeCellContent: CellContent? =
            activeCell?.let {
                activeSheet?.getCellContent(it.startRow,it.startCol).let { content ->
                    content
                }
            }
        val activeCellHasNote = activeCellContent != null && activeCellContent.hasNote()
        if (activeCell != null) {
            if (activeCellHasNote) {
                val activeCellRef = GridUtils.getColumnReference(activeCell.startCol) + (activeCell.startRow + 1)
                val activeCellNote = getNoteContent(activeCellContent)
                viewModel.noteText = viewModel.noteText ?: activeCellNote
                setEditNote(activeCellRef, noteLayout)
            } else {
                val activeCellRef = GridUtils.getColumnReference(activeCell.startCol) + (activeCell.startRow + 1)
                viewModel.noteText = viewModel.noteText ?: ""
                setEditNote(activeCellRef, noteLayout)
            }
        }
    }

    /**
     * Decodes the stored note as URL-encoded UTF-8, so "a%20b+c" becomes "a b c"; on
     * UnsupportedEncodingException a fixed message string is returned instead.
     */
    private fun getNoteContent(cellContent: CellContent?): String {
        var activeCellNote: String
        try {
            activeCellNote = URLDecoder.decode(cellContent?.note, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            ZSLogger.LOGD("NoteView", "getNoteContent " + e.toString())
            activeCellNote = "Error while decoding note"
        }

        return activeCellNote
    }

    /**
     * Open for subclasses; this version looks the title view up in the given layout and shows the
     * current draft.
     */
    open fun setEditNote(title: String?, noteLayout: View) {
        val noteRef: TextView = noteLayout.findViewById(R.id.tv_note_title)
        noteRef.text = title
        tvNoteContent.setText(viewModel.noteText)
    }

    /**
     * Listeners are called in insertion order; one added twice is called twice.
     */
    val eventListener = ArrayList<NoteEventListener>()

    /**
     * Re-places the popup 200 ms later on the current thread's looper, passing isUpdate true so
     * getLocation skips its upper-left adjustment.
     */
    protected fun updateTabletPopupWindow() {
        if (isTablet()) {
            val handler = Handler()
            handler.postDelayed({
                val sheet: Sheet? = viewModel.workbook.activeSheet
                val activeSheet = viewModel.sheet
                var activeCell = activeSheet?.activeInfo?.activeCellRange
                val singleCellViewLocation: IntArray? =
                    getLocation(sheet, activeCell, true)
                notePopup?.update(singleCellViewLocation!![0], singleCellViewLocation[1], activity.resources.getDimension(R.dimen.note_popup_width).toInt(), activity.resources.getDimension(R.dimen.note_popup_height).toInt())
            },200)
        }
    }

    /**
     * The dismiss listener is set again because onPause removes it; focusable lets the note field
     * take keyboard input.
     */
    private fun showPopup() {
        notePopup?.setOnDismissListener { if (viewModel.isNoteDialogShown) viewModel.isNoteDialogShown = false }
        notePopup?.setFocusable(true)
        notePopup?.width = activity.resources.getDimension(R.dimen.note_popup_width).toInt()
        notePopup?.height = activity.resources.getDimension(R.dimen.note_popup_height).toInt()
        notePopup?.elevation = activity.resources.getDimension(R.dimen.popup_elevation)
        show()
    }

    /**
     * The popup's anchor position is computed before the layout is attached.
     */
    private fun show() {
        val sheet: Sheet? = viewModel.workbook.activeSheet
        val activeSheet = viewModel.sheet
        val activeCell = activeSheet?.activeInfo?.activeCellRange
        val location = getLocation(sheet, activeCell, false)
      // Up to Android P the light or dark background is picked from the stored theme flag; later
      // versions use one background resource.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
        if (PreferencesUtil.getDarkThemeModeFlag(activity)) noteLayout.setBackgroundResource(R.color.bottomsheet_background_dark)
        else noteLayout.setBackgroundResource(R.color.bottomsheet_background_light)
      } else noteLayout.setBackgroundResource(R.color.bottomsheet_background)
        notePopup?.contentView = noteLayout
        val view = activity.findViewById<View>(R.id.sheetLayout)
        // Showing is posted to the sheet layout's queue so it runs after pending layout; if that
        // view is missing, nothing is shown.
        view?.post {
            notePopup?.showAtLocation(activity.findViewById<View>(R.id.sheetLayout), Gravity.NO_GRAVITY, location[0], location[1])
        }
    }

    /**
     * Returns popup x and y in pixels. x puts the popup's centre on the cell's right edge:
     * row-header width 40, cellLeft 100, cellWidth 80, no frozen offset or scroll, popup width 200
     * gives 40+100+80-100 = 120. y is the cell top below toolbar and column header, minus scroll
     * and the popup height, so the popup sits above the cell.
     */
    private fun getLocation(sheet: Sheet?, activeCell: Range<*>?, isUpdate: Boolean) : IntArray {
        var xOffset =0
        var yOffset =0

        val display = activity.resources.displayMetrics
        val screenWidth = display.widthPixels.toFloat()
        val screenHeight = display.heightPixels.toFloat()
        // Side effect: overwrites viewModel.sheet with the passed sheet before reading it back.
        viewModel.sheet = sheet
        // Measuring with UNSPECIFIED specs gives the layout's natural size before it is shown.
        noteLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val popupWidth = noteLayout.measuredWidth.toFloat()
        val sheet = viewModel.sheet
        if( sheet != null && activeCell != null){
            val cellLeft = GridUtils.multiplyFactor(sheet.getColumnLeft(activeCell.startCol), sheet.zoom)
            val cellTop = GridUtils.multiplyFactor(sheet.getRowTop(activeCell.startRow), sheet.zoom)
            val cellWidth = GridUtils.multiplyFactor(sheet.getColumnWidth(activeCell.startCol), sheet.zoom)
            val isFrozenCol = sheet.freezeColumns > 0
            val isFrozenRow = sheet.freezeRows > 0
            val isFfreezedCell = activeCell.startCol < sheet.freezeColumns
            val isFfreezedRow = activeCell.startRow < sheet.freezeRows
            // Cells outside a frozen pane are shifted by the frozen pane's extent, and frozen
            // cells use the freeze scroll values instead of the normal ones.
            var minHorizScroll = if(isFrozenCol && !isFfreezedCell) gridViewPresenter.getMinHorizontalScroll() else 0f
            minHorizScroll = GridUtils.multiplyFactor(minHorizScroll, sheet.zoom)
            var minVertScroll = if (isFrozenRow && !isFfreezedRow) gridViewPresenter.minVerticalScroll else 0f
            minVertScroll = GridUtils.multiplyFactor(minVertScroll, sheet.zoom)
            val xScrollValue = GridUtils.multiplyFactor(if (isFfreezedCell) sheet.viewportBoundaries.horizontalFreezeScroll else sheet.viewportBoundaries.horizontalScroll , sheet.zoom).toInt()
            val yScrollValue = GridUtils.multiplyFactor(if (isFfreezedRow)sheet.viewportBoundaries.verticalFreezeScroll else sheet.viewportBoundaries.verticalScroll ,sheet.zoom).toInt()
            val totalFreezedTopLeftWidth = gridViewPresenter.rowLayoutWidth + cellLeft + cellWidth + minHorizScroll
            xOffset = (totalFreezedTopLeftWidth - popupWidth/2 - xScrollValue).toInt()
            val totalFreezedTopLeftHeight = toolbarView.toolbarHeight + gridViewPresenter.colLayoutHeight + cellTop + minVertScroll
            yOffset = (totalFreezedTopLeftHeight - yScrollValue - noteLayout.measuredHeight).toInt()
            // When the first result lands in the upper-left quarter of the screen on a fresh show,
            // y subtracts only half the popup height, centring it vertically on the cell top; x
            // comes out the same as before.
            if(xOffset < screenWidth/2 && yOffset < screenHeight/2 && !isUpdate) {
                xOffset = (gridViewPresenter.rowLayoutWidth + cellLeft + cellWidth + minHorizScroll - popupWidth/2 - xScrollValue).toInt()
                yOffset = (toolbarView.toolbarHeight + gridViewPresenter.colLayoutHeight + cellTop + minVertScroll - yScrollValue - noteLayout.measuredHeight/2).toInt()
            }
            // Enforces a top margin: with a 48 px margin, y 30 becomes 48, while y 100 becomes
            // 148.
            yOffset = if(yOffset < activity.resources.getDimension(R.dimen.margin_24dp)) activity.resources.getDimension(R.dimen.margin_24dp).toInt() else yOffset + (activity.resources.getDimension(R.dimen.margin_24dp).toInt())
        }
        return intArrayOf(xOffset,yOffset)
    }

    /**
     * accessedFromHomeView is written before the flag because the flag's change notification reads
     * it.
     */
    fun setNoteDialogVisibility(visibility: Boolean , accessedFromHomeview: Boolean) {
        viewModel.accessedFromHomeView = accessedFromHomeview
        viewModel.isNoteDialogShown = visibility
    }

    /**
     * Every callback is a no-op by default, so a listener overrides only what it needs.
     */
    abstract class NoteEventListener {
        open fun onShowNote() {}
        open fun onNoteDismiss(isDeleteNote : Boolean, accessedFromHomeView: Boolean, fullscreenMode: FullscreenMode) {}
        open fun onNoteBackPress(accessedFromHomeView: Boolean) {}
    }

    /**
     * Handles bottom-sheet events only while that dialog is attached, so it does nothing on
     * tablets. Type 1 (dismissed) clears the flag, which closes the dialog through
     * onPropertyChanged, then notifies listeners with isDeleteNote false; type 3 (back) notifies
     * listeners and marks the press handled; other types are ignored.
     */
    @Receiver
    open fun onDialogEventReceived(event: NoteDialogEvents){
        if(noteDialog!= null  && noteDialog?.isAdded == true) {
            val type = event.eventType
            when(type){
                // dismissed
                1 -> {
                    viewModel.isNoteDialogShown = false
                    eventListener.forEach{it.onNoteDismiss(false, viewModel.accessedFromHomeView, fullscreenMode)}
                }
                // back pressed
                3 ->{
                    eventListener.forEach{it.onNoteBackPress(viewModel.accessedFromHomeView)}
                    event.isBackPressHandled = true
                }
            }
        }
    }

    /**
     * True only when the protected ranges report an intersection with the active cell; a missing
     * sheet, activeInfo, cell or range list gives false.
     */
    private fun isLockedRange(): Boolean {
        var isLockedRange: Boolean? = false
        val sheet = viewModel.workbook.activeSheet
        if (sheet != null && sheet.activeInfo != null) {
            val activeCell = sheet.activeInfo?.activeCellRange
            if (activeCell != null) {
                isLockedRange= viewModel.workbook.activeSheet?.protectedRanges?.isIntersects(activeCell as Range<Protect>)
            }
        }
        return isLockedRange == true
    }

    /**
     * Blocked actions are disabled and dimmed to alpha 0.38; delete is re-enabled only when a
     * draft exists, otherwise it keeps its previous state.
     */
    fun updateProtectedRange(){
        if(isLockedRange()){
            noteLayout.findViewById<View>(R.id.note_action_done).isEnabled = false
            noteLayout.findViewById<View>(R.id.note_action_done).alpha = 0.38f
            noteLayout.findViewById<View>(R.id.note_action_delete).isEnabled = false
            noteLayout.findViewById<View>(R.id.note_action_delete).alpha = 0.38f
        }else {
            noteLayout.findViewById<View>(R.id.note_action_done).isEnabled = true
            noteLayout.findViewById<View>(R.id.note_action_done).alpha = 1f
            if(viewModel.noteText!=null ){
                noteLayout.findViewById<View>(R.id.note_action_delete).isEnabled = true
                noteLayout.findViewById<View>(R.id.note_action_delete).alpha = 1f
            }
        }
    }

    /**
     * Removes the dismiss listener before closing the popup so that isNoteDialogShown stays true
     * while paused; showPopup installs the listener again.
     */
    override fun onPause() {
        if (isTablet() && viewModel.isNoteDialogShown) {
            notePopup?.setOnDismissListener(null)
            notePopup?.dismiss()
        }
    }

}
