/*
 * Drives the quick-functions bar under the grid. Selection, tap and edit callbacks call
 * refreshQuickFunctions, which asks the view model whether the bar may show and, if so, requests a
 * fresh computation. When a computation task reports status 1, its result goes to
 * viewModel.functionResult. The bound property change then shows or hides the bar. Showing fills
 * six tagged slots from a Function and can hide the formula bar. init must run before any result
 * arrives, because it looks up rootView and starts observing the task.
 */
package com.zoho.sheet.android.reader.feature.statusbar

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.selection.OnEditListener
import com.zoho.sheet.android.reader.feature.selection.OnTapListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.task.statusbar.QuickFunctionComputationTask
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject
import com.zoho.sheet.android.reader.feature.result

@ReaderViewScope
open class FunctionBarView @Inject constructor(owner:LifecycleOwner, private val viewModel: FunctionBarViewModel): ZSBaseView<FunctionBarViewModel>(owner, viewModel) {
    /**
     * Set in init; the methods below that use !! need it set first.
     */
    var rootView: ViewGroup? = null
    /**
     * Kept after the first lookup so hideResults can make the formula bar visible again.
     */
    var formulaLayout:ViewGroup? = null
    /**
     * Doubles as updateData's loop counter and is reset on every call.
     */
    var position = 0

    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    lateinit var findMode: FindMode

    @Inject
    lateinit var multiSelectionMode:MultiSelectionMode

    @Inject
    lateinit var editMode: EditMode

    /**
     * Runs as member injection after construction and registers the listeners that trigger
     * refreshes.
     */
    @Inject
    fun initOnTapListener(selectionView: SelectionView, gridLayoutCallbackView: GridLayoutCallbackView) {
        selectionView.tapListener.add(object : OnTapListener.AfterOnStop {
            override fun afterOnStop(x: Float, y: Float, sheet: Sheet, selectionBox: CustomSelectionBox?, tempRange: Range<SelectionProps>?, inFillSeries: Boolean, motionEvent: MotionEvent?) {
                refreshQuickFunctions(false)
            }

        })

        selectionView.tapListener.add(object : OnTapListener.AfterUpdateSelectionRange {
            override fun afterUpdateSelectionRange(actCell: Range<SelectionProps>?, rng: Range<Any>) {
                refreshQuickFunctions(false)
            }
        })

        selectionView.tapListener.add(object : OnTapListener.AfterOnTap{
            override fun afterOnTap(sheet: Sheet, activeCell: Range<SelectionProps>?, xVal: Float, yVal: Float, rangeSelection: Range<Any>?, userGeneratedTap: Boolean, tapType: Int, prevRange: Range<SelectionProps>?, selectionBox: CustomSelectionBox?, motionEvent: MotionEvent?) {
                // Ignores taps the program made itself and taps while the cell editor is open.
                if (userGeneratedTap && !editMode.isVisible){
                    refreshQuickFunctions(false)
                }
            }
        })

        gridLayoutCallbackView.onEditListener.add(object : OnEditListener.AfterInitView{
            override fun onInitView(rng: Range<SelectionProps>?, activeCellRange: Range<SelectionProps>?) {
                refreshQuickFunctions(false)
            }

        })
    }

    override fun init() {
        rootView = activity.findViewById(R.id.quick_functions_bar)

        viewModel.quickFunctionComputationTaskObserver.observe(activity as LifecycleOwner, quickFunctionObserver)

    }

