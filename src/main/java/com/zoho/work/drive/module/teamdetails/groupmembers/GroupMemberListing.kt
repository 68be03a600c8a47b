/*
 * Shows a paged list of one group's members and lets the user refresh it, choose the role for new
 * members, and change or remove a member's role. onCreateView reads the group id and Groups object
 * from the arguments, and onViewCreated then builds the adapter and starts three coroutines that
 * feed it pages, load states and the refreshing flag. A tap on a member opens a bottom sheet whose
 * choice comes back through onBottomSheetItemClicked, which either updates the role or asks for
 * confirmation before removing the member. binding is cleared in onDestroyView, so every view
 * access goes through safe calls.
 */
package com.zoho.work.drive.module.teamdetails.groupmembers

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.textview.MaterialTextView
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants
import com.zoho.teamdrive.sdk.model.Groups
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.bottomsheets.CollaboratorsBottomSheet
import com.zoho.work.drive.databinding.GroupMembersLayoutBinding
import com.zoho.work.drive.dialogs.AlertDialogBuilder
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.interfaces.IWDBottomSheetListener
import com.zoho.work.drive.model.GroupMemberModel
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.animateMove
import com.zoho.work.drive.utils.restrictScreenShot
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.workdrive.webservice.data.model.GroupMember
import java.lang.reflect.Field
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Implements IWDBottomSheetListener so that CollaboratorsBottomSheet can report the user's choice
 * back to this fragment. Most of the listener's other callbacks only log or do nothing here.
 */
class GroupMemberListing : BaseFragment(), IWDBottomSheetListener {

    /**
     * Callback to the host, run after the toolbar's back navigation has popped this fragment.
     */
    interface BackClickListener {
        fun onBackClicked()
    }

    /**
     * Set only in newInstance and not kept in the arguments, so an instance created any other way
     * has no listener.
     */
    private var backListener: BackClickListener? = null
    /**
     * Filled from the "group_id" argument and left empty when that key is absent.
     */
    var mGroupID: String = ""
    /**
     * Role given to members added from this screen; itemType 210 replaces it with the roleValue of
     * the picked access level.
     */
    private var addMemberRole = ZTeamDriveSDKConstants.GroupRoles.GROUP_MEMBER.roleId
    var groupMemberAdapter: GroupMemberAdapter? = null
    var binding: GroupMembersLayoutBinding? = null

    /**
     * The factory reads mGroupID when the view model is first accessed. That first access happens
     * in onViewCreated, after onCreateView has set the id.
     */
    private val viewModel: GroupMemberViewModel by viewModels() {
        viewModelProviderFactoryOf {
            GroupMemberViewModel(
                mGroupID,
                GroupMemberRepository()
            )
        }
    }

    private var mGroupObject: Groups? = null
    /**
     * Stays false when the Groups object or its capabilities are missing. The value is passed to
     * the adapter.
     */
    private var canAddMembers = false

    companion object {
        /**
         * A null args is replaced with an empty Bundle, so requireArguments() in onCreateView does
         * not throw.
         */
        fun newInstance(args: Bundle?, backClickListener: BackClickListener): GroupMemberListing {
            Logger.print("newInstance() called with: args = $args", Companion::class.java.simpleName)
            val groupMemberListing = GroupMemberListing()
            val bundle = args ?: Bundle()
            groupMemberListing.arguments = bundle
            groupMemberListing.backListener = backClickListener
            return groupMemberListing
        }
    }

