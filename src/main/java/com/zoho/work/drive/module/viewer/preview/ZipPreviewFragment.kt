/*
 * Shows the contents of a zip archive inside the viewer. It finds the archive on disk or downloads
 * it through a WorkManager job, extracts it into a folder under the preview path, and lets the
 * user browse that folder. onStart picks the route, with a license check for organizationType 2.
 * checkLocalOrDownload then either extracts an existing file or starts a download, whose worker
 * LiveData feeds progress and the result into extractZipFile. Extraction runs on the IO dispatcher
 * and reports back on the main thread; loadFilesFromPath then fills the list and extends
 * folderNavigationList, the breadcrumb state collected in onViewCreated. isExtracted stops later
 * onStart calls from repeating the work.
 */
package com.zoho.work.drive.module.viewer.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkInfo
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.adapters.ZipPreviewAdapter
import com.zoho.work.drive.adapters.ZipPreviewFolderNavigationAdapter
import com.zoho.work.drive.api.WorkDriveURL
import com.zoho.work.drive.databinding.FragmentZipPreviewBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.model.ZipPreviewModel
import com.zoho.work.drive.module.viewer.ViewerRepository
import com.zoho.work.drive.module.viewer.ViewerViewModel
import com.zoho.work.drive.utils.FilePathUtils
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.ViewerUtil
import com.zoho.work.drive.utils.closeResources
import com.zoho.work.drive.utils.downloadFile
import com.zoho.work.drive.utils.getWorkInfoByTagLiveData
import com.zoho.work.drive.utils.requiredDownloadUrl
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ZipPreviewFragment : BaseFragment() {
    private var _binding: FragmentZipPreviewBinding? = null
    /**
     * Throws when read before onCreateView has set _binding; onDestroyView leaves the old binding
     * in place.
     */
    internal val binding get() = _binding ?: throw NullPointerException("Too fast, Unable to create ${javaClass.simpleName}")
    internal val parentViewModel: ViewerViewModel by activityViewModels()
    /**
     * Built lazily on first access, so parentViewModel is read then. Arguments fall back to
     * Bundle.EMPTY, and the auth value is the external share cookie when it is non-empty,
     * otherwise projectsAuthID.
     */
    private val viewModel: FilePreviewViewModel by viewModels {
        viewModelProviderFactoryOf {
            FilePreviewViewModel(
                arguments ?: Bundle.EMPTY,
                parentViewModel.currentFileInfo,
                parentViewModel.externalShareCookie.ifEmpty { parentViewModel.projectsAuthID },
                parentViewModel.isFromExternalShare,
                ViewerRepository()
            )
        }
    }

    private val folderNavigationAdapter by lazy {
        // On a breadcrumb click the adapter hands back a list that replaces the trail, and the
        // clicked folder is loaded. loadFilesFromPath appends a folder only when no entry has the
        // same path, so a trail that already holds it stays as given.
        ZipPreviewFolderNavigationAdapter { previews, model ->
            folderNavigationList.value = previews
            loadFilesFromPath(model.filePath)
        }
    }
    private val zipPreviewAdapter by lazy {
        // pair is (entry name, parent absolute path), as built in loadFilesFromPath. Folders are
        // opened in place; files go to an external app only while the fragment has an activity.
        ZipPreviewAdapter { pair ->
            val path = pair.second + File.separator + pair.first
            val file = File(path)
            log("showFileChooserForZip onItemClick Path: ${file.absolutePath}, Name: ${pair.first}")
            if (file.isDirectory) {
                loadFilesFromPath(path)
            } else if (activity != null) {
                ViewerUtil.openInExternalApplication(requireActivity(), file)
            }
        }
    }
    /**
     * Breadcrumb trail of opened subfolders below the extraction root; it is empty while the root
     * is shown.
     */
    internal val folderNavigationList = MutableStateFlow<List<ZipPreviewModel>>(emptyList())
    /**
     * Set only by a finished extraction and kept in the fragment instance, so a later onStart
     * skips loading and the current listing stays.
     */
    private var isExtracted = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppticsScreenTracker.inScreen(javaClass.simpleName)
        _binding = FragmentZipPreviewBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // The view model observes the fragment lifecycle, not the view lifecycle.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(javaClass.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The home button of the breadcrumb bar goes back to the extraction root.
        binding.folderNavigationMain.llNavigation.setOnClickListener {
            openHomeFolder()
        }
        // Stays hidden until a subfolder is opened.
        binding.folderNavigationMain.root.visibility = View.GONE
        binding.folderNavigationMain.rvNavigation.adapter = folderNavigationAdapter
        binding.rvZipPreview.adapter = zipPreviewAdapter
        // Collection is suspended while the fragment is not resumed. The isFirst and isLast flags
        // are written into the models before submitting. For example, with three entries index 0
        // gets isFirst and index 2 gets isLast; a single entry gets both.
        lifecycleScope.launchWhenResumed {
            folderNavigationList.collectLatest {
                log("folderNavigationList Count: ${it.size}")
                folderNavigationAdapter.submitList(it.mapIndexed { index, model ->
                    model.isFirst = index == 0
                    model.isLast = index == it.lastIndex
                    model
                })
                binding.folderNavigationMain.rvNavigation.scrollToPosition(it.lastIndex)
            }
        }
        // Tapping the empty-state view toggles full screen through the parent view model.
        binding.lottieNoPreviewView.setOnClickListener { parentViewModel.updateFullScreen() }
    }

    /**
     * Runs on every return to the foreground, so the isAdded and isExtracted checks keep a
     * finished preview from being reloaded. For organizationType 2 the preview needs
     * canViewZipPreview to be true; a null license or capability shows the upgrade message.
     */
    override fun onStart() {
        super.onStart()
        if (!isAdded) return
        if (isExtracted) return
        showLoading()
        if (parentViewModel.isOfflineFile || parentViewModel.isFromExternalShare) {
            checkLocalOrDownload()
        } else {
            if (parentViewModel.organizationType == 2) {
                parentViewModel.fetchTeamLicense { isPaidLicense ->
                    if (isPaidLicense?.capabilities?.canViewZipPreview == true) {
                        checkLocalOrDownload()
                    } else {
                        showNoPreview(true)
                    }
                }
            } else {
                checkLocalOrDownload()
            }
        }
    }

    /**
     * The order of the cases matters. A non-empty local copy wins even when offline, while a
     * zero-length file counts as missing. Without a network only a toast is shown. A non-offline
     * file is downloaded, and a missing offline file shows the no-preview state.
     */
    private fun checkLocalOrDownload() {
        log("checkLocalOrDownload() called")
        val file = File(viewModel.previewPath + File.separator + viewModel.resourceName)
        try {
            when {
                file.exists() && file.length() > 0L -> {
                    // Extraction waits until the fragment is resumed.
                    lifecycleScope.launchWhenResumed {
                        extractZipFile(file)
                    }
                }
                !NetworkUtil.isOnline()-> Toasty.show(R.string.no_internet_connection)
                !parentViewModel.isOfflineFile -> {
                    // A null download URL becomes an empty string, which makes formDownloadUrl
                    // fall back to the file info's own URL.
                    initDownload(formDownloadUrl(viewModel.fileInfo.fileAttributes?.downloadUrl ?: ""))
                }
                else -> {
                    showNoPreview()
                }
            }
        } catch (ex: Exception) {
            Logger.print("handleDownload Exception", ex, javaClass.simpleName)
            showNoPreview()
            if (!parentViewModel.isOfflineFile) Toasty.show(R.string.went_wrong)
        }
    }

    /**
     * External shares ignore downloadUrl. Otherwise the auth id is appended as a query parameter,
     * for example "d/1?a=2" becomes "d/1?a=2&x-cli-msg=abc" and "d/1" becomes "d/1?x-cli-msg=abc".
     * With no auth id a user agent is appended instead, keeping the original URL when that call
     * returns null.
     */
    private fun formDownloadUrl(downloadUrl: String = ""): String {
        return if (parentViewModel.isFromExternalShare) {
            WorkDriveURL.getRequiredURL(3009, viewModel.resourceID, isFromExternalShare = true)
        } else if (downloadUrl.isEmpty()) {
            viewModel.fileInfo.requiredDownloadUrl(projectAuthId = parentViewModel.projectsAuthID)
        } else {
            when {
                parentViewModel.projectsAuthID.isEmpty() -> WorkDriveURL.appendDownloadUserAgent(downloadUrl, false) ?: downloadUrl
                downloadUrl.contains("?") -> "$downloadUrl&x-cli-msg=${parentViewModel.projectsAuthID}"
                else -> "$downloadUrl?x-cli-msg=${parentViewModel.projectsAuthID}"
            }
        }
    }

    /**
     * Progress 101 switches the bar to indeterminate mode while the archive is extracted. The
     * Espresso decrement pairs with the increment in initDownload.
     */
    private fun onFileDownloadSuccess(path: String) {
        log("onFileDownloadSuccess() called with: path = $path")
        BaseActivity.onEspressoDecrement()
        showDownloading(101)
        extractZipFile(File(path))
    }

    private fun onFileDownloadError(errorString: String) {
        log("onFileDownloadError() called with: errorString = $errorString")
        BaseActivity.onEspressoDecrement()
        showNoPreview()
    }

    /**
     * The worker is observed by the resourceID tag with the view lifecycle owner, so updates stop
     * once the view is destroyed. A success without "download_absolute_path" in its output is
     * handled as an error.
     */
    private fun initDownload(downloadUrl: String) {
        log("initDownload() called with: fileName = ${viewModel.resourceName}, downloadUrl = $downloadUrl")
        BaseActivity.onEspressoIncrement()
        try {
            activity?.let {
                it.downloadFile(
                    viewModel.fileInfo,
                    downloadUrl,
                    true,
                    1,
                    parentViewModel.externalShareCookie,
                    null,
                    false,
                    false,
                    false,
                    viewModel.resourceName,
                    parentViewModel.projectsAuthID
                )
            }
            getWorkInfoByTagLiveData(viewModel.resourceID).observe(viewLifecycleOwner) {
                it?.let { workInfo ->
                    log("initDownload Worker LiveData:$workInfo")
                    when (workInfo.state) {
                        WorkInfo.State.SUCCEEDED -> {
                            val path = workInfo.outputData.getString("download_absolute_path") ?: ""
                            if (path.isNotEmpty()) onFileDownloadSuccess(path) else onFileDownloadError("Path Missing")
                        }
                        WorkInfo.State.FAILED, WorkInfo.State.BLOCKED, WorkInfo.State.CANCELLED -> {
                            onFileDownloadError("${workInfo.state.name}:${workInfo.outputData.getString("message")}")
                        }
                        WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING -> {
                            // The worker reports progress under "downloadProgress"; 0 is used
                            // until the first report.
                            val progress = workInfo.progress.getInt("downloadProgress", 0)
                            log("initDownload ${viewModel.resourceName} Progress:$progress")
                            showDownloading(progress)
                        }
                        else -> {}
                    }
                }
            }
        } catch (ex: Exception) {
            // The counter is decremented here because the success and error callbacks will not
            // run.
            Logger.print("initDownload Exception", ex, javaClass.simpleName)
            BaseActivity.onEspressoDecrement()
            showNoPreview()
        }
    }

    /**
     * The root folder is previewPath plus the resource name without its extension, matching the
     * destination extractZipFile builds. isRoot keeps the breadcrumb bar hidden.
     */
    fun openHomeFolder() {
        log("openHomeFolder() called")
        folderNavigationList.value = emptyList()
        binding.folderNavigationMain.root.visibility = View.GONE
        loadFilesFromPath(
            viewModel.previewPath + File.separator + FilePathUtils.getNameWithoutExtension(viewModel.resourceName),
            true
        )
    }

    private fun extractZipFile(file: File) {
        // For example, "photos.zip" extracts into previewPath/photos.
        val dest = viewModel.previewPath + File.separator + FilePathUtils.getNameWithoutExtension(file.name)
        // Any failure shows the no-preview state and then offers to open the archive in another
        // app.
        fun errorCatch(ex: Exception) {
            Logger.print("extractZipFile Exception", ex, javaClass.simpleName)
            showNoPreview()
            tryToOpenInExternal(file)
        }
        log("extractZipFile() called with: file = ${file.absolutePath}, dest = $dest")
        try {
            // An earlier extraction is reused and only the listing is reloaded.
            if (isExtracted) {
                loadFilesFromPath(dest, true)
            } else {
                // The callback runs on the main thread. A false result is thrown and caught at
                // once, so it takes the same error path as an exception.
                extractStream(file, dest) {
                    try {
                        isExtracted = it
                        if (it) {
                            loadFilesFromPath(dest, true)
                        } else {
                            throw Exception("Programmatic File Extraction Failed")
                        }
                    } catch (ex: Exception) {
                        errorCatch(ex)
                    }
                }
            }
        } catch (ex: Exception) {
            errorCatch(ex)
        }
    }

    /**
     * A failure inside one entry is logged and that entry is skipped, so callback(true) can follow
     * a partial extraction. A failure while moving to the next entry ends the loop and reports
     * false.
     */
    private fun extractStream(file: File, destDirectory: String, callback: (Boolean) -> Unit) {
        log("extractStream() called with: file = $file, destDirectory = $destDirectory")
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                StorageUtil.create(File(destDirectory), true)
                val zipIn = ZipInputStream(FileInputStream(file))
                try {
                var entry: ZipEntry? = zipIn.nextEntry
                while (entry != null) {
                    log("extractStream entry: ${entry.name}, isDirectory: ${entry.isDirectory}")
                    var bos: BufferedOutputStream? = null
                    try {
                        // The joined path can hold ".." segments, which canonicalPath resolves in
                        // the check below. The trailing separator matters: with destination
                        // "/p/zip", the entry "../zip2/f" resolves to "/p/zip2/f", which starts
                        // with "/p/zip" but not with "/p/zip/".
                        val filePath = destDirectory + File.separator + entry.name
                        // Entries resolving outside the destination directory are rejected
                        if (!File(filePath).canonicalPath.startsWith(File(destDirectory).canonicalPath + File.separator)) {
                            // Caught by the per-entry catch below, so the entry is logged and
                            // skipped while extraction goes on.
                            throw SecurityException("Entry is outside of the target directory: ${entry.name}")
                        }
                        if (entry.isDirectory) {
                            // mkdir creates only the last level; missing parents are made when a
                            // file entry inside them is written.
                            File(filePath).mkdir()
                        } else {
                            // a zip need not hold an entry for each folder its files lie in
                            File(filePath).parentFile?.mkdirs()
                            bos = BufferedOutputStream(FileOutputStream(filePath))
                            // read returns bytes of the current entry only and -1 at its end.
                            val bytesIn = ByteArray(4096)
                            var read: Int
                            while (zipIn.read(bytesIn).also { read = it } != -1) {
                                bos.write(bytesIn, 0, read)
                            }
                        }
                        zipIn.closeEntry()
                    } catch (ex: Exception) {
                        Logger.print("extractStream create Exception", ex, javaClass.simpleName)
                    } finally {
                        // Runs even after a failed entry, so the stream is closed and the loop
                        // advances. A failing nextEntry is rethrown to the outer catch, which
                        // reports false.
                        closeResources(bos)
                        try {
                            entry = zipIn.nextEntry
                        } catch (ex: Exception) {
                            Logger.print("extractStream nextEntry Exception", ex, javaClass.simpleName)
                            throw ex
                        }
                    }
                }
                } finally {
                    // Closes the archive on both normal exit and exception.
                    zipIn.close()
                }
                withContext(Dispatchers.Main) {
                    callback(true)
                }
            } catch (ex: Exception) {
                Logger.print("extractStream Exception", ex, javaClass.simpleName)
                withContext(Dispatchers.Main) {
                    callback(false)
                }
            }
        }
    }

    /**
     * list returns names only, or null when the path is not a readable directory, which leads to
     * an empty list and the no-preview state. showPreview makes the breadcrumb bar visible, so the
     * isRoot branch must run after it to hide the bar again.
     */
    private fun loadFilesFromPath(filePath: String, isRoot: Boolean = false) {
        log("loadFilesFromPath() called with: file = $filePath, isRoot = $isRoot")
        showLoading()
        val file = File(filePath)
        zipPreviewAdapter.submitList(file.list()?.map { Pair(it, file.absolutePath) } ?: emptyList())
        if (zipPreviewAdapter.itemCount > 0) {
            showPreview()
        } else {
            showNoPreview()
        }
        if (isRoot) {
            binding.folderNavigationMain.root.visibility = View.GONE
            folderNavigationList.value = emptyList()
        } else if (file.isDirectory) {
            binding.folderNavigationMain.root.visibility = View.VISIBLE
            // For example, opening "a" and then "a/b" from the root gives the trail [a, b];
            // reloading "a/b" adds nothing.
            folderNavigationList.update {
                if (it.any { model -> model.filePath == file.absolutePath }) it else {
                    it + ZipPreviewModel(file.name, file.absolutePath)
                }
            }
        }
    }

    /**
     * The open-with link appears only for a non-empty regular file. After a launch attempt it
     * stays visible only if the attempt succeeded.
     */
    private fun tryToOpenInExternal(file: File) {
        log("tryToOpenInExternal() called with: file = ${file.absolutePath}")
        showNoPreview()
        // Set after showNoPreview, which hides this view.
        binding.textOpenWith.visibility = if (file.isFile && file.length() > 0) View.VISIBLE else View.GONE
        binding.textOpenWith.setOnClickListener {
            try {
                activity?.let {
                    ViewerUtil.openInExternalApplication(it, file) { isSuccess ->
                        binding.textOpenWith.visibility = if (isSuccess) View.VISIBLE else View.GONE
                    }
                }
            } catch (ex: Exception) {
                log("tryToOpenInExternal throws ${ex.localizedMessage}", 3)
            }
        }
    }

    /**
     * Each show* method sets the same six views, so only one state is visible at a time, and it
     * returns early when the fragment is not added.
     */
    private fun showPreview() {
        if (!isAdded) return
        AppticsEvents.addEvent(ZAEvents.preview.success)
        binding.viewLottieLoader.root.visibility = View.GONE
        binding.viewProgress.root.visibility = View.GONE
        binding.rlNoFiles.visibility = View.GONE
        binding.textOpenWith.visibility = View.GONE
        binding.folderNavigationMain.root.visibility = View.VISIBLE
        binding.rvZipPreview.visibility = View.VISIBLE
    }

    private fun showNoPreview(isUpgradeMessage: Boolean = false) {
        if (!isAdded) return
        AppticsEvents.addEvent(ZAEvents.preview.failure)
        binding.viewLottieLoader.root.visibility = View.GONE
        binding.viewProgress.root.visibility = View.GONE
        binding.rlNoFiles.visibility = View.VISIBLE
        binding.textOpenWith.visibility = View.GONE
        binding.folderNavigationMain.root.visibility = View.GONE
        binding.rvZipPreview.visibility = View.GONE
        // The checks run in order: the upgrade message first, then the offline-file text, then a
        // generic text when online. The last case takes its text from the view model.
        binding.textNoPreview.text = when {
            isUpgradeMessage -> resources.getString(R.string.licence_upgrade_zip_mobile)
            parentViewModel.isOfflineFile -> resources.getString(R.string.offline_file_deleted)
            NetworkUtil.isOnline() || parentViewModel.isOfflineFile -> getString(R.string.count_not_generate_file_preview)
            else -> viewModel.getPreviewErrorText(-999, "")
        }
    }

    private fun showLoading() {
        if (!isAdded) return
        binding.viewLottieLoader.root.visibility = View.VISIBLE
        binding.viewProgress.root.visibility = View.GONE
        binding.rlNoFiles.visibility = View.GONE
        binding.textOpenWith.visibility = View.GONE
        binding.folderNavigationMain.root.visibility = View.GONE
        binding.rvZipPreview.visibility = View.GONE
    }

    private fun showDownloading(progress: Int) {
        if (!isAdded) return
        binding.viewLottieLoader.root.visibility = View.GONE
        binding.viewProgress.root.visibility = View.VISIBLE
        binding.rlNoFiles.visibility = View.GONE
        binding.textOpenWith.visibility = View.GONE
        binding.folderNavigationMain.root.visibility = View.GONE
        binding.rvZipPreview.visibility = View.GONE
        // The bar is updated on the view's message queue; values above 100 are not reached by
        // worker progress and come only from onFileDownloadSuccess.
        binding.viewProgress.progressDownload.post {
            binding.viewProgress.progressDownload.progress = progress
            // Values above 100 mean the download finished and extraction is in progress
            binding.viewProgress.progressDownload.isIndeterminate = progress > 100
        }
    }

    /**
     * type defaults to 1; tryToOpenInExternal passes 3.
     */
    private fun log(message: String, type: Int = 1) = Logger.print(message, javaClass.simpleName, type)

    /**
     * These three overrides are empty, so argument updates, network changes and refresh requests
     * have no effect on this screen.
     */
    override fun updateArguments(bundle: Bundle?) {}

    override fun onNetWorkStatus(connected: Boolean) {}

    override fun onRefresh() {}
}
