/*
 * Shows an EPUB file inside the viewer. When the fragment starts, it uses a local copy if one
 * exists; otherwise it downloads the file through a tagged background work request and follows its
 * progress. The archive is then extracted into an "unzipped" folder under the preview path, parsed
 * into ePubDocument and handed to the reader view. The binding, unZipDirectory, ePubDocument and
 * isDownloadInProgress are shared across these steps. The show* methods switch the layout between
 * four states: loader, download progress, no preview and reader.
 */
package com.zoho.work.drive.module.viewer.preview.epub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.work.WorkInfo
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.databinding.FragmentEpubReaderBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.module.viewer.ViewerRepository
import com.zoho.work.drive.module.viewer.ViewerViewModel
import com.zoho.work.drive.module.viewer.preview.FilePreviewViewModel
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.getWorkInfoByTagLiveData
import com.zoho.work.drive.utils.requiredDownloadUrl
import com.zoho.work.drive.utils.downloadFile
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import java.io.File
import java.io.IOException

class EPubReaderFragment : BaseFragment() {

    private var _binding: FragmentEpubReaderBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; any access outside that window throws
     * instead of returning null.
     */
    val binding: FragmentEpubReaderBinding
        get() = _binding ?: throw NullPointerException("Too fast, Unable to create ${this.javaClass.simpleName}")
    /**
     * Kept from onCreate and passed to the reader's onReaderCreate once parsing succeeds.
     */
    private var savedInstance: Bundle? = null
    /**
     * Stops initDownload from starting a second download when onStart runs again. It is cleared on
     * success, on error and in onDestroyView.
     */
    private var isDownloadInProgress = false
    internal val parentViewModel by activityViewModels<ViewerViewModel>()

    /**
     * Arguments fall back to an empty Bundle. The external share cookie is used when non-empty,
     * otherwise projectsAuthID.
     */
    private val viewModel by viewModels<FilePreviewViewModel> {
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

    /**
     * One parsed document is shared by the parse step, the reader view and the table-of-contents
     * sheet.
     */
    val ePubDocument: EPubDocument by lazy { EPubDocument() }
    /**
     * Derived from previewPath; for example, "/p/prev" gives "/p/prev/unzipped".
     */
    private val unZipDirectory: File by lazy { File(viewModel.previewPath + File.separator + "unzipped") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstance = savedInstanceState
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppticsScreenTracker.inScreen(this::class.java.simpleName)
        _binding = FragmentEpubReaderBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Lets the view model react to this fragment's lifecycle events.
        lifecycle.addObserver(viewModel)
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(this::class.java.simpleName)
        // Cleared so that a recreated view can start a new download; the old observer ends with
        // the view lifecycle.
        isDownloadInProgress = false
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays in the loading state until checkLocalOrDownload or the download result picks
        // another state.
        showLoading()

        binding.imgPreviousPage.setOnClickListener { binding.epubReaderView.prevPage() }
        binding.imgNextPage.setOnClickListener { binding.epubReaderView.nextPage() }
        // Taps on the reader or the no-preview animation toggle full screen through the
        // activity-level view model.
        binding.epubReaderView.setOnClickListener { parentViewModel.updateFullScreen() }
        binding.lottieNoPreviewView.setOnClickListener { parentViewModel.updateFullScreen() }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The contents item is shown only while the reader is visible; showPreview invalidates the
        // menu so this runs again.
        menu.findItem(R.id.action_epub_content).isVisible = binding.epubReaderView.isVisible
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_epub_content) {
            loadEPubTableOfContent()
        }
        // Returns the superclass result even when the contents item was handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        binding.epubReaderView.setEPubFileInfo(viewModel.fileInfo)
        // Runs on every start, so the local check repeats; a running download is not duplicated
        // because of isDownloadInProgress.
        checkLocalOrDownload()
    }

