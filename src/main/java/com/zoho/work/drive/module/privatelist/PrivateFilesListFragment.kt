/*
 * Hosts the private-space screen: a toolbar, a floating action button and a child
 * FileListMainFragment that lists My folders, Shared with me or Trash, chosen by the view model's
 * navigation type (4, 5 or 6). Observing currentNavigationItemType picks one of the show* methods.
 * That method tags a Bundle with a fileType, fetches the private space from the view model and
 * replaces the child list with a new instance. The child reports selection counts and FAB
 * visibility back through fileListMainFragmentListener, which rewrites the toolbar. FAB actions
 * run through floatingActionsButtonListener into the view model or upload screens, and collecting
 * repositoryResult turns API outcomes into loading state, messages, editor launches or a folder
 * refresh.
 */
package com.zoho.work.drive.module.privatelist

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.teamdrive.sdk.model.Collaborators
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.api.ZDocsUploads
import com.zoho.work.drive.bottomsheets.CollaboratorsBottomSheet
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet
import com.zoho.work.drive.common.BaseFragment
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.databinding.FragmentPrivateSpaceFileListBinding
import com.zoho.work.drive.fragments.AudioRecordingDialogFragment
import com.zoho.work.drive.interfaces.IActivityAttachListener
import com.zoho.work.drive.interfaces.IWDBottomSheetListener
import com.zoho.work.drive.interfaces.NavigationActionListener
import com.zoho.work.drive.model.PrivateSpaceObjectModel
import com.zoho.work.drive.module.files.filemain.FileListMainFragment
import com.zoho.work.drive.module.main.MainActivity
import com.zoho.work.drive.module.upload.uploadpreview.UploadPreviewActivity
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.scanner.CameraViewActivity
import com.zoho.work.drive.scribble.Scribble
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.work.drive.utils.DisplayUtils
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.work.drive.utils.zoho.ZohoSheetUtils
import com.zoho.work.drive.utils.zoho.ZohoShowUtils
import com.zoho.work.drive.utils.zoho.ZohoWriterUtils
import com.zoho.workdrive.webservice.data.ErrorList
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import kotlinx.coroutines.flow.collectLatest

/**
 * PrivateFilesListFragment is the fragment which displays the following,
 * 1) My folders
 * 2) Shared with me
 * 3) Trash
 *
 * This fragment handles the tool bar, FAB
 * This fragment also add the child fragment to display the items which is below
 * 2.1) Items in a private folder
 * 2.2) Items user shared with me
 * 2.3) Items in trash
 *
 * (isShortCutOpenFab) opens the FAB bottom sheet once the toolbar is set up, unless the storage limit is reached.
 *
 * Handled the selected collaborator item as PrivateFilesListFragment.mCollaboratorsSelectedObject
 *
 **/
