/*
 * Shows a bottom sheet that hosts a LabelsListFragment in labels_fragment_place and resizes that
 * container as the sheet is dragged. onCreate passes the arguments to the view model and adds the
 * child fragment. The child's filter picks go through a wrapper that first dismisses the sheet and
 * then calls labelFilterSelectionListener. Once the view is laid out, onStart sets the peek height
 * to half the device height and registers a callback. That callback recomputes bottomSheetHeight
 * from the sheet's top edge and passes it to onHeightChange. The label selection listener is
 * handed to the child only once, so setLabelSelectionListener must be called before onCreate.
 */
package com.zoho.work.drive.bottomsheets

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.work.drive.R
import com.zoho.work.drive.bottomsheets.viewmodels.LabelsBottomSheetViewModel
import com.zoho.work.drive.databinding.LabelsBottomsheetBinding
import com.zoho.work.drive.module.label.labelsList.LabelsListFragment
import com.zoho.work.drive.utils.restrictScreenShot
import com.zoho.work.drive.widgets.BaseLifeCycleBottomSheetDialogFragment
import com.zoho.workdrive.webservice.data.model.Label

class LabelsBottomSheet: BaseLifeCycleBottomSheetDialogFragment<LabelsBottomsheetBinding, LabelsBottomSheetViewModel>(){
    private var labelFilterSelectionListener: LabelFilterSelectionListener? = null
    private var currentActivity: AppCompatActivity? = null
    private var labelSelectionListener: FileOptionsBottomSheet.LabelSelectionListener? = null
    var bottomSheetHeight = 0
        private set
    var currentContext: Context? = null
        private set
    var imm: InputMethodManager? = null
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Nullable cast: a host that is not an AppCompatActivity throws ClassCastException here.
        currentActivity = activity as AppCompatActivity?
        currentContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restrictScreenShot(activity)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        // onAttach always runs before onCreate, so currentContext is already set when the input
        // method service is fetched.
        imm = currentContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The view model gets the arguments before its labelIndex is read in
        // initLabelListFragment.
        viewModel.onCreate(arguments)
        initLabelListFragment()
    }

    private fun initLabelListFragment() {
        // Guarantees a non-null Bundle for newInstance; the same Bundle object becomes this
        // sheet's arguments.
        if(arguments == null) {
            arguments = Bundle()
        }
        val fragment = LabelsListFragment.newInstance(arguments, null, viewModel.labelIndex)
        // The outer listener is read when a label is picked, not now, so
        // setLabelFilterSelectionListener can still be called after the fragment is built.
        fragment.setLabelFilterSelectionListener(object : LabelFilterSelectionListener {
            override fun onLabelFilterItemSelected(label: Label) {
                dismiss()
                labelFilterSelectionListener?.onLabelFilterItemSelected(label)
            }
        })
        val fragmentTransaction = childFragmentManager.beginTransaction()
        // Passes the listener's current value only; a later setLabelSelectionListener call never
        // reaches this fragment.
        fragment.setLabelSelectionListener(labelSelectionListener)
        // replace swaps out any fragment already in the container, including one the child
        // fragment manager restored, so only one list is shown.
        fragmentTransaction.replace(R.id.labels_fragment_place, fragment, resources.getString(R.string.tag_label_list_fragment))
                .commit()
    }

    override fun onStart() {
        super.onStart()
        val dialogFragment = dialog
        if (dialogFragment != null) {
            // Forces the sheet container to full height so the sheet can expand past its peek
            // height.
            val bottomSheet: View = dialog!!.findViewById(com.zoho.applock.R.id.design_bottom_sheet)
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            val view = view
            if (view != null) {
                // Deferred until the view is attached and laid out, because its parent and the
                // BottomSheetBehavior are not reachable before then.
                view.post {
                    val parent = view.parent as View
                    val params = parent.layoutParams as CoordinatorLayout.LayoutParams
                    val behavior = params.behavior as BottomSheetBehavior<*>
                    // Peek height is half the device height; for a 2000 px device the sheet first
                    // rests at 1000 px.
                    behavior.peekHeight = (viewModel.getDeviceHeight(currentContext) * 0.5).toInt()
                    val bottomSheetParent: View = bottomSheet.parent as View
                    bottomSheetParent.setBackgroundColor(Color.TRANSPARENT)
                    bottomSheetHeight = (viewModel.getDeviceHeight(currentContext) * 0.5).toInt()
                    val window = dialogFragment.window
                    window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    // The container is first sized for 1.5 × the half height, i.e. 1500 px on a
                    // 2000 px device, before onHeightChange subtracts its margins.
                    onHeightChange((bottomSheetHeight * 1.5).toInt())
                    behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            when (newState) {
                                BottomSheetBehavior.STATE_HIDDEN -> {
                                    // The visible height is the device height minus the sheet's
                                    // top edge; a top of 600 on a 2000 px device gives 1400.
                                    bottomSheetHeight = viewModel.getDeviceHeight(currentContext) - bottomSheet.top
                                    onHeightChange(bottomSheetHeight)
                                }
                                BottomSheetBehavior.STATE_COLLAPSED -> {
                                    // Once collapsed the sheet can no longer be hidden, and the
                                    // keyboard is closed so it does not cover the list.
                                    behavior.isHideable = false
                                    imm?.hideSoftInputFromWindow(view.windowToken, 0)
                                    bottomSheetHeight = viewModel.getDeviceHeight(currentContext) - bottomSheet.top
                                    onHeightChange(bottomSheetHeight)
                                }
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            // Recomputed on every slide frame so the list container follows the
                            // sheet as it is dragged.
                            bottomSheetHeight = viewModel.getDeviceHeight(currentContext) - bottomSheet.top
                            onHeightChange(bottomSheetHeight)
                        }
                    })
                }
            }
        }
    }

    /**
     * Subtracts 40 dp and the status bar height from the given height, then applies the result as
     * the container's height. For example, 1500 − 120 (40 dp at density 3) − 72 = 1308 px. Nothing
     * changes if currentContext is null or the result is not positive.
     */
    protected fun onHeightChange(bottomSheetHeight: Int) {
        var bottomSheetHeight = bottomSheetHeight
        currentContext?.let {context ->
            bottomSheetHeight -= viewModel.dpToPx(40)
            bottomSheetHeight -= viewModel.getStatusBarHeight(context)
            if (bottomSheetHeight > 0) {
                val labelFragmentPlace = viewDataBinding.labelsFragmentPlace
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomSheetHeight)
                labelFragmentPlace.layoutParams = params
                labelFragmentPlace.invalidate()
            }
        }
    }

    /**
     * Stores the listener that receives a picked label after the sheet dismisses itself.
     */
    fun setLabelFilterSelectionListener(labelFilterSelectionListener: LabelFilterSelectionListener) {
        this.labelFilterSelectionListener = labelFilterSelectionListener
    }

    /**
     * Must be called before onCreate, since initLabelListFragment hands the value to the child
     * fragment only once.
     */
    fun setLabelSelectionListener(labelSelectionListener: FileOptionsBottomSheet.LabelSelectionListener) {
        this.labelSelectionListener = labelSelectionListener
    }

    interface LabelFilterSelectionListener {
        fun onLabelFilterItemSelected(label: Label)
    }

    override fun getViewModelClass(): Class<LabelsBottomSheetViewModel> {
        return LabelsBottomSheetViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.labels_bottomsheet
    }

    override fun getBindingVariable(): Int {
        // data binding variable id of the layout's view model
        return 33
    }
}