    override fun updateArguments(args: Bundle?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both keys are optional, and a missing key leaves the current field value unchanged.
        if (requireArguments().containsKey("group_id")) {
            mGroupID = requireArguments().getString("group_id").orEmpty()
        }
        if (requireArguments().containsKey("GROUPS")) {
            mGroupObject = requireArguments().getSerializable("GROUPS") as Groups?
        }
        canAddMembers = mGroupObject?.capabilities?.getCanAddMembers()?:false

        binding = DataBindingUtil.inflate(inflater, R.layout.group_members_layout, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppticsScreenTracker.inScreen(this.javaClass.simpleName)
        binding?.groupNameTXT?.text = mGroupObject?.name
        binding?.swipeRefreshLayout?.setOnRefreshListener(swipeRefreshListener)
        // Runs after the listener is set, so pull-to-refresh still works and only the default
        // spinner is hidden.
        hideSwipeRefreshCircleAnimator()

        binding?.groupMemberToolbar?.title = getString(R.string.notification_group) + getString(R.string.members_count)
        binding?.groupMemberToolbar?.setNavigationOnClickListener {
            log("setNavigationOnClickListener")


            // popBackStack(null, 0) pops only the top back-stack entry, and the host is notified
            // afterwards.
            parentFragmentManager.popBackStack(null, 0)
            backListener?.onBackClicked()
        }

        // The adapter receives the click callback, the add permission and the current user's id.
        groupMemberAdapter = GroupMemberAdapter(::onGroupMemberItemClick, canAddMembers, viewModel.userID)
        binding?.groupMemberRecyclerView?.apply {
            itemAnimator = DefaultItemAnimator()
            adapter = groupMemberAdapter
        }

        // collectLatest cancels an earlier submitData call when a new PagingData is emitted.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pager.collectLatest { data ->
                log("Collecting value for paging")
                groupMemberAdapter?.submitData(data)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The full-screen loader appears only for refresh loads that the user did not start by
            // pulling.
            groupMemberAdapter?.loadStateFlow?.collectLatest { loadStates ->
                binding?.lottieLoaderView?.isVisible =
                    !viewModel.isPullToRefresh && loadStates.refresh is LoadState.Loading
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // During a pull, isPullToRefresh is set to each emitted value, so it returns to false
            // when the refresh ends. Later refreshes then fall to the else branch and use
            // lottieLoaderView.
            viewModel.isRefreshing().collectLatest { isRefreshing ->
                if(viewModel.isPullToRefresh) {
                    viewModel.isPullToRefresh = isRefreshing
                    binding?.lottiePullToRefreshView?.isVisible = isRefreshing
                    binding?.swipeRefreshLayout?.isRefreshing = isRefreshing

                    // The measured height of the pull indicator sets how far the indicator and the
                    // list are animated. It is 0 if the binding is already gone.
                    val swipeLayoutViewHeight = binding?.lottiePullToRefreshView?.height?.toFloat() ?: 0f

                    if(isRefreshing) {
                        binding?.lottiePullToRefreshView?.animateMove(0f, swipeLayoutViewHeight)
                        binding?.groupMemberRecyclerView?.animateMove(0f, swipeLayoutViewHeight)
                    } else {
                        binding?.lottiePullToRefreshView?.animateMove(swipeLayoutViewHeight)
                        binding?.groupMemberRecyclerView?.animateMove(swipeLayoutViewHeight)
                    }
                } else {
                    binding?.lottiePullToRefreshView?.isVisible = false
                    binding?.lottieLoaderView?.isVisible = isRefreshing
                }
            }
        }

        // The add-members chip is configured with restrictions when either the copy or the
        // external-paste restriction is enabled.
        if(ZFCMPreference.instance.mdmRestrictCopy || ZFCMPreference.instance.mdmRestrictExternalPaste) {
            binding?.addMembersChip?.configureRestrictions(true, true, true, true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(this.javaClass.simpleName)
        // Dropping the binding releases the views. The coroutines were started on
        // viewLifecycleOwner's scope and stop with the view lifecycle.
        binding = null
    }

    /**
     * Online, the listener marks the refresh as a pull and asks the adapter to reload. Offline, no
     * load starts, so the spinner is turned off here because nothing else would clear it.
     */
    var swipeRefreshListener: SwipeRefreshLayout.OnRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        if (NetworkUtil.isOnline()) {
            viewModel.isPullToRefresh = true
            groupMemberAdapter?.refresh()
        } else {
            Toasty.show(R.string.check_internet_connection, Toast.LENGTH_LONG)
            binding?.swipeRefreshLayout?.isRefreshing = false
        }
    }

    // Hides the default refresh circle of the SwipeRefreshLayout via reflection
    private fun hideSwipeRefreshCircleAnimator() {
        // Any failure is swallowed and the default circle stays visible. This covers a missing
        // mCircleView field and a null binding, which makes the !! throw.
        try {
            val field: Field = binding?.swipeRefreshLayout?.javaClass?.getDeclaredField("mCircleView")!!
            field.isAccessible = true
            val actionBarImage = field[binding?.swipeRefreshLayout] as ImageView
            if (actionBarImage != null) {
                // Setting alpha to 0 hides the circle but keeps it in the layout.
                actionBarImage.alpha = 0f
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Shows only the main loader while a role update or removal is pending.
     */
    private fun showSimpleLoader() {
        log("Loader showSimpleLoader")

        binding?.lottieLoaderView?.visibility = View.VISIBLE
        binding?.lottiePullToRefreshView?.visibility = View.GONE
        binding?.lottieNoFilesLayout?.visibility = View.GONE

        // The layout is not marked as refreshing, so pull-to-refresh stays available while the
        // update or delete result is pending.
        binding?.swipeRefreshLayout?.isRefreshing = false
    }

    override fun onRefresh() {}

    /**
     * Only GroupMemberModel selections are handled. itemType 210 comes from the access-level
     * picker for new members, and 113 from a member's action sheet.
     */
    override fun onBottomSheetItemClicked(position: Int, itemType: Int, selectedObject: Any?, originalObject: Any?) {
        log("onBottomSheetItemClicked() called with: position = $position, itemType = $itemType, selectedObject = ${selectedObject?.javaClass?.simpleName}, originalObject = ${originalObject?.javaClass?.simpleName}")
        if (selectedObject is GroupMemberModel) {
            when (itemType) {
                210 -> {
                    binding?.accessLevelTxt?.text = selectedObject.name
                    addMemberRole = selectedObject.roleValue
                }
                // A roleValue of -1 asks for confirmation before deletion. Any other roleValue is
                // sent straight away as the member's new role, with the loader shown first.
                113 -> {
                    (originalObject as? GroupMember)?.let { groupMemberObj ->
                        if (selectedObject.roleValue == -1) { // Remove Member
                            showRemoveGroupMemberAlert(groupMemberObj)
                        } else {
                            showSimpleLoader()
                            viewModel.updateGroupMembers(groupMemberObj.groupMemberID, selectedObject.roleValue)
                        }
                    }
                }
            }
        }
    }

    override fun isToShowLoadingUI(loadingFlag: Boolean) {
        log("isToShowLoadingUI() called with: loadingFlag = $loadingFlag")
    }

    override fun onDocumentSelected(selectedObject: Any?, newParentId: String, lastParentID: String, itemType: Int) {}

    override fun onLoadTeamsList(teamsList: List<Team>, isFromDB: Boolean) {
        log("onLoadTeamsList() called with: teamsList = ${teamsList.size}, isFromDB = $isFromDB")
    }

    override fun onLoadTeamFolderList(teamFolderList: List<Workspace>, teamObject: Team, isFromDB: Boolean) {
        log("onLoadTeamFolderList() called with: teamFolderList = ${teamFolderList.size}, teamObject = ${teamObject.name}, isFromDB = $isFromDB")
    }

    override fun onNetWorkStatus(connected: Boolean) {}

    fun onGroupMemberItemClick(groupMemberObj: GroupMember) {
        // A member with roleID 30 whose memberZuid matches the current user id, ignoring case,
        // gets no sheet and is only logged.
        if (groupMemberObj.roleID?.toInt() == 30 && groupMemberObj.memberZuid.equals(viewModel.userID, true)) {
            log("onGroupMemberItemClick() called with: isFromDB = ${groupMemberObj.displayName}")
        } else {
            log("onGroupMemberItemClick() Show BottomSheet")
            // Either group type opens the sheet with item type 113, and the result comes back
            // through onBottomSheetItemClicked.
            if (mGroupObject?.type == 1) {
                showCollaboratorsBottomSheet(113, groupMemberObj)
            } else {
                showCollaboratorsBottomSheet(113, groupMemberObj)
            }
        }
    }

    /**
     * The sheet's tag is the app name string. The sheet reports back to this fragment.
     */
    private fun showCollaboratorsBottomSheet(itemType: Int, groupMemberModel: GroupMember) {
        val bottomSheet = CollaboratorsBottomSheet(itemType, groupMemberModel, null)
        bottomSheet.setBottomSheetObjectClickListener(this@GroupMemberListing)
        bottomSheet.show(parentFragmentManager, resources.getString(R.string.work_drive_app_name))
    }

    /**
     * The message is built as prefix, then the member's name in bold, then suffix.
     */
    private fun showRemoveGroupMemberAlert(groupMember: GroupMember) {
        val builder = SpannableStringBuilder()
        builder.append(getString(R.string.remove_team_folder_user_msg_prefix))
        val sb = SpannableString(groupMember.displayName)
        // The span length uses 0 when displayName is null.
        sb.setSpan(StyleSpan(Typeface.BOLD), 0, (groupMember.displayName ?: "").length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(sb)
        builder.append(getString(R.string.remove_group_member_msg_suffix))
        val customView = requireActivity().layoutInflater.inflate(R.layout.remove_user_alert_layout, null, false)
        customView.findViewById<MaterialTextView>(R.id.alert_msg_txt).text = builder
        val addUserAlert: AlertDialogBuilder<*> = AlertDialogBuilder.ImplementDialog()
        // Confirming shows the loader, starts the deletion and dismisses the dialog. Cancelling
        // only dismisses it.
        addUserAlert.init(context, R.style.AlertDialogTheme).setView(customView).setPositiveButton(R.string.ok) { dialog: DialogInterface, which: Int ->
            log("showRemoveGroupMemberAlert PositiveButton")

            showSimpleLoader()
            viewModel.deleteGroupMembers(groupMember.groupMemberID)
            dialog.dismiss()
        }.setNegativeButton(R.string.cancel) { dialog: DialogInterface, which: Int ->
            log("showRemoveGroupMemberAlert NegativeButton")
            dialog.dismiss()
        }
        // restrictScreenShot is applied to the dialog returned by show().
        restrictScreenShot(addUserAlert.show());
    }

    /**
     * The log tag is the runtime class's simple name.
     */
    fun log(message: String) {
        Logger.print(message, this.javaClass.simpleName)
    }
}
