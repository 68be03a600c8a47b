/*
 * Shows a paged list of labels in one of four layouts picked by labelIndex: a file's label bottom
 * sheet (single or multiple option), a label list inside tabs, or a full manage-labels screen with
 * a toolbar and a floating create button. onViewCreated picks the layout first, then wires the
 * scroll listener, builds the paging adapter and subscribes to the LabelsViewModel streams, so
 * labelIndex must be set before the view exists. Row clicks go through mLabelsListAdapterListener
 * to the view model's selection, to the filter listener, or to an edit sheet. The create, rename
 * and delete dialogs pass their results to the view model. Search text is sent to the view model
 * as a query, and an updated label goes back to the host activity as its result.
 */
package com.zoho.work.drive.module.label.labelsList

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.zoho.work.drive.R
import com.zoho.work.drive.bottomsheets.FileOptionsBottomSheet
import com.zoho.work.drive.bottomsheets.LabelsBottomSheet
import com.zoho.work.drive.bottomsheets.adapters.LabelIconsHorizontalAdapter
import com.zoho.work.drive.common.BaseFragment
import com.zoho.work.drive.common.CustomCenterLinearLayoutManager
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.databinding.FragmentLabelListBinding
import com.zoho.work.drive.dialogs.AlertDialogBuilder
import com.zoho.work.drive.filters.InputExcludeFilter
import com.zoho.work.drive.model.BottomSheetModel
import com.zoho.work.drive.model.LabelIconModel
import com.zoho.work.drive.module.files.FileBottomSheetUtils
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.work.drive.utils.DisplayUtils
import com.zoho.work.drive.utils.GlideApp
import com.zoho.work.drive.utils.HeaderFooterDecoration
import com.zoho.work.drive.utils.LabelHandler
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.disableSelection
import com.zoho.work.drive.utils.imageDrawableResource
import com.zoho.work.drive.utils.restrictScreenShot
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.Label
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * The fragment is its own click listener for the search, cancel, create and floating buttons, and
 * onClick dispatches on the view id.
 */
class LabelsListFragment : BaseFragment<LabelsViewModel>(), View.OnClickListener {
    private lateinit var binding: FragmentLabelListBinding
    /**
     * Set in onAttach and null before it; the dialogs, the input method lookup and the icon
     * adapter all read it.
     */
    var currentContext: Context? = null
    private var currentActivity: AppCompatActivity? = null
    /**
     * Fetched in onCreate; the keyboard calls in enableSearch and disableSearch use safe calls, so
     * they do nothing while this is null.
     */
    private var imm: InputMethodManager? = null

    lateinit var adapter: LabelsListAdapter
    /**
     * The default -1 matches no branch in onViewCreated or onItemClick, so no layout setup runs
     * and row clicks do nothing. newInstance sets it, and onCreate restores it from saved state.
     */
    var labelIndex: Int = -1

    private var labelsListFragmentListener: LabelsListFragmentListener? = null

    private var labelSelectionListener: FileOptionsBottomSheet.LabelSelectionListener? = null

