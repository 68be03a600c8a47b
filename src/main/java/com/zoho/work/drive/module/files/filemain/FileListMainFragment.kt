/*
 * Hosts a stack of FileListFragment children in one container and keeps a horizontal breadcrumb
 * bar above them in step with FileListMainViewModel. On view creation, doLoadFragment reads the
 * arguments bundle and either opens a folder directly or adds a root list. After that, folder
 * clicks reported by the child through FileListFragmentListener add new children whose back-stack
 * entries are named by resource id. Breadcrumb taps, home and back then pop to those names. The
 * options menu is rebuilt from the current child's selection and from viewModel.mFileType, and
 * most menu actions are posted 200 ms later to whichever child is current at that moment. The
 * listener fields are filled only by the newInstance overloads, so a fragment created any other
 * way has none of them set.
 */
package com.zoho.work.drive.module.files.filemain

import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.utils.General.isTablet
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.common.BaseFragment
import com.zoho.work.drive.databinding.FragmentFileMainListBinding
import com.zoho.work.drive.fragments.ManageWorkspaceFragment
import com.zoho.work.drive.module.files.FileBreadCrumbAdapter
import com.zoho.work.drive.module.files.FileBreadCrumbAdapterListener
import com.zoho.work.drive.module.files.filelist.FileListFragment
import com.zoho.work.drive.module.files.filelist.FileListFragmentListener
import com.zoho.work.drive.module.search.SearchActivity
import com.zoho.work.drive.module.viewer.ViewerActivity
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.LabelHandler
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.Label
import java.io.Serializable
import kotlinx.coroutines.launch

/**
 * Implements FileListFragmentListener because every child FileListFragment is created with this
 * fragment as its listener, so item clicks, selection changes, counts and FAB requests from the
 * list all arrive here first.
 */
class FileListMainFragment : BaseFragment<FileListMainViewModel>(), FileListFragmentListener {

    private lateinit var binding: FragmentFileMainListBinding
    /**
     * Host callback for FAB state, file counts and selection changes. Every newInstance overload
     * sets it, but a fragment built through its empty constructor, as the framework does on
     * restore, would not have it, so each use checks isInitialized first.
     */
    lateinit var mListener: FileListMainFragmentListener
    /**
     * Set only by the overload that takes a FileListMainTeamFolderListener. The leave,
     * create-shortcut and manage menu actions and onTeamFolderPinnedStateChanged call it directly,
     * without an isInitialized check.
     */
    lateinit var mTeamFolderListener: FileListMainTeamFolderListener
    /**
     * Set only by the overload that takes a UserBasedFragmentListener. Enclosing-folder clicks and
     * item clicks in user-based mode are handed to it.
     */
    private lateinit var mUserBasedFragmentListener: UserBasedFragmentListener

    /**
     * Created lazily on first access, with a factory that passes a new FileListMainRepository and
     * this fragment's arguments bundle into FileListMainViewModel. That is the same bundle
     * doLoadFragment inspects later.
     */
    private val model: FileListMainViewModel by viewModels {
        viewModelProviderFactoryOf { FileListMainViewModel(FileListMainRepository(), arguments) }
    }

    companion object {
        private const val TAG = "FileListMainFragment"
        /**
         * The three overloads differ only in which listener fields they fill; mListener is always
         * set.
         */
        fun newInstance(listener: FileListMainFragmentListener): FileListMainFragment {
            val fragment = FileListMainFragment()
            fragment.mListener = listener
            return fragment
        }

        fun newInstance(listener: FileListMainFragmentListener, fileListMainTeamFolderListener: FileListMainTeamFolderListener): FileListMainFragment {
            val fragment = FileListMainFragment()
            fragment.mListener = listener
            fragment.mTeamFolderListener = fileListMainTeamFolderListener
            return fragment
        }

        fun newInstance(listener: FileListMainFragmentListener, userBasedFragmentListener: UserBasedFragmentListener): FileListMainFragment {
            val fragment = FileListMainFragment()
            fragment.mListener = listener
            fragment.mUserBasedFragmentListener = userBasedFragmentListener
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The options menu is requested before anything else, and the lazily built model is handed
        // to BaseFragment before its own onCreate runs. The rest of the class reaches the model
        // through the inherited viewModel property.
        setHasOptionsMenu(true)
        setViewModel(model)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false, because the fragment framework adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_file_main_list,
            container,
            false
        )
        binding.clickListener = onClickViewListener
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters. The child list is committed first. setAdapter must run before
        // setUpObserver, because the breadcrumb observer casts the RecyclerView's adapter to
        // FileBreadCrumbAdapter.
        doLoadFragment()
        setAdapter()
        setUpObserver()
    }

    /**
     * Chooses what fills the list container from the arguments bundle. If arguments is null,
     * nothing is loaded. If there is no bread_crumbs_list key, a root list is added. Otherwise the
     * crumb list and the optional files_object decide: a folder target is opened directly by
     * resource id through navigateToFileList, and the other paths add a list built from the whole
     * bundle.
     */
    private fun doLoadFragment() {
        arguments?.let { bundle ->
            if (bundle.containsKey("bread_crumbs_list")) {
                if (requireArguments().containsKey("bread_crumbs_list")) {
                    val breadCrumbs =
                        requireArguments().getSerializable("bread_crumbs_list") as MutableList<BreadCrumbs>
                    // An empty crumb list with a folder in files_object opens that folder
                    // directly. A non-folder in this case leaves the container empty at this
                    // point.
                    if (breadCrumbs.isEmpty() && requireArguments().containsKey("files_object")) {
                        val files = requireArguments().getSerializable("files_object") as Files
                        if (files.isFolder) {
                            navigateToFileList(files.resourceId)
                        }
                    } else {
                        // The nullable chain makes equals return false whenever there is no first
                        // crumb, no parentId entry or no resType, so those cases fall to the next
                        // branch. When it matches, only a non-folder files_object opens a list; a
                        // folder adds nothing here.
                        if (breadCrumbs.firstOrNull()?.parentId?.lastOrNull()?.resType.equals("folder") && requireArguments().containsKey("files_object")) {
                            val files = requireArguments().getSerializable("files_object") as Files
                            if (!files.isFolder) {
                                initFileListFragment(arguments)
                            }
                        }else if (requireArguments().getBoolean("search_in_private_space",false)){
                            val files = requireArguments().getSerializable("files_object") as Files
                            if (files.isFolder){
                               navigateToFileList(files.resourceId)
                            }else{
                                initFileListFragment(arguments)
                            }
                        }
                        else
                        {
                            initFileListFragment(arguments)
                        }
                    }
                }
            } else {
                initFileListFragment(arguments)
            }
        }
    }

