/*
 * Shows a file's preview inside a WebView, choosing between a local copy, a background download,
 * an external-share page or a server preview URL. onStart picks the source once per start and also
 * listens for server events that ask for the preview to be fetched again. Every path ends in load,
 * loadExternalUrl or loadLocalFile. The WebViewClient set up in initWebView and the download
 * observer in initDownload then switch between four panels: the loader, download progress, the
 * no-preview panel or the WebView. Each show helper makes one of these visible and hides the rest.
 * Every UI helper returns early once the binding is cleared, because callbacks can arrive after
 * onDestroyView.
 */
package com.zoho.work.drive.module.viewer.preview

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkInfo
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.databinding.FragmentWebPreviewBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.module.viewer.ViewerRepository
import com.zoho.work.drive.module.viewer.ViewerViewModel
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.downloadFile
import com.zoho.work.drive.utils.getWorkInfoByTagLiveData
import com.zoho.work.drive.utils.isShowFile
import com.zoho.work.drive.utils.isSheetFile
import com.zoho.work.drive.utils.isWriterFile
import com.zoho.work.drive.utils.requiredDownloadUrl
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import java.io.File

class WebPreviewFragment : BaseFragment () {

    /**
     * Holds the binding only between onCreateView and onDestroyView and is null outside that
     * window; the guards in the load and show helpers test it before touching views.
     */
    private var _binding: FragmentWebPreviewBinding? = null

    /**
     * Keeps the collector of the parent's wmsEvent flow so that each onStart can cancel the
     * previous collector before starting a new one, which avoids duplicate reloads.
     */
    private var wmsEventJob: Job? = null

    /**
     * Shared with the hosting activity, so the file info, the offline and external-share flags and
     * the auth IDs come from the viewer screen.
     */
    internal val parentViewModel by activityViewModels<ViewerViewModel>()

    /**
     * Built lazily on first access from the fragment arguments (an empty bundle when there are
     * none). Its auth value is the external-share cookie, or projectsAuthID when that cookie is
     * empty.
     */
    internal val viewModel: FilePreviewViewModel by viewModels {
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
     * Non-null access to _binding that throws if read before onCreateView or after onDestroyView,
     * so code that may run late checks _binding first.
     */
    internal val binding get() = _binding ?: throw NullPointerException("Too fast, Unable to create ${javaClass.simpleName}")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppticsScreenTracker.inScreen(javaClass.simpleName)
        _binding = FragmentWebPreviewBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Registers the view model with the fragment's own lifecycle, not with the view lifecycle.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(javaClass.simpleName)
        // Clearing the binding here is what makes the late-callback guards return early.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The WebView client must be in place before onStart loads anything, and the loader stays
        // up until the page reports its outcome.
        initWebView()
        showLoading()
        // A tap on either the page or the no-preview panel toggles the viewer's full-screen mode.
        binding.webView.setOnClickListener { parentViewModel.updateFullScreen() }
        binding.lottieNoPreviewView.setOnClickListener { parentViewModel.updateFullScreen() }
    }

    override fun onStart() {
        super.onStart()
        // The branches are checked in order and the first match wins. An offline file is checked
        // locally even when it comes from an external share, and a cached previewInfo skips the
        // network fetch.
        when {
            parentViewModel.isOfflineFile -> checkLocalOrDownload()
            parentViewModel.isFromExternalShare -> loadExternalUrl()
            viewModel.fileExtensionType==3011 -> checkLocalOrDownload()
            viewModel.previewInfo!= null -> load(formSourceUrl())
            else -> viewModel.fetchPreviewInfo { load(formSourceUrl()) }
        }

        // Reload the preview once the server reports that it has been created
        wmsEventJob?.cancel()
        // launchWhenStarted suspends collection while the fragment is below STARTED, and
        // collectLatest drops work for an older event when a newer one arrives.
        wmsEventJob = lifecycleScope.launchWhenStarted {
            parentViewModel.wmsEvent.collectLatest { response ->
                response?.let {
                    if(it.getoPERATION() == "CREATE_PREVIEW"){
                        // Refetches only while the WebView is hidden, that is while the loader,
                        // progress or no-preview panel is showing, so a preview already on screen
                        // is not reloaded.
                        if(_binding != null && binding.webView.visibility == View.GONE){
                            viewModel.fetchPreviewInfo { load(formSourceUrl()) }
                        }
                    }
                }
            }
        }
    }

