/*
 * Shows a paged list or grid of drive files for one folder context, and turns user actions on
 * those files into view-model calls, dialogs, bottom sheets or activity launches. A view model
 * built through FileListViewModelInitializer owns the data. Once its file type LiveData emits, the
 * fragment builds the FileListAdapter, picks a layout manager and starts collectors for paged
 * files, API results and load states. Row taps and option-sheet choices go through two listener
 * objects to per-action methods, most of which first check isVisible and a non-null context. The
 * host calls the public onAction methods for multi-selection, and must supply the
 * FileListFragmentListener through newInstance before any rows are tapped.
 */
package com.zoho.work.drive.module.files.filelist

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.messenger.api.ZohoMessenger
import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.teamdrive.sdk.model.Settings
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.User
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.teamdrive.sdk.model.License
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.PropertiesOptionsActivity
import com.zoho.work.drive.api.InitialDetailsFetcher
import com.zoho.work.drive.bottomsheets.FollowUpdateBottomSheet
import com.zoho.work.drive.bottomsheets.LabelsBottomSheet
import com.zoho.work.drive.bottomsheets.SortByBottomSheet
import com.zoho.work.drive.bottomsheets.WorkDriveBottomSheet
import com.zoho.work.drive.common.BaseFragment
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.LicenseLoader
import com.zoho.work.drive.database.loaders.SettingsLoader
import com.zoho.work.drive.databinding.FragmentFileListBinding
import com.zoho.work.drive.filters.InputExcludeFilter
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.ISortByListener
import com.zoho.work.drive.interfaces.IWDBottomSheetListener
import com.zoho.work.drive.model.BottomSheetModel
import com.zoho.work.drive.model.SortByModel
import com.zoho.work.drive.model.WDSearchFilterModel
import com.zoho.work.drive.module.files.FileBottomSheetUtils
import com.zoho.work.drive.module.files.FileListAdapter
import com.zoho.work.drive.module.files.FileOptionsBottomSheet
import com.zoho.work.drive.module.files.FilesListAdapterListener
import com.zoho.work.drive.module.files.FilesLoadStateAdapter
import com.zoho.work.drive.module.search.SearchActivity
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.work.drive.utils.DisplayUtils
import com.zoho.work.drive.utils.FilePathUtils
import com.zoho.work.drive.utils.HeaderFooterDecoration
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.work.drive.utils.downloadFile
import com.zoho.work.drive.utils.downloadFiles
import com.zoho.work.drive.utils.print
import com.zoho.work.drive.utils.emailAsAttachment
import com.zoho.work.drive.utils.disableSelection
import com.zoho.work.drive.utils.restrictScreenShot
import com.zoho.work.drive.widgets.customSwipeRefresh.LottiePullToRefreshes
import com.zoho.work.drive.wmssync.DocsWMSSyncManager
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.Label
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FileListFragment : BaseFragment<FileListViewModel>() {

    /**
     * Created lazily on first access. onCreate reads it once and stores it in the base class's
     * viewModel, which every other method then uses.
     */
    private val model by viewModels<FileListViewModel>(factoryProducer = {
        viewModelProviderFactoryOf(FileListViewModelInitializer(this))
    })

    /**
     * Assigned only when fileTypeLiveData emits a non-null type. canBackPress and getSelectedFiles
     * check isInitialized before touching it.
     */
    internal lateinit var adapter: FileListAdapter

    /**
     * Set only by newInstance. The LiveData observers check isInitialized before calling it.
     */
    internal lateinit var mFileListFragmentListener: FileListFragmentListener
    /**
     * Inflated in onCreateView. onPause checks isInitialized before touching it.
     */
    internal lateinit var binding: FragmentFileListBinding

    /**
     * Shared by both pull-to-refresh widgets, so pulling either the list or the empty-state view
     * starts the same view-model refresh. The emitted widget value is ignored.
     */
    private val swipeListener = Consumer<LottiePullToRefreshes> {
        viewModel.onRefresh()
    }

    var isFabButtonVisible = true

    /**
     * Coroutine jobs for the flow collectors started in setUpObserver. They are kept so that a
     * repeat call can cancel the previous collectors before launching new ones, leaving one
     * collector per flow.
     */
    private val observerJobs = ArrayList<Job>()

    /**
     * viewModel is assigned and the labels fetch is started before super.onCreate runs, so both
     * are in place before any later lifecycle callback. setHasOptionsMenu(false) means this
     * fragment adds no options-menu items of its own.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(false)
        viewModel = model
        viewModel.fetchLabels()
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // requireContext throws while the fragment is detached, so registration is skipped in that
        // case.
        if (isAdded) {
            // The receivers stay registered while stopped (an upload screen on top sends
            // "uploadAdded") until onDestroy; one left from an earlier start is removed first, so
            // each broadcast is handled once.
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(uploadAddedBroadcastReceiver)
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(offlineCancelBroadcastReceiver)
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
                uploadAddedBroadcastReceiver, IntentFilter("uploadAdded")
            )
            // Listens for the action string used by the offline worker. Only intents carrying the
            // cancel_offline extra are acted on; see offlineCancelBroadcastReceiver.
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
                offlineCancelBroadcastReceiver, IntentFilter("com.zoho.work.drive.workers.OfflineWorker")
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_file_list, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribed on each view creation. setAdapter then waits for a known file type before it
        // creates the adapter and the observers.
        binding.fragmentFileListSwipeRefresh.refreshes().subscribe(swipeListener)
        binding.fragmentNoFileSwipeRefresh.refreshes().subscribe(swipeListener)
        setAdapter()

    }

    /**
     * Waits for the view model's file type before building anything, because the adapter, the
     * footer spacing and the layout all depend on it. Each non-null emission builds a new adapter,
     * replaces the RecyclerView's adapter and runs setUpObserver again. Example: type "labelFiles"
     * with a "grid" preference gets an 80 dp bottom decoration and a two-column grid, unless the
     * view model reports a copy/move flow, which forces list mode.
     */
    private fun setAdapter() {
        viewModel.fileTypeLiveData.observe(viewLifecycleOwner) {
            it?.let { type ->
                adapter = FileListAdapter(mFileListAdapterListener, type)
                // Passes the view model's copy/move flag to the adapter. setViewMode also forces
                // list mode when this flag is true.
                adapter.setIsFromMoveCopy(viewModel.isFromCopyMove())
                // Label-filtered lists get a 0 px header and an 80 dp footer spacing, converted
                // from dp with the current context.
                if (type == "labelFiles") {
                    binding.fragmentFileListRv.addItemDecoration(
                        HeaderFooterDecoration(
                            0,
                            DisplayUtils.dpToPx(this.context, 80f)
                        )
                    )
                }
                // The starting mode comes from the stored view type. Any value other than "grid",
                // including null, gives list mode.
                if ("grid" == (viewModel.getCurrentViewType())) {
                    setViewMode(
                        4000
                    )
                } else {
                    setViewMode(
                        4001
                    )
                }
                // With no item animator, paged updates redraw rows in place instead of animating
                // changes.
                binding.fragmentFileListRv.itemAnimator = null
                binding.fragmentFileListRv.contentDescription =
                    viewModel.contentDescription.toString()
                // withLoadStateFooter wraps the adapter in a ConcatAdapter with a footer row. The
                // RecyclerView's item count therefore includes that footer, and the grid span
                // lookup gives the extra position the full width.
                binding.fragmentFileListRv.adapter =
                    adapter.withLoadStateFooter(FilesLoadStateAdapter(adapter))
                binding.fragmentFileListRv.addOnScrollListener(FileListScrollListener(this))
                // The observers start only after the adapter exists, because the collectors submit
                // into it and read its load states.
                setUpObserver()
            }

        }

    }

    /**
     * Applies grid or list mode to both the adapter and the RecyclerView's layout manager. A
     * copy/move flow and the trashed-files type both end in list mode; otherwise 4000 gives a
     * two-column GridLayoutManager. If the file type is still null, the adapter gets the mode but
     * the layout manager is left unchanged. Example: 4000 requested, no copy/move, type
     * "sharedWithMeFiles": the adapter is told it shows shared-with-me items and the list gets a
     * 2-span grid.
     */
    private fun setViewMode(requestedMode: Int) {
        // 4000 is the grid mode, 4001 the list mode
        val mode = if (viewModel.isFromCopyMove()) 4001 else requestedMode
        adapter.setViewMode(mode)
        val fileType = viewModel.fileTypeLiveData.value
        if (fileType != null) {
            val isTrashedFolders = when (fileType) {
                "trashedFiles" -> true
                else -> false
            }
            if (mode == 4001 || isTrashedFolders) {
                // Set again because the trashed case can reach this branch after the adapter was
                // already given 4000.
                adapter.setViewMode(4001)
                binding.fragmentFileListRv.layoutManager = LinearLayoutManager(context)
            } else {
                // The shared-with-me flag is set only on the grid path.
                adapter.setIsSharedWithMe(fileType == "sharedWithMeFiles")
                GridLayoutManager(context, 2).also {
                    binding.fragmentFileListRv.layoutManager = it
                    // Positions past the adapter's own items (the load-state footer added through
                    // the ConcatAdapter) and separator rows span both columns; every file cell
                    // takes one. Example: with 10 files, position 10 is the footer and gets span
                    // 2.
                    it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int) =
                            when (position >= adapter.itemCount || adapter.getItemViewType(
                                position
                            ) == R.layout.separator_view_item
                            ) {
                                true -> 2
                                false -> 1
                            }
                    }
                }
            }
        }
    }

    /**
     * Connects view-model state to the views. LiveData observers are bound to viewLifecycleOwner
     * and stop with the view. The three coroutine collectors are tracked in observerJobs and
     * cancelled before being relaunched, because setAdapter can call this more than once for the
     * same view.
     */
    private fun setUpObserver() {
        viewModel.currentObject.observe(
            viewLifecycleOwner
        ) {
            // Lets the host enable or disable its upload button for the new current object.
            if (this::mFileListFragmentListener.isInitialized) {
                mFileListFragmentListener.enableOrDisableFab(viewModel.canShowUpload())
            }
        }

        // The full-screen loader changes only while neither pull-to-refresh spinner is active, so
        // a pull started by the user shows just its own indicator. The visibility change is posted
        // to the loader view rather than applied at once.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            if(isAdded) {
                try {
                    if (!binding.fragmentFileListSwipeRefresh.isRefreshing && !binding.fragmentNoFileSwipeRefresh.isRefreshing) {
                        binding.fragmentFileListLoaderLayout.post { binding.fragmentFileListLoaderLayout.visibility = if (it == true) View.VISIBLE else View.GONE }
                    }
                } catch (e: Exception) {
                    // the loader state is not updated when the view is unavailable
                }
            }
        }

        // Stops collectors bound to an earlier adapter so that old flows no longer submit into a
        // replaced adapter.
        observerJobs.forEach { it.cancel() }
        observerJobs.clear()
        // collectLatest cancels an unfinished submitData when a newer PagingData arrives, so only
        // the newest paging stream feeds the adapter.
        observerJobs += viewLifecycleOwner.lifecycleScope.launch {
            viewModel.files.collectLatest(SubmitDataFunction(adapter))
        }
        observerJobs += viewLifecycleOwner.lifecycleScope.launch {
            // Uses collect rather than collectLatest, so every API result reaches the collector in
            // order, and none is dropped for a newer one.
            viewModel.repoResult.collect(ApiResultCollector(this@FileListFragment))
        }

        // Applies the layout again on each view mode change, then notifies the host through
        // onMenuChanged.
        viewModel.currentVieMode.observe(viewLifecycleOwner) { mode ->
            if (mode == "grid") {
                setViewMode(
                    4000
                )
            } else {
                setViewMode(
                    4001
                )
            }
            if (this::mFileListFragmentListener.isInitialized) {
                mFileListFragmentListener.onMenuChanged()
            }
        }

        observerJobs += viewLifecycleOwner.lifecycleScope.launch {
            // Adapter load states drive onLoadStates. collectLatest drops a state that is still
            // being handled when a newer one arrives.
            adapter.loadStateFlow.collectLatest { onLoadStates(it) }
        }
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so both modes report the real first visible
     * position. The fallback of 1 applies only when no linear-family layout manager is set.
     * findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is visible.
     */
    fun firstVisiblePosition(): Int {
        val firstPosition = if(binding.fragmentFileListRv.layoutManager is LinearLayoutManager) (binding.fragmentFileListRv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() else 1
        Logger.print("firstVisiblePosition is $firstPosition", javaClass.simpleName)
        return firstPosition
    }

    /**
     * Receives row events from the adapter and turns them into navigation, preview, option sheets,
     * selection updates or offline cancels.
     */
    private val mFileListAdapterListener = object : FilesListAdapterListener {
        override fun onMoreButtonClick(file: FileData) {
            onFileOptionsClicked(file)
        }

        // Invalidates the options menu first, so menu items refresh even when the click is then
        // ignored. Upload placeholder rows and rows with an unknown folder flag are ignored.
        // Folders go to the host for navigation. Files open preview only from the storage
        // permission callback, and only while the fragment is visible. isChecked is not read.
        override fun onItemClick(file: FileInfo, isChecked: Boolean) {
            activity?.invalidateOptionsMenu()
            if (file.fileAttributes?.isUploadFile == true) return
            if (file.fileAttributes?.isFolder == null) return
            if (file.fileAttributes?.isFolder == true) {
                mFileListFragmentListener.onItemClick(file)
            } else {
                if (isVisible) {
                    AppSnippet.requestPermission(
                        requireActivity(), 3,
                        getString(R.string.storage_deny_permission_msg),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        {
                            mFileListFragmentListener.onPreviewFileClick(file.resourceId)
                        },
                        mPermissionHandler
                    )
                }
            }
        }

        override fun onMultipleFileSelected(
            selectedFileCount: Int,
            selectedFiles: List<FileInfo>
        ) {
            mFileListFragmentListener.onMultipleFileSelected(selectedFileCount, selectedFiles)
        }

        // The cancel runs on the IO dispatcher in a standalone scope. It is not tied to the
        // fragment's lifecycle and keeps running after the view is gone.
        override fun onCancelClick(file: FileInfo) {
            CoroutineScope(Dispatchers.IO).launch {
                onCancelMakeOfflineByResourceId(file.resourceId)
            }
        }
    }

    /**
     * Stops both refresh spinners and puts the messenger connection for the user's ZUID on hold.
     * onResume either resumes that hold or reconnects.
     */
    override fun onPause() {
        super.onPause()
        if (this::binding.isInitialized) {
            binding.fragmentFileListSwipeRefresh.stopRefreshing()
            binding.fragmentNoFileSwipeRefresh.stopRefreshing()
            ZohoMessenger.hold(ZDocsUserPreference.instance.userZUID)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reconnects and runs the repository's init when the connection is down or not on hold.
        // Only a connection that is both connected and held is simply resumed. Example: if onPause
        // skipped the hold because binding was never initialised, isHold is false and a full
        // reconnect follows.
        if (!ZohoMessenger.isConnected(ZDocsUserPreference.instance.userZUID) || !ZohoMessenger.isHold(ZDocsUserPreference.instance.userZUID)) {
            DocsWMSSyncManager.connectWMS()
            viewModel.fileListRepository.init()
        } else {
            ZohoMessenger.resume(ZDocsUserPreference.instance.userZUID)
        }
    }

    /**
     * Builds the options list for one file and opens the sheet. It needs a visible fragment, a
     * context, file attributes and a known file type; if any of these is missing, nothing happens.
     * When capabilities are absent, they are fetched first and the list is built from the returned
     * FileInfo; a null result shows no sheet.
     */
    private fun onFileOptionsClicked(fileData: FileData) {

        val fileInfo = fileData.fileInfo
        val offlineInfo = fileData.offlineInfo
        if (isVisible) {
            val context = this.context
            if (context != null) {
                fileInfo.fileAttributes?.let { fileAttributes ->
                    val fileType = viewModel.fileTypeLiveData.value
                    if (fileType != null) {
                        if (fileAttributes.capabilities != null) {
                            val list = FileBottomSheetUtils.getBottomSheetList(context, fileInfo, fileType, false, offlineInfo, false)
                            fileInfo.let {
                                openOptionsBottomSheet(list, fileInfo)
                            }
                        } else {
                            viewModel.getCapabilities(fileInfo) {
                               it?.let {
                                   val list = FileBottomSheetUtils.getBottomSheetList(context, it, fileType, false, offlineInfo, false)
                                   it.let {
                                       openOptionsBottomSheet(list, it)
                                   }
                               }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a team-settings load for the parent workspace on the IO dispatcher only when
     * APIFetchLoader has no paging ID for that workspace under "settings". It does nothing for
     * non-workspace parents or when no connector is available.
     */
    private fun workspaceSettingsAPI() {
        if (viewModel.mParentObject is Workspace) {
            val objWorkSpace = viewModel.mParentObject as Workspace
            if(!APIFetchLoader.isPagingIDExists((objWorkSpace).workspaceId, "settings", Constants.TYPE_WORKSPACE_SETTINGS)) {
                val connector = WorkDriveApiHelper.getTeamDriveConnector()
                if (connector != null) {
                    CoroutineScope(Dispatchers.IO).launch {
                        InitialDetailsFetcher.loadTeamSettingsObject(
                            (viewModel.mParentObject as Workspace).workspaceId, connector
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns early when detached, because childFragmentManager throws in that state. The file is
     * passed as file_info_object and comes back to mFileOptionsBottomSheetListener together with
     * the chosen model.
     */
    private fun openOptionsBottomSheet(bottomSheetList:List<BottomSheetModel>, file: FileInfo) {
        if (!isAdded) {
            return
        }
        workspaceSettingsAPI()
        val bottomSheet = FileOptionsBottomSheet(
            mFileOptionsBottomSheetListener
        )
        val bundle = Bundle().apply {
            putParcelableArrayList(
                "bottomSheetModelList", bottomSheetList as ArrayList<BottomSheetModel>
            )
            putParcelable("file_info_object", file)
        }
        bottomSheet.arguments = bundle
        bottomSheet.show(childFragmentManager, bottomSheet.tag)
    }

    /**
     * Dispatches on the model's position value, not on its index in the list. Values with no
     * branch (7, 8, 18 and anything above 27) do nothing, and so do a null model or file. Some
     * values share a handler: 14 and 20 both delete, 11 and 26 both make the file offline, and 23
     * and 24 both open the single-file follow sheet. 2, 16 and 25 all go to the download method,
     * as a download, an attachment and a print.
     */
    private val mFileOptionsBottomSheetListener =
        object : FileOptionsBottomSheet.FileOptionsBottomSheetListener {
            override fun onOptionSelected(model: BottomSheetModel?, info: FileInfo?) {
                model?.position?.let { mPosition ->
                    info?.let {
                        when (mPosition) {
                            0 -> {
                                onViewPropertiesClick(info)
                            }
                            1 -> {
                                showRenameAlertDialog(info)
                            }
                            2 -> {
                                onDownloadAndAttachmentFileClick(info)
                            }
                            3 -> {
                                copyMoveFiles(listOf(info), 3)
                            }
                            4 -> {
                                copyMoveFiles(listOf(info), 4)
                            }
                            5 -> {
                                onAddCommentClick(info)
                            }
                            6 -> {
                                onFavouriteClicked(info)
                            }
                            9 -> {
                                onTrashClicked(info)
                            }
                            10 -> {
                                onShareClick(info)
                            }
                            11 -> {
                                onMakeOffline(info)
                            }
                            12 -> {
                                removeOfflineFile(info)
                            }
                            13 -> {
                                onMarkAsCompletedClick(info)
                            }
                            14 -> {
                                onDeleteFileClicked(info)
                            }
                            15 -> {
                                copyPermaLinkToClipboard(info)
                            }
                            16 -> {
                                onDownloadAndAttachmentFileClick(info, Constants.DownloadTypes.ATTACHMENT)
                            }
                            17 -> {
                                onCancelMakeOffline(info)
                            }
                            19 -> {
                                onRestoreFileClicked(info)
                            }
                            20 -> {
                                onDeleteFileClicked(info)
                            }
                            21 -> {
                                mFileListFragmentListener.onEnclosingFolderClick(info)
                            }
                            22 -> {
                                onLabelClicked(info)
                            }
                            23, 24 -> {
                                onFollowUpdateClicked(info)
                            }
                            25 -> {
                                onDownloadAndAttachmentFileClick(info, Constants.DownloadTypes.PRINT)
                            }
                            26 -> {
                                onMakeOffline(info)
                            }
                            27 -> {
                                onSearchClick(info)
                            }
                        }
                    }
                }
            }


        }

    /**
     * Draft documents first get the mark-as-complete dialog, and sharing continues only from its
     * callback. Any other status, including missing attributes, opens sharing directly.
     */
    private fun onShareClick(file: FileInfo) {
        val fileAttributes = file.fileAttributes
        // status 4 is a draft document
        if (fileAttributes?.status == 4) {
            doMarkAsReadyAndShare(file)
        } else {
            navigateToShareFragment(file)
        }
    }

    /**
     * Passes the file as the search parent and the current file type as the origin. The search is
     * started from the activity, so its result arrives in the activity's onActivityResult, not in
     * this fragment's.
     */
    private fun onSearchClick(file: FileInfo) {
        val intent = Intent(this.context, SearchActivity::class.java)
        intent.putExtra("search_parent_id", file)
        intent.putExtra("search_from_parent_folder", viewModel.fileTypeLiveData.value)
        (requireActivity()).startActivityForResult(intent, Constants.SEARCH_ACTIVITY_REQUEST_CODE)
    }

    /**
     * Opens the properties activity with menu selection 10. All values travel inside the
     * "properties_options" bundle; the name and workspace id are null when the file has no
     * attributes.
     */
    internal fun navigateToShareFragment(file: FileInfo) {
        val intent = Intent(activity, PropertiesOptionsActivity::class.java)
        val bundle = Bundle()
        bundle.putString(
            "docs_file_id",
            file.resourceId
        )
        bundle.putString(
            "docs_file_name",
            file.fileAttributes?.name
        )
        bundle.putString(
            "workspace_id",
            file.fileAttributes?.libraryId
        )
        bundle.putBoolean("set_tool_bar", true)
        bundle.putBoolean("show_activity_tool_bar", false)
        bundle.putInt(
            "properties_menu_selection",
            10
        )
        bundle.putParcelable(
            "file_info_object",
            file
        )
        intent.putExtra("properties_options", bundle)
        startActivity(intent)
    }

    /**
     * Only the positive button acts; the negative button just dismisses. ShareNavigationCallback
     * gets this fragment so the share screen can follow the status change.
     */
    private fun doMarkAsReadyAndShare(fileInfo: FileInfo) {
        if (isVisible) {
            val context = this.context
            if (context != null) {
                (AppSnippet.showAlertDialog(context,
                    { _, _ ->
                        viewModel.doMarkAsComplete(fileInfo, ShareNavigationCallback(this@FileListFragment))
                    },
                    { _, _ ->
                    },
                    R.string.document_draft_dialog_header,
                    R.string.share_in_draft_state,
                    R.string.bottom_sheet_mark_complete,
                    R.string.cancel,
                    true
                ))?.show()
            }
        }
    }

    /**
     * Uses the same draft dialog as the share path but passes no callback, so nothing follows the
     * status change here.
     */
    private fun onMarkAsCompletedClick(fileInfo: FileInfo) {
        if (isVisible) {
            val context = this.context
            if (context != null) {
                (AppSnippet.showAlertDialog(context,
                    { _, _ ->
                        viewModel.doMarkAsComplete(fileInfo)
                    },
                    { _, _ ->
                    },
                    R.string.document_draft_dialog_header,
                    R.string.document_draft_dialog_message,
                    R.string.ok,
                    R.string.cancel,
                    true
                ))?.show()
            }
        }
    }

    private fun onLabelClicked(file: FileInfo) {
        if (isVisible) {
            if (null != context) {
                showLabelsBottomSheet(file)
            }
        }
    }

    /**
     * Single-file follow sheet. Only the resource id is passed, with no follow action.
     */
    private fun onFollowUpdateClicked(file: FileInfo) {
        if (isVisible) {
            if (null != context) {
                val bottomSheet = FollowUpdateBottomSheet()
                val args = Bundle()
                args.putString("fileId", file.resourceId)
                bottomSheet.arguments = args
                bottomSheet.show(childFragmentManager, bottomSheet.tag)
            }
        }
    }

    /**
     * Multi-file follow sheet. The list is copied into an ArrayList because putParcelableArrayList
     * needs one, and the action value (23 or 24 from onActionFollow) is added.
     */
    private fun onFollowUpdateClicked(list: List<FileInfo>, mAction: Int) {
        if (isVisible) {
            if (null != context) {
                val bottomSheet = FollowUpdateBottomSheet()
                val args = Bundle()
                val arr = ArrayList<FileInfo>()
                arr.addAll(list)
                args.putParcelableArrayList("filelist", arr)
                args.putInt("followAction", mAction)
                bottomSheet.arguments = args
                bottomSheet.show(childFragmentManager, bottomSheet.tag)
            }
        }
    }

    /**
     * Permanent delete, confirmed in a red-themed dialog. Its message depends on license and
     * settings through getTrashMessage.
     */
    private fun onDeleteFileClicked(fileInfo: FileInfo) {
        if (isVisible) {
            val context = this.context
            if (context != null) {
                (AppSnippet.showAlertDialog(context,
                    R.style.AlertDialogRedTheme,
                    { _, _ ->
                        viewModel.onDeleteFile(fileInfo)
                    },
                    { _, _ ->
                    },
                    R.string.document_delete_dialog_header,
                    getTrashMessage(),
                    R.string.ok,
                    R.string.cancel,
                    true
                ))?.show()
            }
        }
    }

    /**
     * Chooses a folders-only, files-only or mixed message, with singular text for one item. A row
     * with null attributes fails both all-checks, so it makes the list mixed. An empty list passes
     * the first all-check and gets the multiple-folders text with a count of 0. Example: 2 folders
     * and 1 file give the mixed message formatted with 3.
     */
    private fun getTrashMultipleMessage(fileList: List<FileInfo>): String {
        return if (fileList.all { it.fileAttributes?.isFolder == true }) {
            if (fileList.size == 1) {
                resources.getString(R.string.wd_trash_single_folder_message)
            } else {
                String.format(
                    getString(R.string.wd_trash_multiple_folders_message),
                    fileList.size
                )
            }
        } else if (fileList.all { it.fileAttributes?.isFolder == false }) {
            if (fileList.size == 1) {
                resources.getString(R.string.document_delete_dialog_message)
            } else {
                String.format(
                    getString(R.string.wd_trash_multiple_files_message),
                    fileList.size
                )
            }
        } else {
            String.format(
                getString(R.string.wd_trash_multiple_items_message),
                fileList.size
            )
        }
    }

    /**
     * Same choice as getTrashMultipleMessage but for the dialog header. Example: 4 files give the
     * multiple-files header formatted with 4, and 1 folder gives the single-folder header.
     */
    private fun getMultipleTrashHeader(fileList: List<FileInfo>): String {
        return if (fileList.all { it.fileAttributes?.isFolder == true }) {
            if (fileList.size == 1) {
                resources.getString(R.string.wd_delete_folder_from_trash)
            } else {
                String.format(
                    getString(R.string.wd_delete_folders_from_trash),
                    fileList.size
                )
            }
        } else if (fileList.all { it.fileAttributes?.isFolder == false }) {
            if (fileList.size == 1) {
                resources.getString(R.string.wd_delete_file_from_trash)
            } else {
                String.format(
                    getString(R.string.wd_delete_files_from_trash),
                    fileList.size
                )
            }
        } else {
            String.format(
                getString(R.string.wd_delete_items_from_trash),
                fileList.size
            )
        }
    }

    /**
     * Only the trashed-files type can produce a retention message; other types always get the
     * cannot-be-restored text. License and settings are read from the local database on first need
     * and cached in fields, and a missing organization id leaves both null. planType 4 with
     * licenseMode 0 and a known deleteToPurgeDays shows that day count, with 0 shown as 60.
     * planType 5 always shows 60, and every other case shows the cannot-be-restored text. Example:
     * plan 4, mode 0 and 30 days give a message with 30.
     */
    private fun getTrashMessage(): String {
        val fileType = viewModel.fileType
        return if (fileType == "trashedFiles") {
            val organization = ZDocsUserPreference.instance.getOrganizationID()
            if (mSettingsObject == null && organization != null) {
                mSettingsObject = SettingsLoader.getSettingsObject("settingId = ?", arrayOf(organization))
            }
            if (mLicenseObject == null && organization != null) {
                mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ", arrayOf(organization))
            }
            when (mLicenseObject?.planType) {
                4 -> {
                    if (mSettingsObject?.deleteToPurgeDays != null && mLicenseObject?.licenseMode == 0) {
                       if (mSettingsObject?.deleteToPurgeDays == 0L){
                           String.format(
                               getString(R.string.wd_delete_permanently_message),
                               60
                           )
                       }
                        else {
                            String.format(
                                getString(R.string.wd_delete_permanently_message),
                                mSettingsObject?.deleteToPurgeDays
                            )

                        }

                    } else {
                        resources.getString(R.string.wd_delete_permanently_cannot_restored)
                    }
                }
                5 -> {
                    String.format(
                        getString(R.string.wd_delete_permanently_message),
                        60
                    )
                }
                else -> {
                    resources.getString(R.string.wd_delete_permanently_cannot_restored)
                }
            }
        } else {
            resources.getString(R.string.wd_delete_permanently_cannot_restored)
        }
    }

    private fun onRestoreFileClicked(fileInfo: FileInfo) {
        viewModel.restoreFile(fileInfo)
    }


    /**
     * The adapter is updated right after the view-model call, so the row changes without waiting
     * for a reload.
     */
    private fun removeOfflineFile(file: FileInfo) {
        viewModel.removeOfflineFile(file)
        adapter.onRemoveOffline(file)
    }

    private fun onCancelMakeOffline(file: FileInfo) {
        viewModel.cancelOfflineDownload(file)
    }

    /**
     * Suspends, so callers must run it in a coroutine. The row cancel button launches it on the IO
     * dispatcher.
     */
    internal suspend fun onCancelMakeOfflineByResourceId(resourceId: String) {
        viewModel.cancelOfflineByResourceId(resourceId)
    }

    /**
     * The offline request is made only from the storage permission callback, and only while the
     * fragment is visible.
     */
    private fun onMakeOffline(fileInfo: FileInfo) {
        if (isVisible) {
            AppSnippet.requestPermission(requireActivity(), 3,
                getString(R.string.storage_deny_permission_msg),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                {
                    viewModel.makeFileOffline(fileInfo) },
                mPermissionHandler)
        }
    }

    private fun onFavouriteClicked(file: FileInfo) {
        if (isVisible) {
            if (null != context) {
                viewModel.onFavouriteFile(file)
            }
        }
    }

    /**
     * Files associated with an app get a separate alert whose text the view model builds. Other
     * files get a confirm dialog whose message depends on whether the item is a folder.
     */
    private fun onTrashClicked(file: FileInfo) {
        if (isVisible) {
            val context = this.context
            if (context != null) {
                if(file.fileAttributes?.isAppAssociated() == true) {
                    showFileAssociationAlert(file)
                } else {
                    (AppSnippet.showAlertDialog(context,
                        R.style.AlertDialogRedTheme,
                        { _, _ -> viewModel.onTrashFile(file) },
                        { _, _ -> },
                        R.string.trash,
                        if (file.fileAttributes?.isFolder == true) R.string.wd_trash_single_folder_message else R.string.document_delete_dialog_message,
                        R.string.ok,
                        R.string.cancel,
                        true
                    ))?.show()
                }
            }
        }
    }

    /**
     * Runs in the fragment's lifecycleScope, so it is cancelled if the fragment is destroyed.
     * FileAssociationAlert receives the fragment and the file to act on.
     */
    private fun showFileAssociationAlert(file: FileInfo) {
        lifecycleScope.launch {
            viewModel.getAssociatedNameString(file, resources, FileAssociationAlert(this@FileListFragment, file))
        }
    }

    /**
     * Opens the properties activity with menu selection 5. The bundle layout matches the share
     * path but has no workspace id.
     */
    fun onAddCommentClick(file: FileInfo) {
        val args = Bundle()
        args.putString("docs_file_id", file.resourceId)
        args.putString("docs_file_name", file.fileAttributes?.name)
        args.putBoolean("set_tool_bar", true)
        args.putInt("properties_menu_selection", 5)
        args.putParcelable("file_info_object", file)
        val intent = Intent(activity, PropertiesOptionsActivity::class.java)
        intent.putExtra("properties_options", args)
        startActivity(intent)
    }

    /**
     * Does nothing when the view model has no current file.
     */
    fun onShareCurrentFolderClick() {
        viewModel.getCurrentFile()?.let { onShareClick(it) }
    }

    fun onMultiFileShareClick(file: FileInfo) {
        onShareClick(file)
    }

    // downloadType: 0 downloads, 2 sends as an e-mail attachment, 3 prints
    fun onDownloadAndAttachmentFileClick(fileInfo: FileInfo, downloadType: Int = Constants.DownloadTypes.DOWNLOAD) {
        // All three types go through the permission callback. A plain download always fetches from
        // the download URL, or an empty string when there is none. Attachment and print first look
        // for a local copy and fall back to a download with the same type when none exists. Files
        // with null attributes or a null name do nothing.
        if (isVisible) {
            if (activity != null) {
                AppSnippet.requestPermission(requireActivity(), 3,
                    getString(R.string.storage_deny_permission_msg),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    {
                        fileInfo.fileAttributes?.let { fileAttribute ->
                            if (fileAttribute.name != null) {
                                if (downloadType == Constants.DownloadTypes.DOWNLOAD) {
                                    if (isAdded) {
                                        activity?.let {
                                            it.downloadFile(
                                                fileInfo, fileInfo.fileAttributes?.downloadUrl
                                                    ?: "",
                                                true, downloadType
                                            )
                                        }
                                    }
                                } else {
                                    val file = StorageUtil.getLocalFile(
                                        fileInfo, downloadType
                                    )
                                    if (file != null) {
                                        when (downloadType) {
                                            Constants.DownloadTypes.ATTACHMENT -> {
                                                val context = requireActivity()
                                                file.emailAsAttachment(context)
                                            }

                                            Constants.DownloadTypes.PRINT -> {
                                                // resourceType, or 0 when attributes are missing, is
                                                // the first argument to print.
                                                val size = fileInfo.fileAttributes?.resourceType ?: 0
                                                activity?.let {
                                                    file.print(size, it)
                                                }
                                            }
                                        }
                                    } else {
                                        if (isAdded) {
                                            activity?.let {
                                                it.downloadFile(
                                                    fileInfo, fileInfo.fileAttributes?.downloadUrl
                                                        ?: "",
                                                    true, downloadType
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    },
                    mPermissionHandler
                )
            }
        }
    }

    /**
     * Unlike the share and comment paths, the bundle carries no menu selection key.
     */
    fun onViewPropertiesClick(file: FileInfo) {
        val intent = Intent(activity, PropertiesOptionsActivity::class.java)
        val args = Bundle()
        args.putString(
            "docs_file_id",
            file.resourceId
        )
        args.putParcelable(
            "file_info_object",
            file
        )
        intent.putExtra("properties_options", args)
        startActivity(intent)
    }

    /**
     * Prefills the name without its extension when the file has one, so the user edits only the
     * base name. Example: "report.pdf" with extension "pdf" prefills "report". Pressing OK with
     * the prefilled text unchanged shows the name-exists toast and sends nothing. Any other text
     * is trimmed, passed through getValidFileName and sent to the view model.
     */
    fun showRenameAlertDialog(file: FileInfo) {
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.dialog_layout, null)
        val renameInput = view.findViewById<AppCompatEditText>(R.id.dialog_edittext)
        renameInput.filters = arrayOf<InputFilter>(
            InputExcludeFilter()
        )
        // When either MDM restriction is on, text selection is disabled on the input field.
        if(ZFCMPreference.instance.mdmRestrictCopy || ZFCMPreference.instance.mdmRestrictExternalPaste){
            renameInput.disableSelection()
        }
        val extn = file.fileAttributes?.extn
        val fileName = file.fileAttributes?.name ?: ""
        // A null or empty extension means the full name is shown as it is.
        val name = if(extn.isNullOrEmpty()) fileName else FilePathUtils.getNameWithoutExtension(fileName)
        renameInput.setText(name)
        renameInput.requestFocus()
        val d =
            AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme).setTitle(R.string.editFileName)
                .setView(view)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel) { _, _ ->
                }.setPositiveButton(R.string.ok) { _, _ ->
                    if (name == renameInput.text.toString()) {
                        Toasty.show(
                            R.string.folder_name_exist,Toast.LENGTH_LONG
                        )
                    } else {
                        val name = renameInput.text.toString().trim()
                        viewModel.onReNameFile(file, FilePathUtils.getValidFileName(name))
                    }
                }.show()
        d.restrictScreenShot()
    }

    /**
     * Blocked with a toast when the MDM copy restriction is on. Otherwise the permalink goes to
     * the clipboard, and the same string is used as the clip label and in the toast.
     */
    fun copyPermaLinkToClipboard(file: FileInfo) {
        if (isVisible) {
            if(ZFCMPreference.instance.mdmRestrictCopy){
                Toasty.show(R.string.wd_restrict_copy, Toast.LENGTH_LONG)
                return
            }
            val clipboard = this.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(resources.getString(R.string.perma_link_copied), file.fileAttributes?.permalink)
            clipboard.setPrimaryClip(clip)
            Toasty.show(R.string.perma_link_copied, Toast.LENGTH_LONG)
        }
    }

    // action 3 moves, action 4 copies
    private fun copyMoveFiles(fileList: List<FileInfo>, action: Int) {
        // An empty list opens nothing. Action 4 maps to file action type 1222 and any other action
        // to 1221. A null file type is sent as an empty string. All values go as top-level intent
        // extras, not inside "properties_options".
        activity?.let {
            if (fileList.isEmpty()) { return }
            val type = viewModel.fileTypeLiveData.value
            val bundle = bundleOf(
                Pair("properties_menu_selection", action),
                Pair("docs_file_list", fileList),
                Pair("fileType", type ?: ""),
                Pair("wd_file_action_type", if (action == 4) 1222 else 1221)
            )
            val intent = Intent(activity, PropertiesOptionsActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Works out the current sort column and order, then opens the sort sheet preselected with
     * them. The current file's view preference wins; otherwise the parent object's preference is
     * used, and shared-with-me reads a global preference instead. Sort keys map "name" to 0,
     * "last_modified" to 1 and anything else to 2, while an unknown parent type gives -1. Order is
     * ascending only for "asc", in any case. Example: a Workspace with sortBy "name" and sortOrder
     * "DESC" gives 0 and false.
     */
    fun onSortBySelected() {
        val sortFileItem: FileInfo? = viewModel.getCurrentFile()
        var sortByPreference = 2
        var orderPreference = false
        if (sortFileItem != null) {
            orderPreference = sortFileItem.fileAttributes?.viewPref?.sortOrder.equals("asc",true)
            sortByPreference = when (sortFileItem.fileAttributes?.viewPref?.sortBy) {
                "name" -> 0
                "last_modified" -> 1
                else -> 2
            }
        } else {
            val viewPreferenceInfo: ViewPreferenceInfo?
            when {
                viewModel.mParentObject is PrivateSpace -> {
                    val event = viewModel.mParentObject as PrivateSpace
                    viewPreferenceInfo = when(viewModel.fileTypeLiveData.value) {
                        // A null file type under a private space leaves no preference, which gives
                        // column 2 and descending order.
                        null -> null
                        "sharedWithMeFiles" -> {
                            ZDocsPreference.instance.sharedWithMeViewPref
                        }
                        else -> {
                            event.viewPref
                        }
                    }
                    orderPreference = viewPreferenceInfo?.sortOrder.equals("asc",true)
                    sortByPreference =
                        when (viewPreferenceInfo?.sortBy) {
                            "name" -> 0
                            "last_modified" -> 1
                            else -> 2
                        }
                }
                viewModel.mParentObject is User -> {
                    val objUser = viewModel.mParentObject as User
                    viewPreferenceInfo = objUser.viewPref
                    orderPreference = (viewPreferenceInfo?.sortOrder.equals("asc",true))
                    sortByPreference = when (viewPreferenceInfo?.sortBy) {
                        "name" -> 0
                        "last_modified" -> 1
                        else -> 2
                    }
                }
                viewModel.mParentObject is Workspace -> {
                    val event = viewModel.mParentObject as Workspace
                    viewPreferenceInfo = event.viewPref
                    orderPreference = (viewPreferenceInfo?.sortOrder.equals("asc",true))
                    sortByPreference =
                        when (viewPreferenceInfo?.sortBy) {
                            "name" -> 0
                            "last_modified" -> 1
                            else -> 2
                        }
                }
                else -> {
                    sortByPreference = -1
                }
            }
        }
        val fileType = viewModel.fileTypeLiveData.value

        // Shared-with-me uses its own label and key arrays. The column index chosen above must
        // line up with whichever arrays are passed.
        val sortByHeader =
            if (fileType == "sharedWithMeFiles")
                resources.getStringArray(R.array.share_sort_by_array)
            else
                resources.getStringArray(R.array.sort_by_array)

        val sortByHeaderKeys =
            if (fileType == "sharedWithMeFiles")
                resources.getStringArray(R.array.share_sort_by_array_keys)
            else
                resources.getStringArray(R.array.sort_by_array_keys)
        val sortByBottomSheet = SortByBottomSheet(
            sortByPreference, orderPreference, sortByHeader,
            sortByHeaderKeys
        )

        // The chosen model goes to the view model as it is; position is not read.
        sortByBottomSheet.setISortByClickListener(object : ISortByListener {
            override fun onSortByItemClicked(position: Int, sortByModel: SortByModel) {
                viewModel.doSortFileList(sortByModel)
            }

        })
        sortByBottomSheet.show(
            childFragmentManager,
            resources.getString(R.string.work_drive_app_name)
        )

    }

    /**
     * Cached by getTrashMessage on first use and kept for the fragment's lifetime.
     */
    private var mLicenseObject: License? = null
    /**
     * Cached together with mLicenseObject, from the same organization id.
     */
    private var mSettingsObject: Settings? = null
    /**
     * Last filter picked in the filter sheet. It is passed into the next filter sheet this
     * fragment opens.
     */
    private var mSelectedFilterObject: Any? = null
    /**
     * Team-folder types use option type 1207 and all others use 1206. Only item clicks are
     * handled; the sheet's other callbacks are left empty. A non-null selection is stored, and its
     * filter name, when present, goes to the view model with resources. The cast expects a
     * WDSearchFilterModel and throws for any other object.
     */
    fun onFilterBySelected() {
        val organizationType = ZDocsUserPreference.instance.getOrganizationType()
         val fileType = viewModel.fileTypeLiveData.value
        val fileOptionType = if (fileType != null && (fileType == "teamFolderFiles" || fileType == "teamFolderUnreadFiles")) 1207 else 1206
        val filesTypeBottomSheet = WorkDriveBottomSheet(
            false,
            true,
            organizationType,
            fileOptionType,
            1223,
            resources.getString(R.string.search_file_type_filter),
            mSelectedFilterObject,
            null
        )
        filesTypeBottomSheet.setBottomSheetObjectClickListener(object :
            IWDBottomSheetListener {
            override fun onBottomSheetItemClicked(
                position: Int,
                itemType: Int,
                selectedObject: Any?,
                originalObject: Any?
            ) {
                if (selectedObject != null) {
                    mSelectedFilterObject = selectedObject
                    val filterName = (selectedObject as WDSearchFilterModel<*>).filterName
                    filterName?.let { viewModel.doFilterFiles(it, resources) }
                }
            }

            override fun onLoadTeamsList(teamsList: List<Team>, fromContinuation: Boolean) {
            }

            override fun onLoadTeamFolderList(
                mTeamFolderlist: List<Workspace>,
                mTeam: Team,
                fromContinuation: Boolean
            ) {

            }

            override fun isToShowLoadingUI(ShowLoadingUI: Boolean) {}
            override fun onDocumentSelected(
                selectedObject: Any?,
                selectedObjectId: String,
                lastParentID: String,
                itemType: Int
            ) {
            }
        })
        filesTypeBottomSheet.show(
            childFragmentManager,
            resources.getString(R.string.work_drive_app_name)
        )
    }

    /**
     * Downloads at most 5 selected files at a time. A larger selection shows the limit message and
     * downloads nothing. Either way the selection callback is sent next, still inside the
     * permission callback. Example: 6 selected files give only the message.
     */
    fun onActionDownload() {
        if (isVisible) {
            if (activity != null) {
                AppSnippet.requestPermission(requireActivity(), 3,
                    getString(R.string.storage_deny_permission_msg),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    {
                        if (adapter.getSelectedFiles().size <= 5) {
                            activity?.let { it.downloadFiles(adapter.getSelectedFiles()) }
                        } else {
                           val message =  resources.getString(R.string.max_download_limit_reached)
                            showMessage(message)
                        }
                        adapter.sendMultipleFileSelectedCallback()
                    },
                    mPermissionHandler)
            }
        }
    }

    /**
     * If any selected file is app-associated, the whole selection gets the association alert: the
     * single-file alert for one file, the list alert otherwise. If none is, a confirm dialog with
     * a folder, file or mixed message trashes them all and then sends the selection callback.
     */
    fun onActionDelete() {
        if (isVisible) {
            val context = this.context
            if (context != null) {
                val fileList = adapter.getSelectedFiles()
                val list = fileList.filter {
                    it.fileAttributes?.isAppAssociated() == true
                }
                if(list.isNotEmpty()){
                    if(fileList.size == 1) showFileAssociationAlert(fileList.first()) else showFileAssociationAlertForList(fileList)
                } else {
                    (AppSnippet.showAlertDialog(context,
                        R.style.AlertDialogRedTheme,
                        { _, _ ->
                            viewModel.onTrashFile(fileList)
                            adapter.sendMultipleFileSelectedCallback()
                        },
                        { _, _ -> },
                        R.string.trash,
                        getTrashMultipleMessage(fileList),
                        R.string.ok,
                        R.string.cancel,
                        true
                    ))?.show()
                }
            }
        }
    }

    /**
     * The confirm button trashes every file in the list, whether associated or not, then sends the
     * selection callback.
     */
    private fun showFileAssociationAlertForList(files: List<FileInfo>) {
        val context = this.context
        if (context != null) {
            (AppSnippet.showAlertDialog(context,
                R.style.AlertDialogRedTheme,
                { _, _ ->
                    viewModel.onTrashFile(files)
                    adapter.sendMultipleFileSelectedCallback()
                },
                { _, _ -> },
                R.string.move_to_trash,
                R.string.app_group_file_multiple_trash,
                R.string.trash,
                R.string.cancel,
                true
            ))?.show()
        }


    }

    /**
     * Reads the selection before sending the selection callback. An empty selection only sends the
     * callback.
     */
    fun onActionFavourite(isFavourite: Boolean) {
        val fileList = adapter.getSelectedFiles()
        adapter.sendMultipleFileSelectedCallback()
        if (fileList.isNotEmpty()) {
            viewModel.onFavouriteFileList(fileList, isFavourite)
        }
    }

    /**
     * isFollow true passes 23 and false passes 24 to the multi-file follow sheet. An empty
     * selection only sends the callback.
     */
    fun onActionFollow(isFollow: Boolean) {
        val fileList = adapter.getSelectedFiles()
        adapter.sendMultipleFileSelectedCallback()
        if (fileList.isNotEmpty()) {
            onFollowUpdateClicked(fileList, if (isFollow) 23 else 24)
        }
    }

    /**
     * An empty selection still opens the labels sheet, with an empty list.
     */
    fun onLabelAsActionClicked(){
        val list =  adapter.getSelectedFiles()
        adapter.sendMultipleFileSelectedCallback()
        showLabelsBottomSheet(list)
    }

    /**
     * The selection is read and passed on before the selection callback is sent.
     */
    fun onActionMove() {
        copyMoveFiles(adapter.getSelectedFiles(), 3)
        adapter.sendMultipleFileSelectedCallback()
    }

    /**
     * Same order as onActionMove, with action 4.
     */
    fun onActionCopy() {
        copyMoveFiles(adapter.getSelectedFiles(), 4)
        adapter.sendMultipleFileSelectedCallback()
    }

    fun onActionClearSelected() {
        adapter.sendMultipleFileSelectedCallback()
    }

    /**
     * With a selection active, back sends the selection callback (as onActionClearSelected does)
     * and returns false so the host does not navigate. With no selection, or before the adapter
     * exists, it returns true.
     */
    fun canBackPress(): Boolean {
        if (this::adapter.isInitialized) {
            return if (adapter.getSelectedFiles().isNotEmpty()) {
                adapter.sendMultipleFileSelectedCallback()
                return false
            } else true
        }
        return true
    }

    fun switchViewType(viewType: String) {
        viewModel.switchViewType(viewType)
    }

    /**
     * Returns an empty list before the adapter exists.
     */
    fun getSelectedFiles(): List<FileInfo> {
        return if (this::adapter.isInitialized) adapter.getSelectedFiles() else emptyList()
    }

    fun canShowShare() = viewModel.canShowShare()

    fun canShowUpload() = viewModel.canShowUpload()

    fun getCurrentViewType() = viewModel.getCurrentViewType()

    /**
     * Restore and the selection callback happen only when the selection is non-empty.
     */
    fun onRestoreFileSelected() {
        if (adapter.getSelectedFiles().isNotEmpty()) {
            viewModel.restoreFiles(adapter.getSelectedFiles())
            adapter.sendMultipleFileSelectedCallback()
        }
    }

    /**
     * The selection is captured into a local when the dialog opens, and confirm deletes that list.
     * The header depends on the selection's mix, and the message on license and settings.
     */
    fun onDeleteFileSelected() {
        if (isVisible) {
            val context = this.context
            if (context != null) {
                val selectedFiles = adapter.getSelectedFiles()
                (AppSnippet.showAlertDialog(context,
                    R.style.AlertDialogRedTheme,
                    { _, _ ->
                        viewModel.onDeleteFile(selectedFiles)
                        adapter.sendMultipleFileSelectedCallback()
                    },
                    { _, _ ->
                    },
                    getMultipleTrashHeader(selectedFiles),
                    getTrashMessage(),
                    R.string.ok,
                    R.string.cancel,
                    true
                ))?.show()
            }
        }
    }

    /**
     * Clears the view model's filter state, then unregisters both receivers registered in onStart.
     * Unregistering is skipped when already detached, because requireContext would throw.
     */
    override fun onDestroy() {
        viewModel.shouldClearFilter()
        if(isAdded) {
            LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(uploadAddedBroadcastReceiver)
            LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(offlineCancelBroadcastReceiver)
        }
        super.onDestroy()
    }

    /**
     * Forwards every non-null uploadAdded intent to the view model, including while the fragment
     * is stopped.
     */
    private val uploadAddedBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let { viewModel.newUploadAdded(it) }
        }
    }

    /**
     * Scrolls to the top 500 ms later on the main looper. binding is read when the delay ends, so
     * a view must still exist then.
     */
    fun onNewFolderCreated() {
        Handler(Looper.getMainLooper()).postDelayed({ binding.fragmentFileListRv.smoothScrollToPosition(0) }, 500)
    }

    /**
     * postValue lets this be called off the main thread. The isLoading observer then hides the
     * loader.
     */
    fun onTeamSwitchStarted() {
        viewModel.isLoading.postValue(false)
    }

    /**
     * Acts only on intents whose extras hold both cancel_offline and fileId; getString returns
     * null if the extra is not a string. The cancel runs on the IO dispatcher in the fragment's
     * lifecycleScope and is cancelled if the fragment is destroyed.
     */
    private val offlineCancelBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.extras?.containsKey("cancel_offline") == true) {
                intent.extras?.let {
                    if (it.containsKey("fileId")) {
                        val fileId = intent.extras?.getString("fileId")
                        lifecycleScope.launch(Dispatchers.IO) {
                            cancelMakeOfflineFor(fileId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Single-file labels sheet, with the file under "file" and the single bottom-sheet label
     * index.
     */
    private fun showLabelsBottomSheet(fileInfo: FileInfo) {
        val bottomSheet = LabelsBottomSheet()
        val args = Bundle()
        args.putParcelable("file", fileInfo)
        args.putInt("labelindex", Constants.LabelsIndex.BOTTOM_SHEET)
        bottomSheet.arguments = args
        bottomSheet.show(childFragmentManager, bottomSheet.tag)
    }

    /**
     * Multi-file labels sheet. The list is copied into an ArrayList for the bundle, and the
     * multiple-option label index is used.
     */
    private fun showLabelsBottomSheet(list: List<FileInfo>) {
        val bottomSheet = LabelsBottomSheet()
        val args = Bundle()
        val bList = ArrayList<FileInfo>()
        bList.addAll(list)
        args.putParcelableArrayList("filelist", bList)
        args.putInt("labelindex", Constants.LabelsIndex.BOTTOM_SHEET_MULTIPLE_OPTION)
        bottomSheet.arguments = args
        bottomSheet.show(childFragmentManager, bottomSheet.tag)
    }


    companion object {
        /**
         * The only place the host listener is set. The arguments are restored by the framework,
         * but the listener is a plain field and is not restored when the system re-creates the
         * fragment.
         */
        fun newInstance(
            arguments: Bundle,
            fileListFragmentListener: FileListFragmentListener
        ): FileListFragment {
            val fileListFragment = FileListFragment()
            fileListFragment.arguments = arguments
            fileListFragment.mFileListFragmentListener = fileListFragmentListener
            return fileListFragment
        }
    }

    fun onLabelFilterSelected(label: Label) {
        viewModel.doFilterByLabelFiles(label)
    }

    /**
     * Clears through the adapter directly, unlike onActionClearSelected, which sends the selection
     * callback.
     */
    fun onClearSelected() {
        adapter.clearSelected()
    }

    fun refreshList() {
        viewModel.onRefresh()
    }

    /**
     * Null until the view model sets a current object.
     */
    fun currentFolder(): Any? {
        return viewModel.currentObject.value
    }

    /**
     * Defaults to unpinned when called with no argument.
     */
    fun setWorkSpacePinned(isPinned: Boolean = false) {
        viewModel.doPinnedTeamFolder(isPinned)
    }

    fun updateWorkspace(workspace: Workspace) {
        viewModel.updateIfWorkSpace(workspace)
    }
}
