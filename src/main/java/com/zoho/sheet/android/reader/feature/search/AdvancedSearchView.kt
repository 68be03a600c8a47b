/*
 * Shows a panel of find options (search scope rows plus match-case and match-entire-cell switches)
 * and keeps it in step with SearchViewModel. When the smallest_width_600dp resource is true, the
 * inflated layout is wrapped into a PopupWindow placed under an image view. Otherwise it is hosted
 * in a full-screen BottomSheetDialog fragment tagged "FIND_OPTIONS". Changes to the model's
 * showAdvancedSearchView flag drive showing and dismissing through onPropertyChanged, and the
 * close button and a dialog event clear that flag to close the panel. init must run before
 * anything else touches contentView, which it inflates.
 */
package com.zoho.sheet.android.reader.feature.search

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner

import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.feature.dialogevents.bottomsheetdialog.AdvancedSearchDialogEvents
import com.zoho.sheet.android.utils.PopupWindowUtil
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.bottomsheet.BottomSheetDialog
import com.zoho.sheet.android.zscomponents.bottomsheet.BottomSheetDialogEvents
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

import javax.inject.Inject
import javax.inject.Named

/**
 * Activity-scoped, so one instance owns the single inflated layout, the tick indicator and the
 * popup for the activity's lifetime.
 */
