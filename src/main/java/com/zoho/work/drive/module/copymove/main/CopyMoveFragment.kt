/*
 * Lets the user choose a destination folder for a move, a copy or a team-folder pick. It embeds a
 * FileListMainFragment in the fc_files container and keeps CopyMoveViewModel's destination in step
 * with the folder that list is showing. A WorkDriveBottomSheet lets the user switch workspace. The
 * view model owns the state and the submission, and it calls back through two lambdas installed in
 * config(): refreshList and backHandler. It also emits new parents through parentObject, which
 * this fragment collects. A finished flow leaves in one of three ways: a fragment result, an
 * activity result followed by finish, or a back-stack pop.
 */
package com.zoho.work.drive.module.copymove.main

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.PropertiesOptionsActivity
import com.zoho.work.drive.bottomsheets.WorkDriveBottomSheet
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.databinding.FragmentCopyMoveBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.interfaces.IWDBottomSheetListener
import com.zoho.work.drive.model.PrivateSpaceObjectModel
import com.zoho.work.drive.module.copymove.CopyMoveRepository
import com.zoho.work.drive.module.files.bindImageFromUrl
import com.zoho.work.drive.module.files.filemain.FileListMainFragment
import com.zoho.work.drive.module.main.MainActivity
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.workdrive.webservice.data.model.FileInfo

/**
 * Implements IWDBottomSheetListener so the workspace picker can report back to it. Only
 * onBottomSheetItemClicked acts on the callback; the other callbacks just log.
 */
class CopyMoveFragment : BaseFragment(), IWDBottomSheetListener {
    private lateinit var binding: FragmentCopyMoveBinding

    /**
     * Built from the fragment arguments, or an empty bundle when there are none, plus a new
     * CopyMoveRepository. viewModels scopes it to this fragment instance.
     */
    private val viewModel: CopyMoveViewModel by viewModels {
        viewModelProviderFactoryOf {
            CopyMoveViewModel(arguments ?: Bundle.EMPTY, CopyMoveRepository())
        }
    }

    // File action types: 1221 move, 1222 copy, 1223 and 1225 pick a team folder
    private val isPrivateSpaceShownInBottomSheet by lazy {
        // The lazy value is worked out once, on first read. For a move it is false only when
        // originalFileType is "teamFolderFiles"; every other move shows private space. Any
        // unlisted action type hides it.
        when (viewModel.fileActionType) {
            1222 -> true
            1221 -> viewModel.originalFileType != "teamFolderFiles"
            1225 -> true
            1223 -> true
            else -> false
        }
    }

    /**
     * Passed to the child list. Whenever the selection or FAB state changes, it copies the child's
     * current folder into the view model, so the destination follows the user's navigation.
     */
    private val fileListMainFragmentListener =
        object : FileListMainFragment.FileListMainFragmentListener {
            override fun onMultipleFileSelected(selectedCount: Int, selectedFiles: List<FileInfo>) {
                log("onMultipleFileSelected() called with: selectedCount = $selectedCount")
                viewModel.updateDestinationFolder(fileListMainFragment.getCurrentFileListFolder())
            }

            override fun enableFab(canEnable: Boolean) {
                log("enableFab() called with: canEnable = $canEnable")
                // The action being enabled and the FAB being visible are always set together, from
                // the same flag.
                viewModel.moveActionEnabled.set(canEnable)
                viewModel.isFabVisible.set(canEnable)
                viewModel.updateDestinationFolder(fileListMainFragment.getCurrentFileListFolder())
            }

            override fun fileCount(count: Int) {
                log("fileCount() called with: count = $count")
            }
        }