class PrivateFilesListFragment(private var isShortCutOpenFab: Boolean = false) :
    BaseFragment<PrivateFilesListViewModel>() {

    /**
     * Holds the child list created most recently. getCurrentFolderID, onBackPressed and the
     * folder-created handler find the child by tag instead of reading this field.
     */
    private var fileListFragment: FileListMainFragment? = null

    /**
     * Lazily created and scoped to this fragment. The factory builds the view model from a new
     * PrivateFilesListRepository and the fragment's arguments.
     */
    private val model by viewModels<PrivateFilesListViewModel> {
        viewModelProviderFactoryOf {
            PrivateFilesListViewModel(PrivateFilesListRepository(), arguments)
        }
    }

    /**
     * Assigned in onCreateView. Any access before that, or after the view is gone, throws because
     * the property is lateinit.
     */
    lateinit var binding: FragmentPrivateSpaceFileListBinding
    /**
     * Set from the host context in onAttach and handed to the ZDocsUploads helpers for uploads and
     * camera captures.
     */
    var onAttachListener: IActivityAttachListener? = null
    /**
     * The last item picked in the collaborators sheet: a Collaborators entry or a
     * PrivateSpaceObjectModel. It stays null until the first pick and is passed back into each
     * sheet opened from the title.
     */
    private var mCollaboratorsSelectedObject: Any? = null
    private var navigationActionListener: NavigationActionListener? = null

    fun setNavigationActionListener(navigationActionListener: NavigationActionListener) {
        this.navigationActionListener = navigationActionListener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement IActivityAttachListener. A non-null context of any other type
        // makes this cast throw ClassCastException.
        onAttachListener = context as IActivityAttachListener?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned ahead of super.onCreate, so the base class already holds this fragment's view
        // model when its own onCreate runs.
        viewModel = model
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppticsScreenTracker.inScreen(this::class.java.simpleName)
        // Lets this fragment take part in the options menu of the toolbar set up in initToolbar.
        setHasOptionsMenu(true)
        binding = FragmentPrivateSpaceFileListBinding.inflate(inflater, container, false)
        // A single listener serves both the FAB and the toolbar title, and it dispatches on the
        // tapped view's id.
        binding.clickListener = onClickViewListener
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is attached before the toolbar is set up. Its first navigation-type value
        // triggers the first child list load.
        setUpObserver()
        initToolbar()
    }

    private fun initToolbar() {
        // 8 dp converted to pixels serves as the toolbar's left and right padding; top and bottom
        // stay 0.
        val elevationPadding = DisplayUtils.dpToPx(8)
        binding.toolbar.setNavigationIcon(R.drawable.ic_menu_hamberger)
        binding.toolbar.setPadding(elevationPadding,0,elevationPadding,0)
        (activity as MainActivity<*>).setSupportActionBar(binding.toolbar)
        (activity as MainActivity<*>).supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.privateListToolbarTitle.visibility = View.VISIBLE
        binding.toolbarSelectionCount.visibility = View.GONE
        // Shortcut launch only. If the storage limit is not reached, the FAB sheet opens 2000 ms
        // later on the main thread. The flag is cleared at once, whatever the callback decides, so
        // a later initToolbar call does not repeat this.
        if (isShortCutOpenFab) {
            viewModel.isStorageLimitReached { isStorageOverExceed ->
                if (!isStorageOverExceed) {
                    val handler = Handler(Looper.getMainLooper())
                    // Passing true makes initFabBottomSheet call fabClickedNow rather than
                    // fabClicked.
                    handler.postDelayed({ initFabBottomSheet(true) }, 2000)
                }
            }
            isShortCutOpenFab = false
        }
    }

    private val onClickViewListener = View.OnClickListener { view ->
        when (view?.id) {
            R.id.float_action_button -> {
                // AppSnippet.disableMultiClick is applied to the FAB before the sheet is built.
                AppSnippet.disableMultiClick(view)
                initFabBottomSheet()
            }
            // A tap on the title opens the option sheet that matches the current navigation type.
            R.id.private_list_toolbar_title -> {
                showPrivateListOptionBottomSheet()
            }
        }
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is created. It receives the Scribble screen's result launched from
     * onScribbleDocument.
     */
    var startScribbleForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        Logger.print("startScribbleForResult returned $result", javaClass.simpleName)
        val data = result.data
        // A cancelled result, or one without data, does nothing.
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            val parentId: String = getCurrentFolderID()
            val rootFolderID = ZDocsPreference.instance.privateSpaceID
            val sketchedFilePath = data.getStringExtra("outputUri")
            val intent = Intent(requireContext(), UploadPreviewActivity::class.java)
            intent.putExtra("upload_parent_id", parentId)
            intent.putExtra("upload_team_folder_id", rootFolderID)
            intent.data = Uri.parse("file:///$sketchedFilePath")
            startActivityForResult(intent, Constants.BUNDLE_UPLOAD_ACTIVITY_REQUEST_CODE)
        }
    }

    /**
     * Builds a FabBottomSheet wired to floatingActionsButtonListener. Its arguments carry the
     * current folder id as "docs_file_id" and the storage-limit flag.
     */
    private fun initFabBottomSheet(isFromWidget: Boolean = false) {
        val fabBottomSheet = FabBottomSheet()
        fabBottomSheet.setIDocsFloatingActionsButton(floatingActionsButtonListener)
        val folderId = getCurrentFolderID()
        val arg = Bundle()
        arg.putString("docs_file_id", folderId)
        // The flag is written into the same Bundle object that becomes the sheet's arguments, so
        // the value lands in those arguments even if the callback runs after the assignment below.
        viewModel.isStorageLimitReached { isStorageOverExceed ->
            arg.putBoolean(
                "is_storage_limit_reached",
                isStorageOverExceed
            )
        }
        fabBottomSheet.arguments = arg
        // A widget or shortcut launch uses fabClickedNow; a normal FAB tap uses fabClicked.
        if (isFromWidget) {
            fabBottomSheet.fabClickedNow()
        } else {
            fabBottomSheet.fabClicked()
        }
    }

    private val fileListMainFragmentListener: FileListMainFragment.FileListMainFragmentListener =
        object : FileListMainFragment.FileListMainFragmentListener {
            // Shows or removes the FAB by setting its visibility directly, without the hide or
            // show animation.
            override fun enableFab(bool: Boolean) {
                changeFabVisibility(bool)
            }

            // With zero selected items, the title returns to the section name: type 4 gives My
            // folders, 5 gives All, 6 gives Trash, and any other value gives My folders. Otherwise
            // the count is joined directly to the singular or plural suffix string. For example, 3
            // selected gives "3" followed by files_selected, with no space added by the format.
            override fun onMultipleFileSelected(noOfFileSelected: Int, fileInfo: List<FileInfo>) {
                var title = ""
                if (noOfFileSelected == 0) {
                    when (viewModel.currentNavigationItemType.value) {
                        4 -> {
                            title = resources.getString(R.string.my_folders)
                        }
                        5 -> {
                            title = resources.getString(R.string.all)
                        }
                        6 -> {
                            title = resources.getString(R.string.trash)
                        }
                        else -> title = resources.getString(R.string.my_folders)
                    }
                }else{
                    title = if (noOfFileSelected == 1) {
                        java.lang.String.format(
                            "%d%s",
                            noOfFileSelected,
                            getString(R.string.file_selected)
                        )
                    } else {
                        java.lang.String.format(
                            "%d%s",
                            noOfFileSelected,
                            getString(R.string.files_selected)
                        )
                    }
                }
                // A nonzero count switches the toolbar to its selection-count view; zero shows the
                // plain title again.
                updateToolBar(title, noOfFileSelected != 0)
            }

            // The file count from the child is ignored.
            override fun fileCount(count: Int) {
            }
        }

    /**
     * Receives picks from the CollaboratorsBottomSheet opened by the toolbar title. Of its
     * callbacks, only onBottomSheetItemClicked does any work.
     */
    private val mIWDBottomSheetListener: IWDBottomSheetListener = object : IWDBottomSheetListener {
        override fun isToShowLoadingUI(bool: Boolean) {}
        override fun onBottomSheetItemClicked(
            itemIndex: Int,
            CollaboratorItemViewType: Int,
            collaboratorsSelectedObject: Any?,
            currentUserObject: Any?
        ) {
            // A null pick is ignored and the current list stays as it is.
            if (collaboratorsSelectedObject != null) {
                // Any non-null pick resets the saved last-viewed folder list to empty and marks it
                // as not loaded, before the new list is shown.
                ZDocsPreference.instance.saveLastViewedFolderPref(ArrayList())
                ZDocsPreference.instance.saveLastViewedFolderPrefLoadedSuccess(false)
                mCollaboratorsSelectedObject = collaboratorsSelectedObject
                if (mCollaboratorsSelectedObject is Collaborators) {
                    val collaboratorsObject = collaboratorsSelectedObject as Collaborators
                    // The collaborator's name becomes the plain toolbar title, whichever branch
                    // runs below.
                    updateToolBar(collaboratorsObject.name, false)
                    // The "All" entry is recognised only when both id and name equal the
                    // filter_all string, ignoring case. It shows the shared-with-me list with no
                    // query and userFilter set.
                    if (collaboratorsObject.id.equals(
                            resources.getString(
                                R.string.filter_all
                            ), true
                        )
                        &&
                        collaboratorsObject.name.equals(
                            resources.getString(R.string.filter_all),
                            true
                        )
                    ) {
                        val arg = Bundle()
                        arg.putBoolean("userFilter", true)
                        showSharedWithMeList(arg)
                    } else if (collaboratorsObject.id.equals(
                            resources.getString(
                                R.string.by_team_members
                            ), true
                        )
                    ) {
                        // The team-members entry filters on sharedByType = same_org. The
                        // one-element lists pair type and value by index.
                        val filterType = ArrayList<String>()
                        val filterValue = ArrayList<String>()
                        filterType.add("sharedByType")
                        filterValue.add("same_org")
                        val query = Query()
                        query.filterType = filterType
                        query.filterValue = filterValue
                        val arg = Bundle()
                        arg.putParcelable("fileQuery", query)
                        arg.putBoolean("userFilter", true)
                        showSharedWithMeList(arg)
                    } else if (collaboratorsObject.id.equals(
                            resources.getString(
                                R.string.by_external_users
                            ), true
                        )
                    ) {
                        // The external-users entry uses the same shape as the team-members entry,
                        // with the value external_org.
                        val filterType = ArrayList<String>()
                        val filterValue = ArrayList<String>()
                        filterType.add("sharedByType")
                        filterValue.add("external_org")
                        val query = Query()
                        query.filterType = filterType
                        query.filterValue = filterValue
                        val arg = Bundle()
                        arg.putParcelable("fileQuery", query)
                        arg.putBoolean("userFilter", true)
                        showSharedWithMeList(arg)
                    } else {
                        // Any other entry filters by its own id. Type 3 gives a "user" filter; any
                        // other type, null included, gives "group". A null id or "-1" shows no new
                        // list, although the toolbar was already renamed. Example: id "abc" with
                        // type 3 gives filterType [user] and filterValue [abc].
                        val sharedId = collaboratorsObject.id
                        val filterType = ArrayList<String>()
                        val filterValue = ArrayList<String>()
                        if (sharedId != null && !sharedId.contentEquals("-1")) {
                            val sharedType = collaboratorsObject.type
                            if (sharedType != null && sharedType == 3) {
                                filterType.add("user")
                            } else {
                                filterType.add("group")
                            }
                            filterValue.add(sharedId)
                            val query = Query()
                            query.filterType = filterType
                            query.filterValue = filterValue
                            val arg = Bundle()
                            arg.putParcelable("fileQuery", query)
                            arg.putBoolean("userFilter", true)
                            showSharedWithMeList(arg)
                        }
                    }
                } else if (mCollaboratorsSelectedObject is PrivateSpaceObjectModel) {
                    val privateSpaceObjectModel =
                        mCollaboratorsSelectedObject as PrivateSpaceObjectModel
                    // View type 6 hides the FAB and any other type shows it, using the animated
                    // hide and show calls.
                    if (CollaboratorItemViewType == 6) {
                        binding.floatActionButton.hide()
                    } else {
                        binding.floatActionButton.show()
                    }
                    // Item type 5 opens Shared with me, 4 opens My folders, and anything else
                    // opens Trash. Each gets a fresh Bundle, so keys from an earlier filter query
                    // are not carried over.
                    when (privateSpaceObjectModel.intItemType) {
                        5 -> showSharedWithMeList(Bundle())
                        4 -> showMyFolder(Bundle())
                        else -> showTrashList(Bundle())
                    }
                }
            }
        }

        override fun onDocumentSelected(
            fileInfo: Any?,
            newParentId: String,
            oldParentId: String,
            actionType: Int
        ) {}

        override fun onLoadTeamsList(teamsList: List<Team>, isFromDB: Boolean) {}
        override fun onLoadTeamFolderList(
            teamFolderList: List<Workspace>,
            teamObject: Team,
            isFromDB: Boolean
        ) {
        }
    }

    /**
     * Handles the actions of the FAB bottom sheet
     */
    private val floatingActionsButtonListener: FabBottomSheet.IDocsFloatingActionsButton =
        object : FabBottomSheet.IDocsFloatingActionsButton {
            // The FAB sheet anchors itself to this fragment's own FAB.
            override val floatingActionsButton: FloatingActionButton
                get() = binding.floatActionButton

            // Gives null while the fragment is not visible, so the sheet gets no fragment manager
            // to work with.
            override val fabFragmentManager: FragmentManager?
                get() = if (isVisible) {
                    parentFragmentManager
                } else null

            // Like most callbacks here, this returns early when the fragment is not visible. A
            // null folder name is sent as "", and the result comes back through repositoryResult
            // as CreateFolderSuccess or Error.
            override fun createNewFolder(folderName: String?) {
                if (!isVisible) return
                viewModel.createNewFolder(folderName ?: "", getCurrentFolderID())
            }

            // Opens the system image picker. The current folder id is passed as both the parent
            // and the team folder argument, with request code 2011, the same code
            // onUploadFromMobile uses.
            override fun openPhotoPicker() {
                ZDocsUploads.fileUploadStartActivityForResult(
                    Intent(MediaStore.ACTION_PICK_IMAGES),
                    getCurrentFolderID(),
                    getCurrentFolderID(),
                    2011,
                    onAttachListener,
                    activity
                )
            }

            override fun onUploadFromMobile() {
                if (!isVisible) return
                // ACTION_GET_CONTENT lets the user pick any content. The arguments match
                // openPhotoPicker.
                ZDocsUploads.fileUploadStartActivityForResult(
                    Intent(Intent.ACTION_GET_CONTENT),
                    getCurrentFolderID(),
                    getCurrentFolderID(),
                    2011,
                    onAttachListener,
                    activity
                )
            }

            // Storage permission is asked first. Once it is granted, the camera path also asks for
            // CAMERA before checkCameraPermission, while the other path goes straight to
            // onUploadFromMobile. Outcomes outside these success lambdas go to mPermissionHandler.
            override fun checkUploadPermission(isCamera: Boolean) {
                if (!isVisible) return
                AppSnippet.requestPermission(
                    requireActivity(), 3,
                    getString(R.string.storage_deny_permission_msg),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, {
                        if (isCamera) {
                            AppSnippet.requestPermission(
                                requireActivity(), 1,
                                getString(R.string.storage_deny_permission_msg),
                                Manifest.permission.CAMERA, {
                                    checkCameraPermission()
                                }, mPermissionHandler
                            )
                        } else {
                            onUploadFromMobile()
                        }
                    }, mPermissionHandler
                )
            }

            override fun checkCameraPermission() {
                if (!isVisible) return
                // Starts the camera upload into the current folder with request code 2014. No
                // permission is asked here, so callers reach it through checkUploadPermission.
                ZDocsUploads.onDocsCameraUpload(
                    context,
                    getCurrentFolderID(),
                    getCurrentFolderID(),
                    2014,
                    onAttachListener
                )
            }

            // Storage and then RECORD_AUDIO must both be granted before the recording dialog
            // opens.
            override fun onVoiceRecording() {
                if (!isVisible) return
                AppSnippet.requestPermission(
                    requireActivity(), 3,
                    getString(R.string.storage_deny_permission_msg),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, {
                        AppSnippet.requestPermission(
                            requireActivity(), 1,
                            getString(R.string.storage_deny_permission_msg),
                            Manifest.permission.RECORD_AUDIO, {
                                showRecordingDialogue()
                            }, mPermissionHandler
                        )
                    }, mPermissionHandler
                )
            }

            // A null file name does nothing. The document type is forwarded, and success comes
            // back as DocumentCreationSuccess, which opens the matching editor.
            override fun onCreateDocument(docCreateType: Int, fileName: String?) {
                if (!isVisible) return
                if (fileName != null) {
                    val parentId = getCurrentFolderID()
                    viewModel.createDocument(fileName, parentId, docCreateType)
                }
            }

            // Known error codes are replaced by localized messages, and code 66 maps to the
            // empty-rename message. Any other code shows the message as given.
            override fun onFABToastMessage(isFabToast: Int, toastMessageString: String) {
                if (!isVisible) return
                if (!isAdded) {
                    Toasty.show(toastMessageString.orEmpty())
                    return
                }
                val toastMessageStringUpdated = when (isFabToast) {
                    Constants.FAB_ERROR_CODE_NAME_EMPTY -> getString(R.string.folder_name_empty_string)
                    Constants.FAB_ERROR_CODE_WENT_WRONG -> getString(R.string.went_wrong)
                    66 -> getString(R.string.file_rename_empty_string)
                    else -> toastMessageString
                }
                Toasty.show(toastMessageStringUpdated.orEmpty())
            }

            override fun onCreateFolderError(folderErrorIsExist: Int) {
                if (!isVisible) return
                // The value is passed to Toasty as an Int and shown with LENGTH_LONG.
                Toasty.show(folderErrorIsExist, Toast.LENGTH_LONG)
            }

            // Needs a live activity and storage permission. isVisible is checked again inside the
            // grant callback because the grant can arrive after the fragment is hidden, and the
            // launch goes through startScribbleForResult with a sketch file from StorageUtil.
            override fun onScribbleDocument() {
                if (!isVisible) return
                Logger.print(
                    "TeamFolderMainFragment onScribbleDocument",
                    "TeamFolderMainFragment",
                    3
                )
                if (activity == null) return
                AppSnippet.requestPermission(
                    requireActivity(), 3,
                    getString(R.string.storage_deny_permission_msg),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, {
                        if (isVisible) startScribbleForResult.launch(
                            Scribble.getIntent(
                                requireContext(),
                                StorageUtil.getFileForSketch()
                            )
                        )
                    }, mPermissionHandler
                )
            }

            override fun onScanDocument() {
                if (!isVisible) return
                // The folder ids are read before the permission prompts, so the scan targets the
                // folder that was open when the action was chosen.
                val parentId = getCurrentFolderID()
                val rootFolderId = ZDocsPreference.instance.privateSpaceID
                AppSnippet.requestPermission(
                    requireActivity(), 3,
                    getString(R.string.storage_deny_permission_msg),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, {
                        AppSnippet.requestPermission(
                            requireActivity(), 1,
                            getString(R.string.storage_deny_permission_msg),
                            Manifest.permission.CAMERA, {
                                // Started without asking for a result. Upload targets go to
                                // CameraViewActivity as extras.
                                val intent = Intent(activity, CameraViewActivity::class.java)
                                intent.putExtra("upload_parent_id", parentId)
                                intent.putExtra("upload_team_folder_id", rootFolderId)
                                activity?.startActivity(intent)
                            }, mPermissionHandler
                        )
                    }, mPermissionHandler
                )
            }

            // Nothing is done for this action on this screen.
            override fun onCreateZohoSuiteDocument(createZohoSuiteDocument: Int) {}
        }

    private fun setUpObserver() {
        // Maps each navigation type to its list, and type 5 also resets the title to All. The
        // fragment's own arguments Bundle is reused when present, so the fileType and parentFile
        // written by the show* methods stay in those arguments across switches.
        viewModel.currentNavigationItemType.observe(viewLifecycleOwner, {
            val arg = arguments ?: Bundle()
            when (it) {
                4 -> {
                    showMyFolder(arg)
                }
                5 -> {
                    updateToolBar(resources.getString(R.string.all), false)
                    showSharedWithMeList(arg)
                }
                6 -> {
                    showTrashList(arg)
                }
                else -> showTrashList(arg)
            }
        })
        // Collection is tied to the view lifecycle. collectLatest cancels an unfinished handler
        // when a newer result arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.repositoryResult.collectLatest {
                // Every branch except Running and null sets isLoading to false through postValue,
                // which is safe from any thread.
                when (it) {
                    is PrivateFilesListApiResult.Success -> {
                        viewModel.isLoading.postValue(false)
                    }
                    is PrivateFilesListApiResult.Running -> {
                        viewModel.isLoading.postValue(true)
                    }
                    is PrivateFilesListApiResult.SuccessMessage -> {
                        viewModel.isLoading.postValue(false)
                        viewModel.showMessage.postValue(it.successMessage)
                    }
                    is PrivateFilesListApiResult.Error -> {
                        viewModel.isLoading.postValue(false)
                        // An ErrorList shows its title, and an Int or a String is shown directly.
                        // An error of any other type only stops loading.
                        when (it.error) {
                            is ErrorList -> showMessage(it.error.title)
                            is Int -> showMessage(it.error)
                            is String -> showMessage(it.error)
                        }
                    }
                    is PrivateFilesListApiResult.DocumentCreationSuccess -> {
                        viewModel.isLoading.postValue(false)
                        // Opens the editor that matches the created document's type. Any other
                        // type only stops loading.
                        when (it.type) {
                            Constants.TYPE_CREATE_NEW_ZOHO_SHOW -> {
                                if (activity != null) {
                                    ZohoShowUtils.openZohoShow(
                                        requireActivity(),
                                        it.documentId,
                                        false
                                    )
                                }
                            }
                            Constants.TYPE_CREATE_NEW_ZOHO_SHEET -> {
                                ZohoSheetUtils.openZohoSheet(
                                    activity as Activity?,
                                    true,
                                    it.documentId,
                                    it.parentId
                                )
                            }
                            Constants.TYPE_CREATE_NEW_ZOHO_WRITER -> {
                                if (activity != null) {
                                    ZohoWriterUtils.openZohoWriter(
                                        requireActivity(),
                                        it.documentId,
                                        it.parentId
                                    )
                                }
                            }
                        }
                    }
                    is PrivateFilesListApiResult.CreateFolderSuccess -> {
                        viewModel.isLoading.postValue(false)
                        // The child is found by the tag initFileListFragment used and told about
                        // the new folder. Nothing happens when no child holds that tag.
                        val fragmentFileListMain = childFragmentManager.findFragmentByTag(
                            resources.getString(
                                R.string.tag_file_list_main_fragment
                            )
                        )
                        fragmentFileListMain?.let { file ->
                            (file as FileListMainFragment).onNewFolderCreated()
                        }
                    }
                    // No result yet (the repository starts empty).
                    null -> {}
                }

            }
        }
    }

    /**
     * My folders sublist display
     */
    fun showMyFolder(arg: Bundle) {
        // Records last-viewed type 45 and sets the title. The child list is created only when the
        // view model returns a non-null private space.
        ZDocsPreference.instance
            .setLastViewedItemType(45)
        binding.privateListToolbarTitle.text = getResources().getString(R.string.my_folders)
        arg.putString("fileType", "privateFiles")
        viewModel.getPrivateSpace {
            it?.apply {
                arg.putSerializable("parentFile", this)
                initFileListFragment(arg)
            }
        }
    }

    /**
     * Trash sublist display
     */
    fun showTrashList(arg: Bundle) {
        ZDocsPreference.instance
            .setLastViewedItemType(46)
        // a file trashed since the last visit left the local rows: the listing loads afresh, as
        // MainActivity clears the listing keys when it opens a page of type 46
        FileDbHandler.clearRemoteKeys()
        binding.privateListToolbarTitle.text = getResources().getString(R.string.trash)
        // Trash listing: fileType "trashedFiles", with the private space as parentFile.
        arg.putString("fileType", "trashedFiles")
        viewModel.getPrivateSpace {
            it?.let { privateSpace ->
                arg.putSerializable("parentFile", privateSpace)
                initFileListFragment(arg)
            }
        }
    }

    /**
     * Shared with me sublist display
     */
    fun showSharedWithMeList(arg: Bundle) {
        // Records type 46 and does not set the title itself. Callers set it through updateToolBar
        // before or after this call.
        ZDocsPreference.instance
            .setLastViewedItemType(46)
        arg.putString("fileType", "sharedWithMeFiles")
        viewModel.getPrivateSpace {
            it?.apply {
                arg.putSerializable("parentFile", this)
                initFileListFragment(arg)
            }
        }
    }

    /**
     * Adding sublist to the child fragment container
     */
    fun initFileListFragment(bundle: Bundle) {
        // Each call builds a new child with the shared listener and replaces the container's
        // contents under the tag used by every lookup here. An exception while doing so is caught
        // and ignored, leaving the previous child in place.
        try {
            fileListFragment =
                FileListMainFragment.newInstance(fileListMainFragmentListener)
            fileListFragment?.let {
                it.arguments = bundle
                val fragmentTransaction = childFragmentManager.beginTransaction()
                // Enter uses stay, exit slides out left, pop-enter slides in from the left, and
                // pop-exit slides out right.
                fragmentTransaction
                    .setCustomAnimations(
                        R.anim.stay,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                    )
                fragmentTransaction.replace(
                    R.id.private_list_main_layout_file_container, it,
                    getResources().getString(R.string.tag_file_list_main_fragment)
                ).commit()
            }
        } catch (e : Exception){
        }
    }

    /**
     * Change the  visibility of FAB
     */
    private fun changeFabVisibility(bool: Boolean) {
        binding.floatActionButton.visibility = if (bool) View.VISIBLE else View.GONE
    }

    /**
     * Update Tool give title and Is this text changed because of the item selected Ex :- normal title /Msg about the count of selected items
     */
    fun updateToolBar(title: String, isItemSelected: Boolean) {
        // Exactly one of the two toolbar views is visible after each call: the count view while
        // items are selected, the title view otherwise.
        if (isItemSelected) {
            binding.privateListToolbarTitle.visibility = View.GONE
            binding.toolbarSelectionCount.visibility = View.VISIBLE
            binding.toolbarSelectionCount.text = title
        } else {
            binding.toolbarSelectionCount.visibility = View.GONE
            binding.privateListToolbarTitle.visibility = View.VISIBLE
            binding.privateListToolbarTitle.text = title
        }
    }

    /**
     * Show bottomSheet for differen options accoring to item types
     */
    private fun showPrivateListOptionBottomSheet() {
        // The current value is read once when set, so the sheet opens for the navigation type
        // in effect at the tap.
        viewModel.currentNavigationItemType.value?.let {
            // Types 4 and 6 open the sheet at once with no current user. Type 5 first loads the
            // current user and opens the sheet only when one is returned. Other types do nothing.
            when (it) {
                4 -> {
                    val collaboratorsBottomSheet =
                        CollaboratorsBottomSheet(
                            it,
                            mCollaboratorsSelectedObject,
                            null
                        )
                    collaboratorsBottomSheet.setBottomSheetObjectClickListener(
                        mIWDBottomSheetListener
                    )
                    // Shown on the parent fragment manager, tagged with the app name string.
                    collaboratorsBottomSheet.show(
                        parentFragmentManager,
                        resources.getString(R.string.work_drive_app_name)
                    )
                }
                5 -> {
                    viewModel.getCurrentUser { currentUser ->
                        if (currentUser != null) {
                            val collaboratorsBottomSheet =
                                CollaboratorsBottomSheet(
                                    it,
                                    mCollaboratorsSelectedObject,
                                    currentUser
                                )
                            collaboratorsBottomSheet.setBottomSheetObjectClickListener(
                                mIWDBottomSheetListener
                            )
                            collaboratorsBottomSheet.show(
                                parentFragmentManager,
                                resources.getString(R.string.work_drive_app_name)
                            )
                        } else {
                            Logger.print(
                                "showPrivateListOptionBottomSheet: Error",
                                this@PrivateFilesListFragment::class.java.simpleName
                            )
                        }
                    }

                }
                6 -> {
                    val collaboratorsBottomSheet =
                        CollaboratorsBottomSheet(
                            it,
                            mCollaboratorsSelectedObject,
                            null
                        )
                    collaboratorsBottomSheet.setBottomSheetObjectClickListener(mIWDBottomSheetListener)
                    collaboratorsBottomSheet.show(
                        parentFragmentManager,
                        resources.getString(R.string.work_drive_app_name)
                    )
                }
                else -> {}
            }
        }
    }


    /**
     * Resolves the folder that new content should go into. A missing child makes the cast throw;
     * that exception is caught, and the id falls back to the private space id.
     */
    fun getCurrentFolderID(): String {
        val fileListFragment = try {
            val fragmentFileListMain = childFragmentManager.findFragmentByTag(
                resources.getString(
                    R.string.tag_file_list_main_fragment
                )
            )
            fragmentFileListMain as FileListMainFragment
        }catch (e : Exception){
            null
        }
        val rootFolderId = if(fileListFragment==null){
            ZDocsPreference.instance.privateSpaceID
        }else{
            val fileListId = fileListFragment.getCurrentFolderId()
            // A folder id of -1 falls back to the private space id
            if(fileListId.equals("-1", ignoreCase = true)){
                ZDocsPreference.instance.privateSpaceID
            }else{
                fileListId
            }
        }
        return rootFolderId ?: ""
    }

    /**
     * Any earlier dialog with the same tag is removed in the same transaction, which is added to
     * the back stack. The dialog cannot be dismissed by tapping outside, and it gets the current
     * folder id for both its arguments.
     */
    fun showRecordingDialogue() {
        if (!isVisible) return
        val fm = childFragmentManager
        val ft = fm.beginTransaction()
        val prev = fm.findFragmentByTag("recording_dialog")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        val currentFolderId = getCurrentFolderID()
        val dialogFragment = AudioRecordingDialogFragment(currentFolderId, currentFolderId)
        dialogFragment.isCancelable = false
        dialogFragment.show(ft, "recording_dialog")
    }

    /**
     * OnBackPressed handled in the child filelist main fragment
     */
    fun onBackPressed(): Boolean {
        // Back is delegated to the child list. Returning false when there is no child leaves the
        // back press to the caller.
        val fragmentFileListMain = childFragmentManager.findFragmentByTag(
            resources.getString(
                R.string.tag_file_list_main_fragment
            )
        )
        return if(fragmentFileListMain is FileListMainFragment)
            fragmentFileListMain.onBackPressed()
        else false
    }

    fun onTeamSwitchStarted(){
        // Loading stays on until a later repository result other than Running arrives.
        viewModel.isLoading.postValue(true)
    }
}
