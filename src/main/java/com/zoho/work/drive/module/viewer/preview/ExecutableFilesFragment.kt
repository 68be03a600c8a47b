/*
 * Shows a placeholder preview for a file that cannot be rendered inline, and offers to install it
 * when its extension is apk. On start it looks for a non-empty local copy under the preview path.
 * If it finds one, it shows the install state; otherwise it shows the download state. Tapping the
 * install text either installs the cached file or starts a download, and a tagged WorkManager
 * LiveData then drives the progress, error and success views. The `file` field is the state they
 * share: once it is set, later taps install instead of downloading.
 */
package com.zoho.work.drive.module.viewer.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.work.WorkInfo
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.databinding.FragmentExecutableFilesBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.module.viewer.ViewerRepository
import com.zoho.work.drive.module.viewer.ViewerViewModel
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.ViewerUtil
import com.zoho.work.drive.utils.downloadFile
import com.zoho.work.drive.utils.getWorkInfoByTagLiveData
import com.zoho.work.drive.utils.requiredDownloadUrl
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import java.io.File

class ExecutableFilesFragment: BaseFragment() {
    private val parentViewModel: ViewerViewModel by activityViewModels()
    /**
     * Built lazily from the fragment arguments (or an empty Bundle) and from the activity-scoped
     * ViewerViewModel. It uses the external share cookie as the auth value, falling back to
     * projectsAuthID when the cookie is empty.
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

    private var _binding: FragmentExecutableFilesBinding? = null
    /**
     * Throws whenever it is read while _binding is null, that is, before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding ?: throw NullPointerException("Too fast, Unable to create ${this.javaClass.simpleName}")
    /**
     * Stays null until checkLocalOrDownload finds a non-empty local file or a download succeeds.
     * The click handler uses it to choose between installing and downloading.
     */
    private var file: File? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppticsScreenTracker.inScreen(this.javaClass.simpleName)
        _binding = FragmentExecutableFilesBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Registered on the fragment's lifecycle rather than the view's, so the view model keeps
        // receiving events across view recreation.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(this.javaClass.simpleName)
        // Dropping the binding here keeps the destroyed view hierarchy from being held by the
        // fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no local file, the URL gets "&x-cli-msg=<id>" appended when projectsAuthID is
        // non-empty. For example, an id of "abc" adds "&x-cli-msg=abc"; an empty id adds nothing.
        binding.textInstall.setOnClickListener {
            file?.let {
                ViewerUtil.installDownloadedApplication(requireActivity(), it)
            } ?: initDownload(viewModel.resourceName, viewModel.fileInfo.requiredDownloadUrl(parentViewModel.isFromExternalShare, parentViewModel.projectsAuthID) +
                        if (parentViewModel.projectsAuthID.isNotEmpty()) {
                            "&x-cli-msg=${parentViewModel.projectsAuthID}"
                        } else ""
            )
        }
        binding.lottieNoPreviewView.setOnClickListener { parentViewModel.updateFullScreen() }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the fragment re-checks the cache and refreshes the
        // view state.
        if (!this.isAdded) return
        checkLocalOrDownload()
    }

    private fun checkLocalOrDownload() {
        log("checkLocalOrDownload() called")
        // A zero-length file counts as absent, so a partial or empty copy leads to the download
        // state rather than an install attempt.
        val file = File(viewModel.previewPath + File.separator + viewModel.resourceName)
        try {
            if (file.exists() && file.length() > 0) {
                this.file = file
                showPreview()
            } else if (!NetworkUtil.isOnline()) {
                Toasty.show(R.string.no_internet_connection)
            } else if (parentViewModel.isOfflineFile) {
                showNotDownloadedPreview()
            } else {
                showNotDownloadedPreview()
            }
        } catch (e: Exception) {
            // Any error while checking the file falls back to the download state. The toast is
            // suppressed for offline files.
            Logger.print("load Exception", e, this.javaClass.name)
            showNotDownloadedPreview()
            if (!parentViewModel.isOfflineFile) {
                Toasty.show(R.string.went_wrong)
            }
        }
    }

    private fun onFileDownloadSuccess(path: String) {
        log("onFileDownloadSuccess() called with: path = $path")
        // Balances the onEspressoIncrement made in initDownload. Success, error and the exception
        // path each decrement once.
        BaseActivity.onEspressoDecrement()
        file = File(path)
        showPreview()
    }

    private fun onFileDownloadError(errorString: String) {
        log("onFileDownloadError() called with: errorString = $errorString")
        BaseActivity.onEspressoDecrement()
        showNotDownloadedPreview()
    }

    private fun initDownload(fileName: String, downloadUrl: String) {
        log("initDownload() called with: fileName = $fileName, downloadUrl = $downloadUrl")
        BaseActivity.onEspressoIncrement()
        try {
            activity?.let {
                // The download is started only while the fragment is attached to an activity. The
                // arguments are passed in the positions the helper expects.
                it.downloadFile(viewModel.fileInfo, downloadUrl, true, 1, parentViewModel.externalShareCookie,
                    null, true, false, false, fileName, parentViewModel.projectsAuthID
                )
            }
            // The work is matched by resourceID, and the observer is tied to viewLifecycleOwner,
            // so updates stop once the view is destroyed.
            val workerLiveData = getWorkInfoByTagLiveData(viewModel.resourceID)
            workerLiveData.observe(viewLifecycleOwner) { workInfo ->
                if (workInfo == null) return@observe
                print("initDownload Worker LiveData:$workInfo")
                when (workInfo.state) {
                    WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING -> {
                        // Reads the worker's "downloadProgress" value and treats a missing value
                        // as 0.
                        val downloadPercent = workInfo.progress.getInt("downloadProgress", 0)
                        log("initDownload $fileName Progress: $downloadPercent")
                        showDownloading(downloadPercent)
                    }

                    WorkInfo.State.BLOCKED, WorkInfo.State.CANCELLED, WorkInfo.State.FAILED -> {
                        hideLoading()
                        // Combines the state name with the worker's message, for example
                        // "FAILED:timeout", or "CANCELLED:" when no message is set.
                        val downloadError =
                            "${workInfo.state.name}:${workInfo.outputData.getString("message") ?: ""}"
                        onFileDownloadError(downloadError)
                        // hideLoading hid the install text, so it is shown again here to let the
                        // user retry.
                        if (isAdded) binding.textInstall.visibility = View.VISIBLE
                    }

                    WorkInfo.State.SUCCEEDED -> {
                        hideLoading()
                        val downloadAbsolutePath = workInfo.outputData.getString(
                            "download_absolute_path"
                        ) ?: ""
                        // A success without "download_absolute_path" is reported as an error
                        // instead of setting file to an empty path.
                        if (downloadAbsolutePath.isNotEmpty()) {
                            onFileDownloadSuccess(downloadAbsolutePath)
                        } else {
                            onFileDownloadError("Path Missing")
                        }
                    }

                    else -> {}
                }
            }
        } catch (e: Exception) {
            // The idling counter must still be decremented here, because neither the success nor
            // the error callback will run.
            BaseActivity.onEspressoDecrement()
            hideLoading()
            Logger.print("initDownload Exception", e, this.javaClass.name)
        }
    }

    private fun showPreview() {
        if (!this.isAdded) return
        AppticsEvents.addEvent(ZAEvents.preview.success)
        val parentView  = binding.viewLottieLoader.root
        parentView.visibility = View.GONE
        binding.rlNoFiles.visibility = View.VISIBLE
        binding.viewProgress.root.visibility = View.GONE
        // The install text is visible only for an "apk" extension, compared ignoring case. A null
        // extension or null attributes compare false and hide it.
        binding.textInstall.visibility =
            if (viewModel.fileInfo.fileAttributes?.extn.equals("apk", true)) View.VISIBLE else View.GONE
        val text = getString(R.string.install_file) + " " + getString(R.string.wd_app)
        binding.textInstall.text = text
    }

    /**
     * Called before the success and error handlers, which then replace this state with the preview
     * or the download views.
     */
    private fun hideLoading() {
        if (!this.isAdded) return
        val parentView  = binding.viewLottieLoader.root
        parentView.visibility = View.VISIBLE
        binding.rlNoFiles.visibility = View.VISIBLE
        binding.viewProgress.root.visibility = View.GONE
        binding.textInstall.visibility = View.GONE
    }

    private fun showDownloading(progress: Int) {
        if (!this.isAdded) return
        val parentView  = binding.viewLottieLoader.root
        parentView.visibility = View.GONE
        binding.viewProgress.root.visibility = View.VISIBLE
        binding.rlNoFiles.visibility = View.GONE
        binding.textInstall.visibility = View.GONE
        // Posted so the update runs on the progress view's message queue. A value above 100, such
        // as 150, switches the bar to indeterminate; values from 0 to 100 show as determinate.
        binding.viewProgress.progressDownload.post {
            binding.viewProgress.progressDownload.progress = progress
            binding.viewProgress.progressDownload.isIndeterminate = progress > 100

        }
    }

    private fun showNotDownloadedPreview() {
        if (!isAdded) return
        val parentView  = binding.viewLottieLoader.root
        parentView.visibility = View.GONE
        binding.rlNoFiles.visibility = View.VISIBLE
        binding.viewProgress.root.visibility = View.GONE
        // Relabels the install text as a download action but leaves its visibility as it was.
        val text = getString(R.string.menu_download) + " " + getString(R.string.notification_message_to) + " " + getString(R.string.install_file)
        binding.textInstall.text = text
        binding.viewProgress.textDownloadProgress.text = getString(R.string.notification_downloading)
    }
    /**
     * Logs at level 1 by default, tagged with the fragment's simple class name.
     */
    private fun log(message: String, level: Int = 1) {
        Logger.print(message, this.javaClass.simpleName, level)
    }
}
