/*
 * Shows a swipeable pager of file previews and runs the actions a user picks for the file on
 * screen, such as download, share, rename, trash, offline, labels, follow, print and e-mail. It
 * builds each page's fragment on demand and sends each action to a helper, a confirmation dialog
 * or PropertiesOptionsActivity. The view model holds the state: its previewItems and fullScreen
 * flows are collected while the activity is resumed. Each page selection writes currentFileInfo
 * back into the view model, and that value then decides which menu items show and which file each
 * action targets. While resumed, the activity receives DocsWMSSyncManager messages and forwards
 * each one to the view model and to DocsWMSDbUpdateUtil. API and SDK failures go to OAuth token
 * checks, and onStop queues a FileEventsWorker that runs once a network is connected.
 */
package com.zoho.work.drive.module.viewer

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.PropertiesOptionsActivity
import com.zoho.work.drive.adapters.FilePreviewPagerAdapter
import com.zoho.work.drive.api.DocsSdkApiFetch
import com.zoho.work.drive.bottomsheets.FollowUpdateBottomSheet
import com.zoho.work.drive.bottomsheets.LabelsBottomSheet
import com.zoho.work.drive.common.PermissionHandler
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.constants.ResourceTypes
import com.zoho.work.drive.databinding.ActivityViewerBinding
import com.zoho.work.drive.filters.InputExcludeFilter
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.iam.IAMOAuthToken
import com.zoho.work.drive.iam.LoginUtil
import com.zoho.work.drive.interfaces.IDocsApiResponseListener
import com.zoho.work.drive.interfaces.IZohoIAMListener
import com.zoho.work.drive.interfaces.OnResourceAddedListener
import com.zoho.work.drive.interfaces.OnTeamFolderMemberActionListener
import com.zoho.work.drive.interfaces.OnWorkDriveSettingsListener
import com.zoho.work.drive.interfaces.OnWorkSpaceAddedListener
import com.zoho.work.drive.model.BottomSheetModel
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse
import com.zoho.work.drive.module.files.FileBottomSheetUtils
import com.zoho.work.drive.module.files.FileOptionsBottomSheet
import com.zoho.work.drive.module.viewer.preview.PreviewNotAvailableFragment
import com.zoho.work.drive.module.viewer.preview.WebPreviewFragment
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.receivers.DownloadBroadcastReceiver
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil
import com.zoho.work.drive.utils.downloadFile
import com.zoho.work.drive.utils.FileExtensionUtils
import com.zoho.work.drive.utils.canDownloadable
import com.zoho.work.drive.utils.isEpubFile
import com.zoho.work.drive.utils.isSheetFile
import com.zoho.work.drive.utils.isShowFile
import com.zoho.work.drive.utils.isWriterFile
import com.zoho.work.drive.utils.isZohoSheetFile
import com.zoho.work.drive.utils.isZohoSuiteFile
import com.zoho.work.drive.utils.isZohoWriterFile
import com.zoho.work.drive.utils.FilePathUtils
import com.zoho.work.drive.utils.emailAsAttachment
import com.zoho.work.drive.utils.print
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.disableSelection
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.offlineFile
import com.zoho.work.drive.utils.PermissionUtil
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.showSystemUI
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.work.drive.utils.ViewerUtil
import com.zoho.work.drive.utils.initWorkForRequest
import com.zoho.work.drive.utils.oneTimeWorkRequest
import com.zoho.work.drive.utils.zoho.ZohoSheetUtils
import com.zoho.work.drive.utils.zoho.ZohoShowUtils
import com.zoho.work.drive.utils.zoho.ZohoWriterUtils
import com.zoho.work.drive.wmssync.DocsWMSSyncManager
import com.zoho.work.drive.workers.FileEventsWorker
import com.zoho.workdrive.webservice.FileStatus
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.PreviewInfo
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * The activity registers itself as the listener with DocsWMSSyncManager, FileOptionsBottomSheet,
 * IAMOAuthToken and DownloadAttachmentListener, so these interface methods are the way those
 * components call back into it.
 */
