/*
 * Lets the user pick a destination for the selected files from two folder lists, a team picker and
 * view-model-driven navigation. The fragment inflates a data-bound layout, binds a
 * CopyMoveDestinationViewModel built from its arguments, and fills two RecyclerViews from the view
 * model's flows. Every route, whether a list item, navigateAction or a team picked in the bottom
 * sheet, ends in openMoveCopyFilesListFragment. That method adds the chosen parent to the
 * fragment's own argument bundle and stacks a CopyMoveFragment on top. The view model's
 * fileActionType decides which paths are open and whether back closes the whole activity.
 */
package com.zoho.work.drive.module.copymove

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.bottomsheets.WorkDriveBottomSheet
import com.zoho.work.drive.databinding.FragmentCopyMoveDestinationBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.interfaces.IWDBottomSheetListener
import com.zoho.work.drive.model.PrivateSpaceObjectModel
import com.zoho.work.drive.module.copymove.main.CopyMoveFragment
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.workdrive.webservice.data.model.FileInfo
import kotlinx.coroutines.launch

class CopyMoveDestinationFragment : BaseFragment() {

    companion object {
        /**
         * fileType is stored under both "fileType" and "from". Later navigation overwrites
         * "fileType" in this same argument bundle, so "from" is what keeps the caller's value.
         * fileCount defaults to the list size.
         */
        fun newInstance(
            files: List<FileInfo> = emptyList(),
            fileCount: Int = files.size,
            fileType: String = "",
            parentId: String,
            action: Int
        ) = CopyMoveDestinationFragment().apply {
            arguments = bundleOf(
                "docs_file_list" to files,
                "count" to fileCount,
                "fileType" to fileType,
                "from" to fileType,
                "docs_parent_id" to parentId,
                "wd_file_action_type" to action
            )
        }
    }

    private lateinit var binding: FragmentCopyMoveDestinationBinding
    private val viewModel: CopyMoveDestinationViewModel by viewModels {
        // Built lazily on first access in config(). A fragment without arguments hands the view
        // model Bundle.EMPTY.
        viewModelProviderFactoryOf { CopyMoveDestinationViewModel(arguments ?: Bundle.EMPTY, CopyMoveRepository()) }
    }