    /**
     * Rebuilds item visibility on every invalidate, but only while this fragment is visible. The
     * first split is between no selection and a selection in the current child. Within each half,
     * mFileType picks the groups: team-folder and general browsing, unread team-folder files, and
     * trash. Non-members of a team folder get an empty menu.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (isVisible) {
            // The selection is read fresh from the current child each time; when there is no
            // child, the selection counts as empty.
            val selectedFiles = getCurrentFileListFragment()?.getSelectedFiles() ?: emptyList()
            Logger.print("onPrepareOptionsMenu selectionCount:" + selectedFiles.size, TAG)
            if (selectedFiles.isEmpty()) {
                if (!viewModel.mFileType.equals("trashedFiles") && !viewModel.mFileType.equals(
                        "teamFolderUnreadFiles"
                    )
                ) {
                    // A team-folder view for a user who is not part of the team folder clears the
                    // menu and returns early, so nothing below runs until isPartOfTeamFolder
                    // changes and the menu is invalidated again.
                    if (!viewModel.isPartOfTeamFolder && viewModel.mFileType.equals("teamFolderFiles")) {
                        menu.clear()
                        return
                    }
                    // Both multi-select groups are hidden and the main group is shown, because
                    // this branch is reached only with nothing selected.
                    menu.setGroupVisible(R.id.menu_file_group_multi_select, false)
                    menu.setGroupVisible(R.id.menu_file_group_multi_select_trash, false)
                    menu.setGroupVisible(R.id.menu_file_group_main, true)
                    if (viewModel.mFileType.equals("teamFolderFiles")) {
                        // Invoked ahead of the canLeaveTeamFolder and canPinTeamFolder checks that
                        // follow, each time the team-folder menu is prepared.
                        viewModel.getPermissionList()
                        menu.setGroupVisible(R.id.menu_file_group_team_folder, true)
                        var remarks1 = String.format(getString(R.string.wd_search_in),viewModel.getWorkspaceName())
                        // On phones, a title of 25 or more characters is cut to its first 25
                        // characters plus "...". For example, a 30-character title becomes 28
                        // characters. Tablets keep the full text.
                        if(!isTablet() && remarks1.length >= 25){
                            remarks1 =remarks1.substring(0,25) + "..."
                        }
                        menu.findItem(R.id.action_search_in_team_folder)?.title = remarks1
                        menu.findItem(R.id.action_Leave_team_folder)?.isVisible =
                            viewModel.canLeaveTeamFolder()
                        // Pin and unpin are offered only when the organization type equals 2 or 3
                        // and canPinTeamFolder is true. In that case exactly one of the two shows,
                        // chosen by isPinTeamFolder; every other path hides both.
                        val organisationDetail = ZDocsUserPreference.instance.getOrganizationType()
                        if (organisationDetail.equals(2) || organisationDetail.equals(
                                3
                            )
                        ) {
                            if (viewModel.canPinTeamFolder()) {
                                if (viewModel.isPinTeamFolder()) {
                                    menu.findItem(R.id.pin_team_folder)?.isVisible = false
                                    menu.findItem(R.id.unpin_team_folder)?.isVisible = true
                                } else {
                                    menu.findItem(R.id.pin_team_folder)?.isVisible = true
                                    menu.findItem(R.id.unpin_team_folder)?.isVisible = false
                                }
                            } else {
                                menu.findItem(R.id.pin_team_folder)?.isVisible = false
                                menu.findItem(R.id.unpin_team_folder)?.isVisible = false
                            }
                        } else {
                            menu.findItem(R.id.pin_team_folder)?.isVisible = false
                            menu.findItem(R.id.unpin_team_folder)?.isVisible = false
                        }
                    } else {
                        menu.setGroupVisible(R.id.menu_file_group_team_folder, false)
                        menu.findItem(R.id.pin_team_folder)?.isVisible = false
                        menu.findItem(R.id.unpin_team_folder)?.isVisible = false
                    }
                    // A license type of 21 fills the common manage and leave format strings with
                    // wd_family_txt. Otherwise, org folders get their own strings, and all other
                    // cases keep the titles inflated from menu_file.
                    if (viewModel.getLicenseType() == 21) {
                        menu.findItem(R.id.action_manage_team_folder)?.title = String.format(
                            getResources().getString(R.string.wd_manage_folders_common),
                            getResources().getString(R.string.wd_family_txt)
                        )
                        menu.findItem(R.id.action_Leave_team_folder)?.title = String.format(
                            getResources().getString(R.string.wd_leave_folders_common),
                            getResources().getString(R.string.wd_family_txt)
                        )
                    } else if (viewModel.isOrgFolder()) {
                        menu.findItem(R.id.action_manage_team_folder)?.title = getString(R.string.manage_org_folders)
                        menu.findItem(R.id.action_Leave_team_folder)?.title = getString(R.string.leave_org_folders)
                    }
                    // Share for the current folder follows the child's view-model flag, and it is
                    // hidden when there is no child.
                    menu.findItem(R.id.file_action_share)?.isVisible =
                        getCurrentFileListFragment()?.viewModel?.isToShowMenuShare ?: false
                    // A current view mode of "list" offers the grid toggle. Any other value, null
                    // included, offers the list toggle.
                    if (getCurrentFileListFragment()?.viewModel?.currentVieMode?.value.equals("list")) {
                        menu.findItem(R.id.file_action_view_list)?.isVisible = false
                        menu.findItem(R.id.file_action_view_grid)?.isVisible = true
                    } else {
                        menu.findItem(R.id.file_action_view_list)?.isVisible = true
                        menu.findItem(R.id.file_action_view_grid)?.isVisible = false
                    }
                    if (viewModel.mFileType.equals("privateFiles")) {
                        menu.findItem(R.id.file_action_search_in_my_folder)?.isVisible = true
                        menu.findItem(R.id.file_action_search_in_my_folder)?.title =
                            getResources().getString(R.string.wd_search_in_my_folder)
                    } else {
                        menu.findItem(R.id.file_action_search_in_my_folder)?.isVisible = false
                    }
                    // Recent files hide sort and filter; every other type shows them again,
                    // because menu items keep their visibility from earlier passes.
                    if (viewModel.mFileType.equals("recentFiles")) {
                        menu.findItem(R.id.file_action_sort_by)?.isVisible = false
                        menu.findItem(R.id.file_action_filter_by)?.isVisible = false
                    } else {
                        menu.findItem(R.id.file_action_sort_by)?.isVisible = true
                        menu.findItem(R.id.file_action_filter_by)?.isVisible = true
                    }
                    // This check runs after the toggle and the sort/filter settings above, so for
                    // offline files it overrides them and hides grid, sort and filter.
                    if (viewModel.mFileType.equals("offlineFiles")) {
                        menu.findItem(R.id.file_action_view_grid)?.isVisible = false
                        menu.findItem(R.id.file_action_sort_by)?.isVisible = false
                        menu.findItem(R.id.file_action_filter_by)?.isVisible = false
                    }
                } else if (viewModel.mFileType.equals("teamFolderUnreadFiles")) {
                    if (!viewModel.isPartOfTeamFolder) {
                        menu.clear()
                        return
                    }
                    menu.setGroupVisible(R.id.menu_file_group_team_folder, true)
                    menu.setGroupVisible(R.id.menu_file_group_main, false)
                    menu.setGroupVisible(R.id.menu_file_group_multi_select, false)
                    menu.setGroupVisible(R.id.menu_file_group_multi_select_trash, false)
                    menu.findItem(R.id.file_action_search)?.isVisible = true
                    if (viewModel.getLicenseType() == 21) {
                        menu.findItem(R.id.action_manage_team_folder)?.title = String.format(
                            getResources().getString(R.string.wd_manage_folders_common),
                            getResources().getString(R.string.wd_family_txt)
                        )
                        menu.findItem(R.id.action_Leave_team_folder)?.title = String.format(
                            getResources().getString(R.string.wd_leave_folders_common),
                            getResources().getString(R.string.wd_family_txt)
                        )
                    } else if (viewModel.isOrgFolder()) {
                        menu.findItem(R.id.action_manage_team_folder)?.title = getString(R.string.manage_org_folders)
                        menu.findItem(R.id.action_Leave_team_folder)?.title = getString(R.string.leave_org_folders)
                    }
                } else {
                    // Reached for trashed files with no selection: all four groups are hidden.
                    menu.setGroupVisible(R.id.menu_file_group_team_folder, false)
                    menu.setGroupVisible(R.id.menu_file_group_main, false)
                    menu.setGroupVisible(R.id.menu_file_group_multi_select, false)
                    menu.setGroupVisible(R.id.menu_file_group_multi_select_trash, false)
                }
            } else {
                // The same membership guard applies in selection mode, so a non-member never sees
                // selection actions for a team folder.
                if (!viewModel.isPartOfTeamFolder && viewModel.mFileType.equals("teamFolderFiles")) {
                    menu.clear()
                    return
                }
                // Every group and the clear-selected item are reset first, so that only the when
                // below decides what is shown for the current selection.
                menu.setGroupVisible(R.id.menu_file_group_main, false)
                menu.setGroupVisible(R.id.menu_file_group_multi_select, false)
                menu.setGroupVisible(R.id.menu_file_group_multi_select_trash, false)
                menu.findItem(R.id.menu_file_action_clear_selected)?.isVisible = false
                menu.setGroupVisible(R.id.menu_file_group_team_folder, false)
                // Unread team-folder files offer only clear-selected, trash offers its own
                // multi-select group, and every other type gets the general multi-select group,
                // tuned per selection below.
                when (viewModel.mFileType) {
                    "teamFolderUnreadFiles" ->
                        menu.findItem(R.id.menu_file_action_clear_selected)?.isVisible = true

                    "trashedFiles" -> menu.setGroupVisible(
                        R.id.menu_file_group_multi_select_trash,
                        true
                    )

                    else -> {
                        menu.setGroupVisible(R.id.menu_file_group_multi_select, true)
                        if (viewModel.mFileType.equals("sharedWithMeFiles")) {
                            if (!canTrash(selectedFiles)) {
                                menu.findItem(R.id.menu_file_action_delete)?.isVisible = false
                            }
                        }
                        // The single-item actions appear only when exactly one file is selected.
                        // The file is read again from the current child to check its capabilities;
                        // for two or more files, all of them are hidden.
                        if (selectedFiles.size == 1) {
                            lateinit var selectedFile: FileInfo
                            getCurrentFileListFragment()?.getSelectedFiles()?.get(0)?.let { selectedFile = it }
                            menu.findItem(R.id.file_action_share_single_item)?.isVisible =
                                isToShowShare(selectedFile)
                            menu.findItem(R.id.file_action_rename)?.isVisible =
                                canRenameFile(selectedFile)
                            menu.findItem(R.id.file_action_copy_link)?.isVisible = true
                            menu.findItem(R.id.file_action_properties)?.isVisible = true
                            menu.findItem(R.id.file_action_comment)?.isVisible =
                                canCommentFile(selectedFile)
                            menu.findItem(R.id.file_action_send_as_attachment)?.isVisible =
                                canDownload(selectedFile)
                        } else {
                            menu.findItem(R.id.file_action_share_single_item)?.isVisible = false
                            menu.findItem(R.id.file_action_rename)?.isVisible = false
                            menu.findItem(R.id.file_action_copy_link)?.isVisible = false
                            menu.findItem(R.id.file_action_properties)?.isVisible = false
                            menu.findItem(R.id.file_action_comment)?.isVisible = false
                            menu.findItem(R.id.file_action_send_as_attachment)?.isVisible = false
                        }
                        // "Favourite" is offered only when none of the selected files is already a
                        // favourite. For example, three files with one favourite among them show
                        // "Remove favourite" instead.
                        if (isToShowFavourite(selectedFiles)) {
                            menu.findItem(R.id.menu_file_action_favourite)?.isVisible = true
                            menu.findItem(R.id.menu_file_action_remove_favourite)?.isVisible = false
                        } else {
                            menu.findItem(R.id.menu_file_action_favourite)?.isVisible = false
                            menu.findItem(R.id.menu_file_action_remove_favourite)?.isVisible = true
                        }
                        // One selected file carrying a label whose labelType is 3 is enough to
                        // show "Following" instead of "Follow".
                        if (isToShowFollow(selectedFiles)) {
                            menu.findItem(R.id.menu_file_action_follow)?.isVisible = false
                            menu.findItem(R.id.menu_file_action_following)?.isVisible = true
                        } else {
                            menu.findItem(R.id.menu_file_action_follow)?.isVisible = true
                            menu.findItem(R.id.menu_file_action_following)?.isVisible = false
                        }
                        // Both follow items are hidden when LabelHandler does not allow follow
                        // updates, or when isAnyDrafted holds for the selection. This overrides
                        // the choice just made.
                        if (!LabelHandler.canShowFollowUpdate() || isAnyDrafted(selectedFiles)) {
                            menu.findItem(R.id.menu_file_action_follow)?.isVisible = false
                            menu.findItem(R.id.menu_file_action_following)?.isVisible = false
                        }
                        if (!LabelHandler.canShowLabel()) {
                            menu.findItem(R.id.menu_file_action_label)?.isVisible = false
                        }

                        // Move, copy, delete and download are recomputed over the whole selection
                        // on each pass. These lines run after the sharedWithMe check above, so the
                        // delete item ends up matching canTrash.
                        menu.findItem(R.id.menu_file_action_move)?.isVisible = canMove(selectedFiles)
                        menu.findItem(R.id.menu_file_action_copy)?.isVisible = canCopy(selectedFiles)
                        menu.findItem(R.id.menu_file_action_delete)?.isVisible = canTrash(selectedFiles)
                        menu.findItem(R.id.menu_file_action_download)?.isVisible =
                            canDownloadFile(selectedFiles)
                    }
                }
            }
        }
    }

    /**
     * The single-file helpers require the capability to be exactly true, so a file with missing
     * attributes or a missing capability is treated as lacking it.
     */
    private fun isToShowShare(file: FileInfo): Boolean {
        return file.fileAttributes?.capabilities?.canShare == true
    }

