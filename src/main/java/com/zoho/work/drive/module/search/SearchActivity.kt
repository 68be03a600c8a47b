/*
 * Runs the search screen as a Compose activity whose state lives in SearchViewModel, which is
 * built from the launching intent's extras. onCreate reads those extras to start a deep-link,
 * parent-folder or current-folder search, registers back handling and then sets the content;
 * observer later points the view model's callbacks at navigateToFolder and openPropertiesOptions.
 * The other internal methods act on a chosen FileInfo. Most of them check connectivity first, then
 * open a bottom sheet, a dialog or the properties screen, or pass a status change, rename or
 * download to the view model or to utility functions. The download receiver is registered on the
 * first download that needs it, and a flag lets onDestroy unregister it only when it was
 * registered.
 */
package com.zoho.work.drive.module.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import com.zoho.teamdrive.sdk.model.Files
import java.io.File
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.PropertiesOptionsActivity
import com.zoho.work.drive.bottomsheets.FollowUpdateBottomSheet
import com.zoho.work.drive.bottomsheets.LabelsBottomSheet
import com.zoho.work.drive.common.PermissionHandler
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.constants.ResourceTypes
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.filters.InputExcludeFilter
import com.zoho.work.drive.interfaces.IEmailAttachmentListener
import com.zoho.work.drive.module.main.MainActivity
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.receivers.DownloadBroadcastReceiver
import com.zoho.work.drive.theme.ZohoWorkDriveTheme
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.work.drive.utils.disableSelection
import com.zoho.work.drive.utils.downloadFile
import com.zoho.work.drive.utils.emailAsAttachment
import com.zoho.work.drive.utils.isZohoSuiteFile
import com.zoho.work.drive.utils.offlineFile
import com.zoho.work.drive.utils.print
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.work.drive.utils.FilePathUtils
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.PermissionUtil
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.workdrive.webservice.FileStatus
import com.zoho.workdrive.webservice.data.model.FileInfo
import java.io.Serializable
import kotlinx.coroutines.launch

class SearchActivity : AppCompatActivity() {

    /**
     * Created on first access through the factory. When the activity was started without extras,
     * an empty Bundle is passed, so the view model is never given null.
     */
    internal val viewModel: SearchViewModel by viewModels {
        viewModelProviderFactoryOf {
            SearchViewModel(intent.extras ?: Bundle())
        }
    }

    /**
     * Set to true only where forDownload registers the receiver, and reset in onDestroy. This
     * allows one registration per activity instance and makes sure a receiver that was never
     * registered is never unregistered.
     */
    private var isDownloadReceiverEnabled = false

    /**
     * Lazy, so the receiver object is built only when a download first needs it. The same instance
     * is used for both register and unregister, which the unregister call depends on.
     */
    private val downloadReceiver: BroadcastReceiver by lazy {
        DownloadBroadcastReceiver(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppticsScreenTracker.inScreen(javaClass.simpleName)

        // The three extras checks are independent. An intent that carries several of these keys
        // triggers each matching search call, in this order.
        if (intent.extras != null && intent.extras!!.getBoolean("is_from_search_deeplink")) {
            // A missing or empty search_url skips both the analytics event and the deep-link
            // search.
            val searchUrl = intent.extras?.getString("search_url") ?: ""
            if (searchUrl.isNotEmpty()) {
                AppticsEvents.addEvent(ZAEvents.search.search_from_deeplinking)
                viewModel.searchFromDeepLink(searchUrl)
            }
        }
        // The key has to be present and its value has to read as a FileInfo parcelable. A present
        // key with a null value starts nothing, and the folder name defaults to an empty string.
        if (intent.extras != null && intent.extras!!.containsKey("search_parent_id")) {
            val parentId = intent.extras?.getParcelable<FileInfo>("search_parent_id")
            val parentName = intent.extras?.getString("search_from_parent_folder") ?: ""
            if (parentId != null) {
                 viewModel.searchFromParentFolder(parentId, parentName)
            }
        }
        if (intent.extras != null && intent.extras!!.containsKey("search_from_current_folder")) {
            // Private-space lists search with docs_user_id and the flag true. Otherwise, including
            // the case where docs_user_id is missing, workspace_id is used with the flag false. If
            // neither id exists, no search starts.
            val isPrivateSpaceList = intent.extras?.getBoolean("is_from_private_space_list")
            var teamId = intent.extras?.getString("docs_user_id")
            if (isPrivateSpaceList == true && teamId != null) {
                viewModel.searchFromCurrentFolder(true, teamId)
            } else {
                teamId = intent.extras?.getString("workspace_id")
                if (teamId != null) {
                    viewModel.searchFromCurrentFolder(false, teamId)
                }
            }
        }

        // Android 13+ dispatches back through OnBackInvokedDispatcher
        if (Build.VERSION.SDK_INT >= 33) {
            // Both branches only finish the activity. A plain back press therefore sets no result,
            // unlike a folder pick in navigateToFolder.
            onBackInvokedDispatcher.registerOnBackInvokedCallback(0) {
                finish()
            }
        } else {
            onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            })
        }


