/*
 * Shows a PDF preview inside the viewer screen. It opens a non-empty local copy if there is one;
 * otherwise it works out a download URL, starts a background download through WorkManager and
 * opens the downloaded file once the work succeeds. The fragment-scoped FilePreviewViewModel holds
 * the file info, preview info and resource id, while the activity-scoped ViewerViewModel supplies
 * the cookie, auth id, external-share flags and a stream of server events that can retry the
 * preview fetch. The PDF view's error callback sends password-protected files to a password prompt
 * and unreadable files to an error message. Four show helpers switch between the loader, progress
 * bar, error panel and PDF view, and Espresso counters are raised before each download or render
 * attempt and lowered in the matching callbacks.
 */
package com.zoho.work.drive.module.viewer.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkInfo
import com.google.android.material.textfield.TextInputEditText
import com.shockwave.pdfium.PdfPasswordException
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.api.WorkDriveURL
import com.zoho.work.drive.databinding.FragmentPdfBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.module.viewer.ViewerRepository
import com.zoho.work.drive.module.viewer.ViewerViewModel
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.StringUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.downloadFile
import com.zoho.work.drive.utils.getWorkInfoByTagLiveData
import com.zoho.work.drive.utils.isWriterFile
import com.zoho.work.drive.utils.isZohoWriterFile
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import kotlinx.coroutines.flow.collectLatest
import java.io.File
import java.io.IOException

/**
 * Built by the viewer activity, which must be the owner of the shared ViewerViewModel for
 * activityViewModels to resolve it.
 */
class PdfFragment : BaseFragment() {

