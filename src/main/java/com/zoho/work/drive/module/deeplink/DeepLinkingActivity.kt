/*
 * Turns an incoming link into the right screen: onCreate matches the URL against a fixed series of
 * path patterns, which either starts another activity at once or fills mFileID, mWorkSpaceID and
 * mAuthID for doInitialAPIs. doInitialAPIs then fetches a workspace or a file. The results come
 * back through DeepLinkViewModel callbacks or through the IDocsApiResponseListener methods, and
 * they end in MainActivity, ViewerActivity, a sheet or show helper, a PDF download, or an error
 * text on this screen. The nullable fields are shared state: onCreate and the callbacks write
 * them, and later steps read them instead of taking parameters.
 */
package com.zoho.work.drive.module.deeplink

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.activities.SplashScreenActivity
import com.zoho.work.drive.api.WorkDriveURL
import com.zoho.work.drive.common.PermissionHandler
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.databinding.ActivityDeepLinkingBinding
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IDocsApiResponseListener
import com.zoho.work.drive.module.main.MainActivity
import com.zoho.work.drive.module.search.SearchActivity
import com.zoho.work.drive.module.viewer.ViewerActivity
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.work.drive.utils.FilePathUtils
import com.zoho.work.drive.utils.ImageUtils
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.downloadFile
import com.zoho.work.drive.utils.getWorkInfoByTagLiveData
import com.zoho.work.drive.utils.isShowFile
import com.zoho.work.drive.utils.isSheetFile
import com.zoho.work.drive.utils.isWriterFile
import com.zoho.work.drive.utils.isZohoSheetFile
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.work.drive.utils.zoho.ZohoSheetUtils
import com.zoho.work.drive.utils.zoho.ZohoShowUtils
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.PreviewInfo
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.Serializable
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Works as its own API listener, so workspace lookups report to onSuccessAPIObject, onApiException
 * and onSDKException. File and preview lookups report through lambdas passed to the view model.
 */
class DeepLinkingActivity : AppCompatActivity(), IDocsApiResponseListener<Any> {

    /**
     * The factory runs only when no view model exists yet for this activity, and it builds one
     * from the launching intent. The first access is the log call in onCreate, after the intent is
     * set, and every URL check in this class reads originalUrl and urlLastPathSegment from it.
     */
    private val viewModel: DeepLinkViewModel by viewModels {
        viewModelProviderFactoryOf { DeepLinkViewModel(intent) }
    }

    /**
     * Set only when a file lookup succeeds. initDownload and the type-55 launch read this field
     * rather than a parameter.
     */
    private var mFileInfo: FileInfo? = null
    /**
     * Starts as the URL's last path segment. For sheet or show links it becomes the regex capture.
     * onRequestPermissionsResult also reads it.
     */
    private var mFileID: String? = null
    private var mFilePreview: PreviewInfo? = null
    /**
     * When this is non-empty it takes priority over mFileID in doInitialAPIs.
     */
    private var mWorkSpaceID: String? = null
    /**
     * Non-null only for links that contain "authId". It sends a fetched file to
     * handleAuthIdResponse and is passed on to the viewer, sheet, show and download calls.
     */
    private var mAuthID: String? = null
    private var mOrganizationID: String? = null
    private var _binding: ActivityDeepLinkingBinding? = null
    /**
     * The getter throws a NullPointerException if it is used before onCreate assigns _binding.
     */
    private val binding: ActivityDeepLinkingBinding get() = _binding!!