        setContent {
            ZohoWorkDriveTheme {
                SearchContent(this)
            }
        }
    }



    /**
     * Unregisters only if forDownload registered the receiver, then leaves the screen tracker that
     * onCreate entered.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isDownloadReceiverEnabled) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver)
            isDownloadReceiverEnabled = false
        }
        AppticsScreenTracker.outScreen(javaClass.simpleName)
    }

    /**
     * itemType defaults to menuOption, so a call with only a menu option and a file puts the same
     * value in both extras. When offline it shows a toast and opens nothing. All extras are nested
     * in one Bundle under properties_options rather than set as top-level intent extras.
     */
    internal fun openPropertiesOptions(menuOption: Int, itemType: Int = menuOption,
                                fileInfo: FileInfo) {
        Logger.print("openPropertiesOptions called: ${fileInfo.fileAttributes?.name}")
        if (!NetworkUtil.isOnline()) {
            Toasty.show(R.string.check_internet_connection)
            return
        }
        val bundle = Bundle().apply {
            putBoolean("set_tool_bar", true)
            putBoolean("show_activity_tool_bar", false)
            putInt("properties_menu_selection", menuOption)
            putString("docs_file_id", fileInfo.resourceId)
            putString("workspace_id", fileInfo.fileAttributes?.libraryId)
            putParcelable("file_info_object", fileInfo)
            putInt("wd_file_action_type", itemType)
        }

        val intent = Intent(this, PropertiesOptionsActivity::class.java)
        intent.putExtra("properties_options", bundle)
        startActivity(intent)
    }

    /**
     * Replaces both view model callbacks so that they call back into this activity; the last two
     * folder-callback arguments are ignored. Neither callback reaches the activity until this has
     * run.
     */
    internal fun observer() {
        lifecycleScope.launch {
            viewModel.openFolderCallBack = { fileInfoObj, list, teamId, parentId, isSearchFromPrivateSpace, itemType, _, _ ->
                navigateToFolder(fileInfoObj, list, teamId, parentId, isSearchFromPrivateSpace, itemType)
            }

            // Sets openPropertiesOptionsClicked before opening the screen. onShowFileOptionsDialog
            // reads this flag to decide whether trashing a file should also close the search
            // screen.
            viewModel.openPropertiesOptions = { menuOption, itemType, fileInfo ->
                viewModel.openPropertiesOptionsClicked = true
                openPropertiesOptions(menuOption, itemType, fileInfo)
            }
        }
    }

    /**
     * Builds the result intent step by step. teamId, the item type, the parent id and the
     * breadcrumbs are added only when present or positive. folderId and files_object are always
     * put, even when fileInfoObj is null.
     */
    internal fun navigateToFolder(
        fileInfoObj: FileInfo?, list: List<BreadCrumbs>?,
        teamId: String?,
        parentId: String?,
        isSearchFromPrivateSpace: Boolean,
        itemType: Int
    ) {
        val intent = Intent()
        if (teamId != null) {
            intent.putExtra("teamId", teamId)
        }
        // search_folder_clicked is added only for private-space searches, but
        // search_in_private_space is always written, so it is false rather than absent otherwise.
        if (isSearchFromPrivateSpace) {
            intent.putExtra("search_folder_clicked", true)
        }
        intent.putExtra("search_in_private_space", isSearchFromPrivateSpace)
        intent.putExtra("folderId", fileInfoObj?.resourceId)
        intent.putExtra(
            "files_object",
            FilesLoader.convertFilesObject(fileInfoObj) as Serializable?
        )
        // An itemType of 0 or below leaves this extra out, for example the -1 that
        // openPropertiesOptions callers pass.
        if (itemType > 0) {
            intent.putExtra("search_private_space_item_type", itemType)
        }
        if (null != parentId) {
            Logger.print("-----Check SearchComposeActivity setResultAndLaunchMainActivity BREAD_CRUMBS_PARENT_ID:$parentId")
            intent.putExtra("breadcrumbs_parent_id", parentId)
        }
        if (null != list) {
            intent.putExtra(
                "bread_crumbs_list",
                list as Serializable?
            )
        }
        // A normal launch, meaning no search flag and no deep-link flag, hands the folder back to
        // the caller through setResult. A shortcut or deep-link launch instead starts MainActivity
        // with the same extras and closes this screen.
        if (!getIntent().getBooleanExtra("search", false)
            && getIntent()?.extras?.getBoolean("is_from_search_deeplink") != true
        ) {
            Logger.print("-----Check SearchComposeActivity setResultAndLaunchMainActivity Normal SEARCH----")
            setResult(RESULT_OK, intent)
            finish()
        } else {
            if (getIntent().getBooleanExtra("search", false)) {
                Logger.print("-----Check SearchComposeActivity setResultAndLaunchMainActivity SHORTCUT_SEARCH----")
            } else {
                Logger.print("-----Check SearchComposeActivity setResultAndLaunchMainActivity IS_FROM_SEARCH_DEEPLINK----")
            }
            val mainIntent = Intent(this, MainActivity::class.java)
            // putExtras copies every extra of the result intent, so MainActivity receives the same
            // keys the caller of a normal search would.
            mainIntent.putExtras(intent)
            startActivity(mainIntent)
            finish()
            finish()
        }
    }

    /**
     * Not cancelable, so the user has to choose. OK runs switchTeam and Cancel does nothing. The
     * dialog title is the activity's own title.
     */
    fun showTeamSwitchDialog(content: String, switchTeam: () -> Unit) {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(R.string.ok) { _, _ ->
                switchTeam()
            }
            .setNegativeButton(R.string.cancel) { _, _ ->

            }.show()
    }

    /**
     * The sheet receives only the file id and the bottom-sheet label index. When offline it shows
     * a toast instead. onFollowUpdateClicked below follows the same pattern with only the file id.
     */
    internal fun onLabelClicked(fileInfo: FileInfo) {
        if (NetworkUtil.isOnline()) {
            val bottomSheet = LabelsBottomSheet()
            val bundle = Bundle()
            bundle.putString("fileId", fileInfo.resourceId)
            bundle.putInt("labelindex", Constants.LabelsIndex.BOTTOM_SHEET)
            bottomSheet.arguments = bundle
            bottomSheet.show(supportFragmentManager, bottomSheet.tag)
        } else {
            Toasty.show(R.string.check_internet_connection, 1)
        }
    }

    internal fun onFollowUpdateClicked(fileInfo: FileInfo) {
        if (NetworkUtil.isOnline()) {
            val followUpdateBottomSheet = FollowUpdateBottomSheet()
            val bundle = Bundle()
            bundle.putString("fileId", fileInfo.resourceId)
            followUpdateBottomSheet.arguments = bundle
            followUpdateBottomSheet.show(supportFragmentManager, followUpdateBottomSheet.tag)
        } else {
            Toasty.show(R.string.check_internet_connection, 1)
        }
    }

    /**
     * A negative title or message id falls back to the delete dialog strings; for example, title
     * -1 shows document_delete_dialog_header. The action runs only on OK and is chosen by
     * itemType, and any itemType other than 9, 13, 126 or 14 does nothing.
     */
    internal fun onShowFileOptionsDialog(
        fileInfo: FileInfo,
        itemType: Int,
        title: Int,
        message: Int
    ) {
        if (!NetworkUtil.isOnline()) {
            Toasty.show(R.string.check_internet_connection, 1)
            return
        }

        AlertDialog.Builder(this)
            .setTitle(if (title < 0) R.string.document_delete_dialog_header else title)
            .setMessage(if (message < 0) R.string.document_delete_dialog_message else message)
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setPositiveButton(R.string.ok) { _, _ ->
                when (itemType) {
                    // After moving the file to Trash, the screen closes only when the properties
                    // screen was opened through the view model callback and searchUtil is set.
                    9 -> {
                        viewModel.changeStatus(fileInfo, FileStatus.Trash) {
                            lifecycleScope.launch {
                                if(viewModel.openPropertiesOptionsClicked && viewModel.searchUtil != null) {
                                    finish()
                                }
                            }
                        }
                    }


                    // Both types restore the file to Active. Type 126 then opens properties with
                    // menu option 10 and item type -1, the same call onFileShare makes for
                    // non-draft files. Type 13 closes the screen when searchUtil is set.
                    13, 126 -> {
                        viewModel.changeStatus(fileInfo, FileStatus.Active){
                            when(itemType) {
                                126 -> openPropertiesOptions(
                                    10,
                                    -1, fileInfo
                                )
                                else ->{
                                    lifecycleScope.launch {
                                        if(viewModel.searchUtil != null) {
                                            finish()
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Delete passes no completion callback, so the search screen stays open
                    // afterwards.
                    14 -> {
                        viewModel.changeStatus(fileInfo, FileStatus.Delete)
                    }
                }
            }.show()
    }

    internal fun onFileShare(fileInfo: FileInfo) {
        if (!NetworkUtil.isOnline()) {
            Toasty.show(R.string.check_internet_connection, 1)
            return
        }

        // Status 4 is a draft, which has to be made active before sharing
        if (fileInfo.fileAttributes?.status != 4)
            // A missing status also counts as not 4, so such a file goes straight to properties. A
            // status of 4 goes through the confirm dialog as type 126, which activates the file
            // and then opens the same screen.
            openPropertiesOptions(10, -1, fileInfo)
        else
            onShowFileOptionsDialog(
                fileInfo, 126,
                R.string.document_draft_dialog_header,
                R.string.share_in_draft_state,
            )
    }


    internal fun onMakeFileOffline(fileInfo: FileInfo) {
        // Without storage permission, this only requests it and returns. The connectivity and size
        // checks run only once the permission is already granted.
        if(PermissionUtil.isPermissionGrantedOrNot(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (!NetworkUtil.isOnline()) {
                Toasty.show(R.string.check_internet_connection, 1)
                return
            }

            // A missing size counts as 0 and is rejected the same way as an empty folder. The
            // upper limit is 1073741824 bytes, so a folder of exactly that size passes and one
            // byte more is refused.
            val folderSize: Long = fileInfo.fileAttributes?.storageInfo?.sizeInBytes ?: 0

            if (folderSize <= 0) {
                Toasty.show(R.string.exception_occurred)
                return
            } else if (folderSize > 1073741824L) {
                Toasty.show(R.string.file_size_exceeds_for_folder_offline)
                return
            }

            offlineFile(fileInfo, true)
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Constants.EXTERNAL_STORAGE_REQUEST_CODE
            )
        }
    }

    /**
     * All the work runs inside the permission listener, so nothing happens until storage
     * permission is granted. A file with a null name is skipped.
     */
    internal fun forDownload(file: FileInfo, downloadType: Int) {
        val listener = PermissionHandler.PermissionGrantListener {
            if (file.fileAttributes?.name == null) {
                return@PermissionGrantListener
            }

            val existingFile =
                StorageUtil.getLocalFile(
                    file,
                    downloadType
                )

            // A local copy that already exists is reused for attachment and print without going
            // online. A plain download always fetches again, even when a local copy exists.
            if (existingFile != null && existingFile.exists()
                && downloadType == Constants.DownloadTypes.ATTACHMENT
            ) {
                existingFile.emailAsAttachment(this)
                return@PermissionGrantListener
            } else if (existingFile != null && existingFile.exists()
                && downloadType == Constants.DownloadTypes.PRINT
            ) {
                // A missing resource type is printed as a PDF.
                val resourceType: Int = file.fileAttributes?.resourceType ?: ResourceTypes.PDF
                print(existingFile, resourceType, this)
                return@PermissionGrantListener
            }

            if (!NetworkUtil.isOnline()) {
                Toasty.show(R.string.check_internet_connection, 1)
                return@PermissionGrantListener
            }

            // Registered on the first download that gets this far and kept until onDestroy, so
            // several downloads share one registration.
            if (!isDownloadReceiverEnabled) {
                isDownloadReceiverEnabled = true
                LocalBroadcastManager.getInstance(this).registerReceiver(
                    downloadReceiver,
                    IntentFilter("com.zoho.work.drive.workers.DownloadWorker"))
            }

            // Only attachment downloads get a listener. It emails the file when the download
            // reports success and ignores isFileDownloadInitiated.
            val emailListener: IEmailAttachmentListener? = if (downloadType == Constants.DownloadTypes.ATTACHMENT)
                object : IEmailAttachmentListener {
                    override fun onEmailAttachmentFlag(isSuccess: Boolean, destinationFile: File, filesObject: Files) {
                        if (isSuccess) destinationFile.emailAsAttachment(this@SearchActivity)
                    }

                    override fun isFileDownloadInitiated(isDownloadStarted: Boolean) {}
                } else null
            val downloadUrl: String? = file.fileAttributes?.downloadUrl
            // A missing or empty download URL ends here without a toast, but the receiver stays
            // registered.
            if (downloadUrl != null && !downloadUrl.isEmpty()) {
                downloadFile(
                    file,
                    downloadUrl,
                    false,
                    downloadType,
                    "",
                    emailListener,
                    downloadType == Constants.DownloadTypes.DOWNLOAD,
                    false,
                    false,
                    projectAuthId = ""
                )
            }
        }
        AppSnippet.requestPermission(
            this,
            3,
            getString(R.string.storage_deny_permission_msg),
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            listener,
            PermissionHandler.getInstance()
        )
    }

    internal fun showRenameAlertDialog(fileInfo: FileInfo) {
        val context: Context = this@SearchActivity

        // Connectivity is checked before the dialog is shown and again on OK, because the
        // connection can drop while the dialog is open.
        val online = NetworkUtil.isOnline()
        if (!online) {
            Toasty.show(R.string.check_internet_connection, 1)
            return
        }

        val extension: String = fileInfo.fileAttributes?.extn ?: ""

        val dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null)
        val editText = dialogLayout.findViewById<View>(R.id.dialog_edittext) as AppCompatEditText
        editText.filters = arrayOf(InputExcludeFilter())

        // Text selection in the field is disabled when either the MDM copy restriction or the
        // external-paste restriction is set.
        val isMDM = ZFCMPreference.instance.mdmRestrictCopy || ZFCMPreference.instance.mdmRestrictExternalPaste
        if (isMDM) {
            editText.disableSelection()
        }
        // When an extension exists, the field shows the result of
        // FilePathUtils.getNameWithoutExtension, and the stored extension is added back on save.
        val selectedName: String? = if (extension.isEmpty()) {
            fileInfo.fileAttributes?.name
        } else {
            FilePathUtils.getNameWithoutExtension(fileInfo.fileAttributes?.name)
        }
        editText.setText(selectedName)
        editText.requestFocus()

        AlertDialog.Builder(context).setTitle(R.string.editFileName).setView(
            dialogLayout).setNegativeButton(
            R.string.cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() }).setPositiveButton(
            R.string.ok,
            DialogInterface.OnClickListener { _, _ ->
                val text = editText.text.toString().trim()

                val currentFileName: String? = selectedName
                // Matching is exact and case-sensitive against the name shown for editing, after
                // trimming the input.
                val isNameExist = (currentFileName != null) && currentFileName == text
                // The checks run in order: unchanged name, empty text, 100 or more characters,
                // then connectivity. Only the first failing check shows its toast. For example, a
                // 99-character new name passes and a 100-character one is refused.
                when {
                    isNameExist -> {
                        Toasty.show(R.string.folder_name_exist, 1)
                    }

                    TextUtils.isEmpty(text) -> {
                        Toasty.show(R.string.file_rename_empty_string, 1)
                    }

                    text.length >= 100 -> {
                        Toasty.show(R.string.max_char_reached, 1)
                    }

                    !NetworkUtil.isOnline() -> {
                        Toasty.show(R.string.check_internet_connection, 1)
                    }

                    else -> {
                        // The extension is appended only for non-suite files. The length limit
                        // applies before the extension is added, so the text budget with extension
                        // xlsx is sent as budget.xlsx, and a 99-character name with extension docx
                        // is sent as 104 characters.
                        viewModel.rename(fileInfo,
                            if (extension.isNotEmpty() && !fileInfo.isZohoSuiteFile) { "$text.$extension"
                            } else text)
                    }
                }
            }
        ).show()
    }
}