    /**
     * Created once per fragment instance and handed this fragment's arguments. For a move only,
     * viewModel.foldersToSkip is also put into those arguments under the key "fileIdList" before
     * the child reads them.
     */
    private val fileListMainFragment: FileListMainFragment by lazy {
        FileListMainFragment.newInstance(fileListMainFragmentListener).apply {
            arguments = this@CopyMoveFragment.arguments ?: Bundle.EMPTY
            if (this@CopyMoveFragment.viewModel.fileActionType == 1221) {
                this.arguments?.putStringArray(
                    "fileIdList",
                    this@CopyMoveFragment.viewModel.foldersToSkip.toTypedArray()
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Pairs with outScreen in onDestroyView, so the tracked screen spans the view's lifetime.
        AppticsScreenTracker.inScreen(javaClass.simpleName)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_copy_move, container, false
        )
        // config() uses binding and viewLifecycleOwner, so it must run after inflation and before
        // the view is returned.
        config()
        return binding.root
    }

    private fun config() {
        binding.viewModel = viewModel
        setHasOptionsMenu(true)
        // Cancel first reports failure through callMainActivity(false), which finishes the host
        // when attached. It then pops back to and including the "Copy" entry.
        binding.imgCancel.setOnClickListener {
            callMainActivity(false)
            backToPreviousModule()
        }
        // When the files came from an organizer-role team folder, toolbar navigation leaves the
        // whole module. Otherwise it pops only the topmost back-stack entry.
        binding.toolbarCopyMove.setNavigationOnClickListener {
            if (viewModel.isOriginalFilesFromOrganizerRoleTeamFolder)
                backToPreviousModule()
            else
                backToDestination()
        }

        // Label for the action button. An action type that matches none of the branches falls back
        // to the app name.
        binding.textMove.setText(
            getString(
                when (viewModel.fileActionType) {
                    1221 -> R.string.move_option
                    1222 -> R.string.bottom_sheet_make_a_copy
                    1225, 1223 -> R.string.pick_your_team_folder
                    else -> R.string.work_drive_app_name
                }
            )
        )


        // Observed with the view lifecycle, so the loader stops updating once the view is
        // destroyed.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            setLoaderVisibility(it)
        }
        initiateFilesListFragment()

        // Builds the subtitle. With zero files it is always empty. For a move or copy of one file
        // it is that file's name, and 3 files give "3 " plus the files_selected string. For 1225
        // even one file shows a count, such as "1 " plus file_selected. For 1223 the subtitle
        // stays empty.
        val fileCount = viewModel.selectedFilesCount.get()
        var fileName = ""
        when (viewModel.fileActionType) {
            1221, 1222 -> {
                fileName = if (fileCount != 0) {
                    if (fileCount == 1) {
                        viewModel.actionFiles.firstOrNull()?.fileAttributes?.name ?: ""
                    } else {
                        "$fileCount ${getString(R.string.files_selected)}"
                    }
                } else ""
            }

            1225 -> {
                if (fileCount != 0) {
                    fileName =
                        if (fileCount == 1) "$fileCount ${getString(R.string.file_selected)}" else
                            "$fileCount ${getString(R.string.files_selected)}"
                }
            }
        }

        viewModel.selectedFileName.set(fileName)
        // The thumbnail shows the first action file. apply clears isSelected on that same object
        // inside actionFiles before it is bound.
        if (viewModel.actionFiles.isEmpty()) {
            binding.imgDocumentThumb.visibility = View.GONE
        } else {
            binding.imgDocumentThumb.bindImageFromUrl(viewModel.actionFiles.firstOrNull().apply {
                this?.isSelected = false
            })
        }
        // The view model calls this to reload the child list and tell it that a folder was
        // created.
        viewModel.refreshList = {
            fileListMainFragment.refreshList()
            fileListMainFragment.onNewFolderCreated()
        }
        // The view model calls this when it finishes. For team-folder picks, "uploadResponseCode"
        // is posted with the destination parent and its ID before any finish or pop. That way the
        // result is already set when the activity finishes or this fragment is popped.
        viewModel.backHandler = { isSuccess, shouldCallMainActivity, shouldBackToPreviousModule ->
            if (viewModel.fileActionType == 1225 || viewModel.fileActionType == 1223) {
                parentFragmentManager.setFragmentResult(
                    "uploadResponseCode", bundleOf(
                        "file" to viewModel.destinationParent,
                        "fileId" to viewModel.destinationParentId
                    )
                )
            }
            if (shouldCallMainActivity) {
                callMainActivity(isSuccess)
            }
            if (shouldBackToPreviousModule)
                backToPreviousModule()
        }

        // launchWhenResumed suspends collection while the view is not resumed. Null emissions are
        // ignored, so only real parents reach updateParent.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.parentObject.collect {
                if (it != null)
                    updateParent(it)
            }
        }

        // Re-reads the folder on screen right before submitting. The submission then targets the
        // folder currently shown, even if no list callback fired after the last navigation.
        binding.textMove.setOnClickListener {
            viewModel.updateDestinationFolder(fileListMainFragment.getCurrentFileListFolder())
            viewModel.submit()
        }

