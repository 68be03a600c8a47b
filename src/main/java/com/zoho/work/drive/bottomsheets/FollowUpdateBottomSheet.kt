/*
 * A bottom sheet that shows one file's follow state and lets the user pick bell, email or both
 * notifications, then follow, update or unfollow. Arguments go to the view model at view creation,
 * and the view model's LiveData drives the UI. A null file or a watch value of false shows the
 * follow-settings layout; otherwise the following layout appears. Each layout path calls
 * updateWatchPreference, which loads the stored preference into the three radio buttons and the
 * view model. Clicks on done or unfollow send the view model's current preference through
 * updateNotificationPreference.
 */
package com.zoho.work.drive.bottomsheets

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.work.drive.R
import com.zoho.work.drive.bottomsheets.viewmodels.FollowUpdateBottomSheetModel
import com.zoho.work.drive.databinding.FollowUpdateBottomsheetBinding
import com.zoho.work.drive.module.files.filelist.FileListRepository
import com.zoho.work.drive.utils.GlideApp
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.imageDrawableResource
import com.zoho.work.drive.utils.restrictScreenShot
import com.zoho.work.drive.widgets.BaseLifeCycleBottomSheetDialogFragment
import com.zoho.workdrive.webservice.data.model.FileInfo

class FollowUpdateBottomSheet :
    BaseLifeCycleBottomSheetDialogFragment<
            FollowUpdateBottomsheetBinding,
            FollowUpdateBottomSheetModel,
            >(),
    View.OnClickListener {

    /**
     * The activity is kept from onAttach; error toasts are shown only while it is non-null.
     */
    private var currentActivity: AppCompatActivity? = null
    private var currentContext: Context? = null
    /**
     * Stays null unless setLabelSelectionListener is called before onViewCreated passes it to the
     * view model.
     */
    private var labelSelectionListener: FileOptionsBottomSheet.LabelSelectionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        currentActivity = activity as AppCompatActivity?
        currentContext = context
    }

    override fun getBindingVariable(): Int {
        return 33
    }

    override fun getLayoutId(): Int {
        return R.layout.follow_update_bottomsheet
    }

    override fun getViewModelClass(): Class<FollowUpdateBottomSheetModel> {
        return FollowUpdateBottomSheetModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity.restrictScreenShot()
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onStart() {
        super.onStart()

        // The dialog is created by now, so its sheet container can be found by id and stretched to
        // full height.
        dialog?.let {
            val bottomSheet = it.findViewById<View>(com.zoho.applock.R.id.design_bottom_sheet)
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            view?.let { parent ->
                parent.post {
                    val layoutParams =
                        (parent.parent as View).layoutParams as CoordinatorLayout.LayoutParams
                    val behavior = layoutParams.behavior as BottomSheetBehavior<*>
                    behavior.peekHeight = viewModel.getDeviceHeight(currentContext)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fileListRepository = FileListRepository()
        // The view model must get the arguments before the listener and observers are set, because
        // the observers read the data that onCreate fills in.
        viewModel.onCreate(arguments, fileListRepository)
        viewModel.setLabelSelectionListener(labelSelectionListener)
        setObservers()
        viewDataBinding.followTextviewDone.setOnClickListener(this)
        viewDataBinding.followUnfollowTextview.setOnClickListener(this)
        viewDataBinding.followUpdateCloseIcon.setOnClickListener(this)
    }

    private fun setObservers() {
        viewModel.fileInfo.observe(this) {
            if (it == null) {
                showFollowSettingsLayout()
                return@observe
            }
            viewDataBinding.filename = it.fileAttributes?.name ?: ""
            setFileTypeIcon(it)

            val watch = it.fileAttributes?.watchPreference?.watch
            if (watch == false)
                showFollowSettingsLayout()
            else
                showFollowingLayout()
        }
        viewModel.followActionId.observe(this) { actionId ->
            if (actionId == null || actionId != 23) {
                showFollowingLayout()
            } else {
                showFollowSettingsLayout()
            }
        }

        viewModel.dismissSheet.observe(this) {
            if (it)
                dismiss()
        }

        // Unlike the three observers above, these two are tied to the view lifecycle.
        viewModel.getProgressBar().observe(viewLifecycleOwner) { isActive ->
            viewDataBinding.progressLayout.visibility = if (isActive) View.VISIBLE else View.GONE
            viewDataBinding.headerDividerView.visibility = if (isActive) View.GONE else View.VISIBLE
        }

        viewModel.errorStatus.observe(viewLifecycleOwner) { error ->
            when(error) {
                "NetworkError_Exception" -> if(currentActivity != null) Toasty.show(R.string.check_internet_connection)
                "Exception" -> if(currentActivity != null) Toasty.show(R.string.error_occurred)
            }
        }
    }

    private fun setFileTypeIcon(fileInfo: FileInfo) {
        // A detached fragment has no context for Glide, so the icon load is skipped.
        if (isAdded) {
            GlideApp.with(requireContext()).load(fileInfo.imageDrawableResource()).dontAnimate().dontTransform()
                .override(50, 50).into(viewDataBinding.followHeaderImageType)
        }
    }

    private fun showFollowSettingsLayout() {
        viewDataBinding.followTextviewDone
        viewDataBinding.followUnfollowTextview.visibility = View.GONE
        // The done button reads "done" here and "update" in the following layout.
        viewDataBinding.followTextviewDone.text = resources.getString(R.string.toolbar_menu_done)
        updateWatchPreference()
    }

    private fun updateWatchPreference() {
        val selectedFile =  viewModel.getSelectedFiles().isNullOrEmpty() == false
        // with several files selected no single preference applies
        val watchPreference =  if (selectedFile) {
            if (viewModel.getSelectedFiles()?.size == 1) {
                viewModel.getSelectedFiles()?.firstOrNull()?.fileAttributes?.watchPreference
            } else {
                null
            }
        } else {
            viewModel.fileInfo?.value?.fileAttributes?.watchPreference
        }

        // Missing values count as true. For example, watch true, bell false and email false
        // matches neither branch below, so it is stored and shown as both.
        val isWatch = watchPreference?.watch ?: true
        val isBell = watchPreference?.notifybell ?: true
        val isEmail = watchPreference?.notifyemail ?: true
        if (isWatch && isBell && !isEmail) {
            viewModel.setNotificationPreference(isWatch, isBell, isEmail)

            // On a later call, the listeners from an earlier call are still attached, so checking
            // a button here also fires them; they set the same values that the branch just stored.
            viewDataBinding.rb1BellNotification.isChecked = true
        } else if (isWatch && isEmail && !isBell) {
            viewModel.setNotificationPreference(isWatch, isBell, isEmail)
            viewDataBinding.rb2EmailNotification.isChecked = true
        } else {
            viewModel.setNotificationPreference(true, true, true)
            viewDataBinding.rb3BothNotification.isChecked = true
        }
        // Checking a button stores its pair of flags and unchecks the other two, so the buttons
        // act as a single choice. Their own listeners then see isChecked false while this button
        // stays checked, so nothing is re-checked.
        viewDataBinding.rb1BellNotification.setOnCheckedChangeListener { compoundButton, isChecked ->
            if(isChecked) {
                viewModel.setNotificationPreference(true, true, false)
                viewDataBinding.rb2EmailNotification.isChecked = false
                viewDataBinding.rb3BothNotification.isChecked = false
            } else {
                // If the user clears the last checked button, it is checked again, so one choice
                // always stays selected.
                if(!canUnSelect()) {
                    viewDataBinding.rb1BellNotification.isChecked = true
                }
            }
        }
        viewDataBinding.rb2EmailNotification.setOnCheckedChangeListener { compoundButton, isChecked ->
            if(isChecked) {
                viewModel.setNotificationPreference(true, false, true)
                viewDataBinding.rb3BothNotification.isChecked = false
                viewDataBinding.rb1BellNotification.isChecked = false
            } else {
                if(!canUnSelect()) {
                    viewDataBinding.rb2EmailNotification.isChecked = true
                }
            }
        }
        viewDataBinding.rb3BothNotification.setOnCheckedChangeListener { compoundButton, isChecked ->
            if(isChecked) {
                viewModel.setNotificationPreference(true, true, true)
                viewDataBinding.rb2EmailNotification.isChecked = false
                viewDataBinding.rb1BellNotification.isChecked = false
            } else {
                if(!canUnSelect()) {
                    viewDataBinding.rb3BothNotification.isChecked = true
                }
            }
        }
    }

    /**
     * Returns true while at least one of the three buttons is still checked.
     */
    private fun canUnSelect(): Boolean{
       return viewDataBinding.rb1BellNotification.isChecked ||  viewDataBinding.rb2EmailNotification.isChecked
                || viewDataBinding.rb3BothNotification.isChecked
    }

    private fun showFollowingLayout() {
        viewDataBinding.followUnfollowTextview.visibility = View.VISIBLE
        viewDataBinding.followTextviewDone.text = resources.getString(R.string.update)
        updateWatchPreference()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.follow_update_close_icon -> {
                dismiss()
            }
            R.id.follow_unfollow_textview -> {
                // Unfollow clears all three flags before sending. Done sends whatever the radio
                // buttons last stored.
                viewModel.setNotificationPreference(false, false, false)
                viewModel.updateNotificationPreference()
            }
            R.id.follow_textview_done -> {
                viewModel.updateNotificationPreference()
            }
        }
    }

    /**
     * The caller must set this before the view is created, since onViewCreated hands the field to
     * the view model only once.
     */
    fun setLabelSelectionListener(labelSelectionListener: FileOptionsBottomSheet.LabelSelectionListener) {
        this.labelSelectionListener = labelSelectionListener
    }
}