    /*
    * If the file is available locally, load it. Otherwise download it.
    * */
    private fun checkLocalOrDownload() {
        log("checkLocalOrDownload() called")
        val file = StorageUtil.getLocalFile(viewModel.fileInfo)
        try {
            // A zero-length file counts as missing, so an empty file is never handed to the
            // WebView. When there is no usable copy and no network, the no-preview panel is shown
            // directly.
            if(file != null && file.exists() && file.length() > 0){
                loadLocalFile(file)
            } else if (!NetworkUtil.isOnline()) {
                showNoPreview()
            } else {
                viewModel.fetchPreviewInfo {
                    // -1 is used when previewInfo or its attributes are absent. Only status 1
                    // starts a download; for example, a null status gives -1 and shows no preview.
                    val videoPreviewStatus: Int = (viewModel.previewInfo?.attributes?.previewStatus ?: -1).toInt()
                    if(videoPreviewStatus == 1){
                        initDownload()
                    } else {
                        showNoPreview()
                    }
                }
            }
        } catch (e: Exception){
            Logger.print("checkLocalOrDownload Exception", e, this::class.java.name)
            showNoPreview()
        }
    }

    /**
     * Loads a remote URL with the auth headers. It returns silently when the view is gone and
     * treats an empty URL as no preview.
     */
    internal fun load(url: String) {
        if(!isAdded || _binding == null) return
        if(url.isEmpty()){
            showNoPreview()
            return
        }
        val webView = binding.webView

        val headers = mutableMapOf<String, String>()
        headers["Authorization"] = WorkDriveApiHelper.getOAuthToken()
        headers["Cookie"] = "ZDT_IPRC=1"
        headers["oauth-scope"] = "files"
        headers["oauth-service"] = "TeamDrive"
        // The MDM headers are added last, so putAll replaces any of the four fixed headers that
        // share a key.
        headers.putAll(WorkDriveApplication.getContext().getMDMHeaders())

        webView.loadUrl(url, headers)
    }

    internal fun formSourceUrl(): String {
        // For type 3011 the source is the file's download URL; otherwise it is the preview data
        // URL, or an empty string when previewInfo has none.
        val url =if(viewModel.fileExtensionType==3011) viewModel.fileInfo.requiredDownloadUrl(parentViewModel.isFromExternalShare, parentViewModel.projectsAuthID) else (viewModel.previewInfo?.attributes?.previewDataUrl ?: "")

        // When a projectsAuthID is set, it is appended as x-cli-msg. With ID X, host/p?a=1 becomes
        // host/p?x-cli-msg=X and its old query is dropped, and host/p becomes host/p?x-cli-msg=X.
        // A downloadserver URL keeps its query, so download.host/f?a=1 becomes
        // download.host/f?a=1&x-cli-msg=X.
        if(parentViewModel.projectsAuthID.isNotEmpty()){
            val q = url.indexOf("?")
            val modUrl  =  if(q == -1 || q == 0){
                "$url?x-cli-msg="
            } else if(!url.contains("downloadserver") && !url.startsWith("https://download")){
                url.substring(0, q) + "?x-cli-msg="
            } else {
                "$url&x-cli-msg="
            }
            return "$modUrl${parentViewModel.projectsAuthID}"
        } else {
            return url
        }
    }

    private fun loadExternalUrl() {
        if(!isAdded || _binding == null) return
        // Picks the page path from the kind of file: writer, sheet and show files get their own
        // preview pages, and every other type goes to previewdata.
        val url  = WorkDriveApplication.externalShareBaseUrl + when {
            viewModel.fileInfo.isWriterFile -> "/writer/zwpreview/${viewModel.resourceID}"
            viewModel.fileInfo.isSheetFile -> "/sheet/preview.do?rid=${viewModel.resourceID}&top=no"
            viewModel.fileInfo.isShowFile -> "/show/preview/${viewModel.resourceID}?notopbar=true"
            viewModel.fileExtensionType==3004 -> "/previewdata/${viewModel.resourceID}"
            else -> "/previewdata/${viewModel.resourceID}"
        }

        // Only the writer, sheet and show pages get a cookie domain suffix, chosen by the share
        // region; other types get an empty suffix.
        val domain = when {
            viewModel.fileInfo.isWriterFile || viewModel.fileInfo.isSheetFile || viewModel.fileInfo.isShowFile -> {
                // Cookie attributes for the external share domain
                when(parentViewModel.externalShareDomain) {
                    "in" -> ";Domain=share-ind.example; path=/"
                    "au" -> ";Domain=share-aus.example; path=/"
                    "ca" -> ";Domain=share-can.example; path=/"
                    "cn" -> ";Domain=share-chn.example; path=/"
                    "eu" -> ";Domain=share-eur.example; path=/"
                    "local" -> ";Domain=share-dev.example; path=/"
                    else -> ";Domain=share-global.example; path=/"
                }
            }
            else -> ""
        }
        // The three-argument loadUrl used here takes the share cookie and its domain suffix along
        // with the URL.
        binding.webView.loadUrl(url, parentViewModel.externalShareCookie, domain)
    }