    private fun canRenameFile(file: FileInfo): Boolean {
        return file.fileAttributes?.capabilities?.canRename == true
    }

    private fun canCommentFile(file: FileInfo): Boolean {
        return file.fileAttributes?.capabilities?.canReadComment == true
    }

    private fun canDownload(file: FileInfo): Boolean {
        // Download also needs isFolder to be exactly false, so folders and files whose folder flag
        // is unknown are excluded.
        return file.fileAttributes?.capabilities?.canDownload == true && file.fileAttributes?.isFolder == false
    }

    /**
     * Returns true at the first file whose status equals 4, and false for an empty list.
     */
    private fun isAnyDrafted(selectedFiles: List<FileInfo>): Boolean {
        for (i in selectedFiles) {
            if (i.fileAttributes?.status == 4) {
                return true
            }
        }
        return false
    }

    /**
     * User-based lists never allow move. Otherwise, only an explicit false blocks the move, so a
     * missing capability or an empty list yields true. This is looser than the single-file helpers
     * above.
     */
    private fun canMove(selectedFiles: List<FileInfo>): Boolean {
        if (viewModel.isUserBasedFiles()) {
            return false
        }
        for (i in selectedFiles) {
            if (i.fileAttributes?.capabilities?.canMove == false) {
                return false
            }
        }
        return true
    }