class ViewerActivity : AppCompatActivity(),
    IDocsApiResponseListener<Any>,
    DocsWMSSyncManager.DocsWMSListener,
    IZohoIAMListener,
    FileOptionsBottomSheet.FileOptionsBottomSheetListener {

    companion object {

        /**
         * Builds the launch intent whose extras are later read through mBundle and the view model.
         * Null arguments are normalised: a null projectsAuthID becomes "" and a null
         * isSingleFilePreview becomes true, so passing null differs from omitting the argument,
         * which gives false.
         */
        fun newIntent(
            packageContext: Context,
            resourceID: String,
            projectsAuthID: String? = "",
            externalShareMap: HashMap<String, Any>? = null,
            previewInfo: PreviewInfo? = null,
            isSingleFilePreview: Boolean? = false,
            isFromPrivateSpace: Boolean = false,
            fileType: String = "",
            isOTPLink: Boolean = false
        ) = Intent(packageContext, ViewerActivity::class.java).apply {
            putExtra("resourceId", resourceID)
            putExtra("files_preview_object", previewInfo)
            putExtra("fileType", fileType)
            // The elvis default is true, so passing null explicitly gives a single-file preview,
            // while the parameter's own default is false.
            putExtra("is_single_file_preview", isSingleFilePreview ?: true)
            putExtra("is_from_private_space_list", isFromPrivateSpace)
            putExtra("project_auth_id", projectsAuthID ?: "")
            putExtra("is_otp_link", isOTPLink)

            // Only String and Boolean values are copied as extras. Any other value type is dropped
            // without notice; for example, {"a" to "x", "b" to true, "c" to 5} yields extras "a"
            // and "b" only.
            externalShareMap?.forEach { (key, value) ->
                when (value) {
                    is String -> putExtra(key, value)
                    is Boolean -> putExtra(key, value)
                }
            }
        }

    }

    private var _binding: ActivityViewerBinding? = null
    /**
     * The binding is valid only between onCreate and onDestroy. Reading it outside that window
     * throws a NullPointerException, because onDestroy sets _binding to null.
     */
    val binding get() = _binding!!

    /**
     * Falls back to an empty Bundle when the intent carries no extras, so lookups such as
     * getString("fileType", "") still return their defaults.
     */
    internal val mBundle by lazy { intent?.extras ?: Bundle() }

    /**
     * Created on first access through a factory that passes this activity to
     * ViewerViewModelInitializer and invokes the result to obtain the instance.
     */
    internal val viewModel by viewModels<ViewerViewModel>(factoryProducer = {
        viewModelProviderFactoryOf {
            ViewerViewModelInitializer(
                this
            )()
        }
    })

    /**
     * Replaced with a new adapter on every call to initFileViewPager.
     */
    private var mViewPagerAdapter: FilePreviewPagerAdapter? = null
    /**
     * Debounce flag for the overflow button. It is set on the first tap and cleared 1000 ms later,
     * so further taps within that second open no second bottom sheet.
     */
    private var moreClicked = false

    /**
     * Forwards page selection to onViewPagerPageSelected. initFileViewPager calls that method
     * directly for position 0, because the pager reports no selection when its item does not
     * change.
     */
    private val onPageChangeCallback = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            log("onPageSelected() called with: position = $position")
            onViewPagerPageSelected(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppticsScreenTracker.inScreen(this.javaClass.simpleName)
        // Inflates the layout through data binding and sets the activity's content view in one
        // step.
        _binding = DataBindingUtil.setContentView<ActivityViewerBinding>(
            this,
            R.layout.activity_viewer
        )?.apply {
            // Gives the layout's binding expressions access to the same view model instance the
            // activity uses.
            viewModel = this@ViewerActivity.viewModel
        }

        setSupportActionBar(binding.toolbarViewer)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The loader stays visible until the first page is selected, because
        // onViewPagerPageSelected is what hides it.
        showSimpleLoader()

        binding.imgComments.setOnClickListener {
            // Uses the same properties selection as the comment menu item and bottom-sheet
            // position 5.
            openPropertiesOptions(5)
        }
        binding.imgShare.setOnClickListener {
            onFileShare()
        }
        binding.vpViewer.addOnPageChangeListener(onPageChangeCallback)
        // Keeps one page on each side of the visible one built, so fetchFragment is called for
        // neighbours ahead of a swipe.
        binding.vpViewer.offscreenPageLimit = 1

        // launchWhenResumed suspends collection while the activity is not resumed. collectLatest
        // cancels an unfinished handleFileList call when a newer list arrives.
        lifecycleScope.launchWhenResumed {
            viewModel.previewItems.collectLatest(this@ViewerActivity::handleFileList)
        }

        lifecycleScope.launchWhenResumed {
            viewModel.fullScreen.collectLatest(this@ViewerActivity::handleFullScreenChange)
        }
    }

    /**
     * Removing before adding leaves exactly one registration, even if the listener is somehow
     * still attached from earlier.
     */
    override fun onResume() {
        super.onResume()
        removeWMSListener()
        addWMSListener()
    }

    override fun onPause() {
        super.onPause()
        // Leaves full-screen mode before pausing, so the toolbar and system bars are visible when
        // the user returns.
        showToolBar()
        removeWMSListener()
    }

    /**
     * Enqueues unique work named "File Events Worker" with REPLACE, so a still-pending request
     * under that name is swapped for this one. The network constraint delays the worker until a
     * connection exists.
     */
    override fun onStop() {
        super.onStop()
        try {
            val networkConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            initWorkForRequest(
                "File Events Worker",
                FileEventsWorker::class.java.oneTimeWorkRequest(constraints = networkConstraints),
                ExistingWorkPolicy.REPLACE
            )
        } catch (e: Exception) {
            // Failures while scheduling are only logged, at level 3, so stopping the activity
            // never throws from here.
            log("FileEventsWorker init throws ${e.localizedMessage}", 3)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        AppticsScreenTracker.outScreen(this.javaClass.simpleName)
        _binding = null
        // The receiver is unregistered only if forDownload registered it. Any exception is logged,
        // so destruction carries on.
        if (isDownloadReceiverEnabled) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver)
            } catch (e: Exception) {
                Logger.print("onDestroy unregisterReceiver", e, this.javaClass.simpleName)
            }
        }
    }

    /**
     * Clears the menu first so that repeated creation does not stack duplicate items. When a
     * project auth id is present it returns true with an empty menu, so the toolbar shows no
     * options.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu == null) return super.onCreateOptionsMenu(menu)
        with(menu) {
            clear()
            if (viewModel.projectsAuthID.length > 0) { // Handling for project preview - No options menu
                return true
            }
            menuInflater.inflate(R.menu.menu_viewer, this)
        }
        return true
    }

    /**
     * Changes nothing until a current file is known. The branches are checked in a fixed order:
     * EPUB, then offline file, then external share, then the default. A file that matches several
     * branches takes the first one. In a project preview the menu is empty, so every findItem
     * returns null and the visibility calls do nothing.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (viewModel.currentFileInfo == null) return true

        val isDownloadable = viewModel.currentFileInfo?.canDownloadable() ?: true
        val canCreateComment =
            viewModel.currentFileInfo?.fileAttributes?.capabilities?.canCreateComment ?: false

        val downloadItem = menu?.findItem(R.id.action_download)
        val moreItem = menu?.findItem(R.id.action_more)
        val epubMenuItem = menu?.findItem(R.id.action_epub_more)
        val editItem = menu?.findItem(R.id.action_edit)
        val commentItem = menu?.findItem(R.id.action_comment)

        when {
            viewModel.currentFileInfo?.isEpubFile == true -> {
                menu?.setGroupVisible(R.id.group_epub, true)
                menu?.setGroupVisible(R.id.viewer_normal_menu, false)
                menu?.setGroupVisible(R.id.viewer_offline_menu, false)
            }

            // An offline file hides all three groups, so none of their items remain visible.
            viewModel.isOfflineFile -> {
                menu?.setGroupVisible(R.id.group_epub, false)
                menu?.setGroupVisible(R.id.viewer_normal_menu, false)
                menu?.setGroupVisible(R.id.viewer_offline_menu, false)
            }

            viewModel.isFromExternalShare -> {
                // For an external share, the overflow item appears only for OTP links or when the
                // share cookie starts with "share_auth". For example, a cookie "share_auth=..."
                // shows it, while an empty cookie on a non-OTP link hides it.
                moreItem?.isVisible =
                    viewModel.isOTPLink || viewModel.externalShareCookie.startsWith("share_auth")
                epubMenuItem?.isVisible = false

                downloadItem?.isVisible = isDownloadable
                commentItem?.isVisible = canCreateComment
            }

            else -> {
                downloadItem?.isVisible = isDownloadable
                // Edit is offered only for files whose isZohoWriterFile is true, because
                // action_edit always opens the file through ZohoWriterUtils.
                editItem?.isVisible = viewModel.currentFileInfo?.isZohoWriterFile ?: false
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        log("onOptionsItemSelected() called with: item = ${item.title}")
        // Every branch falls through to the superclass result, so handled items are not consumed
        // by returning true here.
        when (item.itemId) {
            android.R.id.home -> onBackPressed()

            R.id.action_download -> onDownloadClick()
            R.id.action_epub_more, R.id.action_more
            -> {
                // The first tap opens the sheet and arms a main-looper timer that re-enables the
                // button after one second.
                if (moreClicked.not()) {
                    moreClicked = true
                    onMoreButtonClick()
                    Handler(Looper.getMainLooper()).postDelayed({
                        moreClicked = false
                    }, 1000)
                }
            }

            R.id.action_edit -> {
                ZohoWriterUtils.openZohoWriter(
                    this,
                    viewModel.currentFileInfo?.resourceId,
                    viewModel.currentFileInfo?.fileAttributes?.parentId
                )
                // The viewer closes once the file has been handed to the editor.
                finish()
            }

            R.id.action_comment -> openPropertiesOptions(5)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hides the soft keyboard before navigating back. Exceptions from either step are caught, so
     * clearAccessedFileID and finish still run.
     */
    override fun onBackPressed() {
        try {
            val inputMethodManager =
                getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            if (window.currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(window.currentFocus?.windowToken, 0)
            }
            super.onBackPressed()
        } catch (e: Exception) {
            Logger.print("onBackPressed Exception", e)
        }
        clearAccessedFileID()
        // finish is called even though super.onBackPressed may already have finished the activity,
        // so the activity also closes when super.onBackPressed threw.
        finish()
    }

    /**
     * Results of API calls are only logged here, so any change to the viewer must come from
     * elsewhere.
     */
    override fun onSuccessAPIObject(any: Any, isSuccess: Boolean, type: Int) {
        log("onSuccessAPIObject() called with: any = $any, isSuccess = $isSuccess, type = $type")

    }

    override fun onSuccessAPIObjectList(
        list: List<Any>?,
        any: Any?,
        docsID: String?,
        isSuccess: Boolean,
        type: Int
    ) {
    }

    override fun onSuccessAPIBoolean(flag: Boolean, any: Any?, docsID: String?, type: Int) {
        log("onSuccessAPIBoolean() called with: flag = $flag, docsID = $docsID, type = $type")
    }

    /**
     * Logs the failure and hands the throwable to DocsSdkApiFetch.validatingOAuthToken for its
     * token check.
     */
    override fun onApiException(throwable: Throwable, type: Int) {
        Logger.print(
            "onApiException $type",
            throwable,
            this.javaClass.simpleName
        )
        DocsSdkApiFetch.validatingOAuthToken(throwable)
    }

    override fun onSDKException(throwable: Throwable, sdkTitle: String, type: Int) {
        Logger.print(
            "onSDKException:$type:$sdkTitle",
            throwable,
            this.javaClass.simpleName
        )
        DocsSdkApiFetch.validatingOAuthToken(throwable)
        // The title "Invalid OAuth token." (compared ignoring case) is the only one that produces
        // no toast. Every title still goes to the IAM check, which may call back onForceLogoutApp.
        if (!sdkTitle.equals("Invalid OAuth token.", ignoreCase = true)) {
            Toasty.show(sdkTitle, Toast.LENGTH_LONG)
        }
        IAMOAuthToken.validatingZohoOAuthToken(
            sdkTitle,
            this@ViewerActivity,
            this
        )
    }

    /**
     * Returns true after handing the file to another app and finishing, and false when the in-app
     * pager should show it. The order of checks means a file counted as a Writer file is never
     * tested as a Sheet or Show file. Callers must stop on true, because the activity is already
     * finishing.
     */
    internal fun initPreview(fileInfo: FileInfo): Boolean {
        when {
            fileInfo.isZohoWriterFile -> {
                // Writer files open externally only for a normal online listing that has no
                // project auth id and is not offline. Even then they open only when
                // ZohoWriterUtils finds the app; otherwise the file previews in the pager.
                if (viewModel.isFromExternalShare || viewModel.projectsAuthID.isNotEmpty() || viewModel.isOfflineFile) {
                    // Do Nothing
                } else {
                    if (ZohoWriterUtils.isZohoWriterAppAvailable(this)) {
                        clearAccessedFileID()
                        log("initPreview is ZohoWriter File")
                        ZohoWriterUtils.openZohoWriter(
                            this,
                            fileInfo.resourceId,
                            fileInfo.fileAttributes?.parentId
                        )
                        finish()
                        return true
                    }
                }
            }
            // Every Sheet file outside an external share finishes the activity. Online, it opens
            // with viewModel.currentFileInfo's ids rather than fileInfo's, so the current file
            // must already be set. Offline without a local copy, nothing opens and the viewer
            // still closes.
            fileInfo.isSheetFile -> {
                if (viewModel.isFromExternalShare) {
                    // Do Nothing
                } else {
                    clearAccessedFileID()
                    val isZohoSheet = fileInfo.isZohoSheetFile
                    log("initPreview is Sheet File and isZohoSheet:$isZohoSheet")

                    if (NetworkUtil.isOnline()) {
                        ZohoSheetUtils.openZohoSheet(
                            this,
                            isZohoSheet,
                            viewModel.currentFileInfo?.resourceId,
                            viewModel.currentFileInfo?.fileAttributes?.parentId
                        )
                    } else {
                        StorageUtil.getLocalFile(fileInfo)?.let {
                            ZohoSheetUtils.openOfflineSheetFile(this, it.absolutePath)
                        }
                    }
                    finish()
                    return true
                }
            }
            // Show files follow three paths. External share previews in place. Offline device
            // opens the local copy in another app, or shows a toast, and then closes. Online with
            // the app available and a non-offline file hands off to ZohoShowUtils.
            fileInfo.isShowFile -> {
                if (viewModel.isFromExternalShare) {
                    // Do Nothing
                } else if (NetworkUtil.isOnline().not()) {
                    StorageUtil.getLocalFile(fileInfo)?.let {
                        ViewerUtil.openInExternalApplication(this, it)
                    } ?: kotlin.run {
                        Toasty.show(R.string.check_internet_connection, Toast.LENGTH_LONG)
                    }
                    finish()
                    return true
                } else if (viewModel.isOfflineFile || ZohoShowUtils.isZohoShowAppAvailable(this).not()) {
                    // Do Nothing
                } else {
                    log("initPreview is Show File")
                    clearAccessedFileID()
                    ZohoShowUtils.openZohoShow(this, fileInfo.resourceId)
                    finish()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Selects the page whose resource id matches the current file, ignoring case. With no match,
     * indexOf(null) gives -1, which is raised to 0. For example, in a three-item list whose third
     * id matches, the pager opens at position 2.
     */
    internal fun initFileViewPager(fileDataList: List<FileData>) {
        val indexItem: FileData? = fileDataList.find {
            it.fileInfo.resourceId.equals(
                viewModel.currentFileInfo?.resourceId,
                ignoreCase = true
            )
        }
        val position = fileDataList.indexOf(indexItem).coerceAtLeast(0)
        log("position:${position}, size:${fileDataList.size}")

        // The adapter knows only the item count and calls fetchFragment for each position, so the
        // view model's list must keep the same order and size as fileDataList.
        mViewPagerAdapter = FilePreviewPagerAdapter(
            supportFragmentManager,
            fileDataList.size,
            this::fetchFragment
        )
        binding.vpViewer.adapter = mViewPagerAdapter
        binding.vpViewer.setCurrentItem(position)
        if (position == 0) {
            onViewPagerPageSelected(0)
        }
    }

    /**
     * Hides the loader and asks for the menu to be rebuilt, then points the view model at the
     * selected file. If there is no item at the position, the current file is left unchanged.
     */
    private fun onViewPagerPageSelected(position: Int) {
        log("onViewPagerPageSelected: position = [" + position + "]");
        hideSimpleLoader()
        invalidateOptionsMenu()

        if (position > -1) {
            val fileDataInfo = viewModel.fileInfoAtPositionOf(position) ?: return
            viewModel.updateCurrentFileInfo(fileDataInfo)
        }
    }

    /**
     * Builds the option list for the current file and shows it in a FileOptionsBottomSheet. This
     * activity is the sheet's listener, so the user's choice returns through onOptionSelected. The
     * list must be an ArrayList for the cast, and fileInfo must be non-null for the !! operator.
     */
    private fun onMoreButtonClick() {
        if (viewModel.currentFileData == null) return
        log("onMoreButtonClick() called for ${viewModel.currentFileData?.fileInfo?.resourceId}")

        val bottomSheetList = FileBottomSheetUtils.getBottomSheetList(
            this,
            viewModel.currentFileData?.fileInfo!!,
            viewModel.currentFileData?.fileInfo?.type
                ?: "",
            viewModel.isOTPLink,
            viewModel.currentFileData?.offlineInfo,
            false
        )

        FileOptionsBottomSheet(this).apply {
            arguments = Bundle().apply {
                putParcelableArrayList("bottomSheetModelList", bottomSheetList as ArrayList<out Parcelable?>)
                putParcelable("file_info_object", viewModel.currentFileInfo)
            }
            show(supportFragmentManager, tag)
        }
    }

    /**
     * Starts the plain save-to-storage flow for the file on screen.
     */
    private fun onDownloadClick() {
        if (viewModel.currentFileInfo == null) return
        viewModel.currentFileInfo?.let { fileInfo ->
            forDownload(fileInfo, Constants.DownloadTypes.DOWNLOAD)
        }
    }


    /**
     * Asks for the storage permission (request code 3) and does the work only in the grant
     * callback. A file without a name stops there. An existing local copy is reused only for
     * ATTACHMENT and PRINT. DOWNLOAD always goes through the network path.
     */
    private fun forDownload(file: FileInfo, downloadType: Int) {
        AppSnippet.requestPermission(
            this,
            3,
            this.getString(R.string.storage_deny_permission_msg),
            "android.permission.WRITE_EXTERNAL_STORAGE",
            PermissionHandler.PermissionGrantListener {
                file.fileAttributes?.name ?: return@PermissionGrantListener
                StorageUtil.getLocalFile(
                    file,
                    downloadType
                ).let {
                    // 2: share as e-mail attachment, 3: open externally, 0: save to storage
                    if (it != null && it.exists() && downloadType == Constants.DownloadTypes.ATTACHMENT)
                        it.emailAsAttachment(this@ViewerActivity)
                    else if (it != null && it.exists() && downloadType == Constants.DownloadTypes.PRINT)
                        it.print(
                            file.fileAttributes?.resourceType ?: ResourceTypes.PDF,
                            this@ViewerActivity
                        )
                    else if (NetworkUtil.isOnline()) {
                        log("onDownloadClick:${viewModel.fileName.get()}:${viewModel.currentFileInfo?.fileAttributes?.downloadUrl}")
                        // The receiver is registered on the first download only. The flag tells
                        // onDestroy whether there is anything to unregister.
                        if (!isDownloadReceiverEnabled) {
                            isDownloadReceiverEnabled = true
                            LocalBroadcastManager.getInstance(this@ViewerActivity)
                                .registerReceiver(
                                    downloadReceiver,
                                    IntentFilter("com.zoho.work.drive.workers.DownloadWorker")
                                )
                        }
                        // Only an attachment download gets a listener, so that the file can be
                        // mailed once the download finishes. Other types pass null.
                        val attachmentListener =
                            if (downloadType == Constants.DownloadTypes.ATTACHMENT) DownloadAttachmentListener(
                                this@ViewerActivity
                            ) else null
                        if (!viewModel.currentFileInfo?.fileAttributes?.downloadUrl.isNullOrEmpty()) {
                            this@ViewerActivity.downloadFile(
                                viewModel.currentFileInfo ?: return@PermissionGrantListener,
                                viewModel.currentFileInfo?.fileAttributes?.downloadUrl
                                    ?: "",
                                !viewModel.isFromExternalShare,
                                downloadType,
                                viewModel.externalShareCookie,
                                attachmentListener,
                                projectAuthId = viewModel.projectsAuthID
                            )
                        }
                    } else Toasty.show(
                        R.string.check_internet_connection,
                        Toast.LENGTH_LONG
                    )
                }

            }, PermissionHandler.getInstance()
        )
    }

    /**
     * Clears the stored last-accessed file id only when a current file is set.
     */
    private fun clearAccessedFileID() {
        if (viewModel.currentFileInfo != null) {
            ZFCMPreference.instance.clearLastAccessedFileID()
        }
    }

    private fun showToolBar() {
        // Leaving full screen means both resetting the view model flag and showing the system
        // bars.
        viewModel.isFullScreen.set(false)
        showSystemUI()
    }

    /**
     * A negative alertTitle or alertMsg falls back to the delete-dialog strings. For example, item
     * 14 with title -1 uses document_delete_dialog_header. The dialog never opens offline, but the
     * positive button does not check the network again.
     */
    private fun onShowFileOptionsDialog(itemType: Int, alertTitle: Int, alertMsg: Int) {
        if (NetworkUtil.isOnline().not()) {
            Toasty.show(R.string.check_internet_connection, Toast.LENGTH_LONG)
            return
        }
        val title = if (alertTitle < 0) {
            R.string.document_delete_dialog_header
        } else {
            alertTitle
        }
        val message = if (alertMsg < 0) {
            R.string.document_delete_dialog_message
        } else {
            alertMsg
        }
        AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(
                R.string.cancel
            ) { _, _ -> }
            .setPositiveButton(R.string.ok) { _, _ ->
                when (itemType) {
                    // move to trash
                    9 -> {
                        viewModel.changeStatus(FileStatus.Trash, FileInfoResultAction(this))
                    }

                    // restore from draft
                    126, 13 -> {
                        // Restoring passes the item type on to ItemTypeShareAction, so 126 from
                        // onFileShare and 13 from the bottom sheet can act differently once the
                        // restore completes.
                        viewModel.changeStatus(
                            FileStatus.Active,
                            ItemTypeShareAction(itemType, this)
                        )
                    }
                    // delete drafted file
                    14 -> {
                        // Unlike the other two actions, this one passes no result action.
                        viewModel.changeStatus(FileStatus.Delete)
                    }
                }
            }.show()
    }

    /**
     * A draft cannot be shared directly. The user first confirms a restore as item type 126, and
     * any other status opens the properties screen at selection 10.
     */
    internal fun onFileShare() {
        log("onFileShare of ${viewModel.currentFileInfo?.resourceId}")
        if (NetworkUtil.isOnline()) {
            // status 4: draft
            if (viewModel.currentFileInfo?.fileAttributes?.status == 4) {
                onShowFileOptionsDialog(
                    126,
                    R.string.document_draft_dialog_header,
                    R.string.share_in_draft_state
                )
            } else {
                openPropertiesOptions(10)
            }
        } else {
            Toasty.show(R.string.check_internet_connection, Toast.LENGTH_LONG)
        }
    }

    /**
     * Makes a file available offline only when storage permission is granted and the device is
     * online; without the permission, this call only requests it. The size from fetchFileSize
     * decides the outcome: zero or negative shows an error. Anything above 1024*1024*1024 =
     * 1,073,741,824 is refused, and exactly that value is accepted.
     */
    private fun onMakeFileOffline(fileInfo: FileInfo) {
        log("onMakeFileOffline() called with: fileInfo = ${fileInfo.fileAttributes?.name}")
        if (PermissionUtil.isPermissionGrantedOrNot(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (!NetworkUtil.isOnline()) {
                Toasty.show(R.string.check_internet_connection, Toast.LENGTH_LONG)
                return
            }

            viewModel.fetchFileSize {
                when {
                    it <= 0 -> {
                        Toasty.show(R.string.exception_occurred)
                    }
                    it > (1024 * 1024 * 1024) -> {
                        Toasty.show(R.string.file_size_exceeds_for_folder_offline)
                    }
                    else -> {
                        this@ViewerActivity.offlineFile(fileInfo, true)
                    }

                }
            }

        } else {
            ActivityCompat.requestPermissions(
                this@ViewerActivity,
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                Constants.EXTERNAL_STORAGE_REQUEST_CODE
            )
        }
    }

    /**
     * The edit field shows the name without its extension, and the extension is added back on save
     * unless the file is a Zoho suite file. For example, "report.pdf" shows "report", and typing
     * "final" renames the file to "final.pdf".
     */
    private fun showRenameAlertDialog(fileInfo: FileInfo) {
        log("showRenameAlertDialog() called with: fileInfo = ${fileInfo.resourceId}")
        if (!NetworkUtil.isOnline()) {
            Toasty.show(R.string.check_internet_connection, Toast.LENGTH_LONG)
            return
        }
        val extension = fileInfo.fileAttributes?.extn ?: ""

        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null)
        val renameEt = dialogView.findViewById<AppCompatEditText>(R.id.dialog_edittext)
        // InputExcludeFilter restricts which characters the user can type into the new name.
        renameEt.filters = arrayOf(InputExcludeFilter())

        // When MDM copy or external-paste restrictions are on, text selection is disabled in the
        // field.
        if (ZFCMPreference.instance.mdmRestrictCopy || ZFCMPreference.instance.mdmRestrictExternalPaste) {
            renameEt.disableSelection()
        }

        val fileName: String? = if (extension.isEmpty()) {
            fileInfo.fileAttributes?.name
        } else {
            FilePathUtils.getNameWithoutExtension(fileInfo.fileAttributes?.name)
        }
        renameEt.setText(fileName)
        renameEt.requestFocus()

        AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setTitle(R.string.editFileName)
            .setView(dialogView)
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
            .setPositiveButton(R.string.ok) { _, _ ->
                val newName = renameEt.text.toString().trim()
                // The unchanged-name check compares the trimmed input with the shown base name and
                // is case-sensitive, so "Report" versus "report" counts as a rename.
                if (fileName?.compareTo(newName) == 0) {
                    Toasty.show(R.string.folder_name_exist, Toast.LENGTH_LONG)
                } else if (TextUtils.isEmpty(newName)) {
                    Toasty.show(R.string.file_rename_empty_string, Toast.LENGTH_LONG)
                } else if (newName.length >= 100) {
                    Toasty.show(R.string.max_char_reached, Toast.LENGTH_LONG)
                } else if (!NetworkUtil.isOnline()) {
                    Toasty.show(R.string.check_internet_connection, Toast.LENGTH_LONG)
                } else {
                    viewModel.rename(
                        "$newName${
                            if (extension.isNotEmpty() && !fileInfo.isZohoSuiteFile) "." + extension else ""
                        }"
                    )
                }
            }.show()
    }

    /**
     * Called back through the IAM token check started in onSDKException.
     */
    override fun onForceLogoutApp() {
        log("onForceLogoutApp() called from Viewer")
        showLogoutAlertDialog()
    }

    private fun showLogoutAlertDialog() {
        val view = layoutInflater.inflate(
            R.layout.iam_force_logout_dialog,
            null, false
        )

        // The dialog cannot be cancelled and its only button logs out, so the user cannot return
        // to the viewer from it.
        AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setView(view)
            .setCancelable(false)
            .setPositiveButton(R.string.app_settings_logout) { _, _ ->
                log("showLogoutAlertDialog")
                LoginUtil.clearDataAndShowLoginScreen(
                    this@ViewerActivity,
                    null,
                    true,
                    1,
                    true
                )

            }.show()
    }

    /**
     * The view model is updated first. Then four listener objects are built for this message and
     * installed on the shared DocsWMSDbUpdateUtil before updateDbField receives the message. Any
     * callback that updateDbField makes therefore reaches these objects, which call back into this
     * activity.
     */
    override fun wmsPexCrossProductMessage(pexMessage: PexCrossProductMessageResponse) {
        viewModel.updateWmsEvent(pexMessage)
        var memberActionListener: OnTeamFolderMemberActionListener? = null
        var settingsListener: OnWorkDriveSettingsListener? = null
        var workSpaceAddedListener: OnWorkSpaceAddedListener? = null
        var onResourceAddedListener: OnResourceAddedListener? = null

        memberActionListener = object : OnTeamFolderMemberActionListener {
            override fun onTeamFolderMemberAdded(pexMessage: PexCrossProductMessageResponse) {
                log("wmsPexCrossProductMessage onTeamFolderMemberAdded ${pexMessage.getrESOURCEID()}")
            }

            override fun onTeamFolderMemberDeleted(pexMessage: PexCrossProductMessageResponse) {
                log("wmsPexCrossProductMessage onTeamFolderMemberDeleted ${pexMessage.getrESOURCEID()}")
            }

            override fun onTeamFolderMemberRoleChanged(pexMessage: PexCrossProductMessageResponse) {
                log("wmsPexCrossProductMessage onTeamFolderMemberRoleChanged ${pexMessage.getrESOURCEID()}")
            }

            override fun onDeviceRemovedByAdmin(response: PexCrossProductMessageResponse) {
                if (response.getaUDITINFO()?.deviceId != null) {
                    log("onDeviceRemovedByAdmin  ${response.getrESOURCEID()}")
                    // The logout alert is posted to the UI thread, because dialogs must be shown
                    // there.
                    this@ViewerActivity.runOnUiThread {
                        showLogoutAlert(R.string.admin_removed_your_device)
                    }
                } else {
                    log("onDeviceRemovedByAdmin NULL")
                }
            }
        }

        settingsListener = object : OnWorkDriveSettingsListener {
            override fun onUpdateTeamSettings(pexMessage: PexCrossProductMessageResponse) {
                log("onUpdateTeamSettings NULL ${pexMessage.getrESOURCEID()}")
            }

            override fun onUpdateWorkspaceSettings(pexMessage: PexCrossProductMessageResponse) {
                log("onUpdateWorkspaceSettings  ${pexMessage.getrESOURCEID()}")
                if (pexMessage.getrESOURCEID() != null) {
                    // Runs updateWorkspaceSettings on the IO dispatcher within lifecycleScope, so
                    // the work stops if the activity is destroyed.
                    lifecycleScope.launch(Dispatchers.IO) {
                        updateWorkspaceSettings(pexMessage)
                    }
                }
            }
        }

        workSpaceAddedListener = object : OnWorkSpaceAddedListener {
            override fun onWorkSpaceAdded(pexMessage: PexCrossProductMessageResponse) {
                log("onWorkSpaceAdded ${pexMessage.gettEAMID()}")
                if (!NetworkUtil.isOnline()) {
                    log("onWorkSpaceAdded No Internet")
                } else {
                    // Acts only when online, for the preferred team (team id compared ignoring
                    // case), and when the message carries a resource id. Everything else is only
                    // logged.
                    if (pexMessage.gettEAMID().equals(ZDocsPreference.instance.preferredTeamID, ignoreCase = true) && pexMessage.getrESOURCEID() != null) {
                        WorkDriveApiHelper.getTeamDriveConnector(OnWorkSpaceAddedCallback(this@ViewerActivity, pexMessage))
                    } else {
                        log("onWorkSpaceAdded Else 1-")
                    }
                }
            }

            override fun onWorkSpaceRemoved(pexMessage: PexCrossProductMessageResponse) {
                log("onWorkSpaceRemoved ${pexMessage.gettEAMID()}")
                if (!NetworkUtil.isOnline()) {
                    log("onWorkSpaceRemoved No Internet")
                } else {
                    if (pexMessage.gettEAMID().equals(ZDocsPreference.instance.preferredTeamID, ignoreCase = true) && pexMessage.getrESOURCEID() != null) {
                        WorkDriveApiHelper.getTeamDriveConnector(OnWorkSpaceRemovedCallback(this@ViewerActivity, pexMessage))
                    } else {
                        log("onWorkSpaceRemoved Else 1-")
                    }
                }
            }
        }

        onResourceAddedListener = object : OnResourceAddedListener {
            override fun onResourceAdded(pexMessage: PexCrossProductMessageResponse) {
                log("onResourceAdded ${pexMessage.getrESOURCEID()}")
            }

            override fun onRestoreTeamFolder(pexMessage: PexCrossProductMessageResponse) {
                log("onRestoreTeamFolder:${pexMessage.gettEAMID()}")
                // A message without an operation ends here, before the network or team checks.
                if (pexMessage.getoPERATION() == null) {
                    log("onRestoreTeamFolder  PEX Operation Null")
                    return
                } else {
                    log("onRestoreTeamFolder:${pexMessage.getoPERATION()}")
                }
                if (!NetworkUtil.isOnline()) {
                    log("onRestoreTeamFolder No Internet")
                } else {
                    // Also requires a stored preferred team id before comparing it with the
                    // message's team id.
                    if (ZDocsPreference.instance.preferredTeamID != null && pexMessage.gettEAMID().equals(ZDocsPreference.instance.preferredTeamID, ignoreCase = true) && pexMessage.getrESOURCEID() != null) {
                        WorkDriveApiHelper.getTeamDriveConnector(OnRestoreTeamFolderCallback(this@ViewerActivity, pexMessage))
                    } else {
                        log("onRestoreTeamFolder Else 1-")
                    }
                }
            }
        }

        DocsWMSDbUpdateUtil.getDocsWMSUtil().apply {
            setOnWorkspaceSettingsListener(settingsListener)
            setOnWorkSpaceAddedListener(workSpaceAddedListener)
            setOnTeamFolderMemberActionListener(memberActionListener)
            setOnResourceAddedListener(onResourceAddedListener)
        }.updateDbField(pexMessage)
    }

    private fun addWMSListener() {
        log("--WMS addWMSListener")
        // The activity adds itself as the listener, which is why wmsPexCrossProductMessage
        // receives messages while the activity is resumed.
        DocsWMSSyncManager.getWMSSyncManager().addWMSListener(this)
    }

    private fun removeWMSListener() {
        log("--WMS removeWMSListener")
        DocsWMSSyncManager.getWMSSyncManager().removeWMSListener(this)
    }

    /**
     * Same non-cancellable logout dialog as showLogoutAlertDialog, but with a caller-chosen
     * message instead of the inflated layout.
     */
    fun showLogoutAlert(msgString: Int) {
        AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setMessage(msgString).setCancelable(false)
            .setPositiveButton(R.string.app_settings_logout) { _, _ ->
                LoginUtil.clearDataAndShowLoginScreen(
                    this,
                    null,
                    true,
                    1,
                    true
                )
            }.show()
    }

    /**
     * Dispatches the chosen sheet option by its position number. The target is the view model's
     * current file, and the file passed in is used only when no current file exists. If neither
     * exists, or the model is null, nothing happens. Positions not listed are ignored.
     */
    override fun onOptionSelected(bottomSheetModel: BottomSheetModel?, file: FileInfo?) {
        bottomSheetModel ?: return
        val selectedFile: FileInfo = viewModel.currentFileInfo ?: file ?: return
        log("onOptionSelected title:${bottomSheetModel.titleText}, position:${bottomSheetModel.position}")
        when (bottomSheetModel.position) {
            0 -> openPropertiesOptions(0)

            1 -> showRenameAlertDialog(selectedFile)

            2 -> onDownloadClick()

            // Opens properties at the same selection as position 3 but with a separate action
            // type, 1221; position 4 likewise uses 1222.
            3 -> openPropertiesOptions(3, 1221)

            4 -> openPropertiesOptions(4, 1222)

            5 -> openPropertiesOptions(5)

            6 -> viewModel.changeFavorite()

            9 -> onShowFileOptionsDialog(
                9,
                R.string.move_to_trash,
                R.string.document_delete_dialog_message
            )

            10 -> onFileShare()

            11 -> onMakeFileOffline(selectedFile)

            12 -> viewModel.removeOffline()
            13 -> {
                onShowFileOptionsDialog(
                    13,
                    R.string.document_draft_dialog_header,
                    R.string.document_draft_dialog_message
                )
            }
            14 -> {
                onShowFileOptionsDialog(
                    14,
                    -1,
                    R.string.drafted_file_delete_for_ever
                )
            }

            15 -> copyPermaLinkToClipboard(selectedFile)

            16 -> forDownload(
                selectedFile,
                Constants.DownloadTypes.ATTACHMENT
            )

            // Unlike position 12, this removal passes true to removeOffline.
            17 -> viewModel.removeOffline(true)

            22 -> onLabelClicked(selectedFile)

            23, 24 -> onFollowUpdateClicked(
                selectedFile
            )

            25 -> forDownload(
                selectedFile,
                Constants.DownloadTypes.PRINT
            )
        }
    }

    /**
     * Does nothing for a missing or empty permalink. With the MDM copy restriction on, it only
     * shows a toast and leaves the clipboard untouched.
     */
    private fun copyPermaLinkToClipboard(fileInfo: FileInfo) {
        if (fileInfo.fileAttributes?.permalink.isNullOrEmpty())
            return
        if (ZFCMPreference.instance.mdmRestrictCopy) {
            Toasty.show(R.string.wd_restrict_copy, Toast.LENGTH_LONG)
        } else {
            val clipboard =
                application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip label and the confirmation toast use the same string resource.
            val clip = ClipData.newPlainText(
                resources.getString(R.string.perma_link_copied),
                fileInfo.fileAttributes?.permalink ?: ""
            )
            clipboard.setPrimaryClip(clip)
            Toasty.show(R.string.perma_link_copied, Toast.LENGTH_LONG)
        }
    }

    /**
     * The labels sheet gets the file id and the BOTTOM_SHEET label index as arguments, and it
     * opens only when online.
     */
    private fun onLabelClicked(fileInfo: FileInfo) {
        if (!NetworkUtil.isOnline()) {
            Toasty.show(R.string.check_internet_connection, Toast.LENGTH_LONG)
        } else {
            LabelsBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("fileId", fileInfo.resourceId)
                    putInt("labelindex", Constants.LabelsIndex.BOTTOM_SHEET)
                }
                show(supportFragmentManager, tag)
            }
        }
    }

    /**
     * The follow sheet receives only the file id as its argument, and it opens only when online.
     */
    private fun onFollowUpdateClicked(fileInfo: FileInfo) {
        if (!NetworkUtil.isOnline()) {
            Toasty.show(R.string.check_internet_connection, Toast.LENGTH_LONG)
        } else {
            FollowUpdateBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("fileId", fileInfo.resourceId)
                }
                show(supportFragmentManager, tag)
            }
        }
    }

    /**
     * Opens PropertiesOptionsActivity with a bundle nested under "properties_options". actionType
     * defaults to menu, so openPropertiesOptions(5) sends 5 for both values, while (3, 1221) sends
     * them separately. Offline shows a toast, and a missing current file returns silently.
     */
    private fun openPropertiesOptions(menu: Int, actionType: Int = menu) {
        log("openPropertiesOptions() called with: menu = $menu, actionType = $actionType")
        if (NetworkUtil.isOnline().not()) {
            Toasty.show(R.string.check_internet_connection)
            return
        }

        if (viewModel.currentFileInfo == null) {
            return
        }
        val bundle = Bundle().apply {
            putBoolean("set_tool_bar", true)
            putBoolean("show_activity_tool_bar", false)
            putInt("properties_menu_selection", menu)
            putString("docs_file_id", viewModel.currentFileInfo?.resourceId)
            putString("workspace_id", viewModel.currentFileInfo?.fileAttributes?.libraryId)
            putParcelable("file_info_object", viewModel.currentFileInfo)
            // The file type comes from the launch intent extras, not from the current file, so it
            // stays the same across pages.
            putString("fileType", mBundle.getString("fileType", "") ?: "")
            putInt("wd_file_action_type", actionType)
            putString("external_share_cookie", viewModel.externalShareCookie)
        }
        val intent = Intent(this, PropertiesOptionsActivity::class.java)
        intent.putExtra("properties_options", bundle)
        startActivity(intent)

    }


    /**
     * Builds the fragment for one pager position. A position with no item gets a
     * PreviewNotAvailableFragment with no arguments. Writer, Show and Sheet files from an external
     * share always use WebPreviewFragment. All other files get the fragment FileExtensionUtils
     * chooses.
     */
    internal fun fetchFragment(position: Int): BaseFragment {
        log("fetchFragment() called with: position = $position")
        val fileDataInfo = viewModel.fileInfoAtPositionOf(position) ?: return PreviewNotAvailableFragment()
        val baseFragment =
            when {
                viewModel.isFromExternalShare &&
                    (fileDataInfo.fileInfo.isWriterFile || fileDataInfo.fileInfo.isShowFile || fileDataInfo.fileInfo.isSheetFile) -> WebPreviewFragment()
                else -> FileExtensionUtils.getPreviewFragment(fileDataInfo.fileInfo)
            }
        val bundle = Bundle().apply {
            putString("document_ID", fileDataInfo.fileInfo.resourceId)
            putString("document_name", fileDataInfo.fileInfo.fileAttributes?.name ?: "")
            putBoolean("is_unread_file", fileDataInfo.fileInfo.fileAttributes?.isUnread ?: false)
            putString("current_folder_id", fileDataInfo.fileInfo.fileAttributes?.parentId ?: "")
            putString("docs_file_extension", fileDataInfo.fileInfo.fileAttributes?.extn ?: "")
            putString("docs_file_type", fileDataInfo.fileInfo.fileAttributes?.type ?: "")
            putParcelable("file_info_object", fileDataInfo.fileInfo)
            // The launch-time preview object is attached only to the page whose resource id equals
            // its id. Every other page receives null under this key.
            putParcelable(
                "files_preview_object",
                when (fileDataInfo.fileInfo.resourceId) {
                    viewModel.mPreviewObject?.id -> viewModel.mPreviewObject
                    else -> null
                }
            )
            putString("project_auth_id", viewModel.projectsAuthID)
        }
        baseFragment.arguments = bundle
        return baseFragment
    }

    internal fun showSimpleLoader() {
        // Skips the view change while the activity is finishing, for example after initPreview has
        // handed the file off.
        if (!isFinishing) {
            binding.viewLoader.loaderAnimationView.visibility = View.VISIBLE
        }
    }

    internal fun hideSimpleLoader() {
        if (!isFinishing) {
            binding.viewLoader.loaderAnimationView.visibility = View.GONE
        }
    }

    /**
     * Set when forDownload registers the receiver, and read by onDestroy to decide whether to
     * unregister it.
     */
    private var isDownloadReceiverEnabled = false
    /**
     * Created lazily, so the same instance is used for registering and unregistering.
     */
    private val downloadReceiver: BroadcastReceiver by lazy {
        DownloadBroadcastReceiver(this)
    }

    /**
     * Tags each entry with the class's simple name. The default level is 1, and scheduling
     * failures use 3.
     */
    internal fun log(message: String, level: Int = 1) {
        Logger.print(message, this.javaClass.simpleName, level)
    }

    override fun onGetOAuthToken(
        oAuthToken: String?,
        errorCodes: IAMErrorCodes?,
        isSuccessAuthToken: Boolean,
        isToRetryOAuthToken: Boolean,
        filesItemType: Int
    ) {
    }

    override fun onRxDisposable(disposable: Disposable) {}
}
