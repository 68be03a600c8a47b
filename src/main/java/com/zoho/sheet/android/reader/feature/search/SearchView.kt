/*
 * Runs the spreadsheet reader's find bar. It shows and hides the find layout, wires the find
 * field, the next and previous buttons, hardware keys and the toolbar menu entry, and moves the
 * grid selection to each match. Opening and closing go through setSearchViewVisibility, which sets
 * viewModel.showSearchView; onPropertyChanged then calls showFindView or hideFindView, which
 * toggle the shared findMode and hard-key flags, the app bar height and the OLE translucency. A
 * search flows from findUtil into viewModel.findAction; findActionTaskObserver receives the
 * FindActionTask and passes the row and column to changeSelection, which either navigates to the
 * match or reports that nothing was found. Dagger runs the @Inject methods initView and
 * initOnTapListener after field injection, so the injected fields are set before they wire
 * listeners.
 */
package com.zoho.sheet.android.reader.feature.search

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.IDGenerator
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionView
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.selection.OnTapListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.HardKeyEventHandlingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.reader.task.search.FindActionTask
import com.zoho.sheet.android.utils.JanalyticsEventConstants
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.PopupWindowUtil
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.MaxHeightFrameLayout
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog
import com.zoho.sheet.android.zscomponents.textfield.ZSEditText

import java.util.ArrayList

import javax.inject.Inject
import javax.inject.Named
import com.zoho.sheet.android.reader.feature.result

/**
 * The init block looks up findAndReplaceLayout, findEditText and endofsearch from the activity
 * during construction, so the activity's content view must already hold those ids when this object
 * is created.
 */
@ReaderViewScope
open class SearchView @Inject constructor(val activity: AppCompatActivity, owner: LifecycleOwner, viewModel: SearchViewModel) : ZSBaseView<SearchViewModel>(owner, viewModel){

    lateinit var findAndReplaceLayout: View
    lateinit var findEditText: ZSEditText
    lateinit var endOfSearch: ImageView
    @Inject lateinit var toolbarView: ToolbarView
    @Inject lateinit var formulaBarEnabled: FormulaBarEnabled
    @Inject lateinit var gridViewPresenter: GridViewPresenter
    @Inject lateinit var findMode: FindMode
    @Inject lateinit var hardKeyEventHandlingEnabled: HardKeyEventHandlingEnabled
    @Inject lateinit var olePresenter: OlePresenter
    @Inject lateinit var gridViewManager: GridViewManager
    @Inject lateinit var functionBarView: FunctionBarView
    @Inject lateinit var multiRangeSelectorMode: MultiSelectionMode
    @Inject lateinit var multiSelectionView: MultiRangeSelectionView
    @Inject @Named("rid") lateinit var rid: StringBuffer
    /**
     * Listeners added here are told when the menu entry is clicked (onClickMenuOption), when the
     * bar opens (onDisplaySearchView) and when it closes (onHideSearchView).
     */
    val eventListeners = ArrayList<SearchViewEventListeners>()

    /**
     * Loaded in initView and reused by every displayAnimation call; until initView runs it is
     * null.
     */
    private var fadeOut: Animation? = null
    /**
     * The constructor's view model is kept as a property so the listeners, the observer and the
     * show and hide methods all read the same instance.
     */
    private var viewModel = viewModel

    init {
        findAndReplaceLayout = activity.findViewById(R.id.findAndReplaceLayout)
        findEditText = findAndReplaceLayout.findViewById(R.id.findEditText)
        endOfSearch = activity.findViewById(R.id.endofsearch)
    }