    private lateinit var orgFoldersAdapter: CopyMoveTeamFoldersAdapter
    private lateinit var teamFoldersAdapter: CopyMoveTeamFoldersAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppticsScreenTracker.inScreen(this::class.java.simpleName)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_copy_move_destination,
            container,
            false
        )
        config()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(this::class.java.simpleName)
    }

    private fun config() {
        binding.viewModel = viewModel

        // Registers the view model for this fragment's lifecycle callbacks.
        lifecycle.addObserver(viewModel)

        binding.toolbarCopyMove.setNavigationOnClickListener { backAction() }

        viewModel.isLoading.observe(viewLifecycleOwner) { setLoaderVisibility(it) }

        orgFoldersAdapter = CopyMoveTeamFoldersAdapter { openMoveCopyFilesListFragment(it) }
        binding.recyclerOrgFolders.adapter = orgFoldersAdapter
        // Collection is suspended while the lifecycle is below CREATED. Each emission replaces the
        // adapter list, and the section is visible only when the list is non-empty.
        lifecycleScope.launchWhenCreated {
            viewModel.orgFolders.collect {
                orgFoldersAdapter.submitList(it)
                viewModel.isOrgFolderVisible.set(it.isNotEmpty())
            }
        }

        teamFoldersAdapter = CopyMoveTeamFoldersAdapter { openMoveCopyFilesListFragment(it) }
        binding.recyclerTeamFolders.adapter = teamFoldersAdapter
        lifecycleScope.launchWhenCreated {
            viewModel.teamFolders.collect {
                teamFoldersAdapter.submitList(it)
                viewModel.isTeamFolderVisible.set(it.isNotEmpty())
                // This flag flips rather than mirrors the list. On a non-empty emission it becomes
                // true only if it was false. So two non-empty emissions in a row give true, then
                // false. An empty emission always sets it to false.
                viewModel.isTeamFolderListVisible.set(it.isNotEmpty() && !viewModel.isTeamFolderListVisible.get())
            }
        }

        // Only Workspace and PrivateSpaceObjectModel are routed. Any other object type is ignored.
        viewModel.navigateAction = { objectModel, itemType ->
            when (objectModel) {
                is Workspace -> openMoveCopyFilesListFragment(objectModel)
                is PrivateSpaceObjectModel -> openMoveCopyFilesListFragment(objectModel, itemType)
            }
        }

        // Files from an organizer-role folder never open the team picker. For organization type 2
        // it is blocked for actions 1221 and 1222. Type 3 always opens it, and any other type does
        // nothing.
        binding.textSelectTeam.setOnClickListener {
            if (viewModel.isOriginalFilesFromOrganizerRoleFolder()) return@setOnClickListener
            when (viewModel.getOrganizationType()) {
                2 -> when (viewModel.fileActionType) {
                    1221, 1222 -> return@setOnClickListener
                    else -> showTeamListBottomSheet()
                }
                3 -> showTeamListBottomSheet()
            }
        }

        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Disabling the callback first lets activity.onBackPressed() in backAction reach
                // the next handler instead of re-entering this one. It is re-enabled afterwards so
                // the next back press is caught again.
                isEnabled = false
                backAction()
                isEnabled = true
            }
        })
    }

    /**
     * Actions 1221 and 1222 close the activity outright. Every other action takes the normal back
     * path, which pops this fragment's back stack entries first.
     */
    private val backAction: () -> Unit = {
        when (viewModel.fileActionType) {
            1221, 1222 -> activity?.finish()
            else -> activity?.onBackPressed()
        }
    }

    private fun showTeamListBottomSheet() {
        // The currently selected team is passed in so the sheet can mark it.
        WorkDriveBottomSheet(
            isAddPrivateSpace = false,
            isToAddAllLocations = false,
            mUserEdition = viewModel.getOrganizationType(),
            listItemToShow = 1201,
            fileActionType = viewModel.fileActionType,
            mSelectedObject = viewModel.currentTeam,
            copyMoveType = 1
        ).apply {
            setBottomSheetObjectClickListener(object : IWDBottomSheetListener {
                override fun onBottomSheetItemClicked(
                    position: Int,
                    itemType: Int,
                    selectedObject: Any?,
                    originalObject: Any?
                ) {
                    log("onBottomSheetItemClicked() called with: position = $position, itemType = $itemType, selectedObject = $selectedObject")
                    // Only a Team selection has an effect. It asks the view model to load that
                    // team's folders. The remaining listener callbacks below are deliberate
                    // no-ops.
                    when (selectedObject) {
                        is Team -> viewModel.loadTeam(selectedObject)
                    }
                }

                override fun isToShowLoadingUI(loadingFlag: Boolean) = Unit
                override fun onDocumentSelected(
                    selectedObject: Any?,
                    newParentId: String,
                    lastParentID: String,
                    itemType: Int
                ) = Unit

                override fun onLoadTeamFolderList(
                    teamFolderList: List<Workspace>,
                    teamObject: Team,
                    isFromDB: Boolean
                ) = Unit

                override fun onLoadTeamsList(teamsList: List<Team>, isFromDB: Boolean) = Unit
            })
        }.show(
            parentFragmentManager,
            resources.getString(R.string.work_drive_app_name)
        )
    }

    /**
     * Action types other than 1221, 1222 and 1225 do nothing here. For 1225, an item with
     * intItemType 45 is blocked by an alert when the view model reports the upload limit as
     * reached.
     */
    private fun openMoveCopyFilesListFragment(objectModel: PrivateSpaceObjectModel, itemType: String) {
        lifecycleScope.launch {
            when (viewModel.fileActionType) {
                1221, 1222 -> {
                    openMoveCopyFilesListFragment(
                        (arguments ?: bundleOf()).apply {
                            putParcelable("parentFile", objectModel)
                            putString("fileType", itemType)
                        }
                    )
                }
                1225 -> {
                    if (viewModel.isMyFolderUploadLimitReached() && objectModel.intItemType == 45) {
                        AppSnippet.showAlertDialog(
                            requireContext(),
                            { _, _ -> },
                            R.string.storage_limit_reached_title,
                            R.string.storage_limit_reached_content,
                            R.string.ok,
                            false
                        )?.show()
                    } else {
                        openMoveCopyFilesListFragment(
                            (arguments ?: bundleOf()).apply {
                                putParcelable("parentFile", objectModel)
                                putString("fileType", itemType)
                            }
                        )
                    }
                }
            }
        }
    }

    private fun openMoveCopyFilesListFragment(objectModel: Workspace) {
        openMoveCopyFilesListFragment(
            (arguments ?: bundleOf()).apply {
                // A Workspace goes in as Serializable, whereas a private space goes in as
                // Parcelable. The receiving fragment must read "parentFile" the matching way.
                putSerializable("parentFile", objectModel)
                putString("fileType", "teamFolderFiles")
            }
        )
    }

    /**
     * The shared sink for every navigation path. It adds the original "from", the view model's
     * role and the current team id, which is null when no team is selected.
     */
    private fun openMoveCopyFilesListFragment(bundle: Bundle) {
        bundle.putString("from", arguments?.getString("from"))
        bundle.putInt("role", viewModel.role)
        bundle.putString("teamId", viewModel.currentTeam?.id)
        log("openMoveCopyFilesListFragment() called with: bundle = $bundle")
        // The new fragment is added, not swapped in, so this one stays below it. Popping the
        // "Copy" entry returns here.
        CopyMoveFragment.newInstance(bundle).also { destinationFragment ->
            parentFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .addToBackStack("Copy")
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left)
                .add(
                    R.id.fragment_container,
                    destinationFragment,
                    "Copy"
                ).commit()
        }
    }

    /**
     * Safe to call from a background thread, since the view change is posted to the UI thread. The
     * call is skipped once the fragment is detached.
     */
    fun setLoaderVisibility(isVisible: Boolean = true) {
        if (isAdded) {
            requireActivity().runOnUiThread {
                binding.loaderAnimationView.visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * These BaseFragment hooks have no behaviour on this screen.
     */
    override fun onNetWorkStatus(connected: Boolean) = Unit
    override fun onRefresh() = Unit
    override fun updateArguments(args: Bundle?) = Unit

    /**
     * logType defaults to 1. Every message gets a fixed prefix so this screen's lines can be found
     * in the log.
     */
    private fun log(message: String, logType: Int = 1) {
        Logger.print(
            "----Check CopyMoveDestinationFragment => $message",
            this::class.java.simpleName,
            logType
        )
    }
}