    /**
     * Ignores any task status other than 1. Assigning functionResult is what fires
     * onPropertyChanged below.
     */
    private val quickFunctionObserver: Observer<QuickFunctionComputationTask> = Observer { quickFunctionComputationTask ->
        if (quickFunctionComputationTask.taskStatus == 1 ){
            val taskResult = quickFunctionComputationTask.taskResult.getResult()
            viewModel.functionResult = taskResult
        }
    }

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        if (propertyId == BR.functionResult){
            // The view model decides whether the result can be shown. Otherwise the bar is hidden,
            // which also restores the formula bar.
            if (viewModel.determineFunctionResultStatus()){
                showResults()
                return
            }
            hideResults()
        }
    }


    private fun showResults(){
        // Posts the work to the UI thread, since the views are changed here whatever thread set
        // functionResult.
        activity.runOnUiThread {
            if (!editMode.isVisible){
                // Converts the workbook's integer isEditable to a Boolean, where 1 means editable.
                updateData(viewModel.workbook.isEditable == 1, viewModel.functionResult!!)
                rootView!!.visibility = View.VISIBLE
            }

            // Hide the formula bar while a hardware keyboard is connected
            if (!editMode.isVisible && isKeyboardConnected(activity.applicationContext)){
                formulaLayout = activity.findViewById(R.id.formulaLayout)
                formulaLayout?.visibility = View.GONE
            }
        }
    }

    private fun hideResults(){
        activity.runOnUiThread {
            rootView?.visibility = View.GONE
            // Restore the formula bar hidden while the results were shown
            if (formulaLayout == null){
                formulaLayout = activity.findViewById(R.id.formulaLayout)
            }
            formulaLayout?.visibility = View.VISIBLE
        }
    }

    private fun updateData(editable: Boolean, functions: Function) {
        position = 0
        while (position < functions.size()) {
            // A one-entry table means arithmetic is disabled. All six slots are hidden first so
            // only slot 1 reappears in the step after.
            if (functions.size() == 1) {
                val totalFuncSize = 6
                for (hideIndex in 1..  totalFuncSize) rootView!!.findViewWithTag<View>("pos_$hideIndex").visibility = View.GONE
            }
            // Slot n uses the tags "pos_n" for its layout, "view_n" for its label and "view_n_n"
            // for its value. For example, position 2 maps to pos_3, view_3 and view_3_3.
            val layout = rootView!!.findViewWithTag<View>("pos_" + (position + 1)) as LinearLayout
            layout.visibility = View.VISIBLE
            val functionValue = rootView!!.findViewWithTag<View>("view_" + (position + 1)) as TextView
            functionValue.text = functions.getFunctionName(position) + " : "
            val textView = rootView!!.findViewWithTag<View>("view_" + (position + 1) + "_" + (position + 1)) as TextView
            textView.text = functions.getFunctionValue(position)
            if (editable && !multiSelectionMode.isVisible) {
                functionValue.alpha = 1f
                textView.alpha = 1f
                // Recovers the slot from the clicked layout's tag. For example, "pos_3" yields
                // index 3, which reads the name at position 2 and maps it back to a Type.
                layout.setOnClickListener { view ->
                    val tag = view.tag as String
                    if (tag.contains("_")) {
                        val strArr = tag.substring(tag.indexOf("_") + 1, tag.length)
                        val index = Integer.parseInt(strArr)
                        val functionName = functions.getFunctionName(index - 1)
                        val calculatedFuncType = functions.getType(functionName!!)
                        // Sends nothing when no range is active or the label matched no Type.
                        if (functions.activeRange != null && calculatedFuncType != -1) sendComputeAction(functions.activeRange, calculatedFuncType)
                    }
                }
            } else {
                // Dims the slot to 38% and blocks taps when the workbook cannot be edited or
                // multi-selection is active.
                functionValue.alpha = 0.38f
                textView.alpha = 0.38f
                layout.isClickable = false
            }
            position++
        }
    }

    /**
     * Hides the bar when find or multi-selection mode rules it out. Otherwise it lets the view
     * model compute, passing isOnStop through.
     */
    private fun updateStatusBar(isOnStop: Boolean) {
        if (!viewModel.determineStatusBarVisibility(findMode.isVisible, multiSelectionMode.isVisible)) {
            hideResults()
            return
        }

        viewModel.getQuickFunctionResult(isOnStop)
    }

    /**
     * Does nothing here; subclasses override it to act on a tapped function.
     */
    open fun sendComputeAction(activeRange: Range<*>?, type:Int){}

    fun setVisibility(visibility:Int){
        rootView?.let { it.visibility = visibility }
    }

    /**
     * A delayed refresh runs 3000 ms later with isOnStop true. It uses a Handler on the calling
     * thread's looper. An immediate refresh passes false.
     */
    fun refreshQuickFunctions(delayed: Boolean){
        if (delayed) {
            Handler().postDelayed({ updateStatusBar(true) }, 3000)
            return
        }
        updateStatusBar(false)
    }

    override fun onBackPress(): Boolean {
        return super.onBackPress()
    }


}