    /**
     * Only BR.showSearchView is handled, and every other property id is ignored; the current flag
     * value, not the change itself, picks show or hide, so a repeated notification repeats the
     * same action.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        if (propertyId == BR.showSearchView) {
            if (viewModel.showSearchView) {
                showFindView()
            } else {
                hideFindView()
            }
        }
    }


    /**
     * Runs as an injected method after the fields above are set, so toolbarView, findMode and the
     * other collaborators are available here.
     */
    @Inject
    open fun initView() {
        // The menu entry's state is recomputed each time the more-options menu opens, because the
        // OLE selection and the selection box can change between openings.
        toolbarView.eventListeners.add(object : ToolbarView.ToolbarEventListener() {
            override fun onToolbarOptionClick(menuId: Int) {
                super.onToolbarOptionClick(menuId)
                if (menuId == R.id.more_options_touch) {
                    val findLayout : FrameLayout = toolbarView.appbarMenuView.findViewById(R.id.option_find_and_replace)
                    // Find is allowed only when no OLE object is selected on the active sheet and
                    // the main selection box is visible; with an OLE object selected the entry
                    // shows at 0.38 alpha.
                    val isFindResplaceEnabled  = !(viewModel.workbook.activeSheet?.activeInfo?.selectedOleObject != null) && gridViewPresenter.mainSelectionBox.visibility == View.VISIBLE //disabling find when ole selected
                    findLayout.isEnabled = isFindResplaceEnabled
                    findLayout.alpha = if(isFindResplaceEnabled) 1.0f else .38f
                    // A disabled entry gets a null listener, so tapping it does nothing even
                    // though the view is still drawn.
                    findLayout.setOnClickListener(if(isFindResplaceEnabled) findViewClickListener else null)

                }
            }
        })

        fadeOut = AnimationUtils.loadAnimation(activity, R.anim.zs_fade_out)
        // The menu view may not contain the entry yet, hence the null check; the toolbar listener
        // above binds it again later anyway.
        val findOptionLayout = toolbarView.appbarMenuView.findViewById<View>(R.id.option_find_and_replace)
        if(findOptionLayout != null) {
            findOptionLayout.setOnClickListener(findViewClickListener)
        }
        val findSettingsOption = activity.findViewById<View>(R.id.findSettings)
        findSettingsOption.setOnClickListener {
            viewModel.showAdvancedSearchView = true
        }

        val findNextButton = activity.findViewById<View>(R.id.findNext)
        val findPrevButton = activity.findViewById<View>(R.id.findPrevious)

        // The first-run call with empty text sets the initial enabled state of each find option
        // from the map the view model returns.
        refreshFindView(true, "")

        findEditText.addTextChangedListener(object  : TextWatcher {
            override fun afterTextChanged(find: Editable) {
                // The typed text is saved in the view model so showFindView can restore it when
                // the bar is reopened.
                viewModel.findEditTextStr = find.toString()
                refreshFindView(false, find.toString())
            }

            override fun beforeTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {
            }
        })

        // Focus is mirrored into the view model, and losing focus also closes the soft keyboard.
        findEditText.setOnFocusChangeListener { _, hasFocus ->
            viewModel.findEditTextFocus = hasFocus
            if(!hasFocus)
            hideKeyboard(activity, findEditText.windowToken)
        }

        findEditText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // Runs the same lookup as the previous button (nextOrPrev false), and like the
                    // buttons only for a find text that is not blank.
                    if (findEditText.text.toString().trim().isNotEmpty()) findUtil(false, 1)
                    // The search action is consumed even when the text is blank, so the IME does
                    // not run its default action.
                    return@setOnEditorActionListener true
                }
                else -> return@setOnEditorActionListener false
            }
        }

        // Hardware keys are handled only while findMode is visible; otherwise false is returned
        // and the key gets its default handling.
        findEditText.setOnKeyListener(object: View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // This switches on event?.keyCode rather than the keyCode parameter, so a null
                // event matches no branch and the method returns false.
                when(event?.keyCode) {
                    KeyEvent.KEYCODE_TAB -> if(findMode.isVisible) {
                        setSearchViewVisibility(false)
                        return true
                    }

                    KeyEvent.KEYCODE_ESCAPE -> if(findMode.isVisible) {
                        setSearchViewVisibility(false)
                        return true
                    }

                    KeyEvent.KEYCODE_ENTER -> {
                        if(findMode.isVisible) {
                            // Enter searches only on ACTION_DOWN but returns true for both down
                            // and up, so one key press runs one search. Unlike the IME action, a
                            // blank text is not checked here.
                            if(event?.action == KeyEvent.ACTION_DOWN) findUtil(false, 1)
                            return true
                        }
                    }
                }
                return false
            }
        })

        // Back pressed while the field has focus closes the bar and is consumed.
        findEditText.setBackpressListener(findBackPress)

        // true asks findAction for the next match and false for the previous one; both buttons use
        // action 1, the find action.
        findNextButton.setOnClickListener {
            findUtil(true, 1)
        }

        findPrevButton.setOnClickListener {
            findUtil(false, 1)
        }

    }

    /**
     * Opens the bar, closes the app bar menu, and only then notifies the listeners, so they see
     * the bar already requested visible.
     */
    private val findViewClickListener = View.OnClickListener {
        setSearchViewVisibility(true)
        toolbarView.dismissAppBarMenu()
        for(eventListeners in eventListeners) {
            eventListeners.onClickMenuOption()
        }
    }

    /**
     * Returning true reports the back press as handled, so it goes no further than closing the
     * bar.
     */
    val findBackPress = object : ZSEditText.BackpressListener {
        override fun onBackPressed(): Boolean {
            setSearchViewVisibility(false)
            return true
        }
    }

    /**
     * Only results with taskStatus 1 are acted on. Request code 200 moves the selection and -2 is
     * only logged; any other code is ignored. A null sheet name becomes an empty string before
     * changeSelection looks it up.
     */
    protected val findActionTaskObserver = Observer<FindActionTask> {
        if (it.taskStatus == 1) {
            if (it.result.requestCode == 200) {
                val newColumn: Int = it.result.newCol
                val newRow: Int = it.result.newRow
                val sheetID: String = it.result.sheetName ?: ""
                val movingNext: Boolean = it.result.isNext
                // call function to change the selection box using the newRow and newCol values
                if (it.result.newRow == -1 && it.result.newCol == -1) {
                    //endofsheet
                    changeSelection(sheetID, newRow, newColumn, movingNext)
                } else {
                    // Both branches make the same call; changeSelection itself tells the not-found
                    // case (row and col both -1) apart from a real match.
                    changeSelection(sheetID, newRow, newColumn, movingNext)
                }
            } else if (it.result.requestCode == -2) {
                ZSLogger.LOGD(TAG, "exception ")
            }
        }
    }

    /**
     * The search starts from the start cell of the main selection box; any findAction other than
     * 1, 2 or 3 does nothing.
     */
    protected open fun findUtil(nextOrPrev: Boolean, findAction: Int){
        var selectedCell : CellContent?
        val sheet = viewModel.getActiveSheet();
        if(sheet != null) {
            selectedCell = sheet.getCellContent(gridViewPresenter.mainSelectionBox.startRow, gridViewPresenter.mainSelectionBox.startCol)
            selectedCell?.getFormulaValue()
        }
        viewModel.getActiveRange()
        val str = findEditText.text.toString()

        // 1, 2 and 3 are the find, replace and replace-all actions
        if (findAction == 1 || findAction == 2 || findAction == 3) {
            JanalyticsEventUtil.addEvent(JanalyticsEventConstants.FIND_ACTION, "zsandroid_editoractions")
            // LiveData ignores a repeated observe call with the same owner and observer, so
            // registering here on every search attaches the observer only once, tied to the
            // activity's lifecycle.
            viewModel.findTaskObserver.observe(activity, findActionTaskObserver)
            viewModel.findAction(str, nextOrPrev, viewModel.matchCase, viewModel.matchCell, viewModel.selectedTraverseMode,
                gridViewPresenter.mainSelectionBox.startRow, gridViewPresenter.mainSelectionBox.startCol)
        }
    }

    /**
     * The focused field is read before the UI work is posted, so its keyboard is hidden once
     * navigation finishes. A row and column that are both -1 mean no match; if only one of them is
     * -1, neither branch runs.
     */
    fun changeSelection(sheetName: String, row: Int, col: Int, isNext: Boolean) {

        val focusedTextField = getFocusedTextField()

        if (row != -1 && col != -1) {
            val sheetID = viewModel.workbook.getSheetId(sheetName)
            // An unknown sheet name leaves range null, so the end-of-search check below still runs
            // but no navigation happens.
            val range = if(sheetID!= null) WRangeImpl<Any>(sheetID, row, col, row, col) else null;
            var activeRange = viewModel.getActiveSheet()?.activeInfo?.activeCellRange
            // Without an active cell range nothing is done at all, not even the end-of-search
            // notice.
            if(activeRange != null) {
                // The active position is taken as the start row paired with the end column of the
                // active cell range.
                var activeRow = activeRange.startRow;
                var activeCol = activeRange.endCol
                activity.runOnUiThread(Runnable {
                    // The end check calls the view model's isEndOfSearch, which also takes the
                    // sheet id, not the method of the same name in this class.
                    if(viewModel.isEndOfSearch(isNext, activeRow, activeCol, row, col, sheetID)) {
                        // Display endofsearch visual indication
                        displayAnimation()
                        Toast.makeText(activity, R.string.search_reached_end_of_sheet, Toast.LENGTH_SHORT).show()
                    }
                    // In multi-range mode the current active range is first added as its own
                    // selection box with a fresh id, so moving to the match keeps the earlier
                    // selection alongside it.
                    if (multiRangeSelectorMode.isVisible) {
                        val selectionBox = viewModel.getActiveSheet()?.activeInfo?.activeRange?.let {
                            multiSelectionView.addMultiRangeSelectionCsb(it, IDGenerator.get())
                        }
                        val selectedRange = viewModel.getActiveSheet()?.activeInfo?.activeRange
                        val rangeId = selectionBox?.rangeId
                        if (selectedRange != null && rangeId != null) {
                            viewModel.getActiveSheet()?.activeInfo?.addSelection(selectedRange, rangeId, "")
                        }
                    }
                    if(range!=null) gridViewManager.goToRng(sheetID, range, true, false)
                    if (focusedTextField != null) {
                        hideKeyboard(activity, focusedTextField.windowToken)
                    }
                })
            }

        } else if (row == -1 && col == -1) {
            // Not-found is shown as a dialog, but only while the activity is neither destroyed nor
            // finishing, because showing a dialog on a dead activity would fail.
            activity.runOnUiThread {
                if (!activity.isDestroyed && !activity.isFinishing) {
                    val alert = ZSAlertDialog()
                    alert.setMessage(R.string.cannot_find_search)
                    alert.setPositiveActionLabel(R.string.ok)
                    alert.show(activity, "cannot_find_search")
                    // The button colour and width are applied after show, once the dialog exists.
                    alert.positiveButtonColor = ContextCompat.getColor(activity, R.color.zs_green)
                    PopupWindowUtil.setAlertWidth(alert, activity)
                    if (focusedTextField != null) {
                        hideKeyboard(activity, focusedTextField.windowToken)
                    }

                }
            }
        }
    }

    /**
     * The view model returns a map from view id to enabled flag. Each key must be an id in the
     * activity's layout, and a null flag fails at the !! operator.
     */
    private fun refreshFindView(firstRun: Boolean, currentTextInEditText: String){
        val map = viewModel.refreshFindView(firstRun, currentTextInEditText)
        for ((key, value) in map) {
            enableFindOption(activity.findViewById(key), value!!)
        }
    }

    /**
     * The green tint and stroke are applied only in light mode. Up to API 28 that is read from the
     * app's dark-theme preference; above it, from the system night-mode bits. In dark mode only
     * alpha and enabled change.
     */
    private fun enableFindOption(findView: View, enable: Boolean) {
        if((Build.VERSION.SDK_INT <= 28 && !PreferencesUtil.getDarkThemeModeFlag(activity.getApplicationContext())) ||
            (Build.VERSION.SDK_INT > 28 && ((activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO))) {
            // Each option must have a child tagged imgHolder whose background is a
            // GradientDrawable; otherwise the lookup or the cast fails.
            DrawableCompat.setTint(findView.findViewWithTag<ImageView>("imgHolder").drawable,  if(enable) ContextCompat.getColor(activity.getApplicationContext(), R.color.zsgreen) else Color.TRANSPARENT);
            (findView.findViewWithTag<View>("imgHolder").background as GradientDrawable).setStroke(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.3f, activity.getResources().getDisplayMetrics()).toInt(), ContextCompat.getColor(activity.getApplicationContext(),if(enable) R.color.find_replace_enabled_tint else R.color.black_54_percent)
            )
        }
        // Disabled options are dimmed to 0.38 alpha in every theme.
        findView.findViewWithTag<View>("imgHolder").alpha = if(enable) 1.0f else .38f
        findView.isEnabled = enable
    }

    /**
     * Returns the find field only while it holds focus; changeSelection uses this to decide
     * whether to close the keyboard.
     */
    open fun getFocusedTextField(): EditText? {
        if (findEditText != null && findEditText.hasFocus()) {
            return findEditText
        }
        return null
    }

    /**
     * If the view model already has showSearchView true when init runs, the bar is rebuilt by
     * replaying the property change with a null sender.
     */
    override fun init() {
        ZSLogger.LOGD("LazyCheck", "toolbarObject in searchView: " + toolbarView)
        if (viewModel.showSearchView) {
            onPropertyChanged(null, BR.showSearchView)
        }
    }


    /**
     * Back is consumed only while the find layout is visible; otherwise it falls through to the
     * next handler.
     */
    override fun onBackPress() : Boolean {
        if(findAndReplaceLayout != null && findAndReplaceLayout.visibility == View.VISIBLE) {
            setSearchViewVisibility(false)
            return true
        }
        return false
    }

    /**
     * Does anything only while the layout is visible, so repeated hides are no-ops. Each step
     * reverses showFindView: hard keys back on, translucency back to 255, toolbar and normal app
     * bar height restored, selection dragging re-enabled.
     */
    private fun hideFindView() {
        ZSLogger.LOGD(TAG, "hideFindView called")
        if(findAndReplaceLayout != null && findAndReplaceLayout.visibility == View.VISIBLE) {
            findMode.isVisible = false
            hardKeyEventHandlingEnabled.hardKeyEventHandlingEnabled = true
            ZSLogger.LOGD(TAG, "hideFindView hiding")
            findAndReplaceLayout.visibility = View.GONE
            olePresenter.toggleVisibleViewsTranslucency(255)
            toolbarView.toolbarLayout.visibility = View.VISIBLE
            // The restored height depends on whether the formula bar is visible.
            val appbarActionViewsHeight = activity.resources.getDimension(
                if(formulaBarEnabled.isVisible) R.dimen.toolbar_input_bar_visible else R.dimen.toolbar_visible_input_bar_gone).toInt()
            (toolbarView.toolbar as MaxHeightFrameLayout).maxHeight = appbarActionViewsHeight.toFloat()
            toolbarView.setAppbarHeight(appbarActionViewsHeight)
            toolbarView.animateAppBar(appbarActionViewsHeight, true)
            gridViewManager.setSelectionBoxDragEnabled(true)
            gridViewManager.updateGridView(false, false)
            hideKeyboard(activity, findEditText.windowToken)
            ZSLogger.LOGD(TAG, "hideFindView calling eventListeners " + eventListeners.size)
            // Listeners are notified only after the views are restored and the keyboard is hidden.
            for(eventListeners in eventListeners) {
                eventListeners.onHideSearchView()
            }
        }
    }

    /**
     * Show the findView
     * Adjust the height of the appBar
     */
    open fun showFindView() {
        // There is no visibility guard here, so a second call repeats every step, including the
        // listener callbacks.
        ZSLogger.LOGD(TAG, "showFindView called")
        findMode.isVisible = true
        // Turning off general hard-key handling leaves keys such as Tab, Escape and Enter to the
        // find field's own key listener.
        hardKeyEventHandlingEnabled.hardKeyEventHandlingEnabled = false
        olePresenter.removeCurrentSelectionIfAny()
        gridViewPresenter.mainSelectionBox.visibility = View.VISIBLE
        functionBarView.setVisibility(View.GONE)

        findEditText.setFocusable(true);
        findEditText.requestFocus();
        // The keyboard is shown 50 ms after requestFocus rather than at once.
        findEditText.postDelayed(Runnable {
            showKeyboard(findEditText)
        }, 50)

        // hiding toolbarLayout as we have to show only the find view
        toolbarView.toolbarLayout.visibility = View.GONE

        // increasing the appBar height.
        var findAndReplaceHeight = activity.resources.getDimension(if(formulaBarEnabled.isVisible.not()) R.dimen.find_alone_visible else R.dimen.find_visible).toInt()
        // This first height covers find without replace; the block below enlarges it when the
        // replace row is visible.
        toolbarView.setAppbarHeight(findAndReplaceHeight)
        toolbarView.animateAppbarHeight(findAndReplaceHeight)
        val activeCellRange = viewModel?.getActiveSheet()?.activeInfo?.activeCellRange
        // Find works on single cells, so selection is forced to cell mode and the box is resized
        // to the active cell range when one exists.
        gridViewPresenter.setSelectionType(ZSheetConstants.CELL_SELECT)

        if (activeCellRange != null) {
            gridViewPresenter.mainSelectionBox.updateSelectionBox(activeCellRange.startRow, activeCellRange.endRow, activeCellRange.startCol, activeCellRange.endCol)
        }
        ZSLogger.LOGD(TAG, "showFindView calling eventListeners " + eventListeners.size)
        // Listeners are told before the layout itself is made visible.
        for(eventListeners in eventListeners) {
            eventListeners.onDisplaySearchView()
        }

        findAndReplaceLayout?.visibility = View.VISIBLE

        var replaceView = findAndReplaceLayout.findViewById<View>(R.id.replace)
        if(replaceView != null && replaceView.visibility == View.VISIBLE) {
            ZSLogger.LOGD(TAG,"showFindView ")
            // With replace visible, both the maximum and the animated app bar height switch to the
            // replace dimensions, again chosen by formula bar visibility.
            findAndReplaceHeight = activity.resources.getDimension(if(formulaBarEnabled.isVisible.not()) R.dimen.find_replace_alone_visible else R.dimen.find_replace_input_bar_visible).toInt()
            (toolbarView.toolbar as MaxHeightFrameLayout).maxHeight = findAndReplaceHeight.toFloat()
            toolbarView.setAppbarHeight(findAndReplaceHeight)
            toolbarView.animateAppBar(findAndReplaceHeight, true)
        }

        // OLE views are set to 25 while the bar is open; hideFindView sets them back to 255.
        olePresenter.toggleVisibleViewsTranslucency(25)
        gridViewManager.setSelectionBoxDragEnabled(false)
        // setText fires afterTextChanged, which stores the same text again and refreshes the
        // option states; the cursor is then placed after the last character.
        if(viewModel.findEditTextStr.length > 0) {
            findEditText.setText(viewModel.findEditTextStr)
            findEditText.setSelection(viewModel.findEditTextStr.length)
        }
    }

    /**
     * Checks whether findView is in visibility or not
     */
    fun isInFindMode(): Boolean{
        // Same visibility test as onBackPress, so both agree on whether find mode is active.
        ZSLogger.LOGD(TAG, "isInFindMode called")
        if(findAndReplaceLayout != null && findAndReplaceLayout.visibility == View.VISIBLE) {
            return true
        }
        return false
    }


    protected fun displayLockCellMessage() {
        // Shows the protected-range message, with a fixed fragment tag, then sets its width once
        // it is shown.
        val alert = ZSAlertDialog().apply {
            setMessage(this@SearchView.activity.resources.getString(R.string.ProtectedRange_alert_ProtectRangeMessage))
            setPositiveActionLabel(R.string.ok)
            show(this@SearchView.activity, "searchViewdisplayLockCellMessage")
            positiveButtonColor = ContextCompat.getColor(this@SearchView.activity, R.color.zs_green)
        }
        PopupWindowUtil.setAlertWidth(alert, activity)
    }

    /**
     * Each call sets the listener on the shared fadeOut animation again. The indicator is made
     * visible, the fade starts, and the view is set INVISIBLE both right away and again when the
     * fade ends.
     */
    fun displayAnimation() {
        activity.runOnUiThread {
            var anim: Animation? = fadeOut
            endOfSearch.visibility = View.VISIBLE
            anim?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation) {
                }

                override fun onAnimationEnd(p0: Animation) {
                    endOfSearch.visibility = View.INVISIBLE

                }

                override fun onAnimationRepeat(p0: Animation) {
                }

            })
            endOfSearch.startAnimation(anim)
            endOfSearch.visibility = View.INVISIBLE

        }
    }

    /**
     * This is the single switch for the bar; the actual view changes happen in onPropertyChanged
     * when BR.showSearchView is reported.
     */
    open fun setSearchViewVisibility(visibility: Boolean) {
        viewModel.showSearchView = visibility
    }

    /**
     * Losing the network closes the bar before the base class handles the disconnect.
     */
    override fun onNetworkDisconnected() {
        ZSLogger.LOGD("SearchView", "onNetworkDisconnected")
        setSearchViewVisibility(false)
        super.onNetworkDisconnected()
    }

    /**
     * Every tap on the grid closes the bar first, because the before-tap callback runs ahead of
     * the tap handling.
     */
    @Inject
    fun initOnTapListener(selectionView: SelectionView) {
        val beforeOnTap = object : OnTapListener.BeforeOnTap {
            override fun beforeOnTap(tapType: Int) {
                setSearchViewVisibility(false)
            }
        }
        selectionView.tapListener.add(beforeOnTap)
    }

    /**
     * Tells whether the found cell is behind the active cell. Going forward, active (5,3) and
     * found (2,3) gives true (same column, smaller row), while found (2,7) gives false because
     * neither the column nor the row matches the first two cases. Going backward the comparisons
     * are mirrored.
     */
    fun isEndOfSearch(isNext: Boolean, actRow: Int, actCol: Int, row: Int, col: Int) : Boolean {
        return (isNext && (actRow > row && actCol > col || actRow > row && col == actCol || actCol > col && row == actRow))
               || (!isNext && (actRow < row && actCol < col || actRow < row && col == actCol || actCol < col && row == actRow))
    }

    companion object {
        val TAG = "SearchView"
    }

    interface SearchViewToggleListener  {
        fun onSearchViewToggled(isShown : Boolean)
    }

    /**
     * Every callback has an empty default, so a subclass overrides only the events it needs.
     */
    abstract class SearchViewEventListeners {
        /**
         * Called after the bar has been requested visible and the app bar menu has been dismissed.
         */
        open fun onClickMenuOption() { }

        /**
         * Called when the search view is toggled visible
         */
        open fun onDisplaySearchView() {
        }

        /**
         * Called only when the layout was actually visible, after the app bar and grid have been
         * restored.
         */
        open fun onHideSearchView() {
        }

    }
}
