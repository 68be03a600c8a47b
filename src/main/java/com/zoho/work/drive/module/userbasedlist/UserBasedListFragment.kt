/*
 * Shows one of the user-based file lists (recent, favourites, offline or labels), chosen by the
 * view model's current navigation item type, inside a child FileListMainFragment. Each item type
 * emission builds a bundle with a "fileType" and a "parentFile" and replaces the child fragment.
 * The repoResult flow drives the loading flag and messages. A FetchedBreadCrumbs result goes to
 * openFolder, which works out where the folder lives and hands an Intent to MainActivity. The view
 * model must be assigned in onCreate before the base class runs, and binding must be inflated
 * before the observers registered in onViewCreated touch it.
 */
package com.zoho.work.drive.module.userbasedlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.bottomsheets.LabelsBottomSheet
import com.zoho.work.drive.common.BaseFragment
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.databinding.FragmentUserBasedFileListBinding
import com.zoho.work.drive.interfaces.NavigationActionListener
import com.zoho.work.drive.module.files.ApiResult
import com.zoho.work.drive.module.files.filemain.FileListMainFragment
import com.zoho.work.drive.module.files.filemain.UserBasedFragmentListener
import com.zoho.work.drive.module.label.ManageLabelActivity
import com.zoho.work.drive.module.main.MainActivity
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.DisplayUtils
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.Label
import java.io.Serializable
import kotlinx.coroutines.launch

class UserBasedListFragment : BaseFragment<UserBaseListViewModel>() {

    /**
     * Inflated in onCreateView and lateinit, so reading it earlier throws; the isLoading observer
     * checks isInitialized for that reason.
     */
    private lateinit var binding: FragmentUserBasedFileListBinding
    /**
     * Holds the child created by the latest initFileListFragment call. It stays null until the
     * first handled item type emission, and is used for label filtering and for refreshing after
     * label management.
     */
    private var fileListFragment: FileListMainFragment? = null
    /**
     * Supplied by the host; used only to open the drawer on a home press, so a null listener makes
     * that press do nothing beyond super.
     */
    private var navigationActionListener: NavigationActionListener? = null
    /**
     * Id of the label last picked in the bottom sheet. It is compared with the label returned from
     * the manage-labels screen to decide whether the header text must change.
     */
    private var selectedLabelId: String?=null

    fun setNavigationActionListener(navigationActionListener: NavigationActionListener){
        this.navigationActionListener = navigationActionListener
    }

