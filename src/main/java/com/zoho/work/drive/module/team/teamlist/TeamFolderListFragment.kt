/*
 * Shows a team folder's files by hosting a FileListMainFragment as a child and relaying its events
 * to an outer listener. When the view model publishes a workspace, the child list is replaced and
 * given this fragment's arguments with the workspace added as "parentFile". Results collected from
 * repoResult end loading, post messages and toggle the mark-all-as-read control. The file type
 * string from the view model decides whether selections go upward to the listener or drive a local
 * mark-as-read card. The public methods find the child by its tag and pass calls through to it.
 */
package com.zoho.work.drive.module.team.teamlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.common.BaseFragment
import com.zoho.work.drive.databinding.FragmentListTeamFolderBinding
import com.zoho.work.drive.module.files.ApiResult
import com.zoho.work.drive.module.files.filemain.FileListMainFragment
import com.zoho.work.drive.module.files.filemain.FileListMainTeamFolderListener
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.workdrive.webservice.data.model.FileInfo
import kotlinx.coroutines.launch

class TeamFolderListFragment : BaseFragment<TeamFolderListViewModel>() {

    /**
     * Created lazily from the repository and this fragment's arguments; onCreate hands it to the
     * base class as viewModel.
     */
    private val model: TeamFolderListViewModel by viewModels {
        viewModelProviderFactoryOf {
            TeamFolderListViewModel(
                TeamFolderListRepository(), mBundle = arguments
            )
        }
    }

    /**
     * Set in onCreateView; the observers and click handlers below write to it, so none of them may
     * run before inflation.
     */
    private lateinit var mBinding: FragmentListTeamFolderBinding
    /**
     * Set only by newInstance, so every use goes through a safe call and is skipped while it is
     * null.
     */
    private var mListener: TeamFolderListFragmentListener? = null

    /**
     * Receives events from the child list; the file type from the view model decides whether they
     * reach the outer listener or stay in this fragment.
     */
    private val fileListMainFragmentListener =
            object : FileListMainFragment.FileListMainFragmentListener {
                override fun onMultipleFileSelected(
                        selectedCount: Int, selectedFiles: List<FileInfo>
                ) {
                    // Only "teamFolderFiles" passes selections upward; any other type keeps the
                    // FAB off and shows the mark-as-read card while at least one file is selected,
                    // hiding it at zero.
                    if ("teamFolderFiles" == viewModel.getFileType()) {
                        mListener?.onMultipleFileSelected(selectedCount, selectedFiles)
                    } else {
                        mListener?.enableFab(false)
                        if (selectedCount > 0) {
                            showUnreadOption(selectedCount)
                        } else {
                            hideUnReadOption()
                        }
                    }
                }

                override fun enableFab(canEnable: Boolean) {
                    if (mListener == null) {
                        return
                    }
                    // The canEnable value is used only for "teamFolderFiles"; every other type
                    // forces false.
                    if ("teamFolderFiles" == viewModel.getFileType()) {
                        mListener?.enableFab(canEnable)
                    } else {
                        mListener?.enableFab(false)
                    }
                }

                override fun fileCount(count: Int) {
                    // The mark-all-as-read button shows only in the "teamFolderUnreadFiles" view
                    // with a count above zero; a count of 0 or any other type hides it.
                    if ("teamFolderUnreadFiles" == viewModel.getFileType()) {
                        if (count > 0) {
                            mBinding.fragmentListUnreadMarkAllAsRead.visibility = View.VISIBLE
                        } else {
                            mBinding.fragmentListUnreadMarkAllAsRead.visibility = View.GONE
                        }
                    } else {
                        mBinding.fragmentListUnreadMarkAllAsRead.visibility = View.GONE
                    }
                }
            }

    /**
     * Forwards each team folder action unchanged; with no listener the action is dropped.
     */
    private val fileListMainTeamFolderListener =
            object : FileListMainTeamFolderListener {
                override fun onLeaveWorkspaceClick() {
                    mListener?.onLeaveWorkspaceClick()
                }

                override fun onManageTeamFolderClick() {
                    mListener?.onManageTeamFolderClick()
                }

                override fun onCreateShortCutClick() {
                    mListener?.onCreateShortCutClick()
                }

                override fun onTeamFolderPinnedStateChanged(workspace: Workspace) {
                    mListener?.onTeamFolderPinnedStateChanged(workspace)
                }

                override fun joinedTeamFolder(workspace: Workspace) {
                    mListener?.joinedTeamFolder(workspace)
                }

            }

