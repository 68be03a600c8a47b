/*
 * Runs the screen where a user reviews files picked for upload, chooses or changes the destination
 * folder, renames or removes items, adds more files from the camera or document picker, and then
 * starts the upload. The view model drives the screen through LiveData: the parent folder id, the
 * upload list, breadcrumbs and load-success flags. Observers turn these into header text and the
 * mCanUpload and mIsBreadCrumbsLoaded flags, and both flags must be true before callUpload goes
 * ahead. On upload, each file gets the batch id and a status, insertFilesAndUpload runs on an IO
 * coroutine, and openFolder picks the result extras from the breadcrumbs before
 * setResultAndLaunchMainActivity finishes the activity. The logout receiver is registered in
 * onStart and unregistered in onStop.
 */
package com.zoho.work.drive.module.upload.uploadpreview

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.activities.SplashScreenActivity
import com.zoho.work.drive.adapters.UploadItemAdapter
import com.zoho.work.drive.api.ZDocsUploads
import com.zoho.work.drive.common.PermissionHandler
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.databinding.ActivityUploadPreviewBinding
import com.zoho.work.drive.iam.LoginUtil
import com.zoho.work.drive.interfaces.IActivityAttachListener
import com.zoho.work.drive.interfaces.IUploadDialogListener
import com.zoho.work.drive.interfaces.IZohoIAMListener
import com.zoho.work.drive.model.PrivateSpaceObjectModel
import com.zoho.work.drive.module.copymove.CopyMoveDestinationFragment
import com.zoho.work.drive.module.upload.UploadUtil
import com.zoho.work.drive.module.upload.uploadrename.UploadRenameFragment
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.work.drive.utils.zoho.ZohoShowUtils
import com.zoho.workdrive.webservice.data.model.FileInfo
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the listener for upload-list item removal, rename completion, the upload dialog's
 * destination callback and the attach callback that hands over the camera intent.
 */