    /**
     * Same rule as canMove, but without the user-based check, so user-based lists can still offer
     * copy.
     */
    private fun canCopy(selectedFiles: List<FileInfo>): Boolean {
        for (i in selectedFiles) {
            if (i.fileAttributes?.capabilities?.canCopy == false) {
                return false
            }
        }
        return true
    }

    /**
     * Trash follows the canMove rule: false for user-based lists, and otherwise false only if some
     * file has canTrash set explicitly to false.
     */
    private fun canTrash(selectedFiles: List<FileInfo>): Boolean {
        if (viewModel.isUserBasedFiles()) {
            return false
        }
        for (i in selectedFiles) {
            if (i.fileAttributes?.capabilities?.canTrash == false) {
                return false
            }
        }
        return true
    }

    /**
     * A null favorite flag counts as not favourite. An empty selection returns true.
     */
    private fun isToShowFavourite(selectedFiles: List<FileInfo>): Boolean {
        for (i in selectedFiles) {
            if (i.fileAttributes?.favorite == true) {
                return false
            }
        }
        return true
    }

    /**
     * A file with a null label list is treated as having no labels. The scan stops at the first
     * label with labelType 3.
     */
    private fun isToShowFollow(selectedFiles: List<FileInfo>): Boolean {
        for (i in selectedFiles) {
            for (label in i.fileAttributes?.fileLabel ?: emptyList()) {
                if (label.labelType == 3)
                    return true
            }
        }
        return false
    }

    /**
     * all() returns true for an empty list, but each file must pass canDownload's strict checks,
     * so one folder in the selection hides download.
     */
    private fun canDownloadFile(selectedFiles: List<FileInfo>): Boolean {
        if (viewModel.isUserBasedFiles()) {
            return false
        }
        return selectedFiles.all { file ->
            canDownload(file)
        }
    }

    override fun onMenuChanged() {
        // Invalidating makes the activity call onPrepareOptionsMenu again, which is how child-side
        // changes reach the toolbar.
        activity?.invalidateOptionsMenu()
    }

    override fun onNoFolderAccess() {
        // Losing access to the folder being shown resets navigation to the root list, exactly as a
        // tap on the home button does.
        onHomeClick()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Logger.print("onCreateOptionsMenu", TAG)
        // While visible, the menu is cleared before inflating, so repeated calls do not stack
        // duplicate items. Group dividers are enabled only with no selection, and a missing child
        // counts as none. When hidden, the menu is left as other fragments built it.
        if (isVisible) {
            menu.clear()
            inflater.inflate(R.menu.menu_file, menu)
            val selectedFiles = getCurrentFileListFragment()?.getSelectedFiles()
            MenuCompat.setGroupDividerEnabled(menu, selectedFiles.isNullOrEmpty())
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Most actions are posted 200 ms later on the main looper. The current child is looked up
     * again when the block runs, so if no child is attached by then, the action does nothing.
     * Handled ids return true; anything else returns false so other handlers can take it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.print("onOptionsItemSelected", TAG)
        when (item.itemId) {
            R.id.menu_file_action_move -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    getCurrentFileListFragment()?.onActionMove()
                }, 200)
                return true
            }