    private val parentViewModel: ViewerViewModel by activityViewModels()
    /**
     * Created lazily on first access, which is the addObserver call in onCreateView. The
     * credential passed in is the external share cookie, or projectsAuthID when the cookie is
     * empty. A missing arguments bundle is replaced by Bundle.EMPTY.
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

    /**
     * Throws between onDestroyView and the next onCreateView, so async callbacks guard with
     * isAdded or a view null check before touching views.
     */
    private val binding: FragmentPdfBinding
        get() = _binding ?: throw NullPointerException("Too fast, Unable to create ${javaClass.simpleName}")
    private var _binding: FragmentPdfBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppticsScreenTracker.inScreen(javaClass.simpleName)
        _binding = FragmentPdfBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // The view model observes the fragment's own lifecycle, not the view lifecycle, so its
        // callbacks span the whole fragment.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(javaClass.simpleName)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        // Taps on either the PDF or the no-preview animation toggle full screen in the parent.
        binding.pdfView.setOnClickListener { parentViewModel.updateFullScreen() }
        binding.lottieNoPreviewView.setOnClickListener { parentViewModel.updateFullScreen() }
        checkLocalOrDownload()
        // The local check runs once per view; collection is suspended while the view is below
        // STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            parentViewModel.wmsEvent.collectLatest {
                // Retries only on a "CREATE_PREVIEW" event, and only while nothing is rendered,
                // which is when pdfView is gone. If a PDF is already shown, later events are
                // ignored.
                if (it?.getoPERATION() == "CREATE_PREVIEW" && binding.pdfView.isGone) {
                    viewModel.fetchPreviewInfo(::loadFromPreviewInfo)
                }
            }
        }
    }

    /**
     * Order of choice: a non-empty local file wins even offline; being offline without one ends in
     * no preview; writer-type files skip the preview info and download directly; everything else
     * uses cached preview info or fetches it first. A 0-byte local file counts as absent.
     */
    private fun checkLocalOrDownload() {
        log("checkLocalOrDownload() called")
        val file = StorageUtil.getLocalFile(viewModel.fileInfo)
        try {
            if (file?.exists() == true && file.length() > 0) {
                openPDFFileView(file)
            } else if (NetworkUtil.isOnline().not()) {
                showNoPreview()
            } else if (viewModel.fileInfo.isZohoWriterFile) {
                callFileDownloadModel()
            } else {
                if (viewModel.previewInfo != null) {
                    loadFromPreviewInfo()
                } else {
                    viewModel.fetchPreviewInfo(::loadFromPreviewInfo)
                }
            }
        } catch (e: Exception) {
            Logger.print("checkLocalOrDownload Exception", e, this@PdfFragment::class.java.name)
            showNoPreview()
        }
    }

    /**
     * A null status or -13L stops here with no preview. Any other status, for example 0, goes on
     * to the download.
     */
    internal fun loadFromPreviewInfo() {
        if (viewModel.previewInfo?.attributes?.previewStatus == null
            || viewModel.previewInfo?.attributes?.previewStatus == -13L) {
            showNoPreview()
        } else {
            callFileDownloadModel()
        }
    }

    /**
     * Each step below may replace the URL chosen before it. The order is the preview data URL,
     * then the 108 URL for writer files, then the external-share download URL when there is no
     * preview info, and finally the 3020 or 122 fallback when the URL is still empty.
     */
    private fun callFileDownloadModel() {
        var url = viewModel.previewInfo?.attributes?.previewDataUrl
        // Adding auth id to download file
        if (viewModel.previewInfo != null && url != null && parentViewModel.projectsAuthID.isNotEmpty()) {
            val authQuery = if (url.contains("?")) {
                "&x-cli-msg=" + StringUtil.encodeToBase64(StringUtil.decodeUrl(parentViewModel.projectsAuthID) ?: "")
            } else {
                "?x-cli-msg=" + StringUtil.encodeToBase64(StringUtil.decodeUrl(parentViewModel.projectsAuthID) ?: "")
            }
            url += authQuery
        }
        if (viewModel.fileInfo.isWriterFile) {
            // Only files that also pass isZohoWriterFile carry the external-share flag into the
            // URL; other writer files always pass false.
            val isExternal = if (viewModel.fileInfo.isZohoWriterFile) parentViewModel.isFromExternalShare else false
            url = WorkDriveURL.getRequiredURL(
                108,
                viewModel.resourceID,
                0,
                isExternal
            )
        }
        // previewInfo is null here on the writer path from checkLocalOrDownload, which never
        // fetches it. So for external shares this replaces even the 108 URL.
        if (parentViewModel.isFromExternalShare
            && WorkDriveApplication.externalShareBaseUrl.isNotEmpty()
            && viewModel.previewInfo == null) {
            // Download straight from the external share base URL
            url = WorkDriveApplication.externalShareBaseUrl
                .plus("/api/v1/download/").plus(viewModel.resourceID)
        }
        if (url.isNullOrEmpty()) {
            // Preview info missing or empty preview url
            val existingType = if (viewModel.fileExtensionType == 3020) {
                3020
            } else {
                122
            }
            url = WorkDriveURL.getRequiredURL(
                existingType,
                viewModel.resourceID,
                if (viewModel.fileExtensionType == 3020) {
                    viewModel.fileInfo.fileAttributes?.convEngineType ?: 0
                } else {
                    0
                },
                parentViewModel.isFromExternalShare
            )
        }
        if (url.isNullOrEmpty()) {
            // No download url could be resolved
            showNoPreview()
        } else {
            // The download observer opens the local file once it is done
            initDownload(url)
        }
    }

    /**
     * Balances the increment made in initDownload.
     */
    private fun onFileDownloadSuccess(path: String) {
        log("onFileDownloadSuccess() called with: path = $path")
        BaseActivity.onEspressoDecrement()
        openPDFFileView(File(path))
    }

    /**
     * Also balances the initDownload increment, so success and error must stay mutually exclusive
     * per download.
     */
    private fun onFileDownloadError(errorString: String) {
        log("onFileDownloadError() called with: errorString = $errorString")
        BaseActivity.onEspressoDecrement()
        showNoPreview()
    }

    /**
     * downloadFile enqueues the work, and progress comes back through the WorkInfo delivered for
     * the resource id tag. The observer is bound to viewLifecycleOwner, so updates stop once the
     * view is destroyed.
     */
    private fun initDownload(downloadUrl: String) {
        // Only the part before "?" is logged, which keeps the appended x-cli-msg query out of the
        // logs.
        log("initDownload fileName = [${viewModel.resourceName}], downloadUrl = [${downloadUrl.substringBefore("?")}]")
        BaseActivity.onEspressoIncrement()
        try {
            activity?.downloadFile(
                viewModel.fileInfo,
                downloadUrl,
                viewModel.fileExtensionType == 3020,
                1,
                parentViewModel.externalShareCookie,
                null,
                false,
                false,
                viewModel.fileInfo.isWriterFile,
                viewModel.resourceName,
                parentViewModel.projectsAuthID
            )
            getWorkInfoByTagLiveData(viewModel.resourceID)
                .observe(viewLifecycleOwner) {
                    if (it != null) {
                        log("initDownload Worker LiveData:$it")
                        when (it.state) {
                            WorkInfo.State.SUCCEEDED -> {
                                // The worker reports the saved file under
                                // "download_absolute_path". A missing or empty value is treated as
                                // a failure.
                                val path = it.outputData.getString("download_absolute_path") ?: ""
                                if (path.isNotEmpty()) {
                                    onFileDownloadSuccess(path)
                                } else {
                                    onFileDownloadError("Path Missing")
                                }
                            }
                            WorkInfo.State.RUNNING -> {
                                // Progress is read from "downloadProgress" and defaults to 0. The
                                // ENQUEUED branch below shows the same bar.
                                val progress = it.progress.getInt("downloadProgress", 0)
                                log("initDownload ${viewModel.resourceName} Progress:$progress")
                                showDownloading(progress)
                            }
                            WorkInfo.State.ENQUEUED -> {
                                val progress = it.progress.getInt("downloadProgress", 0)
                                log("initDownload ${viewModel.resourceName} Progress:$progress")
                                showDownloading(progress)
                            }
                            WorkInfo.State.FAILED,
                            WorkInfo.State.BLOCKED,
                            WorkInfo.State.CANCELLED -> {
                                // For example, "FAILED:null" when the worker set no message.
                                val error = "${it.state.name}:${it.outputData.getString("message")}"
                                onFileDownloadError(error)
                            }
                        }
                    }
                }
        } catch (e: Exception) {
            Logger.print("initDownload Exception", e, this@PdfFragment::class.java.name)
            showNoPreview()
        }
    }

    /**
     * password defaults to null for the first attempt. The log masks any given password as "***".
     */
    private fun openPDFFileView(file: File, password: String? = null) {
        log("openPDFFileView() called with: file = ${file.absolutePath}, password = ${password?.let { "***" }}")
        // A download can finish after the fragment is detached; without this check the binding
        // access below would throw.
        if (isAdded.not()) return
        try {
            BaseActivity.onEspressoIncrement()
            binding.pdfView.fromFile(file)
                .defaultPage(0)
                .password(password)
                .enableSwipe(true)
                .enableAnnotationRendering(true)
                .onError {
                    Logger.print("openPDFFileView onError", it, javaClass.simpleName)
                    BaseActivity.onEspressoDecrement()
                    // The generic no-preview panel is shown first. The branches below may then
                    // replace its text or add the password link.
                    showNoPreview()
                    if (context == null) {
                        log("openPDFFileView() onError called context Null", 3)
                        return@onError
                    }
                    if (it is PdfPasswordException) {
                        // The toast appears only when the user typed a password. The first attempt
                        // with a null password goes straight to the prompt.
                        if (password.isNullOrEmpty().not()) {
                            // A password was given, so it was the wrong one
                            Toasty.show(R.string.wrong_password)
                        }
                        showPasswordWindow(file)
                    } else if (it is IOException) {
                        if (file.length() == 0L) {
                            // Empty file: schedule it for deletion
                            log("openPDFFileView IOException: File Empty")
                            // deleteOnExit only deletes when the VM exits, so the empty file
                            // remains for now.
                            file.deleteOnExit()
                        } else if (it.message.equals("cannot create document: File not in PDF format or corrupted.", true))  {
                            log("openPDFFileView IOException CORRUPTED: ${file.length()}, Message:${it.localizedMessage}")
                            // Files whose extension is "pdf" (any case) get the corrupted-PDF
                            // text. Converted files get the preview-generation text.
                            val msg = getString(
                                if (viewModel.fileInfo.fileAttributes?.extn.equals("pdf", true))
                                    R.string.pdf_file_corrupted
                                else R.string.something_went_wrong_generate_file_preview
                            )
                            showNoPreview(msg)
                            // Remove the unreadable local copy
                            StorageUtil.eraseBy(viewModel.fileInfo.resourceId)
                        } else {
                            log("openPDFFileView IOException:${file.length()}, Message:${it.localizedMessage}")
                        }
                    }
                }
                .onRender {
                    log("openPDFFileView onRender: Pages:$it")
                    BaseActivity.onEspressoDecrement()
                    // A count of 0 or less is treated as a failed render even without an error.
                    if (it <= 0) showNoPreview() else showPreview()
                }
                .load()
            // Called straight after load(), which returns before rendering. onRender or onError
            // may later replace this state.
            showPreview()
        } catch (e: Exception) {
            log("openPDFFileView onError:${e.localizedMessage}")
            // Balances the increment above when the builder itself throws.
            BaseActivity.onEspressoDecrement()
            showNoPreview()
        }
    }

    private fun showPasswordWindow(file: File) {
        // -2L selects the error text shown for protected files. The password link appears under it
        // and opens the dialog on tap.
        showNoPreview(viewModel.getPreviewErrorText(-2L))
        binding.textPassword.visibility = View.VISIBLE
        binding.textPassword.setOnClickListener {
            askPassword(file)
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside. Cancel keeps the protected-file text. OK
     * with an empty field shows a toast and the link again. Otherwise the file is reopened with
     * the password, and a wrong one loops back through onError.
     */
    private fun askPassword(file: File) {
        val dp = layoutInflater.inflate(R.layout.layout_dialog_password_input, null, false)
        val passwordEditText = dp.findViewById<TextInputEditText>(R.id.tie_password)
        AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
            .setView(dp)
            .setCancelable(false)
            .setNegativeButton(R.string.cancel) { _, _ ->
                showNoPreview(viewModel.getPreviewErrorText(-2L))
            }
            .setPositiveButton(R.string.ok) { _, _ ->
                val password = passwordEditText.text.toString()
                if (password.isEmpty()) {
                    Toasty.show(R.string.pdf_password_empty)
                    showPasswordWindow(file)
                } else {
                    openPDFFileView(file, password)
                }
            }
            .show()
    }

    /** Helper Methods*/

    private fun showDownloading(progress: Int) {
        // Skipped while the fragment is not visible.
        if (isVisible.not()) return
        binding.viewLottieLoader.root.visibility = View.GONE
        binding.viewProgress.root.visibility = View.VISIBLE
        binding.rlNoFiles.visibility = View.GONE
        binding.pdfView.visibility = View.GONE
        // Progress is set in a posted runnable, so the view can be gone by the time it runs, hence
        // the null check. Values above 100 switch the bar to indeterminate: 40 shows 40%, 101
        // spins.
        binding.viewProgress.progressDownload.post {
            if (view != null) {
                binding.viewProgress.progressDownload.progress = progress
                binding.viewProgress.progressDownload.isIndeterminate = progress > 100
            }
        }
    }

    private fun showPreview() {
        if (isAdded.not()) return
        // Records a success analytics event on every call, both after load() and after onRender.
        AppticsEvents.addEvent(ZAEvents.preview.success)
        binding.viewLottieLoader.root.visibility = View.GONE
        binding.viewProgress.root.visibility = View.GONE
        binding.rlNoFiles.visibility = View.GONE
        binding.pdfView.visibility = View.VISIBLE
        binding.textPassword.visibility = View.GONE
    }

    /**
     * An explicit error text wins. Otherwise offline-saved files show preview_not_available, no
     * network shows a toast and the -999L text, and any other case uses the preview status
     * (defaulting to -1L) with the conversion size limit.
     */
    private fun showNoPreview(error: String = "") {
        if (isAdded.not()) return
        AppticsEvents.addEvent(ZAEvents.preview.failure)
        binding.viewLottieLoader.root.visibility = View.GONE
        binding.viewProgress.root.visibility = View.GONE
        binding.rlNoFiles.visibility = View.VISIBLE
        binding.pdfView.visibility = View.GONE
        binding.textNoPreview.text =
            if (error.isNotEmpty()) {
                error
            } else {
                if (parentViewModel.isOfflineFile) {
                    getString(R.string.preview_not_available)
                } else if (!NetworkUtil.isOnline()) {
                    Toasty.show(R.string.no_internet_connection)
                    viewModel.getPreviewErrorText(-999L, "")
                } else {
                    viewModel.getPreviewErrorText(
                        viewModel.previewInfo?.attributes?.previewStatus ?: -1L,
                        viewModel.previewInfo?.attributes?.conversionSizeLimit
                    )
                }
            }
    }

    private fun showLoading() {
        if (isAdded.not()) return
        // Clears any document already loaded into pdfView before the loader is shown.
        binding.pdfView.recycle()
        binding.viewLottieLoader.root.visibility = View.VISIBLE
        binding.viewProgress.root.visibility = View.GONE
        binding.rlNoFiles.visibility = View.GONE
        binding.pdfView.visibility = View.GONE
    }

    /**
     * Level 1 by default; the missing-context case in onError logs at level 3.
     */
    private fun log(message: String, level: Int = 1) {
        Logger.print(message, javaClass.simpleName, level)
    }

}