    private fun checkLocalOrDownload() {
        log("checkLocalOrDownload() called")
        val localFilePath = StorageUtil.getLocalFile(viewModel.fileInfo)
        try {
            // A missing or zero-length local file is treated as absent and falls through to the
            // network path.
            if (localFilePath != null && localFilePath.exists() && localFilePath.length() > 0) {
                val unzipIntermediateFilePath = localFilePath.absolutePath
                loadEPubViewer(unzipIntermediateFilePath)
            } else {
                if (!NetworkUtil.isOnline()) showNoPreview() else {
                    val viewURL = viewModel.fileInfo.requiredDownloadUrl(
                        parentViewModel.isFromExternalShare, parentViewModel.projectsAuthID)
                    // Adds the auth id as a query pair when present; for example, "u" with id "a"
                    // gives "u&x-cli-msg=a".
                    val appendedURL = viewURL + if (parentViewModel.projectsAuthID.isNotEmpty()) {
                        "&x-cli-msg=".plus(parentViewModel.projectsAuthID)
                    } else ""
                    // Empty only when the download URL is empty and no auth id was appended.
                    if (appendedURL.isNotEmpty()) {
                        initDownload(viewModel.resourceName, appendedURL)
                    } else {
                        showNoPreview()
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while choosing a source ends in the no-preview state.
            Logger.print("checkLocalOrDownload Exception", e, this.javaClass.name)
            showNoPreview()
        }
    }

    private fun loadEPubViewer(filePath: String) {
        log("loadEPubViewer() called with: filePath = $filePath")
        // Content URIs are first copied to a temporary ".epub" file, which may come back null.
        val inputDocumentToShow: File? = if (filePath.contains("content://")) {
            EPubCommonUtils.stream2file(filePath, ".epub")
        } else {
            File(filePath)
        }
        // A null or empty file cannot be extracted, so the no-preview state is shown.
        if (inputDocumentToShow != null && inputDocumentToShow.length() > 0) {
            loadEPubFile(inputDocumentToShow)
        } else {
            showNoPreview()
        }
    }

    private fun loadEPubFile(inputDocumentToShow: File, isFirstLoad: Boolean = true) {
        // On the first load, an existing non-empty extraction is reused. A missing directory makes
        // listFiles return null, which is counted as 0. The retry call (isFirstLoad false) always
        // extracts again.
        if (!isFirstLoad || (unZipDirectory.listFiles()?.size ?: 0) == 0) {
            try {
                UnzipHelper(unZipDirectory).apply {
                    // Clears the directory before unzipping so files from an earlier extraction do
                    // not mix with the new ones.
                    clear()
                    unzip(inputDocumentToShow)
                }
                Toasty.show(R.string.wd_file_extracted)
            } catch (e: IOException) {
                Logger.print("loadEPubFile IOException UnZip", e, this::class.java.simpleName)
            }
        }
        if (unZipDirectory.exists()) {
            val isParseSuccess = ePubDocument.parseXml(unZipDirectory)
            if (isParseSuccess) {
                showPreview()
                // requireActivity throws once the fragment is detached, so the reader is created
                // only while it is added.
                if (isAdded) {
                    binding.epubReaderView.onReaderCreate(ePubDocument, this, requireActivity(), savedInstance)
                }
            } else {
                // A stale extraction failed to parse: extract again once before giving up
                if (isFirstLoad) loadEPubFile(inputDocumentToShow, false)
                // Reached only in the retry call; the first call leaves the outcome to the retry,
                // so the recursion goes at most one level deep.
                if (!isFirstLoad) showNoPreview()
            }
        } else {
            // Shown when no extraction directory exists, for example after unzip failed before
            // creating it.
            binding.epubReaderView.loadUrl("file:///android_asset/epub_unavailable.html")
            Toasty.show(R.string.file_not_found)
        }
    }

    private fun loadEPubTableOfContent() {
        // An empty tocFileName means no document has been parsed yet.
        if (ePubDocument.tocFileName == "" && isVisible) {
            Toasty.show(R.string.epub_not_unloaded)
        } else {
            val tocBsd = TableOfContentBottomSheet()
            // The TOC path is unzipped/contentPath/tocFileName, with a null contentPath treated as
            // empty; for example, "OEBPS" and "toc.ncx" give unzipped/OEBPS/toc.ncx.
            tocBsd.loadContentFile(File(File(unZipDirectory, ePubDocument.contentPath ?: ""), ePubDocument.tocFileName))
            tocBsd.setContentTitleClickListener(object : TableOfContentBottomSheet.TableOfContentListener {
                override fun onItemClick(src: String?, anchor: String?) {
                    log("setTOCListener:$src:$anchor")
                    ePubDocument.setCurrentSrc(src)
                    // The reader is made visible first if it is hidden, so the chapter loads into
                    // a shown view.
                    if (binding.epubReaderView.isGone) {
                        showPreview()
                    }
                    binding.epubReaderView.loadFile(File(unZipDirectory, "${ePubDocument.contentPath ?: ""}${File.separator}${ePubDocument.curChapter}"), anchor)
                }
            })
            tocBsd.show(parentFragmentManager, tocBsd.tag)
        }
    }

    private fun onFileDownloadSuccess(localFilePath: String) {
        log("onFileDownloadSuccess() called with: filePath = $localFilePath")
        isDownloadInProgress = false
        // Balances the increment in initDownload so the idling counter returns to zero after each
        // download.
        BaseActivity.onEspressoDecrement()
        loadEPubViewer(localFilePath)
    }

    private fun onFileDownloadError(error: String) {
        log("onFileDownloadError() called with: error = $error")
        isDownloadInProgress = false
        BaseActivity.onEspressoDecrement()
        showNoPreview()
    }

    private fun initDownload(title: String, viewURL: String) {
        log("initDownload() called with: fileName = $title")
        // A repeated call while a download is running returns without enqueuing or observing
        // again.
        if (isDownloadInProgress) return
        isDownloadInProgress = true
        BaseActivity.onEspressoIncrement()
        try {
            // If the fragment has no activity, nothing is enqueued, but the tag is still observed
            // below.
            activity?.downloadFile(
                viewModel.fileInfo,
                viewURL,
                true,
                1,
                parentViewModel.externalShareCookie,
                null,
                false,
                false,
                false,
                title,
                parentViewModel.projectsAuthID
            )
            // Work is looked up by the resource ID tag. The observer is tied to the view
            // lifecycle, so it stops when the view is destroyed.
            val workLiveData = getWorkInfoByTagLiveData(viewModel.resourceID)
            workLiveData.observe(viewLifecycleOwner) { info: WorkInfo? ->
                info?.let {
                    log("initDownload Worker LiveData:$it")
                    when (it.state) {
                        WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING -> {
                            // Reads progress under "downloadProgress", using 0 when the worker has
                            // not reported any yet.
                            val progress = it.progress.getInt("downloadProgress", 0)
                            log("initDownload $title Progress: $progress")
                            showDownloading(progress)
                        }
                        WorkInfo.State.SUCCEEDED -> {
                            // A success without "download_absolute_path" in the output is treated
                            // as a failure.
                            val localFilePath = it.outputData.getString("download_absolute_path") ?: ""
                            if (localFilePath.isNotEmpty()) {
                                onFileDownloadSuccess(localFilePath)
                            } else {
                                onFileDownloadError("Path Missing")
                            }
                        }
                        WorkInfo.State.FAILED, WorkInfo.State.BLOCKED, WorkInfo.State.CANCELLED -> {
                            // The error text joins the state name and the worker's "message"
                            // output, for example "FAILED:null" when no message was set.
                            onFileDownloadError("${it.state.name}:${it.outputData.getString("message")}")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.print("initDownload Exception", e, this.javaClass.name)
            // Falls back from the localized message to the plain message, then to an empty string.
            onFileDownloadError(e.localizedMessage ?: e.message ?: "")
        }
    }

    private fun showDownloading(progress: Int) {
        if (!isAdded) return
        binding.viewLottieLoader.root.isVisible = false
        binding.viewProgress.root.isVisible = true
        binding.rlNoFiles.isVisible = false
        binding.epubReaderView.isVisible = false
        binding.clControls.isVisible = false
        binding.viewProgress.progressDownload.apply {
            // Posted to the progress view's queue. Values above 100 switch the bar to
            // indeterminate; for example, 40 shows 40% and 150 spins.
            post {
                binding.viewProgress.progressDownload.progress = progress
                binding.viewProgress.progressDownload.isIndeterminate = progress > 100
            }
        }
    }

    private fun showPreview() {
        if (!isAdded) return
        AppticsEvents.addEvent(ZAEvents.preview.success)
        binding.viewLottieLoader.root.isVisible = false
        binding.viewProgress.root.isVisible = false
        binding.rlNoFiles.isVisible = false
        binding.epubReaderView.isVisible = true
        binding.clControls.isVisible = true
        // Recomputes the menu so the contents item appears now that the reader is visible.
        activity?.invalidateOptionsMenu()
    }

    private fun showNoPreview(error: String = "") {
        if (!isAdded) return
        AppticsEvents.addEvent(ZAEvents.preview.failure)
        binding.viewLottieLoader.root.isVisible = false
        binding.viewProgress.root.isVisible = false
        binding.rlNoFiles.isVisible = true
        binding.epubReaderView.isVisible = false
        binding.clControls.isVisible = false
        // An explicit error is shown as given. Otherwise, offline files get fixed text, and no
        // network shows a toast plus the text for code -999. In all other cases the preview status
        // is used, or -1 when previewInfo has none.
        binding.textNoPreview.text = if (error.isEmpty()) {
            if (parentViewModel.isOfflineFile) {
                getString(R.string.preview_not_available)
            } else if (!NetworkUtil.isOnline()) {
                Toasty.show(R.string.no_internet_connection)
                viewModel.getPreviewErrorText(-999, "")
            } else {
                val previewStatus = viewModel.previewInfo?.attributes?.previewStatus ?: -1L
                viewModel.getPreviewErrorText(previewStatus, viewModel.previewInfo?.attributes?.conversionSizeLimit)
            }
        } else {
            error
        }
    }

    private fun showLoading() {
        if (!isAdded) return
        binding.viewLottieLoader.root.isVisible = true
        binding.viewProgress.root.isVisible = false
        binding.rlNoFiles.isVisible = false
        binding.epubReaderView.isVisible = false
        binding.clControls.isVisible = false
    }

    /**
     * If the snapshot is still shown, plays a flip animation in the direction set by mFlipLeft,
     * then hides it. The page label is then updated as one-based page over total; for example,
     * mCurPage 0 and mPages 12 show "1/12".
     */
    val viewFlipper = Runnable {
        if (!binding.epubSnapshot.isGone) {
            binding.epubSnapshot.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    if (binding.epubReaderView.mFlipLeft) R.anim.epub_flip_left else R.anim.epub_flip_right
                )
            )

        }
        binding.epubSnapshot.isVisible = false
        binding.textPageNumber.text = (binding.epubReaderView.ePubReaderJSInterface.mCurPage + 1).toString() + "/" +
            binding.epubReaderView.ePubReaderJSInterface.mPages
    }

    /**
     * Logs under this class's simple name at level 1 unless another level is given.
     */
    private fun log(message: String, level: Int = 1) {
        Logger.print(message, this::class.java.simpleName, level)
    }
}