    /**
     * Called from the download observer once WorkManager reports a stored path.
     */
    private fun onFileDownloadSuccess(path: String) {
        log("onFileDownloadSuccess() called with: path = $path")
        loadLocalFile(File(path))
    }

    private fun onFileDownloadError(errorString: String) {
        log("onFileDownloadError() called with: errorString = $errorString")

        // The fallback loads previewUrl as it is, without the x-cli-msg suffix that formSourceUrl
        // adds.
        val previewUrl = viewModel.previewInfo?.attributes?.previewUrl ?: ""
        if(errorString.contains("FileNotFoundException") && previewUrl.isNotEmpty()){
            // Fall back to the preview url when the file could not be found for download
            load(previewUrl)
        } else {
            showNoPreview()
        }
    }

    /**
     * The default argument is evaluated on each call, so the URL reflects previewInfo at the
     * moment the download starts.
     */
    private fun initDownload(downloadUrl: String = formSourceUrl()) {
        log("initDownload() called with: downloadUrl = $downloadUrl")
        try {
            activity?.downloadFile(
                file = viewModel.fileInfo,
                downloadUrl = downloadUrl,
                isDownloadFromServer = true,
                downloadType = Constants.DownloadTypes.PREVIEW,
                isConfirmationNeeded = false,
                isNotificationShown = false,
                customName = viewModel.resourceName,
                projectAuthId = parentViewModel.projectsAuthID
            )
            // Looks up the work by the resource ID tag and observes it with the view lifecycle, so
            // the observer is removed when the view is destroyed.
            getWorkInfoByTagLiveData(viewModel.resourceID).observe(viewLifecycleOwner){
                it?.let { workInfo ->
                    log("initDownload Worker LiveData:$workInfo")
                    when (workInfo.state) {
                        WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING -> {
                            // ENQUEUED and RUNNING both report the downloadProgress value, which
                            // reads as 0 until the worker publishes one.
                            val progress = workInfo.progress.getInt("downloadProgress", 0)
                            log("initDownload ${viewModel.resourceName} Progress:$progress")
                            showDownloading(progress)
                        }
                        WorkInfo.State.SUCCEEDED -> {
                            when {
                                // A success without a non-empty download_absolute_path goes to the
                                // error handler as Path Missing.
                                workInfo.outputData.getString("download_absolute_path")?.isNotEmpty() == true -> onFileDownloadSuccess(workInfo.outputData.getString(
                                    "download_absolute_path") ?: "")
                                else -> onFileDownloadError("Path Missing")
                            }
                        }
                        // The error text joins the state and the message, giving for example
                        // FAILED:null when no message is set. Only a message containing
                        // FileNotFoundException can trigger the preview URL fallback.
                        WorkInfo.State.FAILED, WorkInfo.State.BLOCKED, WorkInfo.State.CANCELLED -> onFileDownloadError(workInfo.state.name + ":" + workInfo.outputData.getString("message"))
                    }
                }
            }
        } catch (e: Exception){
            Logger.print("initDownload Exception", e, this::class.java.name)
            showNoPreview()
        }
    }