    /**
     * The factory runs only when no view model exists yet for this fragment, so the repository and
     * the arguments are read once and kept across configuration changes.
     */
    private val model by viewModels<UserBaseListViewModel> {
        viewModelProviderFactoryOf {
            UserBaseListViewModel(UserBasedListRepository(),arguments)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that viewModel is already assigned when the base class's
        // onCreate runs; reading model here also creates the view model.
        viewModel = model
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Marks entry to the screen; onDestroyView calls outScreen with the same simple class name
        // to close it.
        AppticsScreenTracker.inScreen(this.javaClass.simpleName)
        // Without this the fragment's onOptionsItemSelected would not receive the toolbar home
        // press.
        setHasOptionsMenu(true)
        binding = FragmentUserBasedFileListBinding.inflate(inflater, container, false)
        // One listener serves both the filter header and the manage-labels button, dispatching by
        // view id.
        binding.clickListener = onClickViewListener
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpObserver()
        initToolbar()
        // The manage button and filter header appear only when the argument is a Workspace whose
        // name equals the labels string; any other or missing argument hides both.
        if (arguments?.getSerializable("navigation_selected_object")!=null)
        {
            val workspace = arguments?.getSerializable("navigation_selected_object") as Workspace
            if (workspace.name == resources.getString(R.string.labels)) {
                binding.fragmentUserBasedListManageListBtn.visibility = View.VISIBLE
                binding.filterHeader.visibility = View.VISIBLE
            }
            else{
                binding.fragmentUserBasedListManageListBtn.visibility = View.GONE
                binding.filterHeader.visibility = View.GONE
            }
        }
        else{
            binding.fragmentUserBasedListManageListBtn.visibility = View.GONE
            binding.filterHeader.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(this.javaClass.simpleName)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home item opens the drawer, and every item still falls through to super, whose
        // result is returned.
        if (item.itemId == android.R.id.home) {
            navigationActionListener?.onDrawerOpen()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpObserver() {
        // Each emission makes a fresh Bundle and replaces the child list. Values other than 1, 2,
        // 3 and 9 do nothing, leaving the previous child and title in place.
        viewModel.currentNavigationItemType.observe(viewLifecycleOwner) { itemType ->
            val bundle = Bundle()
            when (itemType) {
                // recent files
                1 -> {
                    // Each branch stores its own fixed value as the last viewed item type before
                    // showing its list.
                    ZDocsPreference.instance.setLastViewedItemType(147)
                    binding.toolbarSelectionCount.text =
                        resources.getString(R.string.recent_files)
                    // The child is created only inside this callback, so the bundle is complete
                    // when the user arrives; if the callback never fires, no list is shown.
                    viewModel.getCurrentUser { user ->
                        bundle.putSerializable("parentFile",user)
                        bundle.putString("fileType","recentFiles")
                        initFileListFragment(bundle)
                    }
                }
                // favourites
                2 -> {
                    ZDocsPreference.instance.setLastViewedItemType(148)
                    binding.toolbarSelectionCount.text =
                        resources.getString(R.string.favourites)
                    viewModel.getCurrentUser { user ->
                        bundle.putSerializable("parentFile",user)
                        bundle.putString("fileType","favouriteFiles")
                        initFileListFragment(bundle)
                    }
                }
                // offline files
                3 -> {
                    ZDocsPreference.instance.setLastViewedItemType(149)
                    binding.toolbarSelectionCount.text =
                        resources.getString(R.string.offline)
                    // Offline files use the current organisation as parent instead of the user; if
                    // currentOrganisation is null, no child is created although the title is
                    // already set.
                    bundle.putString("fileType","offlineFiles")
                    viewModel.currentOrganisation?.let {
                        bundle.putSerializable("parentFile",it)
                        initFileListFragment(bundle)
                    }
                }
                // labels
                9 -> {
                    ZDocsPreference.instance.setLastViewedItemType(150)
                    binding.toolbarSelectionCount.text =
                        resources.getString(R.string.labels)
                    // This branch forces the filter header visible and resets its text to "all" on
                    // every emission, whatever onViewCreated decided from the arguments.
                    binding.filterHeader.visibility = View.VISIBLE
                    binding.filterHeaderText.text = resources.getString(R.string.filter_all)
                    viewModel.getCurrentUser { user ->
                        bundle.putSerializable("parentFile", user)
                        bundle.putString("fileType","labelFiles")
                        initFileListFragment(bundle)
                    }
                }
            }
        }

        // Collection is tied to the view lifecycle, so it stops when the view is destroyed and a
        // new collector starts with each new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.repoResult.collect {
                when (it) {
                    is ApiResult.Running -> {
                        // Posting to isLoading routes every loader change through the single
                        // isLoading observer below.
                        viewModel.isLoading.postValue(true)
                    }
                    is ApiResult.Success -> {
                        viewModel.isLoading.postValue(false)
                    }
                    is ApiResult.SuccessMessage -> {
                        viewModel.isLoading.postValue(false)
                        viewModel.showMessage.postValue(it.successMessage)
                    }
                    is ApiResult.Error -> {
                        viewModel.isLoading.postValue(false)
                        // Int payloads go to the showMessage LiveData and String payloads straight
                        // to the base class's showMessage; a payload of any other type is dropped
                        // without a message.
                        when(val errorMessage = it.error){
                            is Int -> viewModel.showMessage.postValue(errorMessage)
                            is String -> showMessage(errorMessage)
                        }
                    }
                    is ApiResult.FetchedBreadCrumbs -> {
                        viewModel.isLoading.postValue(false)
                        // The fetched breadcrumbs and file go to openFolder, which ends in
                        // navigation through MainActivity.
                        openFolder(it.breadCrumbsList,it.file)
                    }
                    // The other results are handled by the file list itself.
                    else -> {}
                }
            }
        }

        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            // Guards the lateinit binding in case a value arrives before onCreateView has inflated
            // it.
            if (this::binding.isInitialized) {
                val mainHandler: Handler = Handler(Looper.getMainLooper())
                // The visibility change is posted as a later main-thread message and runs inside
                // that message. A null value is not true, so it hides the loader.
                mainHandler.post {
                    val runnable = Runnable {
                        try {
                            binding.fragmentLoaderLayout.visibility =
                                if (it == true) View.VISIBLE else View.GONE
                        } catch (ignored: Exception) {

                        }
                    }
                    runnable.run()

                }
            }
        })
    }