    private var labelFilterSelectionListener: LabelsBottomSheet.LabelFilterSelectionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        currentActivity = activity as AppCompatActivity?
        this.currentContext = context
    }

    /**
     * The factory runs lazily on first access and captures labelIndex at that moment, together
     * with the fragment arguments.
     */
    private val model: LabelsViewModel by viewModels {
        viewModelProviderFactoryOf {
            LabelsViewModel(
                manageLabelRepository = LabelsRepository(),
                bundle = arguments,
                labelIndex = labelIndex
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(false)
        // Restoring here, before model is read on the next line, lets a recreated fragment build
        // its view model with the saved layout index.
        savedInstanceState?.let { labelIndex = it.getInt("labelIndex", labelIndex) }
        // This first access triggers the lazy factory, so the view model is created after
        // labelIndex has been restored.
        this.viewModel = model
        super.onCreate(savedInstanceState)
        imm = currentContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The list is bound to the adapter built later in setAdapter, which replaces this one with
        // the same listener and index.
        adapter = LabelsListAdapter(mLabelsListAdapterListener,labelIndex)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreate reads back, so the layout mode survives recreation.
        outState.putInt("labelIndex", labelIndex)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_label_list, container, false);
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // BOTTOM_SHEET and BOTTOM_SHEET_MULTIPLE_OPTION share one layout; they differ only in the
        // header update done by the fileInfo observer.
        when (labelIndex) {
            Constants.LabelsIndex.BOTTOM_SHEET -> {
                setupBotttomSheetLayout()
            }
            Constants.LabelsIndex.MANAGE_LABELS -> {
                setupManageLabelsLayout()
            }
            Constants.LabelsIndex.TABS -> {
                setupTabsBottomSheetLayout()
            }
            Constants.LabelsIndex.BOTTOM_SHEET_MULTIPLE_OPTION -> {
                setupBotttomSheetLayout()
            }
        }

        // Copies whatever setLabelSelectionListener stored, so that setter has to be called before
        // the view is created for the view model to see it.
        viewModel.labelSelectionListener = labelSelectionListener

        // setAdapter runs before setUpObserver, so paging data and selection sets reach the
        // adapter that is attached to the list.
        setListener()
        setAdapter()
        setUpObserver()
    }

    private fun setListener(){
        binding.fragmentLabelListRv.addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Kotlin binds && tighter than ||, so a scroll with positive dy always hides the
                // button, and one with negative dy hides it only while it is shown.
                if (dy > 0 || dy < 0 && binding.floatActionButton.isShown) {
                    binding.floatActionButton.hide()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The button comes back after scrolling stops only on the manage screen; the other
                // layouts keep it hidden.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && labelIndex == Constants.LabelsIndex.MANAGE_LABELS){
                    binding.floatActionButton.show()
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    private fun setUpObserver(){
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops a previous PagingData as soon as a new one arrives, for example
            // after a query change, and collection stops with the view lifecycle.
            viewModel.labels.collectLatest { adapter.submitData(it) }
        }

        viewModel.selectedLabels.observe(viewLifecycleOwner) {
            // Null ids are filtered out before the adapter gets the selected set.
            adapter.setSelectedLabelIds(it.filterNotNull())
        }

        viewModel.partiallySelectedLabels.observe(viewLifecycleOwner) {
            adapter.setPartiallySelectedLabelIds(it)
        }

        // The divider is hidden while loading. When loading ends it comes back only if the search
        // header is not showing, because search mode keeps the divider invisible.
        viewModel.getProgressBar().observe(viewLifecycleOwner) { isVisible ->
            if (isVisible == true) {
                binding.progressLayout.visibility = View.VISIBLE
                binding.headerDividerView.visibility = View.GONE
            } else {
                binding.progressLayout.visibility = View.INVISIBLE
                if (binding.searchHeader.visibility != View.VISIBLE) {
                    binding.headerDividerView.visibility = View.VISIBLE
                }
            }
        }

        // This loader is a separate indicator from progressLayout, driven by its own live data and
        // removed from layout (GONE) when it is not visible.
        viewModel.getProgressLoader().observe(viewLifecycleOwner) { isVisible ->
            binding.manageLabelLoader.visibility = if (isVisible == true) View.VISIBLE else View.GONE
        }

        // Only the single-file BOTTOM_SHEET layout shows a file icon and name in the header. TABS
        // sets its own title, and the other modes ignore file info.
        viewModel.fileInfoLiveData.observe(viewLifecycleOwner) { fileInfoResponse ->
            fileInfoResponse?.let { fileInfo ->
                if(labelIndex == Constants.LabelsIndex.BOTTOM_SHEET){
                    setFileTypeIcon(fileInfo)
                    // A missing file name shows as empty text rather than null.
                    binding.filename = fileInfo.fileAttributes?.name ?: ""
                }
            }
        }

        // Each update replaces the activity's pending result, so the host receives the most recent
        // label under the key "label" when it finishes.
        viewModel.updatedLabelLiveData.observe(viewLifecycleOwner) { updatedLabel ->
            val returnIntent = Intent()
            val bundle = Bundle()
            bundle.putParcelable("label", updatedLabel)
            returnIntent.putExtras(bundle)
            currentActivity?.setResult(Activity.RESULT_OK, returnIntent)
        }

        // Only these two error strings show a toast; any other value is ignored.
        viewModel.errorStatus.observe(viewLifecycleOwner) { errorType ->
            when (errorType) {
                "NetworkError_Exception" -> {
                    currentActivity?.let {
                        Toast.makeText(it, resources.getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show()
                    }
                }
                "Exception" -> {
                    currentActivity?.let {
                        Toast.makeText(it, resources.getString(R.string.error_occurred), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }




    private fun setAdapter(){
        adapter = LabelsListAdapter(mLabelsListAdapterListener,labelIndex)
        adapter.addLoadStateListener {
            // The list counts as empty only when refresh has finished, append has reached the end
            // and there are no items. During the first load refresh is Loading, so the list stays
            // visible.
            val isListEmpty = it.source.refresh is LoadState.NotLoading && it.append.endOfPaginationReached && adapter.itemCount < 1
            binding.apply {
                if (isListEmpty) {
                    binding.fragmentLabelListRv.visibility = View.GONE
                    emptyLayout.emptyRoot.visibility = View.VISIBLE
                } else {
                    binding.fragmentLabelListRv.visibility = View.VISIBLE
                    emptyLayout.emptyRoot.visibility = View.GONE
                }
            }
        }
        // With no item animator, selection changes redraw rows without change animations.
        binding.fragmentLabelListRv.itemAnimator = null
        binding.fragmentLabelListRv.adapter = adapter
    }

    private fun setupBotttomSheetLayout() {
        binding.floatActionButton.hide()
        // The sheet layouts use a 40dp decoration value, while the manage layout uses 80dp.
        binding.fragmentLabelListRv.addItemDecoration(HeaderFooterDecoration(0, DisplayUtils.dpToPx(context, 40.0f)))
        binding.manageLabelToolbar.visibility = View.GONE
        binding.labelListHeader.visibility = View.VISIBLE
        binding.headerDividerView.visibility = View.VISIBLE
        binding.labelIconSearch.setOnClickListener(this)
        binding.labelCancelText.setOnClickListener(this)
        binding.labelIconCreate.setOnClickListener(this)
    }

    private fun setFileTypeIcon(fileInfo: FileInfo) {
        if (isAdded) {
            // requireContext would throw after the fragment is detached, so isAdded guards the
            // load. The icon is loaded at 50x50 with no animation or transformation.
            GlideApp.with(requireContext()).load(fileInfo.imageDrawableResource()).dontAnimate().dontTransform().override(50, 50).into(binding.labelsHeaderImageType)
        }
    }


    private fun setupManageLabelsLayout() {
        // The whole manage setup is skipped when the activity is null, which includes a host that
        // is not an AppCompatActivity.
        currentActivity?.let {
            binding.floatActionButton.show()

            binding.fragmentLabelListRv.addItemDecoration(HeaderFooterDecoration(0, DisplayUtils.dpToPx(context, 80.0f)))
            binding.floatActionButton.setOnClickListener(this)

            binding.manageLabelToolbar.visibility = View.VISIBLE
            binding.labelListHeader.visibility = View.GONE
            binding.headerDividerView.visibility = View.GONE
            // The fragment's toolbar becomes the activity's action bar, so the title and up arrow
            // set below appear on it.
            it.setSupportActionBar(binding.manageLabelToolbar)
            it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            it.supportActionBar?.setDisplayShowHomeEnabled(true)
            it.supportActionBar?.setTitle(R.string.manage_label)
            binding.manageLabelToolbar.navigationIcon = ContextCompat.getDrawable(it, R.drawable.ic_arrow_back_white)
            // Back navigation is handed to the listener from newInstance; with no listener the tap
            // does nothing.
            binding.manageLabelToolbar.setNavigationOnClickListener {
                labelsListFragmentListener?.onBackPressed()
            }
        }

    }

    private fun setupTabsBottomSheetLayout() {
        binding.floatActionButton.hide()
        binding.fragmentLabelListRv.addItemDecoration(HeaderFooterDecoration(0, DisplayUtils.dpToPx(context, 40.0f)))
        binding.manageLabelToolbar.visibility = View.GONE
        binding.labelListHeader.visibility = View.VISIBLE
        binding.headerDividerView.visibility = View.VISIBLE
        // The tabs layout hides the file icon and shows the generic labels title in place of a
        // file name.
        binding.labelsHeaderImageType.visibility = View.GONE
        binding.filename = resources.getString(R.string.labels)
        binding.labelIconSearch.setOnClickListener(this)
        binding.labelCancelText.setOnClickListener(this)
        binding.labelIconCreate.setOnClickListener(this)
    }

    private val mLabelsListAdapterListener: LabelsListAdapterListener =
        object : LabelsListAdapterListener {

            // MANAGE_LABELS has no branch, so on the manage screen a row tap does nothing; only
            // the edit action works there.
            override fun onItemClick(file: Label) {
                when(labelIndex)
                {
                    Constants.LabelsIndex.BOTTOM_SHEET,
                    Constants.LabelsIndex.BOTTOM_SHEET_MULTIPLE_OPTION -> {
                        viewModel.updateSelection(file)
                    }
                    Constants.LabelsIndex.TABS -> {
                        labelFilterSelectionListener?.onLabelFilterItemSelected(file)
                    }
                }
            }

            override fun onEditLabelClick(file: Label) {
                openEditLabelDialog(file)
            }


            // The adapter reports emptiness here with label-specific text. The load-state listener
            // in setAdapter also toggles emptyRoot, so whichever runs last decides.
            override fun onEmptyViewVisibility(isEmpty: Boolean) {
                if(isEmpty){
                    binding.emptyLayout.emptyRoot.visibility = View.VISIBLE
                    val emptyTextView = binding.emptyLayout.emptyRoot.findViewById<TextView>(R.id.empty_textview)
                    emptyTextView?.text = getString(R.string.label_empty_text)
                }else{
                    binding.emptyLayout.emptyRoot.visibility = View.GONE
                }

            }
        }


    private fun openEditLabelDialog(label: Label) {
        currentContext?.let {
            val bottomSheetModelList = FileBottomSheetUtils.getLabelActionsBottomSheet(it)

            val fileOptionsSheet = com.zoho.work.drive.module.files.FileOptionsBottomSheet(object : com.zoho.work.drive.module.files.FileOptionsBottomSheet.FileOptionsBottomSheetListener {
                override fun onOptionSelected(fileOptionSelectedType: BottomSheetModel?, fileInfo: FileInfo?) {
                    // Position 1 opens the create dialog in rename mode for this label, 20 opens
                    // the delete confirmation, and any other position is ignored.
                    fileOptionSelectedType?.position?.let {
                        when (it) {
                            1 -> {
                                showCreateDialog(label)
                            }
                            20 -> {
                                showDeleteDialog(label)
                            }
                        }
                    }
                }
            })

            val bundle = Bundle()
            bundle.putParcelableArrayList("bottomSheetModelList", bottomSheetModelList as ArrayList<out Parcelable>)
            bundle.putParcelable("label", label)
            fileOptionsSheet.arguments = bundle
            // The sheet is shown with childFragmentManager, so it belongs to this fragment.
            fileOptionsSheet.show(childFragmentManager, fileOptionsSheet.tag)
        }
    }

    private fun showDeleteDialog(label: Label) {
        currentContext?.let {
            val okListener =
                DialogInterface.OnClickListener { dialog, button -> // User clicked OK button
                    viewModel.deleteLabel(label)
                }
            val cancelListener = DialogInterface.OnClickListener { dialog, button -> // User clicked Cancel button
            }
            // A label with no name gives an empty name in the confirmation message.
            val labelName = label.labelAttributes?.name ?: ""
            val message = getString(R.string.label_delete_alert, labelName)
            val alertDialog = AppSnippet.showAlertDialog(it,
                R.style.AlertDialogRedTheme,
                okListener, cancelListener,
                R.string.document_delete_dialog_header,
                message,
                R.string.ok,
                R.string.cancel,
                true)
            alertDialog?.show()
        }
    }

    override fun onClick(view: View) {
        // Multi-click protection runs before the id dispatch, so repeated taps do not open several
        // dialogs.
        AppSnippet.disableMultiClick(view)
        when (view.id) {
            R.id.label_icon_search -> enableSearch()
            R.id.label_cancel_text -> disableSearch()
            // Both the manage screen's floating button and the sheets' create icon open the dialog
            // in create mode with a null label.
            R.id.float_action_button, R.id.label_icon_create ->{
                showCreateDialog(null)
            }
        }
    }

    private fun enableSearch() {
        binding.labelListHeader.visibility = View.INVISIBLE
        binding.searchHeader.visibility = View.VISIBLE
        binding.headerDividerView.visibility = View.INVISIBLE
        binding.searchview.requestFocus()
        imm?.showSoftInput(binding.searchview, InputMethodManager.SHOW_IMPLICIT)
        // afterTextChanged passes every change to the view model as the query, including the clear
        // done in disableSearch.
        binding.searchview.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(searchstr: Editable?) {
                viewModel.updateQuery(searchstr.toString())
            }

        })

    }

    private fun disableSearch() {
        binding.labelListHeader.visibility = View.VISIBLE
        binding.searchHeader.visibility = View.GONE
        binding.headerDividerView.visibility = View.VISIBLE
        binding.searchview.text?.clear()
        // Resets the query explicitly as well, so the full list returns even if no watcher fired
        // on the clear.
        viewModel.updateQuery("")
        imm?.hideSoftInputFromWindow(binding.searchview.windowToken, 0)
    }


    @SuppressLint("SuspiciousIndentation")
    private fun showCreateDialog(label: Label?) {
        // Refreshes viewModel.labelList, which the duplicate-name check below relies on.
        viewModel.fetchLabelFromDb()
        currentContext?.let {
            val inflater = LayoutInflater.from(activity)
            val view = inflater.inflate(R.layout.create_label_dialog_layout, null)
            val editText = view.findViewById<AppCompatEditText>(R.id.dialog_edittext)
            val recyclerView: RecyclerView = view.findViewById(R.id.label_icon_rv)
            // Text selection is disabled when either copy or external-paste restriction is on.
            if(ZFCMPreference.instance.mdmRestrictCopy || ZFCMPreference.instance.mdmRestrictExternalPaste){
                editText.disableSelection()
            }
            // Input goes through InputExcludeFilter and is capped at 25 characters.
            editText.filters = arrayOf(InputExcludeFilter(), InputFilter.LengthFilter(25))
            // Stays null unless the user taps an icon; it is passed as is to both create and
            // rename.
            var selectedLabelIcon: LabelIconModel?=null
            val labelCreateListener = object : LabelIconsHorizontalAdapter.LabelCreateClickListener {
                override fun iconSelected(labelIcon: LabelIconModel,position:Int) {
                    selectedLabelIcon = labelIcon
                    currentContext?.let {
                        editText?.let {
                            val icon: Drawable?  = ContextCompat.getDrawable(currentContext!!, R.drawable.new_ic_label)
                            // SRC_ATOP keeps the drawable's shape and paints it in the chosen
                            // icon's colour, which is then shown at the start of the edit text.
                            icon?.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.parseColor(labelIcon.labelIconColor), BlendModeCompat.SRC_ATOP))
                            editText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                        }
                    }
                }
                override fun randomPositionSelected(labelIcon: LabelIconModel,position: Int) {
                    // Posting waits for the list's next layout pass before scrolling to the chosen
                    // position and moving focus back to the edit text.
                    recyclerView.post {
                        recyclerView.smoothScrollToPosition(position)
                        editText.requestFocus()
                    }
                }

            }

            var title = 0
            var button = 0
            // Rename mode fills in the current name and uses the rename title and edit button
            // text; create mode uses the create strings.
            if (label != null) {
                editText?.setText(label.labelAttributes?.name ?: "")
                title = R.string.label_rename_title
                button = R.string.share_team_members_edit
            } else {
                title = R.string.label_create_title
                button = R.string.label_create_button_title
            }
            recyclerView.adapter = LabelIconsHorizontalAdapter(currentContext!!, labelCreateListener,label)
            recyclerView.layoutManager =CustomCenterLinearLayoutManager(currentContext!!,RecyclerView.HORIZONTAL, false)
            editText?.requestFocus()

            // The positive button is created with a null listener and gets its real handler in the
            // show listener. A handler passed to the builder would close the dialog even when the
            // input is rejected.
            val createLabelDialog = AlertDialogBuilder.ImplementDialog().init(activity, R.style.AlertDialogTheme)
                .setView(view)
                .setTitle(title)
                .setPositiveButton(button, null)
                .setNegativeButton(R.string.cancel, null)
                .create() as AlertDialog

            createLabelDialog.setOnShowListener {
                editText?.requestFocus()
                val positive = createLabelDialog.getButton(AlertDialog.BUTTON_POSITIVE)

                positive?.setOnClickListener {
                    // The text is trimmed first, so a name made only of spaces is rejected with a
                    // toast and the dialog stays open.
                    if (editText?.text?.trim().isNullOrEmpty()) {
                        Toasty.show(R.string.label_valid_label_name_alert)
                    } else {

                        // Case-insensitive: renaming "Work" to "work" counts as unchanged. This is
                        // true when label is null or has no name.
                        val isLabelNameChanged = if (label != null && label.labelAttributes != null && label.labelAttributes?.name != null) {
                            label.labelAttributes?.name?.equals(editText?.text.toString(), true) == false
                        } else true

                        // The duplicate check runs only for a changed name. Renaming "Work" to
                        // "work" skips it and goes straight to rename, while creating "work" when
                        // "Work" exists runs the check.
                        if (isLabelNameChanged && LabelHandler.isAvailableLabelName(editText?.text ?: "", viewModel.labelList)) {
                            Toasty.show(R.string.label_already_exist_alert)
                        } else {
                            // The dialog closes before the view model call, and only after both
                            // checks have passed.
                            createLabelDialog.dismiss()
                            if (label == null) {
                               viewModel.createLabel(selectedLabelIcon,editText?.text ?: "")
                            } else {

                                viewModel.renameLabel(selectedLabelIcon,editText?.text ?: "", label)

                            }
                        }
                    }
                }


            }
            // Screenshot restriction is applied to the dialog before it is shown.
            restrictScreenShot(createLabelDialog)
            createLabelDialog.show()
        }
    }

    companion object {
        /**
         * labelIndex and the listener are stored on the instance, not in args. Only labelIndex
         * is carried across recreation, through the saved instance state.
         */
        fun newInstance(args: Bundle?,labelsListFragmentListener: LabelsListFragmentListener?,labelIndex:Int): LabelsListFragment {
            return LabelsListFragment().also {
                it.labelIndex = labelIndex
                it.labelsListFragmentListener = labelsListFragmentListener
                it.arguments = args
            }
        }
    }

    /**
     * In TABS mode row taps reach only this listener; until it is set, taps are ignored.
     */
    fun setLabelFilterSelectionListener(listener: LabelsBottomSheet.LabelFilterSelectionListener){
        labelFilterSelectionListener = listener
    }
    /**
     * Must be called before onViewCreated, since the value is copied into the view model there.
     */
    fun setLabelSelectionListener(listener: FileOptionsBottomSheet.LabelSelectionListener?){
        labelSelectionListener = listener
    }

}