    @Suppress("DEPRECATION")
    private fun initWebView() {
        binding.webView.setGeolocationEnabled(false)
        binding.webView.setMixedContentAllowed(true)
        binding.webView.setCookiesEnabled(true)
        binding.webView.setThirdPartyCookiesEnabled(true)
        binding.webView.isScrollContainer = true
        binding.webView.isVerticalScrollBarEnabled = true
        binding.webView.isHorizontalScrollBarEnabled = true
        binding.webView.settings.setSupportMultipleWindows(true)
        // JavaScript is needed because onPageFinished inspects the loaded document with a script.
        binding.webView.settings.javaScriptEnabled = true

        val isWriter = viewModel.fileInfo.isWriterFile

        // Desktop mode is switched on only for writer files.
        binding.webView.setDesktopMode(isWriter)

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                log("initDocsCustomWebView onPageStarted")
                // Shows the loader only when a new page starts in a WebView that is already
                // visible; a hidden WebView leaves whatever panel is showing.
                if(view?.visibility == View.VISIBLE){
                    showLoading()
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only a failed main document switches the whole screen to no-preview.
                if (request?.isForMainFrame == true) {
                    showNoPreview()
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // As in onReceivedError, HTTP error statuses on subresources do not change the
                // screen.
                if (request?.isForMainFrame == true) {
                    showNoPreview()
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // An SSL error in any frame ends in the no-preview panel; the superclass decides
                // how the handler answers.
                super.onReceivedSslError(view, handler, error)
                showNoPreview()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                log("initDocsCustomWebView onPageFinished")
                if(view == null){
                    return
                }
                // Reads the class name of the first element with class error; the result comes
                // back JSON-encoded. Only a result that mentions both preview and error, such as
                // "preview error", marks the page as a failed preview. Any other result shows the
                // page.
                view.evaluateJavascript("document.getElementsByClassName(\"error\")[0].className") {
                    if (it != null && it.contains("preview") && it.contains("error")) {
                        showNoPreview()
                    } else {
                        showPreview()
                    }
                }
            }
        }
    }

    private fun loadLocalFile(file: File) {
        if(!isAdded || _binding == null) return
        // Checks again that the path is a non-empty regular file, since a stored path may be a
        // directory or empty. The offline flag is passed through to loadFile.
        if(file.isFile && file.length() > 0)
           binding.webView.loadFile(file, parentViewModel.isOfflineFile)
        else showNoPreview()
    }

    private fun showDownloading(progress: Int) {
        if(!isAdded || _binding == null) return
        binding.viewLottieLoader.root.visibility = View.GONE
        binding.viewProgress.root.visibility = View.VISIBLE
        binding.rlNoFiles.visibility = View.GONE
        binding.webView.visibility = View.GONE

        // Posted to the progress bar so the update runs from its message queue; a value above 100
        // switches the bar to indeterminate.
        binding.viewProgress.progressDownload.post{
            binding.viewProgress.progressDownload.progress = progress
            binding.viewProgress.progressDownload.isIndeterminate = progress > 100
        }
    }

    private fun showPreview() {
        if(!isAdded || _binding == null) return
        // Each call records a success event, so every page finish logs one.
        AppticsEvents.addEvent(ZAEvents.preview.success)
        binding.viewLottieLoader.root.visibility = View.GONE
        binding.viewProgress.root.visibility = View.GONE
        binding.rlNoFiles.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
    }

    /**
     * A non-empty error argument is shown as given. Otherwise the text is chosen by checking the
     * offline-file flag, then connectivity, then previewStatus.
     */
    private fun showNoPreview(error: String = "") {
        if(!isAdded || _binding == null) return
        AppticsEvents.addEvent(ZAEvents.preview.failure)
        binding.viewLottieLoader.root.visibility = View.GONE
        binding.viewProgress.root.visibility = View.GONE
        binding.rlNoFiles.visibility = View.VISIBLE
        binding.webView.visibility = View.GONE
        binding.textNoPreview.text =
            error.ifEmpty {
                if(parentViewModel.isOfflineFile){
                    getString(R.string.preview_not_available)
                } else if(!NetworkUtil.isOnline()){
                    // With no network a toast is also shown, and the text is requested with status
                    // -999 and an empty limit.
                    Toasty.show(R.string.no_internet_connection)
                    viewModel.getPreviewErrorText(
                        -999L,
                        ""
                    )
                } else  {
                    // Passes -1 when no status is known, along with the size limit, which may be
                    // null.
                    val previewStatus = viewModel.previewInfo?.attributes?.previewStatus ?: -1L
                    val conversionSizeLimit = viewModel.previewInfo?.attributes?.conversionSizeLimit
                    viewModel.getPreviewErrorText(
                        previewStatus,
                        conversionSizeLimit
                    )
                }
            }
    }

    /**
     * Hides every other panel so that only the loader is visible.
     */
    private fun showLoading() {
        if(!isAdded || _binding == null) return
        binding.viewLottieLoader.root.visibility = View.VISIBLE
        binding.viewProgress.root.visibility = View.GONE
        binding.rlNoFiles.visibility = View.GONE
        binding.webView.visibility = View.GONE
    }

    /**
     * The type defaults to 1 and goes straight to Logger together with this class's simple name.
     */
    private fun log(message: String, type: Int = 1) {
        Logger.print(message, this::class.java.simpleName, type)
    }
}
