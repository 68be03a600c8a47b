/*
 * Shows the selected cell's content in a read-only formula bar placed in the editor's app bar.
 * initViews, which runs on injection, inflates the bar and moves it into the app bar. It then
 * registers listeners on the selection view, the grid view manager and the grid view presenter.
 * Each listener routes back to setFormulabarContent or setDummyFormulabarContent, which read the
 * active sheet's active cell and write its text into formulaView. Taps on the text field are
 * consumed, so the bar can only display content, never edit it.
 */
package com.zoho.sheet.android.reader.feature.formulabar

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.selection.OnTapListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject
import javax.inject.Named

/**
 * Scoped to the reader view, so one instance owns the formula bar layout and registers its
 * listeners once.
 */
@ReaderViewScope
class CellContentView @Inject constructor(owner: LifecycleOwner, val viewModel: CellContentViewModel) :
    ZSBaseView<CellContentViewModel>(owner, viewModel) {

    @Inject
    lateinit var activity : AppCompatActivity
    private lateinit var toolbarLayout : View
    /**
     * Null until getFormulaLayout inflates it; the methods that use it with !! rely on initViews
     * having run first.
     */
    private var formulaLayout : View? = null
    /**
     * Set only inside prepareFormulaView; isInitialized checks guard the methods that may run
     * before that.
     */
    lateinit var formulaView : EditText
    @Inject
    lateinit var gridViewManager : GridViewManager
    @Inject
    lateinit var editMode : EditMode
    /**
     * The document's resource id, read with toString() as the key for the client-first action
     * lookup in updateFormularBarContent.
     */
    @Inject
    @Named("rid")
    lateinit var resourceId : StringBuffer
    @Inject
    lateinit var gridViewPresenter : GridViewPresenter
    lateinit var rootView : View


    override fun init() {
        super.init()
    }

    /**
     * As an injected method, this runs after field injection, so activity and the other injected
     * fields are already set. It must finish before any listener callback can reach formulaView or
     * formulaLayout.
     */
    @Inject
    fun initViews(selectionView: SelectionView){
        rootView = activity.findViewById(R.id.activity_main)
        toolbarLayout = rootView.findViewById(R.id.toolbar_layout)
        prepareFormulaView()

        // The syntax-help frame is hidden for good in this read-only bar.
        formulaLayout.let { it as View
            it.findViewById<FrameLayout>(R.id.formula_bar_syntax_layout_frame).visibility = View.GONE
        }

        // A non-focusable field keeps the soft keyboard away, so hasFocus() in isInFormulaEditMode
        // stays false here.
        formulaView.isFocusable = false
        // The up event is consumed (true) and only logged, so a tap never reaches the EditText;
        // other actions return false.
        formulaView.setOnTouchListener { v, event ->
            if(event.action == MotionEvent.ACTION_UP){
                ZSLogger.LOGD("CellContentView", "initViews Install zoho sheet to edit")
                return@setOnTouchListener  true
            }
            false
        }

        // The fx button starts disabled; setFxIconEnabled may turn it back on later through
        // setUpperFormulaBarEnabled.
        formulaLayout!!.findViewById<View>(R.id.fx_container).isEnabled = false

        (selectionView.tapListener.add(
            object: OnTapListener.DispatchOnTap {
                // Always returns false; in this listener only notifyNewCellEdit does any work.
                override fun dispatchOnTapToChildren(
                    sheet: Sheet?,
                    selectionBox: CustomSelectionBox?,
                    selection: Range<SelectionProps>?
                ): Boolean {
                    return false
                }

                override fun notifyNewCellEdit(
                    currSheet: Sheet,
                    currRange: Range<SelectionProps>?,
                    someFlag: Boolean
                ) {
                    ZSLogger.LOGD("CellContentView", "notifyNewCellEdit $currRange")
                    // The sheet's stored active cell range is used, not the passed currRange.
                    setFormulabarContent(currSheet, currSheet.activeInfo?.activeCellRange)
                }
            }
        ))

        (selectionView.tapListener.add(
            object : OnTapListener.AfterOnStart {
                // When a selection gesture starts, the bar shows the active cell of the sheet
                // being selected on, if it has one.
                override fun afterOnStart(
                    selectedSheet: Sheet,
                    selectionBox: CustomSelectionBox?,
                    selectedRange: Range<SelectionProps>?
                ) {
                    selectedSheet.activeInfo?.activeCellRange?.let {
                        ZSLogger.LOGD("CellContentView", "setDummyFormulabarContent 2183 range : $it ")
                        setDummyFormulabarContent(selectedSheet, it)
                    }
                }
            }
        ))

        (selectionView.tapListener.add(
            object : OnTapListener.AfterOnDrag {
                override fun afterOnDrag(
                    onDrag: Boolean,
                    selectionBox: CustomSelectionBox?,
                    tempRange: Range<SelectionProps>?,
                    tileIdList: Range<Any>?,
                    tempSheetIndex: Sheet
                ) {
                    // Skipped while a drag is still in progress, so the bar refreshes once when
                    // dragging ends rather than at each move.
                    if (onDrag.not()){
                        tempSheetIndex.activeInfo?.activeCellRange?.let {
                            ZSLogger.LOGD("CellContentView", "setDummyFormulbarContent 2197 range : $it ")
                            setDummyFormulabarContent(tempSheetIndex, it)
                        }
                    }
                }
            }
        ))

        selectionView.tapListener.add(
            object : OnTapListener.AfterOnStop {
                override fun afterOnStop(
                    sheetX: Float,
                    sheetY: Float,
                    tempSheet: Sheet,
                    selectionBox: CustomSelectionBox?,
                    tempRange: Range<SelectionProps>?,
                    dragFromHeaderStart: Boolean,
                    ev: MotionEvent?
                ) {
                    tempSheet.activeInfo?.activeCellRange?.let {
                        ZSLogger.LOGD("CellContentView", "setDummyFormulbarContent 2214 range : $it ")
                        setDummyFormulabarContent(tempSheet, it)
                    }
                }
            }
        )

        selectionView.tapListener.add(
            object : OnTapListener.AfterUpdateSelectionRange{
                // After the selection range changes, the bar follows the workbook's active sheet
                // together with the given active cell range, which may be null.
                override fun afterUpdateSelectionRange(
                    activeCellRange: Range<SelectionProps>?,
                    selectionRangeList: Range<Any>
                ) {
                    ZSLogger.LOGD("CellContentView", "setDummyFormulbarContent 2197 range : $activeCellRange ")
                    setDummyFormulabarContent(viewModel.workbook.activeSheet, activeCellRange)
                }
            }
        )

        // Takes effect only if the layout already sits in the app bar, which
        // moveFormulaLayoutToAppBar ensured above.
        setUpperFormulaBarEnabled(true)
        gridViewManager.eventListener.add(object : GridViewManager.GridViewManagerEvent(){
            // Only forwards to the default implementation; nothing here depends on the flags.
            override fun onSelectionBoxArrayUpdate(isInGertEdit: Boolean, isFormula: Boolean) {
                super.onSelectionBoxArrayUpdate(isInGertEdit, isFormula)
            }

            // Grid-driven refreshes and presenter content updates below both end in
            // updateFormularBarContent, which skips itself while editing is under way.
            override fun updateFormulaBarContent() {
                super.updateFormulaBarContent()
                ZSLogger.LOGD("TopFB", "updateFormulaBarContentCalled : 332")
                updateFormularBarContent()
            }
        })
        gridViewPresenter.contentUpdateListeners.add(object :
            GridViewPresenter.ContentUpdateListeners {
            override fun updateContent() {
                ZSLogger.LOGD("CellContentView", "updateContent ContentUpdateListeners called ")
                updateFormularBarContent()
            }
        })
    }

    /**
     * Idempotent: the layout is inflated and moved only on the first call, and later calls return
     * the same EditText.
     */
    private fun prepareFormulaView(): EditText {
        if(!this::formulaView.isInitialized){
            formulaLayout = getFormulaLayout().also {
                formulaView = it.findViewById(R.id.formulaView)
            }
            // Must come after formulaView is assigned, because moveFormulaLayoutToAppBar does
            // nothing until formulaView is initialized.
            moveFormulaLayoutToAppBar()
        }
        return formulaView
    }

    /**
     * Does nothing if the layout is already a child of editor_appbar_container, so repeated calls
     * don't add it twice.
     */
    fun moveFormulaLayoutToAppBar(){
        if(this::formulaView.isInitialized && !isFormulaBarInAppBar()){
            alterFormulaLayoutForAppBar()
            // A view that still has a parent cannot be added to another ViewGroup, so it is
            // detached first.
            if(formulaLayout!!.parent != null){
                (formulaLayout!!.parent as ViewGroup).removeView( formulaLayout!!)
            }
            (activity.findViewById<View>(R.id.editor_appbar_container) as ViewGroup).addView(formulaLayout!!)
        }
    }

    /**
     * Checks the direct parent's id, so the result is false for a detached layout or one nested
     * deeper inside the container.
     */
    private fun isFormulaBarInAppBar(): Boolean {
        if (formulaLayout!!.parent != null && (formulaLayout!!.parent as ViewGroup).id == R.id.editor_appbar_container) {
            return true
        }
        return false
    }

    fun getFormulaLayout(): View{
        if(formulaLayout == null){
            // Inflated with no parent, so the layout params for the app bar are assigned later in
            // alterFormulaLayoutForAppBar.
            formulaLayout = LayoutInflater.from(activity).inflate(R.layout.zs_formula_layout, null, false)
        }
        return formulaLayout!!
    }

    /**
     * Hides the parts not needed in the app bar, drops the container background, and sets a fixed
     * height from formula_bar_look_alike_height.
     */
    private fun alterFormulaLayoutForAppBar() {
        formulaLayout?.let { formulaLayout ->

            formulaLayout.findViewById<View>(R.id.formula_bar_top_view).visibility = View.GONE
            // Full width, with the height dimension truncated to whole pixels; for example, 40.5
            // px becomes 40.
            val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,activity.resources.getDimension(R.dimen.formula_bar_look_alike_height).toInt())
            layoutParams.topToTop = R.id.editor_appbar_container
            formulaLayout.layoutParams = layoutParams
            formulaLayout.findViewById<View>(R.id.formula_bar_partition).visibility = View.VISIBLE
            formulaLayout.findViewById<View>(R.id.formulabar_container).background = null
            formulaLayout.findViewById<View>(R.id.action_tab_key).visibility = View.GONE
            formulaLayout.findViewById<View>(R.id.formulaViewNewLineLayout).visibility = View.GONE
            formulaLayout.visibility = View.VISIBLE

            // This runs from moveFormulaLayoutToAppBar only after formulaView is set, so in that
            // path the text is always restyled.
            if (this::formulaView.isInitialized) {
                formulaView.textSize = getFormulaBarTextSize(true)
                formulaView.setTextColor(ContextCompat.getColor(activity, R.color.zs_text_color))
            }


        }
    }

    private fun getFormulaBarTextSize(isdefault : Boolean): Float {
        // Converts pixels to sp because the textSize setter reads sp; a default TextView size of
        // 42 px at scaledDensity 3 gives 14.
        if(isdefault)  return TextView(activity).textSize /activity.resources.displayMetrics.scaledDensity
        else return activity.resources.getDimension(R.dimen.formula_bar_text_size)/activity.resources.displayMetrics.scaledDensity
    }


    /**
     * Only the top-left cell of the range is read; a null sheet or range passes null content to
     * GridUtils.getStringToDisplay.
     */
    fun setFormulabarContent(sheet: Sheet?, actCellRng: Range<*>?) {
        val content: CellContent? = if(actCellRng  != null && sheet != null) sheet.getCellContent(actCellRng.startRow, actCellRng.startCol) else null

        val stringToDisplay = GridUtils.getStringToDisplay(content)
        ZSLogger.LOGD("CellContentView", "setFormulabarText $stringToDisplay")
        formulaView.setText(stringToDisplay)
        // Puts the cursor after the last character of the new text.
        formulaView.text?.length?.let { formulaView.setSelection(it) }
    }

    /**
     * Unlike setFormulabarContent, this also sets the enabled states, and it writes text only when
     * the cell has content and the layout is in the app bar.
     */
    fun setDummyFormulabarContent(sheet: Sheet?, activeCellRng: Range<SelectionProps>?) {
        // A null range counts as having no checkbox.
        val isCheckBoxRangeSelected = if(activeCellRng != null){
            sheet?.isRangeContainsCheckBox(activeCellRng as Range<Any>) ?: false
        }else{
            false
        }

        // A range that contains a checkbox disables the text field.
        formulaView.isEnabled = isCheckBoxRangeSelected.not()

        val sheetName = sheet?.associatedName
        // The fx icon is enabled only for a named sheet that the workbook does not report as
        // locked; a null sheet disables it.
        setUpperFormulaBarEnabled(sheet != null && sheetName != null && viewModel.workbook.isLocked(sheetName).not())
        ZSLogger.LOGD("CellContentView", "set enabled : ${isCheckBoxRangeSelected.not()}")
        if(activeCellRng != null){
            val cellContent: CellContent? = if(sheet != null) sheet.getCellContent(activeCellRng.startRow, activeCellRng.startCol) else null
            if(cellContent != null ){
                // While the layout is outside the app bar, the previous text stays as it was.
                if(isFormulaBarInAppBar()){
                    val workbook = viewModel.workbook
                    // Checkbox ranges, and published documents with formulas hidden, show
                    // displayValue; every other case goes through GridUtils.getStringToDisplay.
                    val stringToDisplay = if(isCheckBoxRangeSelected || (workbook.isPublishedDoc && workbook.isShowFormulas.not())){
                        cellContent.displayValue
                    }else{
                        GridUtils.getStringToDisplay(cellContent)
                    }
                    if(stringToDisplay != null){
                        ZSLogger.LOGD("CellContentView", "setDummyFormulaViewText $stringToDisplay display value ${cellContent.displayValue} ${cellContent.formulaValue} ${cellContent.actualValue}")
                    }
                    // Makes the layout visible again in case it was hidden.
                    getFormulaLayout().visibility = View.VISIBLE
                    setDummyFormulaBarText(stringToDisplay)
                }
            }
        }
    }

    private fun setDummyFormulaBarText(stringToDisplay: String?) {
        formulaView.setText(stringToDisplay)
    }

    /**
     * Safe to call before inflation; when there is no layout, or it is not in the app bar, the
     * call does nothing.
     */
    fun setUpperFormulaBarEnabled(enable: Boolean) {
        if(formulaLayout != null && isFormulaBarInAppBar()){
            setFxIconEnabled(enable)

        }
    }

    private fun setFxIconEnabled(enable: Boolean) {
        getFormulaLayout().findViewById<RelativeLayout>(R.id.fx_container).also {
            it.isEnabled = enable
            // The image holder is found by tag, and alpha 0.26 dims it to show the disabled state.
            it.findViewWithTag<View>("imgHolder").alpha = if(enable) 1F else 0.26F
        }

    }


    /**
     * The shared refresh path for both grid and content update events.
     */
    fun updateFormularBarContent(){
        val activeSheet = viewModel.workbook.activeSheet
        ZSLogger.LOGD("CellContentView", "updateGridView setting dummy formulabar content 1 $activeSheet")
        // Skipped while the editor is visible, while formulaView has focus, or when there is no
        // active sheet, so it never overwrites text being typed.
        if(!editMode.isVisible() && !isInFormulaEditMode() && activeSheet != null){
            ZSLogger.LOGD("CellContentView", "updateGridView setting dummy formulabar content 2 ")
            // Runs only when the client-first action store for this resource holds data for its
            // last action id.
            if(UserDataContainer.getClientFirstAction(resourceId.toString()) != null && UserDataContainer.getClientFirstAction(resourceId.toString()).getClientFirstActionData(UserDataContainer.getClientFirstAction(resourceId.toString()).lastClientActionId) != null){
                ZSLogger.LOGD("CellContentView", "updateFormularBarContent clientFirstAction ")
                val clientFirstAction = UserDataContainer.getClientFirstAction(resourceId.toString()).getClientFirstActionData(UserDataContainer.getClientFirstAction(resourceId.toString()).lastClientActionId)
                val actionId = clientFirstAction?.action
                val actionObject = clientFirstAction?.actionObject
                // Only the first range in the action's range list is checked.
                val rid = actionObject?.rangeList?.let { it[0] as WRange<Any> }
                // For action ids 61 or 32 whose range overlaps the active cell, the bar is cleared
                // and the refresh stops; the sheet's stored cell content is not read.
                if((actionId == 61 || actionId == 32) && rid != null ){
                   if(rid.isIntersect(activeSheet.activeInfo?.activeCellRange as Range<Any>)){
                       ZSLogger.LOGD("CellContentView", "updateFormularBarContent actionc clear")
                       setDummyFormulaBarText("")
                       return
                   }
                }
                // Any other action, or a range that does not intersect, falls through to the
                // normal refresh.
                ZSLogger.LOGD("CellContentView", "updateFormularBarContent some other action")
                activeSheet.activeInfo?.activeCellRange?.let {
                    setDummyFormulabarContent(activeSheet, it)
                }
            }else{
                ZSLogger.LOGD("CellContentView", "updateFormularBarContent not client first action")
                activeSheet.activeInfo?.activeCellRange?.let{
                    ZSLogger.LOGD("CellContentView", "updateGridView settting dummy formulabar content - range : $it")
                    setDummyFormulabarContent(activeSheet, it)
                }
            }
        }
    }


    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
    }

    /**
     * False before formulaView exists, and false while it has no focus.
     */
    fun isInFormulaEditMode(): Boolean{
        if(this::formulaView.isInitialized) {
            ZSLogger.LOGD("CellContentView", "isInFormulaEditMode ${formulaView.hasFocus()}")
            return formulaView.hasFocus()
        }
        return false
    }
}