    override fun onBackPressed() {
        // A signed-in user goes back to MainActivity in a fresh task instead of the previous
        // screen. This activity then closes after a 2000 ms delay.
        if (IAMOAuth2SDK.getInstance(this).isUserSignedIn) {
            startMainActivity(2000)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Clears the task and starts MainActivity, then finishes this activity after displayTime
     * milliseconds on the main looper. The finish is delayed rather than immediate.
     */
    private fun startMainActivity(displayTime: Int) {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        android.os.Handler(Looper.getMainLooper()).postDelayed({ finish() }, displayTime.toLong())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = DataBindingUtil.setContentView(this, R.layout.activity_deep_linking)
        setSupportActionBar(binding.deepLinkingToolbar)
        binding.deepLinkingToolbar.navigationIcon = ImageUtils.getToolbarCloseButton()
        binding.deepLinkingToolbar.setNavigationOnClickListener { finish() }
        log("DeepLink URL: ${viewModel.originalUrl}")
        // Every path below assumes a signed-in user, so a signed-out user goes to the splash
        // screen and nothing else runs.
        if (!IAMOAuth2SDK.getInstance(this).isUserSignedIn) {
            log("User Not Logged in, So Kill it")
            goToSplashScreenActivity()
            return
        }
        // With an empty last segment, all URL matching is skipped. doInitialAPIs then finds no IDs
        // and shows the unauthorized-access text.
        if (viewModel.urlLastPathSegment.isNotEmpty()) {
            mFileID = viewModel.urlLastPathSegment
            if (viewModel.originalUrl
                    .contains("https://sheet.zoho") && viewModel.originalUrl
                    .contains("/sheet/open/")
            ) {
                // The lazy group takes the text between "/sheet/open/" and the next "/sheets/".
                // For example, ".../sheet/open/abc123/sheets/0" gives "abc123". The loop keeps the
                // last match if several exist. If nothing matches, mFileID keeps the last path
                // segment.
                val pattern = Pattern.compile("/sheet/open/(.*?)/sheets/", Pattern.DOTALL)
                val matcher = pattern.matcher(viewModel.originalUrl)
                while (matcher.find()) {
                    log("Handler Sheet: " + matcher.group(1))
                    mFileID = matcher.group(1)
                }
            } else if (viewModel.originalUrl
                    .contains("https://show.zoho") && viewModel.originalUrl
                    .contains("/show/open/")
            ) {
                // Same approach as the sheet case, but it stops at "/slide/":
                // ".../show/open/xyz/slide/2" gives "xyz".
                val pattern = Pattern.compile("/show/open/(.*?)/slide/", Pattern.DOTALL)
                val matcher = pattern.matcher(viewModel.originalUrl)
                while (matcher.find()) {
                    log("Handler Show: " + matcher.group(1))
                    mFileID = matcher.group(1)
                }
            } else {
                // Branch order matters here. Checks ending in a specific suffix must come before
                // the looser "contains" checks that would also match. For example,
                // "/privatespace/folders/files" must be tested before "/privatespace/folders/".
                if (viewModel.originalUrl
                        .contains("/home/") && viewModel.originalUrl
                        .endsWith("/allunread/files")
                ) {
                    val pattern =
                        Pattern.compile("/home/(.*?)/allunread/files", Pattern.DOTALL)
                    // Each list-style link goes to patternMatcher with its own item-type number
                    // and returns, so no file or workspace lookup happens.
                    patternMatcher(37, pattern)
                    return
                } else if (viewModel.originalUrl
                        .contains("/home/") && viewModel.originalUrl
                        .endsWith("/recent/files")
                ) {
                    val pattern =
                        Pattern.compile("/home/(.*?)/recent/files", Pattern.DOTALL)
                    patternMatcher(147, pattern)
                    return
                } else if (viewModel.originalUrl
                        .contains("/home/") && viewModel.originalUrl
                        .endsWith("/favorited/files")
                ) {
                    val pattern =
                        Pattern.compile("/home/(.*?)/favorited/files", Pattern.DOTALL)
                    patternMatcher(148, pattern)
                    return
                } else if (viewModel.originalUrl
                        .contains("/home/") && viewModel.originalUrl
                        .contains("/labels/") && viewModel.originalUrl
                        .endsWith("/files")
                ) {
                    val pattern =
                        Pattern.compile("/home/(.*?)/labels", Pattern.DOTALL)
                    patternMatcher(150, pattern)
                    return
                } else if (viewModel.originalUrl
                        .contains("/home/") && viewModel.originalUrl
                        .endsWith("/collections")
                ) {
                    val pattern =
                        Pattern.compile("/home/(.*?)/labels", Pattern.DOTALL)
                    patternMatcher(151, pattern)
                    return
                } else if (viewModel.originalUrl
                        .contains("/home/") && viewModel.originalUrl
                        .endsWith("/recent/files?userpref=true")
                ) {
                    val pattern =
                        Pattern.compile("/home/(.*?)/labels", Pattern.DOTALL)
                    patternMatcher(147, pattern)
                    return
                } else if (viewModel.originalUrl
                        .contains("/home/") && viewModel.originalUrl
                        .endsWith("/teaminfo/members")
                ) {
                    val pattern =
                        Pattern.compile("/home/(.*?)/labels", Pattern.DOTALL)
                    patternMatcher(147, pattern)
                    return
                } else if (viewModel.originalUrl
                        .contains("/home/") && viewModel.originalUrl
                        .endsWith("teaminfo/groups?filter=wd")
                ) {
                    val pattern =
                        Pattern.compile("/home/(.*?)/labels", Pattern.DOTALL)
                    patternMatcher(147, pattern)
                    return
                } else if (viewModel.originalUrl
                        .contains("/home/") && viewModel.originalUrl
                        .contains("teaminfo/groups/")
                ) {
                    val pattern =
                        Pattern.compile("/home/(.*?)/labels", Pattern.DOTALL)
                    patternMatcher(147, pattern)
                    return
                } else if (viewModel.originalUrl
                        .contains("/home/") && viewModel.originalUrl
                        .endsWith("/privatespace/folders/files")
                ) {
                    // List views such as the private space root only reopen MainActivity after 100
                    // ms. No ID from the URL is used.
                    if (IAMOAuth2SDK.getInstance(this).isUserSignedIn) {
                        startMainActivity(100)
                    } else {
                        showErrorText(4)
                    }
                    return
                } else if (viewModel.originalUrl
                        .contains("/home/") && viewModel.originalUrl
                        .contains("/privatespace/folders/")
                ) {
                    // This branch sets nothing new. The last path segment is treated as a folder
                    // or file ID, and onCreate falls through to doInitialAPIs.
                    if (mFileID != null) log("Browser URL MyFolder 2:$mFileID")
                } else if (viewModel.originalUrl
                        .contains("/home/") && viewModel.originalUrl
                        .endsWith("/privatespace/sharedwithme/allusers/files")
                ) {
                    if (IAMOAuth2SDK.getInstance(this).isUserSignedIn) {
                        startMainActivity(100)
                    } else {
                        showErrorText(4)
                    }
                    return
                } else if (viewModel.originalUrl
                        .contains("/home/") && viewModel.originalUrl
                        .contains("/privatespace/sharedwithme/allusers/")
                ) {
                    // Like the private-folder branch above, this only logs. The last segment goes
                    // on to the file lookup.
                    log("Browser URL SharedWithMe:$mFileID")
                } else if (viewModel.originalUrl
                        .contains("/home/") && viewModel.originalUrl
                        .contains("/privatespace/sharedwithme/") && viewModel.originalUrl
                        .endsWith("/files")
                ) {
                    if (IAMOAuth2SDK.getInstance(this).isUserSignedIn) {
                        startMainActivity(100)
                    } else {
                        showErrorText(4)
                    }
                    return
                } else if (viewModel.originalUrl
                        .contains("/home/") && viewModel.originalUrl
                        .contains("/ws/") && viewModel.originalUrl
                        .contains("/folders/files")
                ) {
                    // Takes the workspace ID between "/ws/" and "/folders/files". For example,
                    // ".../ws/W1/folders/files" gives "W1". doInitialAPIs then fetches that
                    // workspace instead of a file.
                    val pattern =
                        Pattern.compile("/ws/(.*?)/folders/files", Pattern.DOTALL)
                    val matcher = pattern.matcher(viewModel.originalUrl)
                    while (matcher.find()) {
                        mWorkSpaceID = matcher.group(1)
                    }
                } else if (viewModel.originalUrl
                        .contains("/home/") && viewModel.originalUrl
                        .contains("/ws/") && viewModel.originalUrl
                        .endsWith("/folders")
                ) {
                    // Falls through with mFileID as the last segment, because mWorkSpaceID stays
                    // unset on this branch.
                    if (mFileID != null) log("Browser URL TeamFolder File: $mFileID")
                } else if (viewModel.originalUrl
                        .contains("/home/") && viewModel.originalUrl
                        .contains("/ws/") && viewModel.originalUrl
                        .endsWith("/unread/files")
                ) {
                    // Same capture as the folders/files branch, but it ends at "/unread/files".
                    // The result makes doInitialAPIs look up the workspace.
                    val pattern =
                        Pattern.compile("/ws/(.*?)/unread/files", Pattern.DOTALL)
                    val matcher = pattern.matcher(viewModel.originalUrl)
                    while (matcher.find()) {
                        mWorkSpaceID = matcher.group(1)
                    }
                } else if (viewModel.originalUrl
                        .contains("authId")
                ) {
                    // The +7 skips the six letters of "authId" plus one separator. For example,
                    // "authId=xyz" gives "xyz". The value ends before the next "&" in the URL.
                    // This branch is only reached when no "/home/" branch above matched.
                    mAuthID =
                        viewModel.originalUrl.substring(viewModel.originalUrl
                            .indexOf("authId") + 7).substringBefore('&')
                    // Get only AUTH ID value
                } else if (viewModel.originalUrl
                        .contains("/searchedfiles/")
                ) {
                    // Search links carry an organization ID after "/home/". The search opens only
                    // if that ID equals the saved organization ID, ignoring case. Otherwise error
                    // code 6 is shown.
                    val pattern =
                        Pattern.compile("/home/(.*?)/searchedfiles", Pattern.DOTALL)
                    val matcher = pattern.matcher(viewModel.originalUrl)
                    while (matcher.find()) {
                        log("searchedfiles: " + matcher.group(1))
                        mOrganizationID = matcher.group(1) ?: ""
                    }
                    if (mOrganizationID.equals(
                            ZDocsUserPreference.instance.organizationID, ignoreCase = true
                        )
                    ) {
                        val intent = Intent(applicationContext, SearchActivity::class.java)
                        // SearchActivity gets the full original URL and a flag, so it can rebuild
                        // the search itself. This activity then finishes.
                        intent.putExtra("search_url", viewModel.originalUrl)
                        intent.putExtra("is_from_search_deeplink", true)
                        startActivity(intent)
                        finish()
                    } else {
                        showErrorText(6)
                    }
                    return
                }
            }
        }
        // Reached by branches that only set or kept IDs (file, workspace or authId), and by URLs
        // that matched no branch.
        doInitialAPIs()
    }

    /**
     * The capture group sets mOrganizationID, with the last match winning. A missing pattern or a
     * signed-out user leads to error code 4, "please login first".
     */
    private fun patternMatcher(itemTypeLabel: Int, patternIn: Pattern?) {
        if (patternIn != null && IAMOAuth2SDK.getInstance(this).isUserSignedIn) {
            val matcher: Matcher = patternIn.matcher(viewModel.originalUrl)
            while (matcher.find()) {
                mOrganizationID = matcher.group(1)
            }
            // Both outcomes of this comparison restart MainActivity with a 100 ms delay before
            // finishing.
            if (mOrganizationID != null && ZDocsUserPreference.instance.organizationID != null && mOrganizationID.equals(
                    ZDocsUserPreference.instance.organizationID, ignoreCase = true
                )
            ) {
                startMainActivity(100)
            } else {
                startMainActivity(100)
            }
        } else {
            showErrorText(4)
        }
    }

    /**
     * With no network it shows a toast plus error code 2 and stops. Otherwise it starts the show
     * SDK before any lookup.
     */
    private fun doInitialAPIs() {
        if (!NetworkUtil.isOnline()) {
            Toasty.show(R.string.check_internet_connection)
            showErrorText(2)
            return
        }
        ZohoShowUtils.initZohoShowSDK()
        // The workspace ID wins over the file ID. For example, a "/ws/W1/unread/files" link has
        // both set, and only the workspace is fetched.
        if (mWorkSpaceID != null && mWorkSpaceID!!.isNotEmpty()) {
            Logger.print("getWorkspaceObjectFromID() called 1", javaClass.simpleName)
            getWorkspaceObjectFromID(mWorkSpaceID ?: "", null, null)
        } else if (mFileID != null && mFileID!!.isNotEmpty()) {
            getFileObjectFromFileID(mFileID ?: "")
        } else {
            showErrorText(0)
        }
    }

    // Get Workspace object using ID
    fun getWorkspaceObjectFromID(
        workspaceID: String, workspace: Workspace?, fileInfo: FileInfo?
    ) {
        try {
            if (IAMOAuth2SDK.getInstance(this).isUserSignedIn) {
                // A supplied workspace skips the fetch and goes straight to the switch-team
                // dialog.
                if (workspace != null) {
                    showOtherTeamAlert(workspace, fileInfo)
                } else {
                    // Gives the connector helper a WorkspaceCallBacks built from the ID, this
                    // activity and fileInfo. The outcome arrives through that callback object.
                    WorkDriveApiHelper.getTeamDriveConnector(
                        WorkspaceCallBacks(
                            workspaceID, this, fileInfo
                        )
                    )
                }
            } else {
                showLoginAlert()
            }
        } catch (e: Exception) {
            // Any exception on this path ends with error code 7 and a log entry at level 3.
            showErrorText(7)
            log("getWorkspaceObjectFromID throws $e", 3)
        }
    }

    /**
     * Offline here shows only a toast. Unlike doInitialAPIs, it does not set an error text.
     */
    private fun getFileObjectFromFileID(fileID: String) {
        if (!NetworkUtil.isOnline()) {
            Toasty.show(R.string.check_internet_connection)
            return
        }

        try {
            // An empty authId string is sent when the link had none. The lambda receives null when
            // the lookup fails.
            viewModel.getFile(fileID, mAuthID ?: "") { fileInfo ->
                if (fileInfo == null) {
                    log("getFileObjectFromFileID API Failure for $fileID")
                    showErrorText(0)
                } else {
                    // Stored before branching, because initDownload later reads mFileInfo, not its
                    // argument.
                    this.mFileInfo = fileInfo
                    log("getFileObjectFromFileID opening for ${fileInfo.fileAttributes?.name}")
                    if (mAuthID.isNullOrEmpty()) {
                        // A null isFolder counts as a file and goes to the permission path.
                        if (fileInfo.fileAttributes?.isFolder ?: false) {
                            getFileBreadCrumbs(this.mFileInfo)
                        } else {
                            hideLottieLoaderView()
                            // Asks for storage permission with request code 3. When it is granted,
                            // the listener opens the viewer with the ID this lookup used.
                            AppSnippet.requestPermission(
                                this,
                                3,
                                getString(R.string.storage_deny_permission_msg),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                PermissionHandler.PermissionGrantListener { goToViewer(fileID) },
                                PermissionHandler.getInstance()
                            )
                        }
                    } else {
                        // Check file type and do operation
                        handleAuthIdResponse(fileInfo)
                    }
                }
            }
        } catch (e: Exception) {
            showErrorText(7)
            log("getFileObjectFromFileID throws $e", 3)
        }
    }

    /**
     * Handling file object received using AuthId
     */
    private fun handleAuthIdResponse(fileInfo: FileInfo) {
        // Used only for links with an authId. It decides by folder flag and file type how to open
        // the shared item.
        log("handleAuthIdResponse() called with: fileInfo = ${fileInfo.fileAttributes?.extn}")
        val isFolder = fileInfo.fileAttributes?.isFolder
        if (isFolder == true) {
            // Access is allowed only when hasAppPermissionAlone is exactly false. A null
            // capabilities object makes the comparison false, so the folder is refused with error
            // code 7.
            val accessCheck = fileInfo.fileAttributes?.capabilities?.hasAppPermissionAlone == false
            if (accessCheck) {
                getFileBreadCrumbs(fileInfo)
            } else {
                Toasty.show(R.string.went_wrong)
                showErrorText(7)
            }
        } else if (isFolder == false) {
            // The first matching type wins, so a file that is both a sheet and another type opens
            // as a sheet. Sheet and show files leave the app's flow and this activity finishes.
            when {
                fileInfo.isSheetFile -> {
                    ZohoSheetUtils.openZohoSheetWithAuthID(
                        this,
                        fileInfo.isZohoSheetFile,
                        fileInfo.resourceId,
                        fileInfo.fileAttributes?.parentId,
                        mAuthID
                    )
                    finish()
                }
                fileInfo.isShowFile -> {
                    ZohoShowUtils.openPreview(this, fileInfo.resourceId, false, mAuthID)
                    finish()
                }
                // Writer files other than ".txt" are downloaded as PDF and not previewed. A ".txt"
                // file falls through to the preview branch.
                fileInfo.isWriterFile && !fileInfo.fileAttributes?.extn.equals("txt", ignoreCase = true) -> {
                    callFileDownloadModel(fileInfo)
                }
                else -> {
                    // Without a resource ID no preview can be requested, so error code 1 is shown.
                    if (fileInfo.resourceId.isEmpty()) {
                        showErrorText(1)
                    } else {
                        getAuthIDFilePreviewObject(fileInfo.resourceId)
                    }
                }
            }
        } else {
            // Reached when fileAttributes or its folder flag is null.
            showErrorText(1)
        }
    }

    /**
     * @param resourceId of the file.
     * Use this in case of file object from AuthId
     */
    private fun getAuthIDFilePreviewObject(resourceId: String) {
        // Fetches the preview with the authId. On failure only a log entry is written and the
        // loader is hidden, so the screen shows no error text.
        viewModel.getFilePreview(resourceId, mAuthID ?: "") { preview ->
            if (preview == null) {
                log("getAuthIDFilePreviewObject API Failed")
            } else {
                log("getAuthIDFilePreviewObject success and ${preview.attributes?.previewDataUrl}")
                // Kept so goToViewer can pass this preview to ViewerActivity.
                this.mFilePreview = preview
                AppSnippet.requestPermission(
                    this, 3,
                    getString(R.string.storage_deny_permission_msg), Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    PermissionHandler.PermissionGrantListener { goToViewer(resourceId) },
                    PermissionHandler.getInstance()
                )
            }
            // Runs for both outcomes, after the permission request has been started on success.
            hideLottieLoaderView()
        }
    }

    /**
     * @param fileInfo FileObject
     */
    private fun getFileBreadCrumbs(fileInfo: FileInfo?) {
        // When offline nothing happens here, and the screen is left as it is.
        if (NetworkUtil.isOnline()) {
            // FileBreadCrumbsCallBacks gets the file and this activity. The breadcrumb result is
            // handled there, not in this file.
            WorkDriveApiHelper.getTeamDriveConnector(
                FileBreadCrumbsCallBacks(
                    fileInfo, this
                )
            )
        }
    }

    /**
     * Clears the task before the splash screen and finishes this activity one second later,
     * matching the delayed finish in startMainActivity.
     */
    private fun goToSplashScreenActivity() {
        val intent = Intent(this, SplashScreenActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        android.os.Handler(Looper.getMainLooper()).postDelayed({ finish() }, 1000)
    }

    //----------------------------------------------------------------------------------------------
    // Open document preview in Viewer
    //----------------------------------------------------------------------------------------------
    fun goToViewer(resourceId: String?) {
        log("goToViewer() called with: fileInfo = $resourceId")
        // A null or empty ID shows the unauthorized-access text instead of opening anything.
        if (resourceId.isNullOrEmpty()) {
            showErrorText(0)
        } else {
            // Passes mAuthID and mFilePreview, which stay null unless an authId link or a preview
            // fetch set them.
            startActivity(ViewerActivity.newIntent(this, resourceId, mAuthID, null, mFilePreview, false, true, ""))
            finish()
        }
    }

    //----------------------------------------------------------------------------------------------
    // Set results and start Main activity
    //----------------------------------------------------------------------------------------------
    fun setResultAndLaunchMainActivity(
        teamFolder: Workspace?,
        fileInfo: FileInfo?,
        breadCrumbsList: List<BreadCrumbs>?,
        enterpriseID: String?,
        teamId: String?,
        isToAddTeamId: Boolean,
        isSearchFolderClicked: Boolean,
        isPrivateSpaceSearch: Boolean,
        itemToLoad: Int,
        isPublicFolder: Boolean,
        resetSavedTeamFolder: Boolean,
    ) {
        // Builds the MainActivity launch from the arguments plus the breadCrumbsTeamFolderID
        // field. Callers must set that field first, as both branches of onSuccessAPIObject do.
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("is_from_deeplink", true)
        // The team ID is added only when the caller asks for it and it is non-null.
        if (isToAddTeamId && teamId != null) {
            intent.putExtra("teamId", teamId)
        }
        if (enterpriseID != null) {
            intent.putExtra("EnterpriseID", enterpriseID)
        }
        if (isSearchFolderClicked) {
            intent.putExtra("search_folder_clicked", true)
        }
        intent.putExtra("is_public_file", isPublicFolder)
        intent.putExtra("search_in_private_space", isPrivateSpaceSearch)
        // The file is sent in two forms, as a converted Files object and as the Parcelable
        // FileInfo, together with its resource ID as "folderId".
        if (fileInfo != null) {
            intent.putExtra("folderId", fileInfo.resourceId)
            intent.putExtra(
                "files_object", FilesLoader.convertFilesObject(fileInfo) as Serializable
            )
            intent.putExtra("file_info_object", fileInfo as Parcelable)
        }
        // A negative itemToLoad leaves out "item_type". Both callers in this file pass -1.
        if (itemToLoad >= 0) {
            intent.putExtra("item_type", itemToLoad)
        }
        if (breadCrumbsList != null) {
            intent.putExtra("bread_crumbs_list", breadCrumbsList as Serializable)
        }
        // Read from the field, not from a parameter.
        if (breadCrumbsTeamFolderID != null) {
            intent.putExtra("workspaceId", breadCrumbsTeamFolderID)
        }
        if (teamFolder != null) {
            intent.putExtra("workspace_object", teamFolder as Serializable)
        }
        if (resetSavedTeamFolder) {
            intent.putExtra("is_reset_team_folder", true)
        }
        // Clears the task so MainActivity becomes the only screen, then this activity finishes at
        // once.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Asks the user to switch team and opens the item in MainActivity on confirmation
     */
    fun showOtherTeamAlert(workspace: Workspace, fileInfo: FileInfo?) {
        // Builds the dialog inside runOnUiThread, so callers on any thread get it on the UI
        // thread. Cancelling shows error code 1 and keeps this screen.
        runOnUiThread {
            AlertDialog.Builder(this, R.style.AlertDialogTheme).setMessage(R.string.search_switch_team)
                .setNegativeButton(R.string.cancel) { _, _ -> showErrorText(1) }
                .setPositiveButton(R.string.ok) { _, _ ->
                    val intent = Intent(
                        this, MainActivity::class.java
                    )
                    // The workspace is saved locally before MainActivity starts, so the new screen
                    // can find it.
                    WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace)
                    // Unlike setResultAndLaunchMainActivity, this sends "fileId" and skips
                    // "workspaceId" and "item_type".
                    intent.putExtra("fileId", fileInfo?.resourceId)
                    intent.putExtra(
                        "search_in_private_space", false
                    )
                    if (fileInfo != null) {
                        intent.putExtra("folderId", fileInfo.resourceId)
                        intent.putExtra("file_info_object", fileInfo as Parcelable)
                        val filesListObject: Files?
                        filesListObject = FilesLoader.convertFilesObject(fileInfo)
                        if (filesListObject != null) {
                            intent.putExtra(
                                "files_object", filesListObject as Serializable
                            )
                        }
                    }
                    // The team ID and breadcrumbs come from the internal fields below, not from
                    // parameters. They are added only when other code has set them.
                    if (searchedFileTeamId != null) {
                        Logger.print(
                            "-----Check SearchActivity setResultAndLaunchMainActivity searchedFileTeamId:$searchedFileTeamId",
                            javaClass.simpleName
                        )
                        intent.putExtra("teamId", searchedFileTeamId)
                    }
                    if (mBreadCrumbsList != null) {
                        intent.putExtra(
                            "bread_crumbs_list", mBreadCrumbsList as Serializable
                        )
                    }
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                    finish()
                }.show()
        }
    }

    /**
     * Internal so code outside this class in the same module can set them. In this file only
     * breadCrumbsTeamFolderID is written, in onSuccessAPIObject.
     */
    internal var filePath: String? = null
    internal var breadCrumbsTeamFolderID: String? = null
    internal var searchedEnterpriseId: String? = null
    internal var searchedFileTeamId: String? = null
    /**
     * Read by both the type-55 launch and the switch-team dialog.
     */
    internal var mBreadCrumbsList: List<BreadCrumbs>? = null

    /**
     * Receives workspace results. The type decides which launch logic applies, and unknown types
     * are only logged.
     */
    override fun onSuccessAPIObject(
        any: Any,
        isSuccess: Boolean,
        type: Int,
    ) {
        when (type) {
            // For type 55, only a workspace the user belongs to opens. Its parentId is used as the
            // team ID, and the already fetched file and breadcrumbs are carried along.
            55 -> {
                val workspaceObjectFromDocsID = any as Workspace
                if (workspaceObjectFromDocsID.isPartof) {
                    log("--Browser URL onSuccessAPIObject Workspace 6:${workspaceObjectFromDocsID.name}:${workspaceObjectFromDocsID.isOrgTeamFolder}:${workspaceObjectFromDocsID.isPartof}")
                    ZDocsPreference.instance.setLastViewedItemType(2)
                    // Must be set before the launch call, which reads it into "workspaceId".
                    breadCrumbsTeamFolderID = workspaceObjectFromDocsID.parentId
                    setResultAndLaunchMainActivity(
                        workspaceObjectFromDocsID,
                        mFileInfo,
                        mBreadCrumbsList,
                        ZDocsUserPreference.instance.enterpriseID,
                        workspaceObjectFromDocsID.parentId,
                        true,
                        true,
                        false,
                        -1,
                        workspaceObjectFromDocsID.isPublicWithinTeam,
                        false
                    )
                } else {
                    if (!workspaceObjectFromDocsID.isPartof) {
                        log("--Browser URL onSuccessAPIObject Workspace 7:${workspaceObjectFromDocsID.name}:${workspaceObjectFromDocsID.isOrgTeamFolder}:${workspaceObjectFromDocsID.isPartof}")
                        showErrorText(3)
                    }
                }
            }
            // For a member workspace there are three cases. If its parentId matches the saved
            // organization ID or the preferred team ID (ignoring case), it is saved as the
            // selected workspace and a plain MainActivity starts. Otherwise it opens through
            // setResultAndLaunchMainActivity with team extras.
            Constants.TYPE_WORKSPACE_OBJECT -> {
                val workspaceObjectFromDocsID = any as Workspace
                if (workspaceObjectFromDocsID.isPartof) {
                    // Saving the workspace and the selected workspace first lets MainActivity open
                    // it without extras. This start keeps the existing task, unlike the other
                    // launches.
                    if (workspaceObjectFromDocsID.parentId != null && ZDocsUserPreference.instance.organizationID != null && ZDocsUserPreference.instance.organizationID.equals(
                            workspaceObjectFromDocsID.parentId, ignoreCase = true
                        )
                    ) {
                        ZDocsPreference.instance.setLastViewedItemType(2)
                        ZDocsPreference.instance.saveWorkSpacePreference(
                            workspaceObjectFromDocsID,
                            workspaceObjectFromDocsID.workspaceId,
                            workspaceObjectFromDocsID.name,
                            workspaceObjectFromDocsID.isPublicWithinTeam,
                            workspaceObjectFromDocsID.roleId,
                            workspaceObjectFromDocsID.isOrgTeamFolder
                        )
                        ZDocsPreference.instance
                            .saveSelectedWorkSpacePreference(workspaceObjectFromDocsID)
                        // Launch Main Activity
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    } else if (workspaceObjectFromDocsID.parentId != null && ZDocsPreference.instance.preferredTeamID != null && ZDocsPreference.instance.preferredTeamID.equals(
                            workspaceObjectFromDocsID.parentId, ignoreCase = true
                        )
                    ) {
                        ZDocsPreference.instance.setLastViewedItemType(2)
                        ZDocsPreference.instance.saveWorkSpacePreference(
                            workspaceObjectFromDocsID,
                            workspaceObjectFromDocsID.workspaceId,
                            workspaceObjectFromDocsID.name,
                            workspaceObjectFromDocsID.isPublicWithinTeam,
                            workspaceObjectFromDocsID.roleId,
                            workspaceObjectFromDocsID.isOrgTeamFolder
                        )
                        ZDocsPreference.instance
                            .saveSelectedWorkSpacePreference(workspaceObjectFromDocsID)
                        // Launch Main Activity
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    } else {
                        // Here parentId fills both the enterprise and the team arguments, and no
                        // file or breadcrumbs are passed.
                        ZDocsPreference.instance.setLastViewedItemType(2)
                        breadCrumbsTeamFolderID = workspaceObjectFromDocsID.parentId
                        setResultAndLaunchMainActivity(
                            workspaceObjectFromDocsID,
                            null,
                            null,
                            workspaceObjectFromDocsID.parentId,
                            workspaceObjectFromDocsID.parentId,
                            true,
                            true,
                            false,
                            -1,
                            workspaceObjectFromDocsID.isPublicWithinTeam,
                            false
                        )
                    }
                } else {
                    // The inner check is always true on this branch, so error code 3, "not part
                    // of", is shown.
                    if (!workspaceObjectFromDocsID.isPartof) {
                        showErrorText(3)
                    } else {
                        showErrorText(0)
                    }
                }
            }
            else -> {
                log("onSuccessAPIObject() called with default:$type")
            }
        }
    }

    /**
     * Required by the listener interface. List results are ignored by this screen.
     */
    override fun onSuccessAPIObjectList(
        list: List<Any>?,
        any: Any?,
        docsID: String?,
        isSuccess: Boolean,
        type: Int,
    ) {
    }

    /**
     * Required by the listener interface. Boolean results are ignored.
     */
    override fun onSuccessAPIBoolean(
        flag: Boolean,
        any: Any?,
        docsID: String?,
        type: Int,
    ) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // An empty result array, such as from a cancelled request, counts as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                Constants.EXTERNAL_STORAGE_REQUEST_CODE -> {
                    // Opens mFileID, the ID from the URL, and not the ID captured by a permission
                    // listener.
                    goToViewer(mFileID)
                }
            }
        } else {
            log("log(onListSelection permission not granted-------")
            when (requestCode) {
                Constants.EXTERNAL_STORAGE_REQUEST_CODE -> {
                    Toasty.show(R.string.storage_deny_permission_msg)
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onApiException(throwable: Throwable, type: Int) {
        log("--onApiException:$type:$throwable")
        // Comparing the string form equals comparing the number, so type 50 shows the unauthorized
        // text and every other type shows the generic error.
        if ("50" == type.toString()) {
            showErrorText(0)
        } else {
            showErrorText(1)
        }
    }

    override fun onSDKException(
        throwable: Throwable, sdkTitle: String, type: Int,
    ) {
        log("--onSDKException:$type:$sdkTitle")
        // The throwable is cast to SDKException to read its code. Code "401" or type 50 shows the
        // unauthorized text, and anything else shows the generic error.
        if ((throwable as SDKException).code == "401") {
            showErrorText(0)
        } else if ("50" == type.toString()) {
            showErrorText(0)
        } else {
            showErrorText(1)
        }
    }

    /**
     * Switches on the animation view that goes with every error text.
     */
    private fun showUnauthorisedView() {
        runOnUiThread {
            binding.unauthorisedAnimationView.visibility = View.VISIBLE
        }
    }

    /**
     * Both loader helpers post their change to the UI thread, so callbacks can call them from
     * other threads.
     */
    internal fun showLottieLoaderView() {
        runOnUiThread {
            binding.lottieLoaderView.root.visibility = View.VISIBLE
        }
    }

    internal fun hideLottieLoaderView() {
        runOnUiThread {
            binding.lottieLoaderView.root.visibility = View.GONE
        }
    }

    /**
     * Maps an error code to a message: 0 unauthorized, 1 went wrong, 2 no internet, 3 not part of,
     * 4 login first, 5 preview failed, 6 unauthorized link, 7 exception. Any other code, for
     * example 9, falls back to "went wrong". The loader is hidden first.
     */
    internal fun showErrorText(type: Int) {
        hideLottieLoaderView()
        showUnauthorisedView()
        binding.errorText.setText(
            when (type) {
                0 -> R.string.unauthorized_access
                1 -> R.string.went_wrong
                2 -> R.string.check_internet_connection
                3 -> R.string.team_folder_not_part_off
                4 -> R.string.please_login_first
                5 -> R.string.something_went_wrong_generate_file_preview
                6 -> R.string.unauthorized_access_for_link
                7 -> R.string.exception_occurred
                else -> R.string.went_wrong
            }
        )
    }

    /**
     * Subscriptions are added to the shared composite in BaseActivity, when it exists, so they are
     * disposed of along with it.
     */
    override fun onRxDisposable(disposable: Disposable) {
        if (BaseActivity.compositeDisposable != null) {
            BaseActivity.compositeDisposable.add(disposable)
        }
    }

    //----------------------------------------------------------------------------------------------
    // Show login alert
    //----------------------------------------------------------------------------------------------
    private fun showLoginAlert() {
        // The dialog can't be dismissed by back or an outside tap. Cancel closes this activity,
        // and login goes to the splash screen.
        hideLottieLoaderView()
        AlertDialog.Builder(this, R.style.AlertDialogTheme).setCancelable(false)
            .setMessage(R.string.please_login_first)
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.cancel()
                finish()
            }.setPositiveButton(R.string.login_text) { _, _ ->
                goToSplashScreenActivity()
            }.show()
    }

    /**
     * Chooses the download URL. The URL built from the resource ID comes first, then the file's
     * own downloadUrl. If both are empty, error code 1 is shown.
     */
    private fun callFileDownloadModel(fileInfo: FileInfo) {
        val previewUrl: String = WorkDriveURL.getRequiredURL(
            108, fileInfo.resourceId
        )
        val loadUrl = if (previewUrl.isEmpty()) {
            fileInfo.fileAttributes?.downloadUrl ?: ""
        } else {
            previewUrl
        }
        if (loadUrl.isEmpty()) {
            log("callFileDownloadModel No preview")
            showErrorText(1)
        } else {
            // The saved name is the file name without its extension, as FilePathUtils returns it,
            // plus ".pdf". For example, a name it reduces to "report" becomes "report.pdf".
            initDownload(
                FilePathUtils.getNameWithoutExtension(fileInfo.fileAttributes?.name) + ".pdf",
                loadUrl,
                fileInfo.resourceId
            )
        }
    }

    /**
     * Starts a background download and watches work tagged with the resource ID. A successful
     * download opens the document through ScreenNavigationHandler.
     */
    private fun initDownload(fileName: String, downloadUrl: String, resourceID: String) {
        log("initDownload fileName = [$fileName], downloadUrl = [$downloadUrl]")
        try {
            // Uses mFileInfo, set by the file lookup. If it is null, no download starts.
            val fileInfo = mFileInfo
            if (fileInfo != null) {
                downloadFile(
                    fileInfo,
                    downloadUrl,
                    false,
                    1,
                    "",
                    null,
                    false,
                    false,
                    true,
                    fileName,
                    mAuthID,
                    "",
                    ""
                )

                // Follow the download job and open the file once it is done
                android.os.Handler(Looper.getMainLooper()).post {
                    // LiveData.observe must be called on the main thread, so registration is
                    // posted to the main looper. Observing with this activity as lifecycle owner
                    // stops updates when it is destroyed.
                    getWorkInfoByTagLiveData(resourceID)
                        .observe(this, Observer { workInfo ->
                            when (workInfo?.state) {
                                // The observer fires on every state change. Only the final states
                                // act, and enqueued, running or blocked states are ignored.
                                WorkInfo.State.SUCCEEDED -> {
                                    log("initDownload File Download Success ")
                                    val fileFolderPath = FilePathUtils.getFilesFolderFilePath(resourceID)
                                    log("initDownload file Download Success and Path is $fileFolderPath")
                                    val fileObject = File(fileFolderPath)
                                    // If the file is missing at the expected path, nothing
                                    // happens.
                                    if (fileObject.exists()) {
                                        if (fileFolderPath.isEmpty()) {
                                            Toasty.show(R.string.unsupported_file)
                                        } else {
                                            // The loader is shown again while the document app
                                            // opens, because the finally block below has already
                                            // hidden it.
                                            showLottieLoaderView()
                                            ScreenNavigationHandler.openDocumentInDocumentApp(
                                                this, "", mFileInfo?.fileAttributes?.name ?: "", fileFolderPath, true
                                            )
                                        }
                                    }
                                }

                                // A cancelled or failed download only shows a toast, and this
                                // screen stays open.
                                WorkInfo.State.CANCELLED -> {
                                    Toasty.show(R.string.download_cancelled)
                                    log("initDownload File Download Cancelled")
                                }

                                WorkInfo.State.FAILED -> {
                                    log("initDownload File Download Failed")
                                    Toasty.show(R.string.unable_to_fetch_details)
                                }

                                else -> {

                                }
                            }
                        })
                }
            }

        } catch (e: Exception) {
            log("initDownload throws ${e.localizedMessage}", 3)
        } finally {
            // Runs as soon as the download is queued and the observer is posted, not when the
            // download finishes.
            hideLottieLoaderView()
        }
    }

    /**
     * The default level 1 is used for tracing. Failure paths pass 3.
     */
    internal fun log(message: String, type: Int = 1) {
        Logger.print(message, javaClass.simpleName, type)
    }
}
