/*
 * Builds what the reader's context menu needs from the workbook's active sheet. It produces a
 * tab-separated text copy of the selection, clipped to the used area, and decides whether a
 * selection is small enough to copy. It dispatches a CopyTask for the selected range and hands a
 * server clip from a response to a SheetMessageParser. It also gives a ContextMenuUseCase one
 * shared input object: most of its getters read the workbook live at each call, while
 * determineVisibleOptions fills its mutable fields just before asking the use case which options
 * to show. copy needs copyTaskObserver, which is created in initObservers from the injected
 * copyTask.
 */
package com.zoho.sheet.android.reader.feature.contextmenu

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.parser.SheetMessageParser
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.data.workbook.range.type.Protect
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot
import com.zoho.sheet.android.data.workbook.range.type.serverclip.RangeServerClip
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.integration.SheetReaderMenu
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.contextmenu.usecase.ContextMenuUseCase
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.contextmenu.CopyTask
import com.zoho.sheet.android.utils.ReaderRestrictionUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import java.util.ArrayList

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

@ViewModelScope
class ContextMenuViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var useCase: ContextMenuUseCase

    @Inject
    lateinit var copyTask: CopyTask
    /**
     * Set only in initObservers; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var copyTaskObserver: TaskObserver<CopyTask>

    @Inject
    fun initObservers() {
        copyTaskObserver = TaskObserver(copyTask)
    }

    @Inject
    lateinit var sheetMessageParserListener: SheetMessageParser.SheetMessageParserListener

    lateinit var activeCell: Range<Any>
    var visibility: Boolean = false
    var activeId: Int? = null
    lateinit var activeRange: Range<Any>
    /**
     * Passed to the use case as lastClickedMenuItem on each determineVisibleOptions call; -1 until
     * a caller sets it.
     */
    var lastActionPerformed = -1
    var count: Int = 0
    /**
     * While this is null, showCopyMenu and showShareMenu both return false.
     */
    var supportedMenus: List<SheetReaderMenu>? = null

    fun getPlainText(): String {
        val plainText = StringBuilder()
        val sheet = workbook.activeSheet
        val range = sheet?.activeInfo?.activeRange
        // With no active sheet or range every bound falls back to 0, so the loop visits only cell
        // (0,0), gets no cell, and returns an empty string.
        var endRow = range?.endRow ?: 0
        var endCol = range?.endCol ?: 0
        var startRow = range?.startRow ?: 0
        var startCol = range?.startCol ?: 0

        // Limit the selection to the used area of the sheet
        if (endRow > (sheet?.maxUsedRow ?: 0))
            endRow = sheet?.maxUsedRow ?: 0
        if (endCol > (sheet?.maxUsedCol ?: 0))
            endCol = sheet?.maxUsedCol ?: 0
        val endColumn = endCol
        // Cells are joined by tabs and rows by newlines, with no trailing separator. For example,
        // rows 0..1 and cols 0..1 give "a\tb\nc\td". A cell with no display value adds no
        // text but keeps its tab, so later values stay in their columns.
        while (startRow <= endRow) {
            while (startCol <= endColumn) {
                val cell = sheet?.getCellContent(startRow, startCol)
                val value = cell?.displayValue
                if (value != null) {
                    plainText.append(value)
                }
                // A tab goes after every cell except the last in the row, so a row of n cells has
                // n-1 tabs.
                if (startCol != endColumn)
                    plainText.append("\t")
                if (startCol == endColumn)
                    break
                startCol++
            }
            if (startRow != endRow) {
                plainText.append("\n")
            }
            if(startRow == endRow) {
                break
            }
            startRow++
            startCol = range?.startCol ?: 0
        }

        return plainText.toString()
    }

    /**
     * Uses the sheet's current active range, or the activeRange field when there is none; in that
     * case activeRange must already be set. The anonymous data object reads most values only when
     * the task calls it. sheetId, currentSheetName and activeSheetInfo use !!, so they throw if no
     * sheet is active at that moment.
     */
    fun copy(actionId: Int){
        val rng = workbook.activeSheet?.activeInfo?.activeRange ?: activeRange
        // prepare can yield null, for example when the observer holds no task; then nothing is
        // dispatched.
        when(val task = copyTaskObserver.getValue()?.prepare(object: CopyTask.CopyTaskData() {
            override fun processOffline(): Boolean {
                return workbook.isOffline
            }

            override fun resourceId(): String {
                return workbook.resourceId
            }

            override fun actionId(): Int {
                return actionId
            }

            override fun startRow(): Int {
                return rng.startRow
            }

            override fun endRow(): Int {
                return rng.endRow
            }

            override fun startCol(): Int {
                return rng.startCol
            }

            override fun endCol(): Int {
                return rng.endCol
            }

            override fun sheetId(): String {
                return workbook.activeSheet!!.getAssociatedName()!!
            }

            override fun currentSheetName(): String {
                return workbook.activeSheet!!.getName()!!
            }

            override fun activeSheetInfo(): ActiveInfo {
                return workbook.activeSheet!!.getActiveInfo()
            }
        })){
            null -> {}
            else -> {
                task.dispatch()
            }
        }
    }

    /**
     * Counts only cells inside the used area for whole-row or whole-column selections. For
     * example, two full columns with maxUsedRow 40000 give 2 × 40000 = 80000 > 65536, so copying
     * is refused. A whole-sheet selection matches the row check first and is counted as usedRows ×
     * selCols. Exactly 65536 cells is still allowed.
     */
    fun allowCopy(range: Range<*>, sheet: Sheet): Boolean {
        val usedRows: Int = sheet.maxUsedRow
        val usedCols: Int = sheet.maxUsedCol
        val selRows: Int = range.endRow - range.startRow + 1
        val selCols: Int = range.endCol - range.startCol + 1
        var noOfCells = selRows * selCols
        if (selRows == workbook.maxPermittedRows) {
            //Entire column got selected.
            noOfCells = usedRows * selCols
        } else if (selCols == workbook.maxPermittedCols) {
            //Entire row got selected.
            noOfCells = usedCols * selRows
        }
        if (noOfCells > 65536) {
            return false
        } else {
            return true
        }
    }

    @Throws(Exception::class)
    fun saveClip(resultObj: JSONObject) {
        // getString throws JSONException when the key is missing, so that case reaches the catch
        // as well.
        val message: String?
        var parsedMessage: JSONObject
        try {
            // The server clip is sent under key 292
            message = resultObj.getString(Integer.toString(292))
            parsedMessage = JSONObject(message)
            // Each call builds a new parser with the injected listener. The message is
            // re-serialised from the parsed object, so malformed text fails earlier, in the
            // JSONObject constructor. The user id is the workbook's remote zuid, or the current
            // user's zuid when that is null.
            val sheetMessageParser = SheetMessageParser()
            sheetMessageParser.listener = sheetMessageParserListener
            sheetMessageParser.parseMessage(parsedMessage.toString(), false,
                workbook.remoteZuid?:UserDataContainer.getInstance().userZuid)
        } catch (e: JSONException) {
            // Logged and rethrown, so callers still see the failure.
            ZSLogger.LOGD("messagehandler", "Exception while Parsing  " + e)
            throw e
        }

    }

    /**
     * The overrides read workbook.activeSheet at each call, so answers follow sheet switches. With
     * no active sheet, checks return false, cell lookups return null, and visibility lookups
     * return the index they were given.
     */
    private val useCaseInput: ContextMenuUseCase.ContextMenuUseCaseInput =
        object : ContextMenuUseCase.ContextMenuUseCaseInput(){
            override fun getCellContent(row: Int, col: Int) = workbook.activeSheet?.getCellContent(row, col)
            override fun isMergeCell(row: Int, col: Int) = workbook.activeSheet?.isMergeCell(row, col)?:false
            override fun isProtected(range: Range<*>) = workbook.activeSheet?.getProtectedRanges()?.isIntersects(range as Range<Protect>)?:false
            override fun isPivotRange(range: Range<*>) = workbook.activeSheet?.getPivotRanges()?.isIntersects(range as Range<Pivot>)?:false
            override fun getPrevVisibleRow(idx: Int) = workbook.activeSheet?.getPrevVisibleRow(idx)?:idx
            override fun getNextVisibleRow(idx: Int) = workbook.activeSheet?.getNextVisibleRow(idx)?:idx
            override fun getPrevVisibleCol(idx: Int) = workbook.activeSheet?.getPrevVisibleColumn(idx)?:idx
            override fun getNextVisibleColumn(idx: Int) = workbook.activeSheet?.getNextVisibleColumn(idx)?:idx
            override fun isRowHidden(range: Range<*>) = workbook.activeSheet?.isRowHidden(range as Range<Any>)?:false
            override fun isColHidden(range: Range<*>) = workbook.activeSheet?.isColumnHidden(range as Range<Any>)?:false
            // Workbook flags are integers; only the value 1 counts as true.
            override val isCommentable get() = (workbook.isCommentable == 1)
            // Throws NullPointerException if there is no active sheet or active range.
            override val activeRange get() = workbook.activeSheet?.getActiveInfo()?.getActiveRange()!!
            override val activeCell get() = workbook.activeSheet?.getActiveInfo()?.getActiveCellRange()
            override val isEditable get() = (workbook.isEditable == 1)
            override val isEditEnabled get() = workbook.isEditEnabled
            // The lock is looked up by the sheet's associated name; the result is false when there
            // is no active sheet or name.
            override val isSheetLocked get() = workbook.activeSheet?.getAssociatedName()?.let { workbook.isLocked(it) } ?: false
            override val isOffline get() = workbook.isOffline
            override val isRemote get() = workbook.isRemote
            // This and the vars below hold no live data; determineVisibleOptions overwrites them
            // before each use-case call.
            override var documentState: Int = 0
                set(value){
                    field = value
                }
            override var lastClickedMenuItem = 0
            override var isInMultiSelectionMode = false
            override var hasRangeServerClip = false
            override var maxRows = 0
            override var maxCols = 0
            override var hasPrimaryClip = false

            override val isRow: Boolean get() {
                return GridUtils.isRow(workbook.activeSheet,
                    workbook.activeSheet?.activeInfo?.activeRange, workbook.maxPermittedCols)
            }

            override val isCol: Boolean get() {
                ZSLogger.LOGD("ContextMenuViewModel << ", "Range " + workbook.activeSheet?.activeInfo?.activeRange
                        + " " + workbook.maxPermittedRows)
                return GridUtils.isCol(workbook.activeSheet, workbook.activeSheet?.activeInfo?.activeRange, workbook.maxPermittedRows)
            }

            override val isSheet: Boolean get() {
                return GridUtils.isSheet(workbook.activeSheet, workbook.activeSheet?.activeInfo?.activeRange, workbook.maxPermittedRows, workbook.maxPermittedCols)
            }

            override fun showCopyMenu(): Boolean{
                return supportedMenus?.let{
                    // Copy is shown only when the menu list includes it and copyRestricted is
                    // exactly false; a null restriction value hides it.
                    it.contains(SheetReaderMenu.COPY).and(ReaderRestrictionUtil.copyRestricted.value == false)
                }?: false
            }

            override fun showShareMenu(): Boolean{
                return supportedMenus?.let{
                    // Share follows the same rule, keyed on the copy restriction rather than a
                    // separate share flag.
                    it.contains(SheetReaderMenu.SHARE).and(ReaderRestrictionUtil.copyRestricted.value == false)
                }?: false
            }
        }

    /**
     * Returns the same object that determineVisibleOptions mutates, so callers see the values from
     * the latest call.
     */
    fun getUseCaseInput(): ContextMenuUseCase.ContextMenuUseCaseInput{
        return useCaseInput
    }

    fun determineVisibleOptions(
        documentState: Int,
        isInMultiSelectionMode: Boolean,
        hasPrimaryClip: Boolean
    ): ArrayList<Int>{
        useCaseInput.apply {
            lastClickedMenuItem = lastActionPerformed
            this.documentState = documentState
            this.isInMultiSelectionMode = isInMultiSelectionMode
            this.hasPrimaryClip = hasPrimaryClip
            // True only when the clip stored for the remote zuid is a RangeServerClip and the
            // stored clip came from a server copy.
            hasRangeServerClip = UserDataContainer.getClipObject(workbook.remoteZuid) != null && UserDataContainer.getClipObject(workbook.remoteZuid) is
                    RangeServerClip && UserDataContainer.isServerClipCopy()
            maxRows = workbook.maxPermittedRows
            maxCols = workbook.maxPermittedCols
        }
        // The use case reads both the fields set above and the live getters, then returns the ids
        // of the options to show.
        return useCase.determineVisibleOptionsForRange(useCaseInput)
    }
}