        // Registered with viewLifecycleOwner, so the callback is removed along with the view. When
        // the child's onBackPressed returns true, this leaves the same way toolbar navigation
        // does; otherwise it only refreshes the child list.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (fileListMainFragment.onBackPressed()) {
                        if (viewModel.isOriginalFilesFromOrganizerRoleTeamFolder)
                            backToPreviousModule()
                        else
                            backToDestination()
                    } else
                        fileListMainFragment.refreshList()

                }
            })
    }


    /**
     * The child list always gets the new parent together with viewModel.fileType. The toolbar
     * changes only for a Workspace, which gets the org or team icon from isOrgTeamFolder, or for a
     * PrivateSpaceObjectModel; any other type leaves the toolbar as it was.
     */
    internal fun updateParent(parent: Any?) {
        log("updateParent() called with: parent = $parent")
        fileListMainFragment.updateParentAndRefresh(parent, viewModel.fileType)
        when (parent) {
            is Workspace -> {
                updateToolbar(
                    parent.name, ResourcesCompat.getDrawable(
                        resources,
                        if (parent.isOrgTeamFolder)
                            R.drawable.new_ic_org_folder_blue else R.drawable.new_ic_team_folder_blue,
                        null
                    )
                )
            }
            is PrivateSpaceObjectModel -> {
                updateToolbar(
                    parent.privateSpaceName,
                    ResourcesCompat.getDrawable(resources, parent.imageResource, null)
                )
            }
        }
    }

    /**
     * Puts the child into fc_files under the file-list tag. commit() is asynchronous, so the child
     * attaches when the transaction runs rather than immediately.
     */
    private fun initiateFilesListFragment() {
        childFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.stay,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            replace(
                R.id.fc_files, fileListMainFragment,
                resources.getString(R.string.tag_file_list_main_fragment)
            )
        }.commit()
    }

    /**
     * Does nothing once the fragment is detached. Tapping the title or the icon opens the
     * workspace picker. For organizer-role team-folder files, taps do nothing and the drop-down
     * arrow is hidden. A null drawable falls back to the team folder icon.
     */
    private fun updateToolbar(title: String? = "", imageDrawable: Drawable? = null) {
        log("updateToolbar() called with: title = $title")
        if (isAdded) {
            viewModel.toolbarTitle.set(title ?: "")
            val clickListener = View.OnClickListener {
                if (!viewModel.isOriginalFilesFromOrganizerRoleTeamFolder)
                    showTeamFoldersBottomSheet()
            }
            binding.textToolbarTitle.setOnClickListener(clickListener)
            binding.imgToolbarLeft.also { imageView ->
                imageView.setOnClickListener(clickListener)
            }
            binding.textToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (viewModel.isOriginalFilesFromOrganizerRoleTeamFolder) 0 else R.drawable.ic_arrow_drop_down_workspace,
                0
            )
            if (imageDrawable == null) {
                binding.imgToolbarLeft.setImageResource(R.drawable.new_ic_team_folder_blue)
            } else {
                binding.imgToolbarLeft.setImageDrawable(imageDrawable)
            }
        }
    }

    /**
     * Posts to the UI thread, so callers on any thread can toggle the loader. It is skipped when
     * the fragment is not added.
     */
    internal fun setLoaderVisibility(isVisible: Boolean = true) {
        if (isAdded) {
            requireActivity().runOnUiThread {
                binding.loaderAnimationView.isVisible = isVisible
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(javaClass.simpleName)
    }

    override fun onNetWorkStatus(connected: Boolean) {

    }

    /**
     * Reloads the child list.
     */
    override fun onRefresh() {
        fileListMainFragment.refreshList()
    }

    /**
     * The organization type picks the filter. Type 1 shows the sheet unfiltered. Types 2 and 3
     * build the same filter when currentTeamId is set. For example, a move with team "t1" gives
     * "id = ? AND is_partof > ? AND canCreateFiles = 1 " with args ["t1","0"], and team-folder
     * picks test canUploadFiles instead. An empty team id leaves both null. Any other type shows
     * nothing.
     */
    private fun showTeamFoldersBottomSheet() {
        var selectionQuery: String?
        var selectionArgs: Array<String>? = null
        when (viewModel.organizationType) {
            1 -> {
                initBottomSheet()
            }
            2 -> {
                val canCreateFiles = "canCreateFiles"
                selectionArgs = if (viewModel.currentTeamId.isNotEmpty()) {
                    arrayOf(viewModel.currentTeamId, "0")
                } else null
                selectionQuery = if (viewModel.currentTeamId.isNotEmpty()) "id = ? AND is_partof > ? AND "+
                        ((if ( viewModel.fileActionType == 1225 || viewModel.fileActionType == 1223) {
                    "canUploadFiles"
                } else canCreateFiles))+" = 1 " else null
                initBottomSheet(selectionQuery, selectionArgs)
            }
            3 -> {
                val canCreateFiles = "canCreateFiles"
                selectionArgs = if (viewModel.currentTeamId.isNotEmpty()) {
                    arrayOf(viewModel.currentTeamId, "0")
                } else null
                selectionQuery = if (viewModel.currentTeamId.isNotEmpty()) "id = ? AND is_partof > ? AND "+
                        (if ( viewModel.fileActionType == 1225 || viewModel.fileActionType == 1223) {
                    "canUploadFiles"
                } else canCreateFiles)+" = 1 " else null
                initBottomSheet(selectionQuery, selectionArgs)
            }
        }
    }

    /**
     * The filter travels in the bundle under "selection_string" and "selection_string_arg".
     * Registering this fragment as the click listener routes the user's choice back to
     * onBottomSheetItemClicked.
     */
    private fun initBottomSheet(selection: String? = null, selectionArgs: Array<String>? = null) {
        log("initBottomSheet() called with: selection = $selection, selectionArgs = $selectionArgs")
        val workDriveBottomSheet = WorkDriveBottomSheet(
            isPrivateSpaceShownInBottomSheet,
            false, viewModel.organizationType,
            1203,
            viewModel.fileActionType,
            null,
            viewModel.currentRootFolder,
            bundleOf(
                "selection_string" to selection,
                "selection_string_arg" to selectionArgs
            ),
            2
        )
        workDriveBottomSheet.setBottomSheetObjectClickListener(this)
        workDriveBottomSheet.show(
            parentFragmentManager,
            resources.getString(R.string.work_drive_app_name)
        )
    }

    override fun updateArguments(args: Bundle?) {

    }

    override fun onBottomSheetItemClicked(
        position: Int,
        itemType: Int,
        selectedObject: Any?,
        originalObject: Any?
    ) {
        log("onBottomSheetItemClicked() called with: position = $position, itemType = $itemType, selectedObject = $selectedObject")
        // Hands the chosen object to the view model. This fragment's own updateParent runs from
        // the parentObject collector set up in config().
        viewModel.updateParent(selectedObject)
    }

    override fun isToShowLoadingUI(loadingFlag: Boolean) {
        log("isToShowLoadingUI() called with: loadingFlag = $loadingFlag")
    }

    override fun onLoadTeamFolderList(
        teamFolderList: List<Workspace>,
        teamObject: Team,
        isFromDB: Boolean
    ) {
        log("onLoadTeamFolderList() called with: teamFolderList = ${teamFolderList.size}, teamObject = $teamObject, isFromDB = $isFromDB")
    }

    override fun onDocumentSelected(
        selectedObject: Any?,
        newParentId: String,
        lastParentID: String,
        itemType: Int
    ) {
        log("onDocumentSelected() called with: selectedObject = $selectedObject, newParentId = $newParentId, lastParentID = $lastParentID, itemType = $itemType")

    }

    override fun onLoadTeamsList(teamsList: List<Team>, isFromDB: Boolean) {
        log("onLoadTeamsList() called with: teamsList = ${teamsList.size}, isFromDB = $isFromDB")
    }

    /**
     * Does nothing once detached. The bundle carries the success flag, the action type, whether a
     * folder was created and the action files, all under "action_move_bundle".
     * ACTION_MOVE_REQUEST_CODE is set as the result code before the host finishes.
     */
    private fun callMainActivity(isSuccess: Boolean = true) {
        log(
            "callMainActivity() called with: isSuccess = " + isSuccess
        )
        if (activity != null) {
            val bundle = bundleOf(
                "is_move_copy_success" to isSuccess,
                "action_move_copy" to (viewModel.fileActionType),
                "is_to_reload_list" to viewModel.isNewFolderCreated,
                "docs_file_list" to viewModel.actionFiles
            )
            val resultIntent = Intent(activity, MainActivity::class.java)
            resultIntent.putExtra("action_move_bundle", bundle)
            requireActivity().setResult(Constants.ACTION_MOVE_REQUEST_CODE, resultIntent)
            requireActivity().finish()
        }

    }

    /**
     * popBackStack(null, 0) pops only the topmost entry. Any exception is caught with no further
     * action.
     */
    private fun backToDestination() {
        log("backToCopyMoveDestination() called")
        try {
            parentFragmentManager.popBackStack(null, 0)
        } catch (e: Exception) {
        }
    }

    /**
     * A PropertiesOptionsActivity host is finished outright. The entry named "Copy" and everything
     * above it are then popped, and exceptions are dropped.
     */
    private fun backToPreviousModule() {
        log("backToPreviousModule() called")
        try {
            if (activity is PropertiesOptionsActivity)
                activity?.finish()
            parentFragmentManager.popBackStack(
                "Copy",
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Prefixes every message so this fragment's log lines can be told apart.
     */
    private fun log(message: String, logType: Int = 1) {
        Logger.print("----Check CopyMoveFragment => $message", javaClass.simpleName, logType)
    }

    companion object {
        /**
         * The view model and the child list both read these arguments.
         */
        fun newInstance(args: Bundle) = CopyMoveFragment().apply { arguments = args }
    }
}