    companion object {

        /**
         * Returns new instance of TeamFolderListFragment.
         *
         */
        fun newInstance(listener: TeamFolderListFragmentListener): TeamFolderListFragment {
            // The listener lives in a field rather than in the arguments bundle.
            val teamFolderListFragment = TeamFolderListFragment()
            teamFolderListFragment.mListener = listener
            return teamFolderListFragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(false)
        // Assigned before super.onCreate so that BaseFragment's onCreate already has the view
        // model.
        viewModel = model
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Paired with outScreen in onDestroyView.
        AppticsScreenTracker.inScreen(this.javaClass.simpleName)
        mBinding = FragmentListTeamFolderBinding.inflate(inflater, container, false)
        // Registered only after the binding is inflated, because the observers write to mBinding.
        setUpObserver()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requested after the observers from onCreateView are in place, so a workspace published
        // later reaches initiateFilesListFragment.
        viewModel.loadPreferredWorkspace()
        mBinding.unreadMarkAsReadTv.setOnClickListener {
            // Null when this fragment is not added or no child list exists.
            val selectedFiles =
                    getCurrentFileListFragment()?.getSelectedFiles()
            // With an empty or null selection nothing is marked, but the card is still hidden and
            // the selection cleared.
            if (selectedFiles != null && selectedFiles.isNotEmpty()) {
                viewModel.markAsRead(selectedFiles)
            }
            mBinding.markAsReadBottomCardView.visibility = View.GONE
            clearSelectedFiles()
        }
        mBinding.cancelSelected.setOnClickListener {
            clearSelectedFiles()
            mBinding.markAsReadBottomCardView.visibility = View.GONE
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(this.javaClass.simpleName)
    }

    /**
     * Re-evaluated on each workspace emission; the click listener is set again every time the
     * button is shown.
     */
    private fun showAllUnreadOption() {
        if (viewModel.getFileType() == "teamFolderUnreadFiles") {
            if (viewModel.canShowMarkAllAsUnread() > 0) {
                mBinding.fragmentListUnreadMarkAllAsRead.visibility = View.VISIBLE
                mBinding.fragmentListUnreadMarkAllAsRead.setOnClickListener {
                    viewModel.markAllAsRead()
                }
            } else {
                mBinding.fragmentListUnreadMarkAllAsRead.visibility = View.GONE
            }
        } else {
            mBinding.fragmentListUnreadMarkAllAsRead.visibility = View.GONE
        }
    }


    private fun setUpObserver() {
        // Each new workspace replaces the whole child list and then rechecks the mark-all-as-read
        // button.
        viewModel.workspace.observe(viewLifecycleOwner) {
            initiateFilesListFragment(it)
            showAllUnreadOption()
        }
        // Tied to the view's lifecycle, so collection stops when the view is destroyed and
        // restarts with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.repoResult.collect { result ->
                when (result) {
                    is ApiResult.Running -> {
                    }
                    is ApiResult.Success -> {
                        viewModel.isLoading.postValue(false)
                    }
                    is ApiResult.SuccessMessage -> {
                        viewModel.isLoading.postValue(false)
                        viewModel.showMessage.postValue(result.successMessage)
                    }
                    is ApiResult.Error -> {
                        viewModel.isLoading.postValue(false)
                        // An Int error is posted as a message resource, a String is shown
                        // directly, and any other type only ends loading.
                        if (result.error is Int) {
                            viewModel.showMessage.postValue(result.error)
                        } else if (result.error is String) {
                            showMessage(result.error)
                        }

                    }
                    is ApiResult.MarkAllAsUnreadSuccess -> {
                        mBinding.fragmentListUnreadMarkAllAsRead.visibility = View.GONE
                    }
                    is ApiResult.MarkAsUnreadTeamFolderSuccess -> {
                        // The button is hidden when nothing remains to mark or the returned
                        // workspace's unreadCount is "0"; otherwise it stays as it is, and the
                        // listener is notified in both cases.
                        if (viewModel.canShowMarkAllAsUnread() == 0) {
                            mBinding.fragmentListUnreadMarkAllAsRead.visibility = View.GONE
                        } else if (result.workspace.unreadCount.equals("0", ignoreCase = true)) {
                            mBinding.fragmentListUnreadMarkAllAsRead.visibility = View.GONE
                        }
                        mListener?.onMarkAsUnreadTeamFolderSuccess(result.workspace)
                    }
                    is ApiResult.MakeOfflineInitiated -> {
                    }
                    // The other results are handled by the file list itself.
                    else -> {}
                }

            }
        }
    }