@ActivityScope
open class AdvancedSearchView @Inject constructor(
    owner: LifecycleOwner,
    private val viewModel: SearchViewModel
) :
    ZSBaseView<SearchViewModel>(owner, viewModel) {

    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    @Inject
    lateinit var activity: AppCompatActivity

    /**
     * Set only by inflateOptionsLayout; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentView: View

    var window: Window? = null

    /**
     * A single tick view shared by all scope rows; a View may have only one parent, so every move
     * detaches it first.
     */
    var section2SelectionIndicator: FrameLayout? = null
    /**
     * The scope row that currently holds the tick; it stays unchanged when a clicked or stored
     * mode does not map to a row.
     */
    var section2LastSelectedOption: ViewGroup? = null

    var searchSpreadsheet: ViewGroup? = null
    var searchSheet: ViewGroup? = null
    var searchRow: ViewGroup? = null
    var searchCol: ViewGroup? = null

    var matchCase: Switch? = null
    var matchCell: Switch? = null

    /**
     * Created in initDialog only when isTablet() is true, so on phones every dismiss through it
     * does nothing.
     */
    private var findOptionsPopUp: PopupWindow? = null

    /**
     * Only BR.showAdvancedSearchView is handled; any other property id is ignored.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        when (propertyId) {
            BR.showAdvancedSearchView -> {
                if (viewModel.showAdvancedSearchView)
                    show()
                else
                    dismissDialog()
            }
        }
    }

    override fun init() {
        initView()
        // If the flag is already true when the view is built, the change is replayed so the bottom
        // sheet appears without a fresh notification; tablets are excluded.
        if (viewModel.showAdvancedSearchView && !isTablet()) {
            onPropertyChanged(null, BR.showAdvancedSearchView)
        }
    }

    /**
     * Builds the tick as a FrameLayout wrapping the tick image, pinned to the end and vertically
     * centred inside whichever row it is added to.
     */
    open fun initSelectionIndicator() {
        section2SelectionIndicator = FrameLayout(activity)

        val indicatorImage = ImageView(activity)
        indicatorImage.setImageResource(R.drawable.zs_ic_tick)
        section2SelectionIndicator?.addView(indicatorImage)

        val indicatorLayout = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        indicatorLayout.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        section2SelectionIndicator?.layoutParams = indicatorLayout
    }

    /**
     * Order matters: the layout must exist before any lookup, the indicator before setTraverseMode
     * adds it, and initDialog (via setListeners) must assign the switches before their checked
     * state is restored.
     */
    private fun initView() {
        window = activity.window

        inflateOptionsLayout()

        initSelectionIndicator()

        contentView.findViewById<TextView>(R.id.find_replace_title).setTextColor(Color.WHITE)
        contentView.findViewById<TextView>(R.id.search_in_label).setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.zs_green
            )
        )


        initDialog()

        setTraverseMode(viewModel.selectedTraverseMode)

        // The toggle listener is already attached, so if this changes the checked state it fires
        // and writes the same value back into the model.
        this.matchCase?.isChecked = viewModel.matchCase
        this.matchCell?.isChecked = viewModel.matchCell
    }

    open fun inflateOptionsLayout() {
        // Inflate the layout
        contentView = LayoutInflater.from(activity).inflate(
            R.layout.zs_find_replace_options_layout,
            null,
            false
        )
    }

    protected open fun initDialog() {
        if (isTablet()) {
            // On tablets the popup has no app bar, and the margins of search_in_parent are reset
            // to zero.
            contentView!!.findViewById<View>(R.id.find_appbar)!!.visibility = View.GONE
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, 0, 0)
            contentView!!.findViewById<View>(R.id.search_in_parent)?.layoutParams = params
            // Outside touches dismiss the popup; its size comes from dimension resources rather
            // than from its content.
            findOptionsPopUp = PopupWindow(activity).apply {
                isOutsideTouchable = true
            }
            findOptionsPopUp?.elevation =
                activity!!.resources.getDimension(R.dimen.popup_elevation)
            findOptionsPopUp?.animationStyle = R.style.PopupWindowAnim
            findOptionsPopUp?.width =
                activity!!.resources.getDimension(R.dimen.find_options_popup_width).toInt()
            findOptionsPopUp?.height =
                activity!!.resources.getDimension(R.dimen.find_options_popup_height).toInt()

            setListeners()
        } else {
            setListeners()
        }
    }

    /**
     * Resolves the scope rows and switches by id with hard casts, so a missing view or a different
     * type throws. It is called again from show on phones, which re-resolves the same views and
     * re-attaches the same listeners.
     */
    open fun setListeners() {
        contentView.findViewById<View>(R.id.close_find_settings).setOnClickListener {
            setAdvancedSearchViewVisibility(false)
        }
        searchSpreadsheet = contentView.findViewById<View>(R.id.option_search_in_spreadsheet) as ViewGroup
        searchSheet = contentView.findViewById<View>(R.id.option_search_in_this_sheet) as ViewGroup
        searchRow = contentView.findViewById<View>(R.id.option_search_in_this_row) as ViewGroup
        searchCol = contentView.findViewById<View>(R.id.option_search_this_column) as ViewGroup

        matchCase = contentView.findViewById<View>(R.id.option_match_case_toggle) as Switch
        matchCell = contentView.findViewById<View>(R.id.option_match_cell_toggle) as Switch

        searchSpreadsheet?.setOnClickListener(section2ClickListener)
        searchSheet?.setOnClickListener(section2ClickListener)
        searchRow?.setOnClickListener(section2ClickListener)
        searchCol?.setOnClickListener(section2ClickListener)

        matchCase?.setOnCheckedChangeListener(toggleListener)
        matchCell?.setOnCheckedChangeListener(toggleListener)

        setTraverseMode(viewModel.selectedTraverseMode)
    }

    /**
     * Detaches the tick, then asks the model for the mode tied to the clicked id. A result of -1
     * leaves the model and the last row untouched, so the tick returns to the previous row. On
     * tablets a choice also closes the popup.
     */
    private val section2ClickListener = View.OnClickListener {
        if(section2SelectionIndicator?.getParent() != null) {
            val viewGroup= section2SelectionIndicator?.getParent() as ViewGroup
            viewGroup.removeView(section2SelectionIndicator)
        }
        val traverseMode = viewModel.getSelectedTraversalMode(it.id);
        if(traverseMode != -1) {
            viewModel.selectedTraverseMode = traverseMode;
            section2LastSelectedOption = contentView.findViewById<View>(it.id) as ViewGroup
        }
        section2LastSelectedOption?.addView(section2SelectionIndicator)
        if (isTablet())
            getFindOptionsPopUp()?.dismiss()
    }

    /**
     * Stores the mode, then asks the model for the matching row id. A result of -1 keeps the
     * previously selected row, and the tick is moved there, or is not re-added if no row was ever
     * chosen.
     */
    private fun setTraverseMode(traverseMode: Int) {
        viewModel.selectedTraverseMode = traverseMode;
        val id = viewModel.setSelectedTraversalMode(traverseMode)
        if(id!=-1)
        section2LastSelectedOption = contentView.findViewById<View>(id) as ViewGroup
        if(section2SelectionIndicator?.getParent() != null) {
            val viewGroup= section2SelectionIndicator?.getParent() as ViewGroup
            viewGroup.removeView(section2SelectionIndicator)
        }
        section2LastSelectedOption?.addView(section2SelectionIndicator)
    }

    /**
     * Writes each switch change straight into the model, keyed by view id. On tablets any change
     * also closes the popup.
     */
    private val toggleListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            when (buttonView.id) {
                R.id.option_match_case_toggle -> {
                    viewModel.matchCase = isChecked
                    if (isTablet())
                        findOptionsPopUp?.dismiss()
                }
                R.id.option_match_cell_toggle -> {
                    viewModel.matchCell = isChecked
                    if (isTablet())
                        findOptionsPopUp?.dismiss()
                }
            }
        }

    fun getFindOptionsPopUp(): PopupWindow? {
        return findOptionsPopUp
    }

    fun setFindOptionsPopUp(findOptionsPopUp: PopupWindow?) {
        this.findOptionsPopUp = findOptionsPopUp
    }

    protected open fun show() {
        // Popup path: the layout is wrapped by PopupWindowUtil at the popup width, with the
        // findSettings view passed along.
        if (activity!!.resources
                .getBoolean(R.bool.smallest_width_600dp)
        ) {
            val popupContentView = PopupWindowUtil.getPopupContentView(
                activity!!,
                contentView,
                activity!!.resources
                    .getDimension(R.dimen.find_options_popup_width).toInt(),
                activity!!.findViewById(R.id.findSettings),
                0,
                -1,
                true,
                false
            ) as ViewGroup
            // Below API 23 the popup gets a solid white background; from API 23 the background is
            // cleared.
            if (Build.VERSION.SDK_INT < 23) {
                getFindOptionsPopUp()
                    ?.setBackgroundDrawable(
                        ColorDrawable(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.fab_material_white
                            )
                        )
                    )
            } else {
                getFindOptionsPopUp()?.setBackgroundDrawable(null)
            }
            getFindOptionsPopUp()?.contentView = popupContentView
            // Places the popup at imgHolder's window position, shifted down by its height so it
            // opens directly beneath it; for example, a holder at (40, 120) that is 48 px tall
            // yields (40, 168).
            val location = IntArray(2)
            activity!!.findViewById<ImageView>(R.id.imgHolder)
                .getLocationInWindow(location)
            getFindOptionsPopUp()?.showAtLocation(
                contentView, Gravity.NO_GRAVITY, location[0], location[1] + activity!!
                    .findViewById<ImageView>(R.id.imgHolder).height
            )
            // Emptying the wrapper on dismiss detaches contentView so it can be wrapped again on
            // the next show.
            getFindOptionsPopUp()?.setOnDismissListener { popupContentView.removeAllViews() }
        } else {
            val dialogFrag = activity!!.supportFragmentManager
                .findFragmentByTag("FIND_OPTIONS")
            val isPopUpIsShowing = dialogFrag != null && dialogFrag.isAdded
            // A sheet with the same tag is already added, so showing would stack a second one.
            if (isPopUpIsShowing) return
            val bottomSheetDialog =
                BottomSheetDialog()
            bottomSheetDialog.shouldRetainInstance(false)
            bottomSheetDialog.showFullscreen(true)
            bottomSheetDialog.swipeDownToDismiss = false
            // Listeners are rebound before the layout is handed to the sheet.
            setListeners()
            bottomSheetDialog.setContentView(contentView)
                .setEventInstance(AdvancedSearchDialogEvents() as BottomSheetDialogEvents)
            val fragMan = activity!!.supportFragmentManager
            bottomSheetDialog.show(fragMan, "FIND_OPTIONS")
        }
    }

    /**
     * Returns false until setListeners has looked up the switch.
     */
    fun isMatchCaseChecked(): Boolean {
        return matchCase?.isChecked == true
    }

    fun isMatchEntireCellChecked(): Boolean {
        return matchCell?.isChecked == true
    }


    /**
     * Closes only a bottom sheet found under the tag; the popup is not touched here.
     * dismissAllowingStateLoss lets this run even after the activity has saved its state.
     */
    private fun dismissDialog() {
        val bottomSheetDialog =
            activity!!.supportFragmentManager
                .findFragmentByTag("FIND_OPTIONS")
        if (bottomSheetDialog != null && bottomSheetDialog.isAdded) {
            if (bottomSheetDialog is BottomSheetDialog) {
                bottomSheetDialog.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Only the model flag is changed; the panel opens or closes when the model reports the change
     * back through onPropertyChanged.
     */
    private fun setAdvancedSearchViewVisibility(visibility: Boolean) {
        viewModel.showAdvancedSearchView = visibility
    }

    @Receiver
    open fun onDialogEventReceived(event: AdvancedSearchDialogEvents) {
        when {
            // For eventType 3, and only while the panel is shown, this clears the flag and marks
            // the back press as handled on the event.
            viewModel.showAdvancedSearchView && event.eventType == 3 -> {
                setAdvancedSearchViewVisibility(false)
                event.setBackPressHandled(true)
            }
        }
    }

    companion object {
        /**
         * Action codes: find is positive, and both replace variants are negative.
         */
        const val ACTION_FIND = 1
        const val ACTION_REPLACE = -1
        const val ACTION_REPLACE_ALL = -2
    }

}