    /**
     * The clicked view may be null, and ids other than the two below are ignored.
     */
    private val onClickViewListener = View.OnClickListener {
        when (it?.id) {
            R.id.filter_header -> {
                showLabelsBottomsSheet()
            }
            R.id.fragment_user_based_list_manage_list_btn -> {
                navigateToManageLabels()
            }
        }
    }

    private fun initToolbar() {
        // The 8dp horizontal padding is converted to pixels and applied to both sides of the
        // toolbar.
        val horizontalPadding = DisplayUtils.dpToPx(8)
        binding.toolbar.setNavigationIcon(R.drawable.ic_menu_hamberger)
        binding.toolbar.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        (activity as MainActivity<*>).setSupportActionBar(binding.toolbar)
        (activity as MainActivity<*>).supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * Given to every child list; only onMultipleFileSelected acts, and the other callbacks are
     * no-ops here.
     */
    private val fileListMainFragmentListener =
        object : FileListMainFragment.FileListMainFragmentListener {
            override fun enableFab(canEnable: Boolean) {
            }

            override fun onMultipleFileSelected(selectedCount: Int, selectedFiles: List<FileInfo>) {
                // Example: a count of 0 while the item type is 2 shows the favourites title, a
                // count of 1 gives "1" plus file_selected, and 3 gives "3" plus files_selected. A
                // count of 0 with an unmatched type falls back to the labels title.
                updateToolBar(
                    when (selectedCount) {
                        0 -> {
                            when (viewModel.currentNavigationItemType.value) {
                                2 -> resources.getString(R.string.favourites)
                                1 -> resources.getString(R.string.recent_files)
                                9 -> resources.getString(R.string.labels)
                                3 -> resources.getString(R.string.offline)
                                else -> resources.getString(R.string.labels)
                            }
                        }
                        1 -> {
                            // "%d%s" puts the count right before the string resource with nothing
                            // between, so any spacing has to come from the resource itself.
                            String.format("%d%s", selectedCount, getString(R.string.file_selected))
                        }
                        else -> {
                            String.format("%d%s", selectedCount, getString(R.string.files_selected))
                        }
                    }
                )
            }

            override fun fileCount(count: Int) {
            }
        }

    /**
     * Folder clicks inside the child list are forwarded unchanged to the view model.
     */
    private val userBasedListFragmentListener = object : UserBasedFragmentListener {
        override fun onFolderClicked(file: FileInfo) {
            viewModel.onFolderClick(file)
        }
    }

    /**
     * Each call builds a new child and replaces whatever sits in the container under the list tag.
     * Exceptions are swallowed, so fileListFragment may point to a child whose transaction never
     * committed.
     */
    fun initFileListFragment(bundle: Bundle) {
        try {
            fileListFragment = FileListMainFragment.newInstance(
                fileListMainFragmentListener, userBasedListFragmentListener
            )
            // Arguments are attached before the transaction, so the child can read fileType and
            // parentFile when it is created.
            fileListFragment?.arguments = bundle
            fileListFragment?.let { fileListFragment ->
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.stay, R.anim.slide_out_left,
                        R.anim.slide_in_left, R.anim.slide_out_right
                    )
                    .replace(
                        R.id.label_main_layout_file_container, fileListFragment,
                        resources.getString(R.string.tag_file_list_main_fragment)
                    )
                    .commit()
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * A new sheet is built on each click, and its listener is set before show so that no selection
     * is missed.
     */
    private fun showLabelsBottomsSheet() {
        val bottomSheet = LabelsBottomSheet()
        val bottomSheetListener = object : LabelsBottomSheet.LabelFilterSelectionListener {
            override fun onLabelFilterItemSelected(label: Label) {
                selectedLabelId = label.id
                binding.filterHeaderText.text =
                    if (label.labelAttributes?.type == 0) {
                        resources.getString(R.string.filter_all)
                    } else {
                        label.labelAttributes?.name ?: resources.getString(R.string.filter_all)
                    }
                // The selection is also passed to the child list; before any child exists, only
                // the header text changes.
                fileListFragment?.onLabelFilterSelected(label)

            }
        }
        bottomSheet.setLabelFilterSelectionListener(bottomSheetListener)
        val data = Bundle()
        // Tells the sheet to use the TABS label index through the "labelindex" argument.
        data.putInt("labelindex", Constants.LabelsIndex.TABS)
        bottomSheet.arguments = data
        bottomSheet.show(childFragmentManager, bottomSheet.tag)
    }

    private fun navigateToManageLabels(){
        val intent = Intent(context,ManageLabelActivity::class.java)
        // The result comes back to onActivityResult under this request code.
        startActivityForResult(intent,Constants.MANAGE_LABEL_ACTIVITY_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == Constants.MANAGE_LABEL_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            // Any OK result refreshes the list, even when no label extra is returned.
            fileListFragment?.refreshList()
            // The header is renamed only when the returned label is the one currently used as the
            // filter.
            val label = data?.extras?.getParcelable("label") as Label?
            if(label != null && label.id == selectedLabelId){
                binding.filterHeaderText.text = label.labelAttributes?.name?: resources.getString(R.string.filter_all)
            }
        }
    }

    /**
     * Scans the breadcrumbs for team, enterprise and private-space markers, then picks one of four
     * navigation branches. The break leaves only the current breadcrumb's parentId loop, so later
     * breadcrumbs can overwrite earlier ids. A "workspace" entry sets the enterprise id from its
     * baseParentId.
     */
    fun openFolder(breadCrumbs: List<BreadCrumbs>?, selectedFileObject: Files) {

        var resourcesTeamId: String? = null
        var resourceEntId: String? = null
        var isPrivateSpace = false
        var isSoftlinked = false
        // A null or empty list leaves both ids null and both flags false, so the final else is
        // reached unless the file is in the private space.
        if (breadCrumbs != null && breadCrumbs.isNotEmpty()) {
            for (i in breadCrumbs.indices) {
                val breadCrumb = breadCrumbs[i]
                val parentIds = breadCrumb.parentId
                for (parentID in parentIds) {
                    if (parentID?.resType != null) {
                        when {
                            parentID.resType.equals(
                                "enterprise",
                                ignoreCase = true
                            ) -> {
                                resourceEntId = parentID.resourceId
                                break
                            }
                            parentID.resType.equals(
                                "team",
                                ignoreCase = true
                            ) -> {
                                resourcesTeamId = parentID.resourceId
                                break
                            }
                            parentID.resType.equals(
                                "workspace",
                                ignoreCase = true
                            ) -> {
                                val workspaceId = parentID.resourceId
                                resourceEntId = parentID.baseParentId
                                break
                            }
                            parentID.resType.equals(
                                "privatespace",
                                ignoreCase = true
                            ) -> {
                                // SOFTLINK is compared case-sensitively, unlike the resType
                                // checks.
                                if (breadCrumb.linkType == "SOFTLINK") {
                                    isSoftlinked = true
                                }
                                isPrivateSpace = true
                                break
                            }
                        }
                    }
                }
            }
        }
        // This check comes first: a file whose libraryId is the stored private space ID always
        // gets item type 45 and private-space flags, whatever the team or enterprise ids are.
        if (selectedFileObject.libraryId == ZDocsPreference.instance.privateSpaceID) {

            setResultAndLaunchMainActivity(
                selectedFileObject,
                breadCrumbs,
                null,
                resourceEntId,
                false,
                isSearchFolderClicked = true,
                isPrivateSpaceSearch = true,
                itemType = 45
            )
        } else if (resourcesTeamId != null && ZDocsPreference.instance.preferredTeamID != null && ZDocsPreference.instance.preferredTeamID == resourcesTeamId) {//Checking team search.
            // This is the team branch, reached when the breadcrumb team id equals the preferred
            // team id. A private space gives 46 if softlinked and 45 otherwise, with no team id
            // passed; anything else adds the team id with item type -1.
            if (isPrivateSpace) {
                if (isSoftlinked) {
                    setResultAndLaunchMainActivity(
                        selectedFileObject,
                        breadCrumbs,
                        null,
                        resourceEntId,
                        false,
                        isSearchFolderClicked = true,
                        isPrivateSpaceSearch = isPrivateSpace,
                        itemType = 46
                    )
                } else {
                    setResultAndLaunchMainActivity(
                        selectedFileObject,
                        breadCrumbs,
                        null,
                        resourceEntId,
                        false,
                        isSearchFolderClicked = true,
                        isPrivateSpaceSearch = isPrivateSpace,
                        itemType = 45
                    )
                }
            } else {
                setResultAndLaunchMainActivity(
                    selectedFileObject,
                    breadCrumbs,
                    resourcesTeamId,
                    resourceEntId,
                    isToAddTeamID = true,
                    isSearchFolderClicked = false,
                    isPrivateSpaceSearch = false,
                    itemType = -1
                )
            }
        } else if (resourceEntId != null && ZDocsUserPreference.instance.enterpriseID != null && ZDocsUserPreference.instance.enterpriseID == resourceEntId) {//Checking Organization search
            // This is the organisation branch, reached when the breadcrumb enterprise id equals
            // the user's enterprise id; its sub-cases mirror the team branch.
            if (isPrivateSpace) {
                if (isSoftlinked) {
                    setResultAndLaunchMainActivity(
                        selectedFileObject,
                        breadCrumbs,
                        null,
                        resourceEntId,
                        false,
                        isSearchFolderClicked = true,
                        isPrivateSpaceSearch = isPrivateSpace,
                        itemType = 46
                    )
                } else {
                    setResultAndLaunchMainActivity(
                        selectedFileObject,
                        breadCrumbs,
                        null,
                        resourceEntId,
                        false,
                        isSearchFolderClicked = true,
                        isPrivateSpaceSearch = isPrivateSpace,
                        itemType = 45
                    )
                }
            } else {
                setResultAndLaunchMainActivity(
                    selectedFileObject,
                    breadCrumbs,
                    resourcesTeamId,
                    resourceEntId,
                    isToAddTeamID = true,
                    isSearchFolderClicked = false,
                    isPrivateSpaceSearch = false,
                    itemType = -1
                )
            }
        } else {
            // This is the fallback. Example: a single breadcrumb with a team parent T2 while the
            // preferred team is T1 lands here, adding teamId T2 with no private-space item type.
            setResultAndLaunchMainActivity(
                selectedFileObject,
                breadCrumbs,
                resourcesTeamId,
                resourceEntId,
                isToAddTeamID = true,
                isSearchFolderClicked = false,
                isPrivateSpaceSearch = false,
                itemType = -1
            )
        }
    }

    private fun setResultAndLaunchMainActivity(
        filesObject: Files,
        breadCrumbsList: List<BreadCrumbs>?,
        teamId: String?,
        breadCrumbsParentId: String?,
        isToAddTeamID: Boolean,
        isSearchFolderClicked: Boolean,
        isPrivateSpaceSearch: Boolean,
        itemType: Int
    ) {
        // The intent has no target; MainActivity.doNavigateSelectedFolder reads its extras instead
        // of it being started.
        val intent = Intent()
        if (isToAddTeamID && teamId != null) {
            intent.putExtra("teamId", teamId)
        }
        if (isSearchFolderClicked) {
            intent.putExtra("search_folder_clicked", true)
        }
        if (isPrivateSpaceSearch) {
            intent.putExtra("search_in_private_space", true)
        } else {
            intent.putExtra("search_in_private_space", false)
        }
        intent.putExtra("folderId", filesObject.resourceId)
        intent.putExtra("files_object", filesObject)
        // Callers pass -1 when there is no private-space case, so the item type extra is omitted;
        // 45 and 46 are included.
        if (itemType > 0) {
            intent.putExtra("search_private_space_item_type", itemType)
        }
        if (breadCrumbsParentId != null) {
            intent.putExtra("breadcrumbs_parent_id", breadCrumbsParentId)
        }
        if (breadCrumbsList != null) {
            // The cast assumes the list's runtime type is Serializable; otherwise it throws.
            intent.putExtra("bread_crumbs_list", breadCrumbsList as Serializable)
        }
        (activity as MainActivity<*>).doNavigateSelectedFolder(intent)
    }

    private fun updateToolBar(toolbarTitle: String) {
        binding.toolbarSelectionCount.text = toolbarTitle
    }

    /**
     * Back handling is delegated to the child found by tag, and false is returned when there is no
     * such child, so the caller handles the back press.
     */
    fun onBackPressed(): Boolean {
        val f = childFragmentManager.findFragmentByTag(resources.getString(R.string.tag_file_list_main_fragment))
        return if(f is FileListMainFragment){
            f.onBackPressed()
        } else{
            false
        }
    }

    fun onTeamSwitchStarted() {
            // The loader stays visible until repoResult next emits a result other than Running.
            viewModel.isLoading.postValue(true)
    }
}