            R.id.menu_file_action_copy -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    getCurrentFileListFragment()?.onActionCopy()
                }, 200)
                return true
            }

            R.id.menu_file_action_delete -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    getCurrentFileListFragment()?.onActionDelete()
                }, 200)
                return true
            }

            R.id.menu_file_action_download -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    getCurrentFileListFragment()?.onActionDownload()
                }, 200)
                return true
            }

            R.id.menu_file_action_clear_selected -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    getCurrentFileListFragment()?.onActionClearSelected()
                }, 200)
                return true
            }

            R.id.menu_file_action_favourite -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    getCurrentFileListFragment()?.onActionFavourite(true)
                }, 200)
                return true
            }

            R.id.menu_file_action_remove_favourite -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    getCurrentFileListFragment()?.onActionFavourite(false)
                }, 200)
                return true
            }

            R.id.menu_file_action_follow -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    getCurrentFileListFragment()?.onActionFollow(true)
                }, 200)
                return true
            }

            R.id.menu_file_action_following -> {
                // Unlike its siblings, this runs immediately rather than after the 200 ms delay.
                getCurrentFileListFragment()?.onActionFollow(false)
                return true
            }

            R.id.menu_file_action_label -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    getCurrentFileListFragment()?.onLabelAsActionClicked()
                }, 200)
                return true
            }

            R.id.file_action_view_grid -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    getCurrentFileListFragment()?.switchViewType("grid")
                }, 200)
                return true
            }

            R.id.file_action_view_list -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    getCurrentFileListFragment()?.switchViewType("list")
                }, 200)
                return true
            }

            R.id.file_action_sort_by -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    getCurrentFileListFragment()?.onSortBySelected()
                }, 200)

                return true
            }

            R.id.file_action_filter_by -> {
                // Posts true to expressoIdeling before scheduling the delayed filter call.
                viewModel.expressoIdeling.postValue(true)
                Handler(Looper.getMainLooper()).postDelayed({
                    getCurrentFileListFragment()?.onFilterBySelected()
                }, 200)
                return true
            }

            R.id.file_action_search -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    // Visibility is checked again inside the delayed block, because the fragment
                    // may be hidden during the delay. The search is started from the activity with
                    // request code 101, so its result is delivered to the activity, not to this
                    // fragment.
                    if (isVisible) {
                        val searchIntent = Intent(context, SearchActivity::class.java)
                        this.requireActivity()
                            .startActivityForResult(
                                searchIntent,
                                101
                            )
                    }
                }, 200)
                return true
            }

            R.id.file_action_search_in_my_folder -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isVisible) {
                        val searchIntent = Intent(context, SearchActivity::class.java)
                        // Scoping extras are added only when the parent is a PrivateSpace; any
                        // other parent opens a plain search. A null user id is sent as an empty
                        // string.
                        if (viewModel.getParentObject() is PrivateSpace) {
                            searchIntent.putExtra(
                                "search_from_current_folder", true
                            )
                            searchIntent.putExtra("is_from_private_space_list", true)
                            searchIntent.putExtra(
                                "docs_user_id",
                                ZDocsUserPreference.instance?.getUserID() ?: ""
                            )
                        }
                        this.requireActivity()
                            .startActivityForResult(
                                searchIntent,
                                101
                            )
                    }
                }, 200)
                return true
            }

            R.id.file_action_rename -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    // The first selected file is captured before onActionClearSelected runs,
                    // because clearing empties the selection that getSelectedFiles reads. If the
                    // selection is already empty when the block runs, nothing happens.
                    val selectedFile = getCurrentFileListFragment()?.getSelectedFiles()?.firstOrNull()
                    selectedFile?.let {
                        getCurrentFileListFragment()?.onActionClearSelected()
                        getCurrentFileListFragment()?.showRenameAlertDialog(it)
                    }
                }, 200)
                return true
            }

            R.id.file_action_copy_link -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    // Same pattern as rename: capture the first selected file, clear the
                    // selection, then copy that file's link.
                    val selectedFile = getCurrentFileListFragment()?.getSelectedFiles()?.firstOrNull()
                    selectedFile?.let {
                        getCurrentFileListFragment()?.onActionClearSelected()
                        getCurrentFileListFragment()?.copyPermaLinkToClipboard(it)
                    }
                }, 200)
                return true
            }

            R.id.file_action_comment -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    // Same pattern: the comment screen opens for the file captured before the
                    // selection is cleared.
                    val selectedFile = getCurrentFileListFragment()?.getSelectedFiles()?.firstOrNull()
                    selectedFile?.let {
                        getCurrentFileListFragment()?.onActionClearSelected()
                        getCurrentFileListFragment()?.onAddCommentClick(it)
                    }
                }, 200)
                return true
            }

            R.id.file_action_properties -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    // Same pattern: the properties view opens for the file captured before the
                    // selection is cleared.
                    val selectedFile = getCurrentFileListFragment()?.getSelectedFiles()?.firstOrNull()
                    selectedFile?.let {
                        getCurrentFileListFragment()?.onActionClearSelected()
                        getCurrentFileListFragment()?.onViewPropertiesClick(it)
                    }
                }, 200)
                return true
            }

            R.id.file_action_send_as_attachment -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    // Same pattern, using the ATTACHMENT download type for the captured file.
                    val selectedFile = getCurrentFileListFragment()?.getSelectedFiles()?.firstOrNull()
                    selectedFile?.let {
                        getCurrentFileListFragment()?.onActionClearSelected()
                        getCurrentFileListFragment()?.onDownloadAndAttachmentFileClick(it, Constants.DownloadTypes.ATTACHMENT)
                    }
                }, 200)
                return true
            }

            R.id.file_action_share -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    getCurrentFileListFragment()?.onShareCurrentFolderClick()
                }, 200)
                return true
            }

            R.id.file_action_share_single_item -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    // With no selection, this shares the current folder. Otherwise it shares only
                    // the first selected file, after clearing the selection.
                    val isMultiFile = getCurrentFileListFragment()?.getSelectedFiles()

                    if (isMultiFile.isNullOrEmpty()) {
                        Logger.print("FileListMainFragment onOptionsItemSelected file_action_share_single_item 1----", javaClass.simpleName)
                        getCurrentFileListFragment()?.onShareCurrentFolderClick()
                    } else {
                        Logger.print("FileListMainFragment onOptionsItemSelected file_action_share_single_item 2----", javaClass.simpleName)
                        val selectedFile = getCurrentFileListFragment()?.getSelectedFiles()?.firstOrNull()
                        selectedFile?.let {
                            getCurrentFileListFragment()?.onActionClearSelected()
                            getCurrentFileListFragment()?.onMultiFileShareClick(it)
                        }
                    }
                }, 200)
                return true
            }

            R.id.file_action_delete_forever -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    getCurrentFileListFragment()?.onDeleteFileSelected()
                }, 200)
                return true
            }

            R.id.file_action_restore -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    getCurrentFileListFragment()?.onRestoreFileSelected()
                }, 200)
                return true
            }

            R.id.action_search_in_team_folder -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isVisible) {
                        val searchIntent = Intent(context, SearchActivity::class.java)
                        (viewModel.getParentObject() as? Workspace)?.let {
                            searchIntent.putExtra(
                                "search_from_current_folder",
                                true
                            )
                            searchIntent.putExtra("is_from_private_space_list", false)
                            searchIntent.putExtra("workspace_id", it.workspaceId)
                        }
                        this.requireActivity()
                            .startActivityForResult(
                                searchIntent,
                                101
                            )
                    }
                }, 200)
                return true
            }


            R.id.action_Leave_team_folder -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    // Membership is checked again when the delayed block runs, so a user who is no
                    // longer a member gets no leave callback.
                    if (viewModel.isPartOfTeamFolder) {
                        mTeamFolderListener.onLeaveWorkspaceClick()
                    }
                }, 200)
                return true
            }

            R.id.pin_team_folder -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    // Pinning is delegated to the current child; this fragment updates its menu
                    // only when onTeamFolderPinnedStateChanged is called.
                    getCurrentFileListFragment()?.setWorkSpacePinned(true)
                }, 200)
                return true
            }

            R.id.unpin_team_folder -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    getCurrentFileListFragment()?.setWorkSpacePinned(false)
                }, 200)

                return true
            }


            R.id.action_create_short_cut -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    mTeamFolderListener.onCreateShortCutClick()
                }, 200)
                return true
            }


            R.id.action_manage_team_folder -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    mTeamFolderListener.onManageTeamFolderClick()
                }, 200)
                return true
            }


        }
        return false
    }

    /**
     * Replaces main_fragment in this fragment's child manager with a ManageWorkspaceFragment for
     * the preferred workspace id. The back-stack entry is named TAG, so a back press returns from
     * it.
     */
    private fun doManageTeamFolder() {
        val tag = javaClass.name
        Logger.print("-----Check TeamEditionMainFragment onOptionsItemSelected action_manage_workspace------", tag)
        val bundle = Bundle()
        bundle.putString("workspace_id", ZDocsPreference.instance.preferredWorkSpaceID)
        val manageWorkspaceFragment = ManageWorkspaceFragment()
        manageWorkspaceFragment.setArguments(bundle)
        var fragmentTransaction: FragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.addToBackStack(TAG)
        fragmentTransaction.replace(R.id.main_fragment, manageWorkspaceFragment)
        fragmentTransaction.commit()
    }

    /**
     * On a breadcrumb tap, the view model decides between two cases. If addToStack is true, a new
     * child is added from the right. Otherwise the back stack is popped with flags 0 down to the
     * entry named by resourceId, which stays on top.
     */
    private val mFileNavigationAdapterListener =  object : FileBreadCrumbAdapterListener {
        override fun onNavigationItemClick(resourceId: String) {
            viewModel.onPopBackStack(resourceId) { _, _, addToStack ->
                if (addToStack) {
                    addFragmentFromRight(resourceId)
                } else {
                    childFragmentManager.popBackStack(resourceId, 0)
                }
            }
        }
    }

    private val onClickViewListener = View.OnClickListener {

    }

    private fun setAdapter() {
        // The horizontal layout lays the crumbs out left to right.
        binding.fragmentFileMainFolderNavigationRv.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.fragmentFileMainFolderNavigationRv.adapter = FileBreadCrumbAdapter(mFileNavigationAdapterListener)

        binding.fragmentFileMainFolderNavigationHome.setOnClickListener {
                onHomeClick()
        }
    }

    /**
     * Wires the view-model streams to the UI, bound to viewLifecycleOwner so that observers stop
     * when the view is destroyed. Breadcrumb changes also persist the last viewed folder, except
     * for shared-with-me files.
     */
    private fun setUpObserver() {
        viewModel.breadCrumbLiveData.observe(viewLifecycleOwner) {
            if (viewModel.mFileType != "sharedWithMeFiles") {
                ZDocsPreference.instance.saveLastViewedFolderPref(it)
            }
            // An empty or null crumb list is still submitted, so the adapter clears, and then the
            // bar is hidden.
            if (it.isNullOrEmpty()) {
                (binding.fragmentFileMainFolderNavigationRv.adapter as FileBreadCrumbAdapter).submitList(
                    it
                )
                binding.fragmentFileMainFolderNavigationLayout.visibility = View.GONE
            } else {
                if (binding.fragmentFileMainFolderNavigationLayout.visibility != View.VISIBLE) {
                    // The bar slides in from 100 pixels to the right over 250 ms, only when it was
                    // not already visible. fillAfter keeps the final position once the animation
                    // ends.
                    val animate =
                        TranslateAnimation(100f, 0F, 0F, 0F)
                    animate.duration = 250
                    animate.fillAfter = true
                    binding.fragmentFileMainFolderNavigationLayout.startAnimation(animate)
                    binding.fragmentFileMainFolderNavigationLayout.visibility = View.VISIBLE
                }
                val adapter = binding.fragmentFileMainFolderNavigationRv.adapter as FileBreadCrumbAdapter
                adapter.submitList(it)
                // The range refresh and the scroll are posted to run on a later main-thread pass,
                // after this observer returns, and then move toward the end of the crumb list.
                val mainHandler = Handler(Looper.getMainLooper())
                val myRunnable = Runnable {
                    adapter.notifyItemRangeChanged(0, it.size)
                    binding.fragmentFileMainFolderNavigationRv.smoothScrollToPosition(it.size)
                }
                mainHandler.post(myRunnable)

            }
        }

        viewModel.currentFileId.observe(viewLifecycleOwner) {
            // Each new current file id opens that folder as a fresh child through
            // navigateToFileList.
            navigateToFileList(it)
        }

        viewModel.isLoading.observe(viewLifecycleOwner) {
            // Null counts as not loading, so the loader is hidden.
            binding.fragmentFileMainListLoaderLayout.visibility =
                if (it == true) View.VISIBLE else View.GONE
        }

        viewModel.canJoinTeamFolderLiveData.observe(viewLifecycleOwner) {
            // Any emission shows the join prompt, whatever value it carries.
            initJoinTeamFolderOption()
        }

        // Collected in the view's lifecycle scope. Any result ends the loading indicator,
        // whatever its content.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.repoResult.collect {
                viewModel.isLoading.postValue(false)
            }
        }

    }

    /**
     * Shows an indefinite snackbar on the root view. It stays until dismissed or until its action
     * runs joinTeamFolder. Its message text is turned white through a text view looked up by an id
     * from another module's R class.
     */
    private fun initJoinTeamFolderOption() {
        val coordinatorLayout: View = binding.root
        val snackbar = Snackbar.make(
            coordinatorLayout,
            resources.getString(R.string.join_team_folder),
            Snackbar.LENGTH_INDEFINITE
        )
            .setAction(
                resources.getString(R.string.browse_join)
            ) { viewModel.joinTeamFolder() }
            .setActionTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.colorAccent,
                    null
                )
            )
        val view = snackbar.view
        val textView =
            view.findViewById<View>(com.zoho.applock.R.id.snackbar_text) as TextView
        textView.setTextColor(Color.WHITE)
        snackbar.show()
    }

    /**
     * Returns to the root of the current list. The child's share flag is cleared first, and the
     * view model supplies the target back-stack name. With three or more entries, the stack pops
     * inclusively to that name. With fewer, a fresh root list is added on top of the existing
     * children: for example, two entries lead to a new child rather than a pop.
     */
    private fun onHomeClick() {
        val fileListFragment = getCurrentFileListFragment()
        fileListFragment?.viewModel?.isToShowMenuShare = false

        var fileId = viewModel.onHomeClick()
        if (childFragmentManager.backStackEntryCount >= 3) {
            childFragmentManager.popBackStack(fileId, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            val obj = viewModel.getParentObject()
            // Parcelable is checked before Serializable, so an object that is both is stored as a
            // Parcelable under parentFile.
            when (obj) {
                is Parcelable -> arguments?.putParcelable("parentFile", obj)
                is Serializable -> arguments?.putSerializable("parentFile", obj)
            }
            initFileListFragment(arguments)
        }
        activity?.invalidateOptionsMenu()
        // Shared-with-me files disable the FAB on going home. The selection count reported to the
        // host is then reset to zero for every type.
        if (viewModel.mFileType.equals("sharedWithMeFiles")){
            if (::mListener.isInitialized) mListener.enableFab(false)
        }

        if (::mListener.isInitialized) mListener.onMultipleFileSelected(0, arrayListOf())

    }

    /**
     * Opens a folder by id, replacing the current child. The back-stack entry is named by
     * resourceId so later pops can find it. Only enter and exit animations are set, none for pops.
     * fileIdList is copied from the arguments, or an empty array when absent.
     */
    private fun navigateToFileList(resourceId: String) {
        val bundle = Bundle()
        bundle.putString("fileId", resourceId)
        bundle.putString("fileType", viewModel.mFileType)
        bundle.putInt("wd_file_action_type", viewModel.fileActionType)
        bundle.putStringArray("fileIdList", arguments?.getStringArray("fileIdList") ?: arrayOf())
        val fileListFragment = FileListFragment.newInstance(bundle, this)
        val supportFragmentManager: FragmentManager = childFragmentManager
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        ft.addToBackStack(resourceId)
        ft.setCustomAnimations(R.anim.stay, R.anim.slide_out_right)
        ft.replace(
            R.id.fragment_file_list_container,
            fileListFragment,
            this.resources.getString(R.string.tag_file_list_fragment)
        )
        ft.commit()
    }

    /**
     * Builds the same bundle as navigateToFileList. The only difference is the slide_in_left enter
     * animation, which is used when breadcrumbs or back navigation rebuild a level.
     */
    internal fun addFragmentFromRight( resourceId: String) {
        Logger.print("----check addFragmentFromRight: $resourceId", TAG)
        val bundle = Bundle()
        bundle.putString("fileId", resourceId)
        bundle.putString("fileType", viewModel.mFileType)
        bundle.putInt("wd_file_action_type", viewModel.fileActionType)
        bundle.putStringArray("fileIdList", arguments?.getStringArray("fileIdList") ?: arrayOf())
        val fileListFragment = FileListFragment.newInstance(bundle, this)
        val supportFragmentManager: FragmentManager = childFragmentManager
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        ft.addToBackStack(resourceId)
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
        ft.replace(
            R.id.fragment_file_list_container,
            fileListFragment,
            this.resources.getString(R.string.tag_file_list_fragment)
        )
        ft.commit()
    }

    /**
     * Adds the root list. fileType and fragmentList = 1 are written into the given bundle, which
     * is this fragment's own arguments when called with them. A null bundle becomes Bundle.EMPTY
     * without those keys. add keeps any earlier child underneath, and the back-stack name is the
     * literal string "null". All children share one tag, so getCurrentFileListFragment finds them
     * through that one tag.
     */
    private fun initFileListFragment(bundle: Bundle?) {
        bundle?.putString("fileType", viewModel.mFileType)
        bundle?.putInt("fragmentList", 1)
        val fileListFragment = FileListFragment.newInstance(bundle ?: Bundle.EMPTY, this)
        val supportFragmentManager: FragmentManager = childFragmentManager
        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.addToBackStack("null")
        fragmentTransaction.setCustomAnimations(
            R.anim.stay,
            R.anim.slide_out_left,
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
        fragmentTransaction.add(
            R.id.fragment_file_list_container,
            fileListFragment,
            this.resources.getString(R.string.tag_file_list_fragment)
        )
        fragmentTransaction.commit()

    }

    override fun onEnclosingFolderClick(file: FileInfo) {
        // Passed straight to the user-based listener, which must have been set through its
        // newInstance overload.
        mUserBasedFragmentListener.onFolderClicked(file)
    }

    /**
     * User-based lists hand folder clicks to their own listener. Otherwise a child is added on top
     * of the current one, so the previous list is kept underneath, with a back-stack entry named
     * by the file's resourceId.
     */
    override fun onItemClick(file: FileInfo) {
        if(viewModel.isUserBasedFiles()){
            mUserBasedFragmentListener.onFolderClicked(file)
        }else{
            val bundle = Bundle()
            bundle.putParcelable("file", file)
            bundle.putString("fileType", viewModel.mFileType)
            // Offline files switch the child's type to offlineChildFiles, overwriting the fileType
            // just put.
            if(viewModel.mFileType == "offlineFiles"){
                bundle.putString("fileType", "offlineChildFiles")
            }

            val breadCrumbCount = viewModel.breadCrumbLiveData.value

            // fragmentList is two more than the current crumb count, or 2 with no crumbs: for
            // example, three crumbs give 5.
            val fileCount  =  if(!breadCrumbCount.isNullOrEmpty()) 2 + breadCrumbCount.size else 2
            bundle.putInt("fragmentList", fileCount)

            bundle.putInt("wd_file_action_type", viewModel.fileActionType)
            bundle.putStringArray("fileIdList", arguments?.getStringArray("fileIdList") ?: arrayOf())

            val fileListFragment = FileListFragment.newInstance(bundle, this)
            // Get the FragmentManager and start a transaction.
            val supportFragmentManager: FragmentManager = childFragmentManager
            val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.addToBackStack(file.resourceId)
            fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            fragmentTransaction.add(
                R.id.fragment_file_list_container,
                fileListFragment,
                this.resources.getString(R.string.tag_file_list_fragment)
            )
            fragmentTransaction.commit()
            // The breadcrumb for the clicked file is added 100 ms after the transaction is
            // committed, not in the same pass.
            Handler(Looper.getMainLooper()).postDelayed({
                viewModel.updateBreadCrumb(file)
            }, 100)
        }
    }

    override fun onPreviewFileClick(resourceId: String) {
        // Opens the viewer from the activity with request code 9991, so the result goes to the
        // activity. The private-space flag and the current file type are passed along.
        activity?.let {
            it.startActivityForResult(
                ViewerActivity.newIntent(
                    it, resourceId, null,
                    null, null, null, viewModel.isPrivateSpace(),
                    viewModel.mFileType,false
                ),
                9991
            )
        }
    }


    override fun onMultipleFileSelected(selectedCount: Int, selectedFiles: List<FileInfo>) {
        // With nothing selected, the FAB decision is posted 200 ms later and calls canEnableFab
        // then, not now. Any selection disables it immediately. Either way, the host is told the
        // new selection and the menu is invalidated.
        if (selectedCount == 0) {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (::mListener.isInitialized) mListener.enableFab(canEnableFab())
                }, 200)
        } else {
            if (::mListener.isInitialized) mListener.enableFab(false)
        }
        if (::mListener.isInitialized) mListener.onMultipleFileSelected(selectedCount, selectedFiles)
        onMenuChanged()
    }

    fun getCurrentFolderId(): String {
        return viewModel.getCurrentFolderId()
    }

    fun getCurrentParentId(): String {
        return viewModel.getParentId()
    }

    // Returns true when there is no folder left to go back to
    fun onBackPressed(): Boolean {
        val requestedDismiss: Boolean
        // When there is no child, or the child refuses the back press, false is returned and
        // nothing else happens.
        val canBackPress = getCurrentFileListFragment()?.canBackPress() ?: false
        if(canBackPress){
            val breadCrumbList = viewModel.breadCrumbLiveData.value?: emptyList()
            if (breadCrumbList.isEmpty()) {
                requestedDismiss = true
            } else {
                requestedDismiss = false
                // onGetLastId supplies the crumb being left; its resourceId names the back-stack
                // entry to pop.
                val breadCrumb = viewModel.onGetLastId()
                Logger.print("onBackPressed ResourceId: ${breadCrumb.resourceId} , Name : ${breadCrumb.name}", TAG)
                // With exactly one crumb and exactly one back-stack entry, back behaves like the
                // home button, through its click listener.
                if (breadCrumbList.size ==1 && breadCrumbList.size == this.childFragmentManager.backStackEntryCount) {
                    binding.fragmentFileMainFolderNavigationHome.callOnClick()
                } else if (this.childFragmentManager.backStackEntryCount > 0) {
                    // Pops inclusively to the leaving crumb's entry, then asks the view model for
                    // the previous crumb. The callback re-adds a child from the right when the
                    // back-stack count is not two more than the size reported: for example, a size
                    // of 2 re-adds unless the count is 4.
                    childFragmentManager.popBackStack(breadCrumb.resourceId, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    val onBackPressed =  viewModel.onBackPressed(breadCrumb)
                    onBackPressed?.let {
                        viewModel.onPopBackStack(it.resourceId) { resourceId, size, addToStack ->
                            if (childFragmentManager.backStackEntryCount != size + 2) {
                                resourceId?.let { addFragmentFromRight(it) }
                            }
                        }
                    }
                    // Posted so that the FAB state and menu refresh run on a later main-loop pass,
                    // not inside this back press.
                    Handler(Looper.getMainLooper()).post(Runnable {
                        if (::mListener.isInitialized) mListener.enableFab(canEnableFab())
                        setHasOptionsMenu(true)
                        activity?.invalidateOptionsMenu()
                    })
                } else {
                    // There are crumbs but no back-stack entries, so the previous level is
                    // rebuilt: a root list when the previous crumb is missing or has an empty id,
                    // otherwise a child added from the right.
                    val onBackPressed =  viewModel.onBackPressed(breadCrumb)
                    if(onBackPressed?.resourceId.isNullOrEmpty()){
                        initFileListFragment(arguments)
                    }else{
                        onBackPressed?.resourceId?.let { addFragmentFromRight( it ) }
                    }
                    Handler(Looper.getMainLooper()).post {
                        if (::mListener.isInitialized) mListener.enableFab(getCurrentFileListFragment()?.canShowUpload() ?: false)
                        setHasOptionsMenu(true)
                        activity?.invalidateOptionsMenu()
                    }
                }
            }
        }else{
            requestedDismiss = false
        }
        return requestedDismiss
    }

    fun updateWorkspace(workspace: Workspace) {
        // The view model is updated before the child, so this fragment's menu checks and the child
        // agree on the workspace.
        viewModel.updateIfWorkSpace(workspace)
        getCurrentFileListFragment()?.updateWorkspace(workspace)
    }

    private fun getCurrentFileListFragment(): FileListFragment? {
        // Returns null when this fragment is not added. Reading resources and childFragmentManager
        // requires an attached fragment and would throw otherwise.
        return if (isAdded) {
            childFragmentManager.findFragmentByTag(this.resources.getString(R.string.tag_file_list_fragment)) as FileListFragment?
        } else {
            null
        }
    }

    /**
     * Implemented by the host that creates this fragment. The calls made here forward FAB
     * enablement, item counts and selection changes.
     */
    interface FileListMainFragmentListener {
        fun enableFab(canEnable: Boolean)
        fun fileCount(count: Int)

        fun onMultipleFileSelected(selectedCount: Int, selectedFiles: List<FileInfo>)
    }

    fun onNewFolderCreated() {
        getCurrentFileListFragment()?.onNewFolderCreated()
    }

    override fun enableOrDisableFab(canEnable: Boolean) {
        // If mListener was never set, the request is dropped.
        if (::mListener.isInitialized) mListener.enableFab(canEnable)
    }

    override fun fileCount(count: Int) {
        // Counts reported by the child are forwarded to the host, or dropped when mListener is not
        // set.
        if (::mListener.isInitialized) mListener.fileCount(count)
    }

    /**
     * Updates the view model first, so the menu refresh that follows sees the new pin state. The
     * team-folder listener is then notified.
     */
    override fun onTeamFolderPinnedStateChanged(workspace: Workspace) {
        viewModel.updateIfWorkSpace(workspace)
        onMenuChanged()
        mTeamFolderListener.onTeamFolderPinnedStateChanged(workspace)
    }

    fun onTeamSwitchStarted() {
        getCurrentFileListFragment()?.onTeamSwitchStarted()
        // The loader is shown here. The repoResult collector in setUpObserver hides it on the next
        // result.
        viewModel.isLoading.postValue(true)
    }

    fun onLabelFilterSelected(label: Label) {
        getCurrentFileListFragment()?.onLabelFilterSelected(label)
    }

    fun canEnableFab(): Boolean {
        // False when no child is present; otherwise it follows the child's canShowUpload.
        return getCurrentFileListFragment()?.canShowUpload() ?: false
    }


    fun getSelectedFiles(): List<FileInfo> {
        return getCurrentFileListFragment()?.getSelectedFiles() ?: emptyList()
    }

    override fun onResume() {
        super.onResume()
        // For team-folder types, whether the fragment offers an options menu follows isVisible at
        // resume and at pause.
        if (viewModel.mFileType.equals("teamFolderFiles") || viewModel.mFileType.equals("teamFolderUnreadFiles")) {
            setHasOptionsMenu(isVisible)
        }
    }

    override fun onPause() {
        super.onPause()
        if (viewModel.mFileType.equals("teamFolderFiles") || viewModel.mFileType.equals("teamFolderUnreadFiles")) {
            setHasOptionsMenu(isVisible)
        }
    }

    fun clearSelected() {
       getCurrentFileListFragment()?.onClearSelected()
    }

    fun refreshList() {
        getCurrentFileListFragment()?.refreshList()
    }

    fun updateParentAndRefresh(parent: Any?, fileType: String) {
        // This does nothing when the parent equals the current one. Otherwise, popping with a null
        // name and the inclusive flag clears the whole child back stack before a new root list is
        // added. setParentObject runs before initFileListFragment, which copies
        // viewModel.mFileType into the bundle.
        if(viewModel.getParentObject() != parent){
            viewModel.setParentObject(parent, fileType)
            childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            when (parent) {
                is Serializable -> arguments?.putSerializable("parentFile", parent)
                is Parcelable -> arguments?.putParcelable("parentFile", parent)
            }
            initFileListFragment(arguments)
        }
    }

    fun getCurrentFileListFolder(): Any? {
       // Returns the current child's folder object, or null when there is no child.
       return  getCurrentFileListFragment()?.currentFolder()
    }

}