class UploadPreviewActivity : BaseActivity(),
    UploadItemAdapter.UploadItemAdapterListener,
    UploadRenameFragment.UploadRenameFragmentListener,
    IUploadDialogListener,
    IActivityAttachListener {
    /**
     * Assigned in onCreate by DataBindingUtil.setContentView, so code that reads it before that
     * point throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityUploadPreviewBinding
    /**
     * Destination folder id. It is set by the getParentFolderId observer, folderSelected and
     * getUploadSelectedObject. While it is null or empty, callUpload refuses to upload and sends
     * the user to the destination picker.
     */
    internal var mParentFolderId: String? = null
    /**
     * Read ahead of mParentFolderId when choosing the parent id for the destination picker, and
     * passed to the camera upload.
     */
    private var mTeamFolderID: String? = null
    /**
     * Starts true so that an upload is not blocked when no breadcrumb fetch takes place; the
     * isBreadCrumbsSuccess observer overwrites it.
     */
    private var mIsBreadCrumbsLoaded: Boolean = true
    /**
     * Stays false until the isLoadSuccess observer reports that the upload list has loaded;
     * callUpload checks it first.
     */
    private var mCanUpload: Boolean = false
    /**
     * Files record converted from the FileInfo chosen in the destination picker; openFolder
     * compares its library id and the breadcrumb ids to choose the result extras.
     */
    private var mSelectedFileObject: Files? = null
    /**
     * Set when the user taps upload before loading has finished; while it is true, the breadcrumb
     * and load observers show a ready-to-upload toast.
     */
    private var isPreparingToUpload: Boolean = false
    /**
     * Holds the token string delivered to mIZohoIAMListener by LoginUtil.getIAMOAuthToken.
     */
    private var mOAuthToken: String? = null
    /**
     * Filled only when the parent folder id has no file record with a name and matches a
     * workspace_id row instead.
     */
    internal var workspaceObject: Workspace? = null
    /**
     * Intent handed over through onAttachBundle; onActivityResult reads its "upload_file_uri"
     * extra to find the captured camera file.
     */
    private var mCameraIntent: Intent? = null
    /**
     * Generated once for each activity instance, so every file stamped in callUpload carries the
     * same batch id.
     */
    val batchId = UploadUtil.getRandomID()
    /**
     * Raw object returned by the destination picker; setResultAndLaunchMainActivity chooses which
     * extra to write from its runtime type.
     */
    private var mSelectedObject: Any? = null
    /**
     * Cached in onCreateOptionsMenu. Until the menu exists it is null, so the safe calls in
     * enableOrDisableUploadOption do nothing.
     */
    private var uploadMenu: MenuItem? = null
    /**
     * Read once when the activity is constructed; openFolder compares it with 3 to decide whether
     * to ask before switching.
     */
    private val mUserEdition = ZDocsUserPreference.instance.organizationType

    /**
     * Created lazily by the viewModels delegate through a factory that wraps a provider built from
     * this activity.
     */
    internal val mUploadPreviewViewModel: UploadPreviewViewModel by viewModels {
        viewModelProviderFactoryOf(UploadPreviewViewModelProvider(this))
    }

    /**
     * Listens for the local "com.zoho.work.drive.logout" broadcast. runOnUiThread makes sure the
     * dialog is built on the main thread.
     */
    private val wmsLogoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            runOnUiThread { showLogoutAlert(R.string.admin_removed_your_device) }
        }
    }
    /**
     * Checks sign-in, sets up the toolbar and shimmer, requests an OAuth token, wires the
     * observers, and then lets the view model read the launch intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an external upload cookie the user has to be signed in
        if (intent.extras?.containsKey("Cookie") != true) {
        // When the user is not signed in, the activity finishes and starts the splash screen
        // instead.
        if (!IAMOAuth2SDK.getInstance(this).isUserSignedIn) {
            val intent1 = Intent(this, SplashScreenActivity::class.java)
            // The three flags together start the splash screen in a new, cleared task, so pressing
            // back does not return here.
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            finish()
            startActivity(intent1)
        }
        }

        // The layout comes from getContentView, so subclasses that override it change what gets
        // inflated.
        binding = DataBindingUtil.setContentView(this, getContentView())

        setSupportActionBar(binding.activityUploadPreviewToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white)
        // Clearing the title leaves the toolbar with only the back arrow and the menu.
        supportActionBar?.title = null

        // The shimmer runs until the list is shown; callUpload only proceeds once this view's
        // visibility is GONE.
        binding.activityUploadPreviewSimmerView.startShimmer()
        ZohoShowUtils.initZohoShowSDK()
        // The result arrives in mIZohoIAMListener, which only stores the token.
        LoginUtil.getIAMOAuthToken(this, true, -1, mIZohoIAMListener)
        binding.activityUploadPreviewToolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        val uploadItemAdapter = UploadItemAdapter(this)
        binding.activityUploadPreviewRv.adapter = uploadItemAdapter
        // Resolves a display name and creator for the chosen folder. It tries the file record
        // first, then the private-space override, then a workspace row whose id matches.
        mUploadPreviewViewModel.getParentFolderId()
            .observe(this) { folderId ->
                try {
                    if (!folderId.isNullOrEmpty()) {
                        mParentFolderId = folderId
                        val fileObject = FilesLoader.getFileObject(mParentFolderId)
                        var folderName = fileObject?.name
                        var createdBy = fileObject?.getCreatedBy()
                        // The private space has no usable file name, so the "my folders" string
                        // and the current user name are shown instead.
                        if (mParentFolderId == ZDocsPreference.instance.privateSpaceID) {
                            folderName = resources.getString(R.string.my_folders)
                            createdBy = ZDocsUserPreference.instance.userName
                        }
                        // A null name means no file record was found, so the id is looked up as a
                        // workspace id.
                        if (folderName == null) {
                            workspaceObject = WorkSpaceLoader.getWorkspaceObject(
                                "workspace_id = ?",
                                arrayOf(mParentFolderId)
                            )
                            folderName = workspaceObject?.name
                            createdBy = workspaceObject?.getCreatedBy()
                        }

                        // Runs in lifecycleScope, so this work is cancelled when the activity is
                        // destroyed.
                        lifecycleScope.launch {
                            loadParentFolderDetails(folderName, createdBy)
                        }
                    } else { /* Re-Directing To Destination Fragment*/
                        binding.activityUploadPreviewUploadedByTv.text =
                            getString(R.string.wd_no_folder_selected)
                        binding.activityUploadCreatedByTv.visibility = View.GONE
                        // An empty or null folder id opens the destination picker straight away.
                        chooseDifferentDestination()
                    }
                } catch (ex: Exception) {
                    // Lookup failures are reported as non-fatal, and the header is left as it was.
                    AppticsNonFatals.recordException(ex)
                }
            }
        // Observers are attached before the view model is given the intent below.
        subscribeUi(uploadItemAdapter, binding)
        // The view model builds the upload list from the extras and data of the launch intent.
        mUploadPreviewViewModel.onStart(intent)
        // For an external upload URL the destination is fixed, so the card for choosing a
        // different folder is hidden.
        if (intent.hasExtra("externalUploadUrl")){
            binding.activityUploadPreviewChooseDifferentFolderCv.visibility = View.GONE

        }



    }

    /**
     * Paired with the unregister call in onStop, so the logout prompt can only appear while the
     * activity is started.
     */
    override fun onStart() {
        super.onStart()
        LocalBroadcastManager.getInstance(this).registerReceiver(
            wmsLogoutReceiver,
            IntentFilter("com.zoho.work.drive.logout")
        )
    }

    /**
     * A dialog that cannot be cancelled and offers only logout. If the device is offline, the tap
     * just shows a toast, and the dialog still closes because AlertDialog buttons dismiss it.
     */
    fun showLogoutAlert(msgString: Int) {
        AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setMessage(msgString)
            .setCancelable(false)
            .setPositiveButton(R.string.app_settings_logout) { dialog, which ->
                if (NetworkUtil.isOnline()) {
                    appLogOut(true)
                } else {
                    Logger.print(
                        javaClass.getName(),"-----Check showLogoutAlert-----"

                    )
                    Toast.makeText(
                        WorkDriveApplication.getContext(),
                        getString(R.string.check_internet_connection),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }.show()
    }
    /**
     * Checks connectivity again before unregistering the device with LoginUtil; when offline it
     * only logs and shows a toast.
     */
    fun appLogOut(isForceLogout: Boolean) {
        if (NetworkUtil.isOnline()) {
            Logger.print(
                "-----Check LOGOUT:$isForceLogout",
                javaClass.getName()
            )
            LoginUtil.unregisterDevice(
                this, null,
                isForceLogout, false, 999
            )
        } else {
            Logger.print(
                "-----Check LOGOUT check_internet_connection-----",
                javaClass.getName()
            )
            Toast.makeText(
                WorkDriveApplication.getContext(),
                getString(R.string.check_internet_connection),
                Toast.LENGTH_LONG
            ).show()
        }
    }
    /**
     * Connects every view-model stream to the UI and the upload gate flags, and sets the shared
     * click listener on the binding.
     */
    private fun subscribeUi(
        adapter: UploadItemAdapter,
        binding: ActivityUploadPreviewBinding
    ) {
        mUploadPreviewViewModel.getUploadList().observe(
            this,
            UploadListObserver(binding, this, adapter)
        )
        // A toast is shown only if the user already tried to upload; a null emission shows
        // nothing.
        mUploadPreviewViewModel.getBreadCrumbsList().observe(this) { breadCrumbs ->
            if (breadCrumbs != null && isPreparingToUpload) {
                Toast.makeText(this, resources.getString(R.string.ready_to_upload), Toast.LENGTH_SHORT).show()
            }
        }
        mUploadPreviewViewModel.isBreadCrumbsSuccess().observe(this) { isBreadCrumbsSuccess ->
            mIsBreadCrumbsLoaded = isBreadCrumbsSuccess
        }
        // A true value hides the progress bar and allows uploading; a false value shows the bar
        // again and blocks uploads.
        mUploadPreviewViewModel.isLoadSuccess().observe(this) { loadSuccess ->
            if (loadSuccess && isPreparingToUpload) {
                Toast.makeText(this, resources.getString(R.string.ready_to_upload), Toast.LENGTH_SHORT)
                    .show()
            }
            binding.activityUploadListLoadProgress.visibility =
                if (loadSuccess) View.GONE else View.VISIBLE
            mCanUpload = loadSuccess
        }
        mUploadPreviewViewModel.mUploadFileInfoList.observe(
            this,
            SelectedFilesObserver(binding, this, adapter)
        )
        // One listener serves all clickable views in the layout and tells them apart by view id.
        binding.clickListener = createOnClickListener()
    }
    /**
     * Icon alpha ranges from 0 to 255, so 130 dims the icon to about 51 percent (130/255) while
     * disabled, and 255 restores it fully.
     */
    internal fun enableOrDisableUploadOption(disable: Boolean) {
        if (disable) {
            uploadMenu?.isEnabled = false
            uploadMenu?.icon?.alpha = 130
        } else {
            uploadMenu?.isEnabled = true
            uploadMenu?.icon?.alpha = 255
        }
    }
    private fun createOnClickListener(): View.OnClickListener {
        return View.OnClickListener { v ->
            when (v.id) {
                R.id.activity_upload_preview_choose_different_folder_cv -> chooseDifferentDestination()

                // Renaming is only offered when the list holds at least one file; an empty or
                // missing list shows a toast instead.
                R.id.activity_upload_preview_rename_all_tv -> {
                    val uploadDetailsParcelable: Collection<FileInfo?>? =
                        mUploadPreviewViewModel.mUploadFileInfoList.getValue()
                    if (uploadDetailsParcelable != null && uploadDetailsParcelable.isNotEmpty()) {
                        navigateToRenameFragment()
                    } else {
                        Toast.makeText(
                            this,
                            getString(R.string.no_file_to_rename),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }
    /**
     * Opens the destination picker on top of the preview and waits for its result through the
     * fragment result API.
     */
    internal fun chooseDifferentDestination() {
        val fileCount: Int =
            mUploadPreviewViewModel.getUploadFileCount()

        // Takes the first non-null value in this order: team folder id, current parent id, private
        // space id, then an empty string. For example, with team and parent both null and the
        // private space id "p1", the picker starts at "p1".
        val teamId: String = mTeamFolderID ?: (mParentFolderId ?: ZDocsPreference.instance.privateSpaceID ?: "")


        // The picker gets the number of files to upload, so it can show it, along with action code
        // 1225.
        val copyMoveDestinationFragment: CopyMoveDestinationFragment =
            CopyMoveDestinationFragment.newInstance(
                fileCount = fileCount,
                parentId = teamId,
                action = 1225

            )

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The back-stack entry is named "Copy", so pressing back pops the picker.
        fragmentTransaction.addToBackStack("Copy")
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_bottom, R.anim.slide_to_top)
        fragmentTransaction.add(R.id.fragment_container, copyMoveDestinationFragment)
        fragmentTransaction.commit()

        // Registered again on every call. A listener registered under the same key replaces the
        // earlier one, so only one of them fires, and only while this activity is at least
        // started.
        supportFragmentManager.setFragmentResultListener("uploadResponseCode", this) { _, bundle ->
            val selected = bundle["file"]
            // Defaults to an empty string when the picker sends no id.
            val parentId: String = bundle.getString("fileId", "")
            folderSelected(selected, parentId)
        }
    }
    /**
     * Only a FileInfo selection refreshes mSelectedFileObject and starts a breadcrumb fetch. Any
     * other type keeps the previous file object, but the raw selection and the parent id are
     * always replaced.
     */
    private fun folderSelected(selected: Any?, parentId: String) {
        Logger.print("folderSelected() called with: selected = $selected, parentId = $parentId",javaClass.simpleName)
        if (selected != null) {
            if(selected is FileInfo){
                mSelectedFileObject = FilesLoader.convertFilesObject(selected)
                mUploadPreviewViewModel.doFetchBreadCrumbs(selected)
            }
        }
        mSelectedObject = selected
        mParentFolderId = parentId
        // Sending the id through the view model also re-runs the folder-header observer in
        // onCreate.
        mUploadPreviewViewModel.setParentFolderId(parentId)
    }

    /**
     * Hands the current upload list to the rename screen. It expects every item to have
     * fileAttributes and uploadData.
     */
    private fun navigateToRenameFragment() {
        val uploadRenameFragment = UploadRenameFragment()
        val mUploadFileInfoList = mUploadPreviewViewModel.mUploadFileInfoList.value
        if (mUploadFileInfoList != null) {
            // Pending new names are cleared first, so the rename screen starts from the original
            // names.
            for (fileInfo in mUploadFileInfoList) {
                    fileInfo.fileAttributes!!.uploadData!!.newName = null
            }
            val bundle = Bundle()
            bundle.putParcelableArrayList(
                "uploadDetail",
                ArrayList<FileInfo?>(mUploadFileInfoList)
            )
            uploadRenameFragment.arguments = bundle
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // The screen slides in from the right on entry and slides out to the right when
            // popped; the other two transitions are left unanimated.
            fragmentTransaction.setCustomAnimations(
                R.anim.fragment_slide_in_right,
                0,
                0,
                R.anim.fragment_slide_out_right
            )
            fragmentTransaction.addToBackStack(null)
            // Uses replace rather than add, so any fragment already in the container is removed
            // while the rename screen is open.
            fragmentTransaction.replace(R.id.fragment_container, uploadRenameFragment)
            fragmentTransaction.commit()
        }
    }
    /**
     * The itemCount check decides between removing a single entry and resetting to an empty state.
     * A count above 1 means other items remain, so only this entry is dropped. Otherwise the list
     * is replaced with an empty one, and the empty message and disabled rename control are shown.
     */
    override fun onRemoveItemClick(fileInfo: FileInfo, itemCount: Int) {
        mUploadPreviewViewModel.removeItem(fileInfo)
        if (itemCount > 1) {
            val uploadFileInfoList = mUploadPreviewViewModel.mUploadFileInfoList.value
            uploadFileInfoList?.remove(fileInfo)
            // The same list instance is assigned back so that LiveData notifies its observers of
            // the removal.
            mUploadPreviewViewModel.mUploadFileInfoList.value = uploadFileInfoList
        } else {
            mUploadPreviewViewModel.mUploadFileInfoList.value = CopyOnWriteArrayList()
            binding.activityUploadPreviewNoFilesSelectedTv.visibility = View.VISIBLE
            // Half opacity, together with isEnabled false, shows that rename all is unavailable.
            binding.activityUploadPreviewRenameAllTv.alpha = 0.5.toFloat()
            binding.activityUploadPreviewRenameAllTv.isEnabled = false
        }
    }
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }
    /**
     * The menu is cleared before inflating so that repeated calls do not add duplicate items.
     * uploadMenu is cached only on the first call.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.clear()
        menuInflater.inflate(R.menu.upload_preview_menu, menu)
        if (uploadMenu == null) {
            uploadMenu = menu.findItem(R.id.menu_upload)
        }
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        when (itemId) {
            R.id.menu_upload -> {
                // Without storage permission, this asks for it and returns without uploading, so
                // the user has to tap upload again.
                if (checkUploadPermission()) {
                    // Uploading only starts when no picker or rename fragment is on the back
                    // stack.
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        // callUpload runs whether the token fetch succeeds or fails; the fetch
                        // only gives the SDK a chance to refresh the token first.
                        IAMOAuth2SDK.getInstance(this).getToken(object : IAMTokenCallback() {
                            override fun onTokenFetchInitiated() {
                            }

                            override fun onTokenFetchComplete(iamToken: IAMToken?) {
                                callUpload()
                            }

                            override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes?) {
                                callUpload()
                            }
                        })
                    }
                }
                return super.onOptionsItemSelected(item)
            }
            R.id.menu_preview_upload_camera -> {
                // A device-management flag; when it is set, camera capture is refused with a
                // toast.
                val camera = ZFCMPreference.instance.mdmRestrictCamera
                if (camera) {
                    Toasty.show(
                        resources.getString(R.string.wd_restrict_camera_access),
                        1
                    )
                } else {
                    cameraUpload()
                }
            }
            R.id.menu_preview_upload_document -> uploadFile()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
    /**
     * Uploads only when the list and breadcrumbs have loaded, a folder is chosen, files exist and
     * the shimmer is hidden. Example: mCanUpload true, breadcrumbs loaded, two files, folder "f1",
     * shimmer GONE and online, so the files are queued. If the folder were null, the picker would
     * open instead.
     */
    private fun callUpload() {
        val uploadFileInfoList =
            mUploadPreviewViewModel.mUploadFileInfoList.value ?: listOf()
        val breadCrumbsList = mUploadPreviewViewModel.getBreadCrumbsList().value ?: listOf()
        if (mCanUpload && mIsBreadCrumbsLoaded) {
            if (uploadFileInfoList.isNotEmpty() && mParentFolderId != null
                && binding.activityUploadPreviewSimmerView.visibility == View.GONE
            ) {
                    // A separate list of the same items, so sorting it does not reorder the list
                    // held by the view model.
                    val uploadDetailsList = ArrayList(uploadFileInfoList)

                    if (NetworkUtil.isOnline()) {
                        val extra = intent.extras
                        // The last upload folder is saved only for launches that have extras
                        // without a cookie; cookie launches, and launches with no extras at all,
                        // skip it.
                        if(extra != null && !extra.containsKey("Cookie")){
                            mParentFolderId?.let { AppSnippet.saveLastUploadFolder(this, it) }
                        }
                        // The posted block runs after the current main-thread message finishes, so
                        // the toast and openFolder below run before the files are stamped and
                        // queued.
                        Handler(mainLooper).post {
                            Logger.print(
                                "callUpload() called Upload Count: ${uploadFileInfoList.size} in $mParentFolderId",javaClass.simpleName
                            )
                            // getExtras returns a copy of the launch extras, so keys added below
                            // go only to insertFilesAndUpload and not to the intent itself.
                            val bundle = intent.extras ?: Bundle()
                            for (uploadFileInfo in uploadDetailsList) {
                                Logger.print(
                                    "callUpload() called Upload File Name: ${uploadFileInfo.fileAttributes!!.name} with ID: ${uploadFileInfo.resourceId}",javaClass.simpleName
                                )
                                // Every file gets the shared batch id and upload status 6, and
                                // also the external URL and user id when the launch extras provide
                                // them.
                                uploadFileInfo.fileAttributes!!.uploadData!!.batchId =
                                    batchId
                                if(bundle.containsKey("externalUploadUrl")){
                                    uploadFileInfo.fileAttributes!!.uploadData!!.externalUploadUrl =  bundle.getString("externalUploadUrl")
                                }
                                if(bundle.containsKey("USER_ID")){
                                    uploadFileInfo.fileAttributes!!.uploadData!!.externalUserId = bundle.getString("USER_ID")
                                }
                                uploadFileInfo.fileAttributes!!.uploadData!!.uploadStatus = 6
                            }
                            // For cookie launches, the first item's batch id and external user id
                            // are added to the bundle. The non-empty check above guarantees that
                            // index 0 exists.
                            if(bundle.containsKey("Cookie")){
                                val externalUploadBatchID = uploadDetailsList[0].fileAttributes?.uploadData?.batchId
                                bundle.putString("externalUploadFileId", externalUploadBatchID)
                                val externalUserId = uploadDetailsList[0].fileAttributes?.uploadData?.externalUserId
                                bundle.putString("externalUserId", externalUserId)
                            }
                            val docBatchId =
                                uploadDetailsList[0].fileAttributes?.uploadData?.batchId
                            Logger.print(
                                "doWork: uploadFileInfoList[0].fileAttributes?.uploadData?.batchId===== $docBatchId"
                            ,javaClass.simpleName)
                            // Sorted by name, highest first; null names sort last. For example,
                            // "a", "c" and null become "c", "a", null.
                            uploadDetailsList.sortByDescending { it.fileAttributes?.name }
                            // This scope is not tied to the activity's lifecycle, so the insert
                            // and upload keep running after the activity finishes.
                            CoroutineScope(Dispatchers.IO).launch {
                                insertFilesAndUpload(
                                    uploadDetailsList,
                                    bundle
                                )
                            }

                        }
                        Toast.makeText(
                            this,
                            getString(R.string.wd_upload_processing),
                            Toast.LENGTH_LONG
                        ).show()
                        // openFolder sets the result and finishes the activity.
                        openFolder(breadCrumbsList, uploadDetailsList)
                    } else {
                        Toast.makeText(
                            this,
                            getString(R.string.check_internet_connection),
                            Toast.LENGTH_LONG
                        ).show()
                    }
            } /*Case: Folder Not Selected || No File selected to upload*/ else {
                // When no folder is chosen, the choose-folder card's click listener is triggered,
                // which opens the destination picker. callOnClick runs the listener even if the
                // card is hidden.
                if (mParentFolderId.isNullOrEmpty()) {
                    Toast.makeText(this, getString(R.string.no_folder_selected), Toast.LENGTH_LONG)
                        .show()
                    binding.activityUploadPreviewChooseDifferentFolderCv.callOnClick()
                } else {
                    if (uploadFileInfoList.isEmpty()) {
                        Toast.makeText(
                            this,
                            getString(R.string.no_file_selected_to_upload),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        } /*Upload list or breadcrumbs are not loaded yet*/ else {
            // The ready observers later tell the user to tap upload again; nothing retries the
            // upload automatically.
            isPreparingToUpload = true
            Toast.makeText(this, getString(R.string.preparing_to_upload), Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Reduces the breadcrumbs to a team id, a parent id and private-space flags, then chooses one
     * of the result variants. Entries are scanned in order, so later matches overwrite earlier
     * ones. For example, an enterprise entry followed by a workspace entry leaves the workspace's
     * base parent id.
     */
    private fun openFolder(
        breadCrumbsList: List<BreadCrumbs>,
        uploadDetails: ArrayList<FileInfo>
    ) {
        var breadCrumbsParentId: String? = null
        var breadCrumbsFileTeamId: String? = null
        var isPrivateSpace = false
        var isSoftLinkPrivateSpace = false
        for (breadCrumbs in breadCrumbsList) {
            for (breadCrumbsParentID in breadCrumbs.parentId) {
                // Null entries, and entries without a resource type, are only logged and skipped.
                if (breadCrumbsParentID == null) {
                    Logger.print(
                        "-----Check onSuccessAPIObjectList breadCrumbsParentID NULL-----",
                        javaClass.getName()
                    )
                } else if (breadCrumbsParentID.getResType() == null) {
                    Logger.print(
                        "-----Check onSuccessAPIObjectList breadCrumbsParentID ResType NULL-----",
                        javaClass.getName()
                    )
                } else if (breadCrumbsParentID.getResType()
                        .equals("enterprise", ignoreCase = true)
                ) {
                    breadCrumbsParentId = breadCrumbsParentID.getResourceId()
                    Logger.print(
                        "-----Check onSuccessAPIObjectList breadCrumbsParentID ResType Enterprise:$breadCrumbsParentId",
                        javaClass.getName()
                    )
                } else if (breadCrumbsParentID.getResType()
                        .equals("team", ignoreCase = true)
                ) {
                    breadCrumbsFileTeamId = breadCrumbsParentID.getResourceId()
                    Logger.print(
                        "-----Check onSuccessAPIObjectList breadCrumbsParentID ResType team:"+breadCrumbsFileTeamId+":"+breadCrumbsParentID,
                        javaClass.getName()
                    )
                    Logger.print(
                        "-----Check onSuccessAPIObjectList breadCrumbsParentID ResType team:"+breadCrumbsFileTeamId+":"+breadCrumbsParentID,
                        javaClass.getName()
                    )
                } else if (breadCrumbsParentID.getResType()
                        .equals("workspace", ignoreCase = true)
                ) {
                    // For a workspace entry, its base parent id is taken instead of its own
                    // resource id.
                    breadCrumbsParentId = breadCrumbsParentID.getBaseParentId()
                    Logger.print(
                        "-----Check onSuccessAPIObjectList breadCrumbsParentID ResType workspace:$breadCrumbsFileTeamId $breadCrumbsParentId",
                        javaClass.getName()
                    )
                } else if (breadCrumbsParentID.getResType()
                        .equals("privatespace", ignoreCase = true)
                ) {
                    Logger.print(
                        "-----Check onSuccessAPIObjectList breadCrumbsParentID ResType privatespace:$breadCrumbsParentID",
                        javaClass.getName()
                    )
                    // Only the exact string "SOFTLINK" marks a soft-linked private space; any
                    // other link type counts as a plain private space.
                    val privateLink = breadCrumbs.linkType
                    if ("SOFTLINK" == privateLink) {
                        isPrivateSpace = true
                        isSoftLinkPrivateSpace = true
                    } else {
                        isPrivateSpace = true
                    }
                }
            }
        }
        // The checks run in order: the file's library is the private space; then the team matches
        // the preferred team; then the parent matches the user's enterprise; otherwise the
        // destination is treated as a different team.
        if (mSelectedFileObject != null) {
            if (mSelectedFileObject!!.getLibraryId() == ZDocsPreference.instance
                    .privateSpaceID
            ) {
                setResultAndLaunchMainActivity(
                    filesObject = mSelectedFileObject,
                    breadCrumbsList = breadCrumbsList,
                    uploadDetails = uploadDetails,
                    breadCrumbsParentId = breadCrumbsParentId, isToAddTeamId = false,
                    isSearchFolderClicked = true, isPrivateSpaceSearch = true,
                    itemType = 45
                )
            } else if (breadCrumbsFileTeamId != null
                && ZDocsPreference.instance.preferredTeamID != null
                && ZDocsPreference.instance.preferredTeamID == breadCrumbsFileTeamId
            ) {
                // For a private-space path the team id is left out and item type 46 or 45 is sent;
                // otherwise the team id is added.
                if (isPrivateSpace) {
                    setResultAndLaunchMainActivity(
                        filesObject = mSelectedFileObject,
                        breadCrumbsList = breadCrumbsList,
                        uploadDetails = uploadDetails,
                        breadCrumbsParentId = breadCrumbsParentId, isToAddTeamId = false,
                        isSearchFolderClicked = true, isPrivateSpaceSearch = true,
                        itemType = if (isSoftLinkPrivateSpace) 46 else 45
                    )
                } else {
                    setResultAndLaunchMainActivity(
                        filesObject = mSelectedFileObject,
                        breadCrumbsList = breadCrumbsList,
                        uploadDetails = uploadDetails, teamId = breadCrumbsFileTeamId,
                        breadCrumbsParentId = breadCrumbsParentId, isToAddTeamId = true,
                        isSearchFolderClicked = false, isPrivateSpaceSearch = false,
                        itemType = -1
                    )
                }
            } else if (breadCrumbsParentId != null
                && ZDocsUserPreference.instance.enterpriseID != null
                && ZDocsUserPreference.instance.enterpriseID == breadCrumbsParentId
            ) {
                if (isPrivateSpace) {
                    setResultAndLaunchMainActivity(
                        filesObject = mSelectedFileObject,
                        breadCrumbsList = breadCrumbsList,
                        uploadDetails = uploadDetails,
                        breadCrumbsParentId = breadCrumbsParentId, isToAddTeamId = false,
                        isSearchFolderClicked = true, isPrivateSpaceSearch = true,
                        itemType = if (isSoftLinkPrivateSpace) 46 else 45
                    )
                } else {
                    setResultAndLaunchMainActivity(
                        filesObject = mSelectedFileObject,
                        breadCrumbsList = breadCrumbsList,
                        uploadDetails = uploadDetails, teamId = breadCrumbsFileTeamId,
                        breadCrumbsParentId = breadCrumbsParentId, isToAddTeamId = true,
                        isSearchFolderClicked = false, isPrivateSpaceSearch = false,
                        itemType = -1
                    )
                }
            } else {
                // For edition 3 the user is asked before switching. Cancel finishes with no result
                // set and no upload-added broadcast, while OK sends the same extras as the other
                // editions.
                if (mUserEdition == 3) {
                    AlertDialog.Builder(this, R.style.AlertDialogTheme)
                        .setMessage(R.string.search_switch_team)
                        .setNegativeButton(
                            R.string.cancel
                        ) { _, _ ->
                            // The upload is already queued, so the preview closes rather than
                            // offering the same files again.
                            finish()
                        }.setPositiveButton(
                            R.string.ok
                        ) { _, _ ->
                            setResultAndLaunchMainActivity(
                                filesObject = mSelectedFileObject!!,
                                breadCrumbsList = breadCrumbsList,
                                uploadDetails = uploadDetails, teamId = breadCrumbsFileTeamId,
                                breadCrumbsParentId = breadCrumbsParentId, isToAddTeamId = true,
                                isSearchFolderClicked = false, isPrivateSpaceSearch = false,
                                itemType = -1
                            )
                        }.show()
                } else setResultAndLaunchMainActivity(
                    filesObject = mSelectedFileObject,
                    breadCrumbsList = breadCrumbsList,
                    uploadDetails = uploadDetails, teamId = breadCrumbsFileTeamId,
                    breadCrumbsParentId = breadCrumbsParentId, isToAddTeamId = true,
                    isSearchFolderClicked = false, isPrivateSpaceSearch = false,
                    itemType = -1
                )
            }
        } else {
            // With no picked file object, the team variant is used with whatever the breadcrumbs
            // gave.
            setResultAndLaunchMainActivity(
                filesObject = null,
                breadCrumbsList = breadCrumbsList,
                uploadDetails = uploadDetails, teamId = breadCrumbsFileTeamId,
                breadCrumbsParentId = breadCrumbsParentId, isToAddTeamId = true,
                isSearchFolderClicked = false, isPrivateSpaceSearch = false,
                itemType = -1
            )
        }
    }

    /**
     * Starts no activity itself: it packs the upload list and the destination details into a
     * result intent, broadcasts the upload, sets RESULT_OK and finishes.
     */
    private fun setResultAndLaunchMainActivity(
        filesObject: Files?, breadCrumbsList: List<BreadCrumbs>,
        uploadDetails: ArrayList<FileInfo>, teamId: String? = null,
        breadCrumbsParentId: String? = null, isToAddTeamId: Boolean,
        isSearchFolderClicked: Boolean= false, isPrivateSpaceSearch: Boolean,
        itemType: Int = -1) {
        try {
            Logger.print(
                "setResultAndLaunchMainActivity() called with: filesObject = ${filesObject?.resourceId}," +
                        " breadCrumbsList = ${breadCrumbsList.size}, uploadDetails = ${uploadDetails.size}, " +
                        "teamId = $teamId, breadCrumbsParentId = $breadCrumbsParentId," +
                        " isToAddTeamId = $isToAddTeamId, isSearchFolderClicked = $isSearchFolderClicked," +
                        " isPrivateSpaceSearch = $isPrivateSpaceSearch, itemType = $itemType",javaClass.simpleName
            )
            val uploadPreviewIntent = Intent()
            uploadPreviewIntent.putExtra("uploadList", uploadDetails)
            // Cleared when the picked object is itself a Files, so that filesObject does not
            // overwrite the "files_object" extra below.
            var isToAddLibraryObject = true
            if (isToAddTeamId) {
                if (!teamId.isNullOrEmpty()) {
                    uploadPreviewIntent.putExtra("teamId", teamId)
                }
            }
            if(isSearchFolderClicked){
                uploadPreviewIntent.putExtra("search_folder_clicked", isSearchFolderClicked)

            }
            // The extra key depends on the runtime type of the picked object; types not listed add
            // nothing.
            mSelectedObject.let {
                when (it) {
                    is Workspace -> {
                        uploadPreviewIntent.putExtra(
                            "workspace_object",
                            it
                        )

                    }
                    is Files -> {
                        uploadPreviewIntent.putExtra("files_object", it)
                        isToAddLibraryObject = false

                    }
                    is PrivateSpaceObjectModel -> {
                        uploadPreviewIntent.putExtra(
                            "private_file_type",
                            true
                        )
                    }
                    is FileInfo -> {
                        // The cast selects the Parcelable overload of putExtra.
                        uploadPreviewIntent.putExtra(
                            "file_info_object",
                            it as Parcelable
                        )

                    }
                    else -> {}
                }
            }
            // Always written, so the receiver sees false rather than a missing key.
            uploadPreviewIntent.putExtra("search_in_private_space", isPrivateSpaceSearch)
            if (filesObject != null) {
                uploadPreviewIntent.putExtra("folderId", filesObject.resourceId)
                if (isToAddLibraryObject) uploadPreviewIntent.putExtra(
                    "files_object",
                    filesObject
                )
            }
            // Only positive item types are sent, so the default of -1 leaves the key out.
            if (itemType > 0) {
                uploadPreviewIntent.putExtra("search_private_space_item_type", itemType)
            }
            if (breadCrumbsParentId != null) {
                uploadPreviewIntent.putExtra("breadcrumbs_parent_id", breadCrumbsParentId)

            }
            // A breadcrumb list whose implementation is not Serializable is left out of the
            // result.
            if (breadCrumbsList is Serializable) {
                uploadPreviewIntent.putExtra(
                    "bread_crumbs_list", breadCrumbsList as Serializable
                )
            }
            // Broadcast before finishing, so local listeners learn about the new uploads in the
            // chosen parent folder.
            sendBroadCastForUploadAdded(mParentFolderId)
            setResult(RESULT_OK, uploadPreviewIntent)
            finish()
        } catch (e: Exception) {
            // On any failure the error is recorded and the activity still closes; if the failure
            // came before setResult, no result data is returned.
            AppticsNonFatals.recordException(e)
            finish()
        }
    }
    /**
     * Sent through LocalBroadcastManager, so only receivers in this app process registered for
     * "uploadAdded" get it.
     */
    private fun sendBroadCastForUploadAdded(parentId: String?) {
        val uploadUpdatedIntent = Intent("uploadAdded")
        uploadUpdatedIntent.putExtra("parentId", parentId)
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.sendBroadcast(uploadUpdatedIntent)
    }

    /**
     * The null checks below look at the activity's own launch intent (getIntent), not at data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.print(javaClass.getName(),"----Check UploadPreviewActivity onActivityResult:$requestCode:$resultCode:$intent",)
        if (intent == null && (requestCode == Constants.CAMERA_REQ_CODE || requestCode == Constants.GALLERY_REQ_CODE)) {
            Logger.print(
                 "----Check UploadPreviewActivity onActivityResult intent NULL 1------",
                 javaClass.getName()
            )
        } else if (intent == null) {
            Logger.print(
                 "----Check UploadPreviewActivity onActivityResult intent NULL 2------",
                 javaClass.getName()
            )
            return
        }
        // Only a successful camera or document-picker result shows the shimmer again and rebuilds
        // the upload list; cancelled results are only logged.
        if (requestCode == Constants.GALLERY_REQ_CODE || (requestCode == Constants.CAMERA_REQ_CODE)) {
            if (resultCode == RESULT_OK) {
                binding.activityUploadPreviewRv.visibility = View.GONE
                binding.activityUploadPreviewSimmerView.visibility = View.VISIBLE
                binding.activityUploadPreviewSimmerView.startShimmer()
                binding.activityUploadPreviewNoFilesSelectedTv.visibility = View.GONE
                val intent = Intent()
                val filePath = mCameraIntent?.getStringExtra("upload_file_uri")
                Logger.print("-----Check UploadPreviewActivity parseFileUploadBundle uploadDataIntent URI:$filePath", javaClass.getName())
                if (requestCode == Constants.CAMERA_REQ_CODE){
                    // The camera result carries no data URI, so a file URI is built from the path
                    // stored in mCameraIntent.
                    intent.data = Uri.parse("file:///$filePath")
                    mUploadPreviewViewModel.doGenerateUploadList(intent)
                }else{
                    // The picker's returned data supplies the chosen document URIs; this path
                    // requires data to be non-null.
                    mUploadPreviewViewModel.doGenerateUploadList(data!!)
                }
            } else {
                Logger.print("-----Check UploadPreviewActivity onActivityResult LOAD_MAIN_ACTIVITY final else:$requestCode:$resultCode", javaClass.getName())
            }
        }
    }
    /**
     * The renamed items replace the list as a CopyOnWriteArrayList, the list type this screen uses
     * for the upload list.
     */
    override fun onDoneRename(fileInfos: List<FileInfo>) {
        mUploadPreviewViewModel.updateUploadList(CopyOnWriteArrayList(fileInfos))
    }

    /**
     * Keeps only the token string; errors and retry hints are ignored, and a forced logout does
     * nothing here.
     */
    private val mIZohoIAMListener: IZohoIAMListener = object : IZohoIAMListener {
            override fun onGetOAuthToken(
                iamOAuthToken: String?,
                iamErrorCodes: IAMErrorCodes?,
                isSuccessOauthToken: Boolean,
                isToRetryOauthToken: Boolean,
                requestCode: Int
            ) {
                mOAuthToken = iamOAuthToken
            }

            override fun onForceLogoutApp() {
            }
        }

    /**
     * Only a non-null id changes the destination; the selected object and request code are
     * ignored.
     */
    override fun getUploadSelectedObject(
        fileId: String?,
        selectedObject: Any?,
        requestCode: Int
    ) {
        if (fileId != null) {
            mParentFolderId = fileId
            mUploadPreviewViewModel.setParentFolderId(fileId)
        }
    }

    override fun onNetWorkStatus(isOnline: Boolean) {
    }

    /**
     * Used by onCreate when inflating the binding.
     */
    override fun getContentView(): Int {
        return R.layout.activity_upload_preview
    }

    override fun onUploadCancelButtonClick(fileId: String?, selectedObject: Any?, requestCode: Int) {
    }

    /**
     * Asks for storage permission first and camera permission second. Only when both are granted
     * does it start the camera upload for the current team and parent ids with request code 2014.
     */
    private fun cameraUpload() {
        //CHECK STORAGE PERMISSION
        AppSnippet.requestPermission(
            this,
            3,
            getString(R.string.storage_deny_permission_msg),
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            PermissionHandler.PermissionGrantListener {
                AppSnippet.requestPermission(this,
                    1,
                    getString(R.string.storage_deny_permission_msg),
                    Manifest.permission.CAMERA,
                    PermissionHandler.PermissionGrantListener {
                        ZDocsUploads.onDocsCameraUpload(this, mTeamFolderID, mParentFolderId, 2014, this)
                    },mPermissionHandler)},
            mPermissionHandler)
    }

    /**
     * Opens the document picker once storage permission is granted.
     */
    private fun uploadFile() {
        AppSnippet.requestPermission(this, 3, getString(R.string.storage_deny_permission_msg), Manifest.permission.WRITE_EXTERNAL_STORAGE,
            PermissionHandler.PermissionGrantListener {
                fileUploadMore()
            }, mPermissionHandler)
    }

    /**
     * Opens the system document picker for any MIME type with multiple selection allowed; the
     * result comes back to onActivityResult under GALLERY_REQ_CODE.
     */
    private fun fileUploadMore() {
        val intent = Intent()
        intent.action = "android.intent.action.OPEN_DOCUMENT"
        intent.addCategory("android.intent.category.OPENABLE")
        intent.putExtra("upload_parent_id", mParentFolderId)
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "*/*"
        // Cannot be null, because putExtra has already been called on this intent.
        val extras= intent.extras!!
        Logger.print("-----Check UploadPreviewActivity fileUploadMore Intent getExtras:$extras", javaClass.getName())
        startActivityForResult(intent, Constants.GALLERY_REQ_CODE)
    }

    /**
     * Returns true only if storage permission is already granted. Otherwise it starts the
     * permission request and returns false, so the current attempt stops.
     */
    private fun checkUploadPermission(): Boolean {
        Logger.print(javaClass.getName(),"-----Check UploadPreviewActivity checkUploadPermission------")

        val isPermissionGranted = isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!isPermissionGranted) {
            askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, Constants.EXTERNAL_STORAGE_REQUEST_CODE)
            return false
        }
        return true
    }

    /**
     * Stores the camera intent so that onActivityResult can read the captured file path from it
     * later.
     */
    override fun onAttachBundle(intent: Intent?, type: Int) {
        mCameraIntent = intent
    }

    override fun onBackPressed() {
        // Pops the top back-stack entry when one exists and no fragment is tagged "Copy".
        // Otherwise it clears the locally stored copies and leaves the screen.
        if (supportFragmentManager.backStackEntryCount > 0 && !supportFragmentManager.fragments.any{ it.tag == "Copy"}) {
            supportFragmentManager.popBackStack()
        } else {
            // Locally stored files are cleared only when leaving the screen, not when a fragment
            // is popped.
            mUploadPreviewViewModel.clearAllLocallyStoredFile()
            super.onBackPressed()
        }
    }

    /**
     * Mirrors onStart: the shimmer stops and the logout receiver is removed while the activity is
     * not visible.
     */
    override fun onStop() {
        super.onStop()
        binding.activityUploadPreviewSimmerView.stopShimmer()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wmsLogoutReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases view-model state when the activity is destroyed.
        mUploadPreviewViewModel.clear()
    }
}
