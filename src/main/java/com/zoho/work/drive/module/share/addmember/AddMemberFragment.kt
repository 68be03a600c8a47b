/*
 * A form for sharing with new members: the user picks an access level from a bottom sheet, sets a
 * notify switch and types a message, and the save button hands all three to the hosting activity.
 * The list of access levels comes from ShareViewModel for its current file object. A picked level
 * is kept in two places on the picker view: its text shows the role name and its tag holds the
 * whole object, which the save handler reads back. The hosting activity must implement
 * AddMemberFragmentListener, since onAttach casts the context to it.
 */
package com.zoho.work.drive.module.share.addmember

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider

import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.work.drive.R
import com.zoho.work.drive.bottomsheets.ShareBottomSheet
import com.zoho.work.drive.databinding.FragmentAddMemberBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.model.ShareAccessLevel
import com.zoho.work.drive.module.share.ShareViewModel

class AddMemberFragment: BaseFragment() {

    companion object
    {
        // The host's view model is handed in here; a fragment the system rebuilds takes it from
        // its activity in onAttach.
        fun newInstance(viewModel: ShareViewModel): AddMemberFragment {
            val fragment = AddMemberFragment()
            fragment.mViewModel = viewModel
            return fragment
        }
    }

    /**
     * Set either by newInstance or, when still unset at attach time, from the activity's
     * ViewModelProvider.
     */
    private lateinit var mViewModel: ShareViewModel
    private lateinit var mBinding: FragmentAddMemberBinding

    private lateinit var mAddMemberFragmentListener: AddMemberFragmentListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException if the hosting activity does not implement
        // AddMemberFragmentListener.
        mAddMemberFragmentListener = context as AddMemberFragmentListener
        // The isInitialized check keeps an instance handed to newInstance; otherwise the
        // activity-scoped instance is used, so the fragment and activity share one view model.
        if (!::mViewModel.isInitialized) {
            mViewModel = ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory
                .getInstance(requireActivity().application)).get(ShareViewModel::class.java)
        }
    }
    
    override fun updateArguments(args: Bundle?) {

    }

    override fun onNetWorkStatus(connected: Boolean) {

    }

    override fun onRefresh() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with outScreen in onDestroyView so the tracked screen spans the view's lifetime.
        AppticsScreenTracker.inScreen(javaClass.simpleName)

        mBinding = FragmentAddMemberBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout binds this one listener to its clickable views, and the listener tells them
        // apart by view id.
        mBinding.clickListener = createOnClickListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(javaClass.simpleName)
    }

    private fun createOnClickListener(): View.OnClickListener {
        return View.OnClickListener { view ->
            when (view.id) {

                R.id.fragment_add_member_access_level_picker -> {

                    // The picker's current text is sent as the selected level so the sheet knows
                    // which one is current.
                    showAccessLevelBottomSheet(mBinding.fragmentAddMemberAccessLevelPicker.text
                        .toString())
                }

                R.id.fragment_add_member_save_btn -> {

                    // Falls back to edit access when no level has been picked yet
                    val accessLevel = mBinding.fragmentAddMemberAccessLevelPicker.tag
                            as ShareAccessLevel? ?: ShareAccessLevel().apply {
                        roleId = 5
                        // If the fragment is detached, context is null and roleName ends up null.
                        roleName = context?.resources?.getString(R.string.share_team_members_edit)
                    }
                    mAddMemberFragmentListener.onShareClicked(accessLevel,
                        mBinding.fragmentAddMemberNotifySwitch.isChecked,
                        mBinding.fragmentAddMemberMessageEt.text.toString()
                    )
                }
            }
        }
    }

    private fun showAccessLevelBottomSheet(selectedAccess: String) {
        val bottomSheetDialogFragment = ShareBottomSheet()

        // Needs the view model's file object to be set; if it is null, the !! throws
        // NullPointerException.
        val shareAccessLevels = mViewModel.getShareAccessLevels(mViewModel.mFileObject!!)

        val bundle = Bundle()
        bundle.putParcelableArrayList("shareAccessLevel", shareAccessLevels as ArrayList<out Parcelable>)
        bundle.putString("selectedAccessLevel", selectedAccess)
        bottomSheetDialogFragment.arguments = bundle
        // Shown with childFragmentManager, so the sheet is a child of this fragment.
        bottomSheetDialogFragment.show(childFragmentManager, "accessLevelBottomSheet")
    }

    /**
     * Sets both the displayed role name and the tag that the save handler reads, so the two stay
     * in step.
     */
    fun onAccessLevelSelected(accessLevel: ShareAccessLevel) {
        mBinding.fragmentAddMemberAccessLevelPicker.setText(accessLevel.roleName)
        mBinding.fragmentAddMemberAccessLevelPicker.tag = accessLevel
    }

    interface AddMemberFragmentListener {
        fun onShareClicked(accessLevel: ShareAccessLevel, isNotify: Boolean, message: String)
    }
}
