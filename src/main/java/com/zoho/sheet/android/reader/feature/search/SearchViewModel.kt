/*
 * Holds the state of a find-and-replace view over the active workbook sheet and passes each search
 * request to injected use cases or to a find task. findAction wraps its arguments and live
 * workbook values in a task data object and dispatches it through the task observer, which
 * initTaskObserver must build first. getAction, isEndOfSearch, refreshFindView and the two
 * traversal-mode methods each overwrite the fields of one private input object and pass it to the
 * matching use case. Successive calls therefore share that object and see its last written values.
 * Two bindable flags tell data binding when the search and advanced views are shown or hidden.
 */
package com.zoho.sheet.android.reader.feature.search

import android.content.Context

import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.Protect
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.feature.search.usecase.EndOfSearchUseCase
import com.zoho.sheet.android.reader.feature.search.usecase.FindInputUseCase
import com.zoho.sheet.android.reader.feature.search.usecase.RefreshFindViewUseCase
import com.zoho.sheet.android.reader.feature.search.usecase.SelecteTraversalModeUseCase
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.search.FindActionTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

@ViewModelScope
open class SearchViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var findActionTask: FindActionTask

    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var findInputUseCase: FindInputUseCase

    @Inject
    lateinit var endOfSearchUseCase: EndOfSearchUseCase

    @Inject
    lateinit var refreshFindViewUseCase: RefreshFindViewUseCase

    @Inject
    lateinit var selecteTraversalModeUseCase: SelecteTraversalModeUseCase

    /**
     * Set only by initTaskObserver; reading it before that method runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var findTaskObserver: TaskObserver<FindActionTask>

    @Bindable
    var showAdvancedSearchView = false
        set(showAdvancedSearchView) {
            field = showAdvancedSearchView
            // Passing the generated BR id makes bound views re-read this flag after every
            // assignment, even one that leaves the value unchanged.
            notifyPropertyChanged(BR.showAdvancedSearchView)
        }

    @Bindable
    var showSearchView = false
        set(showSearchView) {
            field = showSearchView
            notifyPropertyChanged(BR.showSearchView)
        }

    /**
     * Plain fields without a notifying setter, so bound views are not told when they change.
     */
    var findEditTextStr: String = ""

    /**
     * No method in this class reads or writes this value; callers use it directly.
     */
    var selectedTraverseMode = 251

    var findEditTextFocus = true

    /**
     * matchCase and matchCell are copied into the find input on each getAction call, so a change
     * affects only later validations.
     */
    var matchCase = false

    var matchCell = false

    init {
        ZSLogger.LOGD("SearchViewModel", "SearchViewModel ")
    }

    @Inject
    fun initTaskObserver() {
        findTaskObserver = TaskObserver(findActionTask)
    }

    fun getActiveSheet(): Sheet? {
        return workbook.activeSheet
    }

    fun getActiveRange(): Range<SelectionProps>? {
        return workbook.activeSheet?.activeInfo?.activeRange
    }

    /**
     * Yields false when there is no active sheet or it has no associated name; otherwise the
     * workbook decides using that sheet name.
     */
    fun isLocked(): Boolean {
        return workbook.activeSheet?.associatedName?.let {
            workbook.isLocked(it)
        }?:false
    }

    open fun findAction(
        textToFind: String,
        isNext: Boolean,
        caseSensitive: Boolean,
        exactMatch: Boolean,
        traverseMode: Int,
        startRow: Int,
        startCol: Int
    ) {
        // If the observer holds no task, prepare is skipped and nothing is dispatched. The getters
        // read the workbook when the task calls them, not when findAction runs, while the text,
        // flags and start cell are fixed from the arguments.
        val dispatchable = findTaskObserver.value?.prepare(object : FindActionTask.FindActionTaskData() {

            override fun getActiveInfoMap(): MutableMap<String, ActiveInfo> {
                // Unchecked cast; the task receives the workbook's own map.
                return workbook.activeInfoMap as MutableMap<String, ActiveInfo>
            }

            override fun getActiveInfo(): ActiveInfo {
                // Throws NullPointerException if the task asks for active info while no sheet is
                // active.
                return workbook.activeSheet!!.activeInfo
            }

            override fun supportOffline(): Boolean {
                return workbook.isOffline
            }

            override fun getResourceId(): String {
                return workbook.resourceId
            }

            override fun getActiveSheetId(): String? {
                return workbook.activeSheet?.associatedName
            }

            override fun getStartRow(): Int {
                return startRow
            }

            override fun getStartCol(): Int {
                return startCol
            }

            override fun getTextToFind(): String {
                return textToFind
            }

            override fun isNext(): Boolean {
                return isNext
            }

            override fun isCaseSensitive(): Boolean {
                return caseSensitive
            }

            override fun isExactMatch(): Boolean {
                return exactMatch
            }

            override fun getTraverseMode(): Int {
                return traverseMode
            }

            override fun getContext(): Context {
                return applicationContext
            }
        })
        dispatchable?.dispatch()
    }

    /**
     * @param findText The text to find given by the user.
     * @param replaceText The text used to replace find value when user click replace
     * @param activeCellData The text value of associated cell before replace operation.
     * @return returns Constants value of respective error.
     */
    fun getAction(findText: String?, replaceText: String, activeCellData: String?,
                  rng: Range<SelectionProps>?, action: Int): Int {
        // Every input field is rewritten here, so no value from an earlier call carries over.
        findInputUseCaseInput.findText = findText
        findInputUseCaseInput.replaceText = replaceText
        findInputUseCaseInput.activeCellData = activeCellData
        findInputUseCaseInput.action = action
        findInputUseCaseInput.range = rng
        val protectedRanges = getActiveSheet()?.protectedRanges
        // The range counts as locked only when the sheet has protected ranges and a range is
        // given. For example, a null rng gives false even on a protected sheet.
        findInputUseCaseInput.isLockedRange = when {
            protectedRanges != null && rng != null -> {
                // Reinterprets the selection range as a Protect range so the protected range list
                // can test for intersection.
                val rngs = rng as Range<Protect>
                protectedRanges.isIntersects(rngs)
            }
            else -> false
        }
        // Sheet lock and range lock are passed separately, so the use case sees both.
        findInputUseCaseInput.isLockedSheet = isLocked()
        findInputUseCaseInput.matchCase = matchCase
        findInputUseCaseInput.matchCell = matchCell

        // Returns the use case's int code unchanged.
        return findInputUseCase.getAction(findInputUseCaseInput)
    }

    /**
     * One instance is reused by every getAction call; it holds null, false or 0 until the first
     * call fills it.
     */
    private val findInputUseCaseInput = object : FindInputUseCase.ValidFindInputUseCaseInput() {

        override var findText: String? = null

        override var replaceText: String? = null

        override var activeCellData: String? = null

        override var range: Range<*>? = null

        override var isLockedRange: Boolean = false

        override var isLockedSheet: Boolean = false

        override var matchCase: Boolean = false

        override var matchCell: Boolean = false

        override var action: Int = 0

    }

    /**
     * @param next Used to indicate the search orientation ie. Next or Previous.
     * @param actRow Row of the active cell.
     * @param actCol Column of the active cell.
     * @param row Row of the current search match.
     * @param col Column of the current search match.
     * @param sheetId Id of the sheet that contains the next search match.
     * @return returns true if find action meets its end
     */
    fun isEndOfSearch(next: Boolean, actRow: Int, actCol: Int, row: Int, col: Int, sheetId: String?): Boolean {
        endOfSearchUseCaseInput.isNext = next
        endOfSearchUseCaseInput.actRow = actRow
        endOfSearchUseCaseInput.actCol = actCol
        endOfSearchUseCaseInput.row = row
        endOfSearchUseCaseInput.col = col
        endOfSearchUseCaseInput.sheetId = sheetId
        // Taken from the workbook at call time rather than from the arguments, so the use case
        // receives both the match's sheet id and the current sheet id.
        endOfSearchUseCaseInput.activeSheetId = workbook.activeSheetId
        return endOfSearchUseCase.isEndOfSearch(endOfSearchUseCaseInput)
    }

    private val endOfSearchUseCaseInput = object : EndOfSearchUseCase.EndOfSearchUseCaseInput() {

        override var isNext: Boolean = false

        // Positions start at -1 until isEndOfSearch fills them.
        override var actRow: Int = -1

        override var actCol: Int = -1

        override var row: Int = -1

        override var col: Int = -1

        override var sheetId: String? = null

        override var activeSheetId: String? = null

    }

    /**
     * @param initState Used to indicate first launch of find view.
     * @param textChanged The new search term entered by the user.
     * @return: Returns a [HashMap] keyed by view id [Int] with a Boolean value (True to be visible, False to be hidden).
     */
    fun refreshFindView(initState: Boolean, textChanged: String): HashMap<Int, Boolean> {
        // Both inputs are overwritten each call; the returned map comes straight from the use
        // case.
        refreshFindViewUseCaseInput.initState = initState
        refreshFindViewUseCaseInput.textChanged = textChanged
        return refreshFindViewUseCase.refreshFindViews(refreshFindViewUseCaseInput)
    }

    private val refreshFindViewUseCaseInput = object : RefreshFindViewUseCase.RefreshFindViewUseCaseInput() {

        override var initState: Boolean = false

        override var textChanged: String = ""
    }

    fun getSelectedTraversalMode(viewId: Int): Int {
        // This method and setSelectedTraversalMode share one input object, so id holds whichever
        // value the latest call stored.
        this.selectedTraversalModeUseCaseInput.id = viewId
        return selecteTraversalModeUseCase.getSelectedTraversalMode(selectedTraversalModeUseCaseInput)
    }

    fun setSelectedTraversalMode(traverseMode: Int): Int {
        // The traversal mode goes into the same id field that getSelectedTraversalMode fills with
        // a view id.
        selectedTraversalModeUseCaseInput.id = traverseMode
        return selecteTraversalModeUseCase.setSelectedTraversalMode(selectedTraversalModeUseCaseInput)
    }

    private val selectedTraversalModeUseCaseInput = object : SelecteTraversalModeUseCase.SelectedTraversalModeUseCaseInput() {
        // Starts at 0 until one of the two traversal-mode methods sets it.
        override var id = 0
    }
}