    private fun initiateFilesListFragment(workspace: Workspace) {
        val fileListMainFragment = FileListMainFragment.newInstance(
            fileListMainFragmentListener, fileListMainTeamFolderListener
        )
        // This writes into this fragment's own arguments Bundle and then hands the same Bundle to
        // the child; if arguments is null, the child gets null and no "parentFile".
        arguments?.putSerializable("parentFile", workspace)
        fileListMainFragment.arguments = arguments
        // The tag used here is the one every later lookup relies on, so the tags must stay the
        // same; the four animations are enter, exit, pop enter and pop exit.
        childFragmentManager.beginTransaction().setCustomAnimations(
                R.anim.stay, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right
            ).replace(
                R.id.fragment_list_team_folder_container,
                fileListMainFragment,
                resources.getString(R.string.tag_file_list_main_fragment)
            ).commit()
    }


    /**
     * Null when there is no child list to ask.
     */
    fun canEnableFab(): Boolean? {
        return getCurrentFileListFragment()?.canEnableFab()
    }

    private fun showUnreadOption(selectedCount: Int) {
        mBinding.markAsReadBottomCardView.visibility = View.VISIBLE
        // Picks the singular or plural resource; for example, 3 gives "3", a space, and the
        // files_selected text.
        if (selectedCount == 1) {
            mBinding.unreadSelectionCount.text = String.format(
                "%s%s%s", selectedCount, " ", resources.getString(
                    R.string.file_selected
                )
            )
        } else {
            mBinding.unreadSelectionCount.text = String.format(
                "%s%s%s", selectedCount, " ", resources.getString(
                    R.string.files_selected
                )
            )
        }
    }

    private fun hideUnReadOption() {
        mBinding.markAsReadBottomCardView.visibility = View.GONE
    }

    private fun getCurrentFileListFragment(): FileListMainFragment? {
        // Resources and childFragmentManager are only used while the fragment is added; otherwise,
        // or when no fragment has the tag, the result is null.
        return if (isAdded) {
            childFragmentManager.findFragmentByTag(resources.getString(R.string.tag_file_list_main_fragment)) as FileListMainFragment?
        } else null
    }

    /**
     * Falls back to an empty string when there is no child list.
     */
    fun getCurrentParentId(): String {
        return getCurrentFileListFragment()?.getCurrentParentId() ?: ""
    }

    /**
     * Falls back to an empty string when there is no child list.
     */
    fun getCurrentFolderId(): String {
        return getCurrentFileListFragment()?.getCurrentFolderId() ?: ""
    }

    /**
     * Returns true only when the child list handles the back press; false lets the caller handle
     * it.
     */
    fun onBackPressed(): Boolean {
        return if (isAdded) {
            val baseFragment =
                    childFragmentManager.findFragmentByTag(resources.getString(R.string.tag_file_list_main_fragment))
            if (baseFragment is FileListMainFragment) {
                baseFragment.onBackPressed()
            } else {
                false
            }
        } else {
            false
        }
    }


    /**
     * Ignored when this fragment is not added or the child list is absent.
     */
    fun updateWorkspace(workspace: Workspace) {
        if (isAdded) {
            val baseFragment =
                    childFragmentManager.findFragmentByTag(resources.getString(R.string.tag_file_list_main_fragment))
            if (baseFragment is FileListMainFragment) {
                baseFragment.updateWorkspace(workspace)
            }
        }
    }

    /**
     * Expects the child list to be present under the tag; unlike the other lookups, this one has
     * no fallback.
     */
    fun onTeamSwitchStarted() {
        val baseFragment =
                childFragmentManager.findFragmentByTag(resources.getString(R.string.tag_file_list_main_fragment))
        (baseFragment as FileListMainFragment).onTeamSwitchStarted()
    }

    /**
     * Does nothing when there is no child list.
     */
    fun clearSelectedFiles() {
        getCurrentFileListFragment()?.clearSelected()
    }

    /**
     * Does nothing when there is no child list.
     */
    fun onFolderCreated() {
        getCurrentFileListFragment()?.onNewFolderCreated()
    }

    /**
     * Implemented by the host to receive relayed selection and FAB state, the team folder actions,
     * and mark-as-unread success.
     */
    interface TeamFolderListFragmentListener {
        fun onMarkAsUnreadTeamFolderSuccess(workspace: Workspace)
        fun enableFab(canEnable: Boolean)
        fun onMultipleFileSelected(
                selectedCount: Int, selectedFiles: List<FileInfo>
        )

        fun onLeaveWorkspaceClick()
        fun onManageTeamFolderClick()
        fun onCreateShortCutClick()
        fun onTeamFolderPinnedStateChanged(workspace: Workspace)
        fun joinedTeamFolder(workspace: Workspace)
    }
}
