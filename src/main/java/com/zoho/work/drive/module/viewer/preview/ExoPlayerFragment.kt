/*
 * Plays a file preview in the viewer through a PlayerHolder, using a local copy when one is usable
 * and otherwise a server preview URL sent with auth and extra headers. On start it makes sure
 * preview info is loaded and then picks the source. Player state and error callbacks decide which
 * of the loader, player view and no-preview panel is visible, and the first source error starts
 * one retry against the file's download URL. Events from the parent view model reload the preview
 * once the server reports one created while the no-preview panel is showing.
 */
package com.zoho.work.drive.module.viewer.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.Util
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.databinding.FragmentFullScreenExoPlayerBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.module.viewer.ViewerRepository
import com.zoho.work.drive.module.viewer.ViewerViewModel
import com.zoho.work.drive.module.viewer.preview.exo.PlayerHolder
import com.zoho.work.drive.module.viewer.preview.exo.PlayerState
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.StringUtil
import com.zoho.work.drive.utils.isVideoFile
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest

class ExoPlayerFragment : BaseFragment() {

    val parentViewModel: ViewerViewModel by activityViewModels()
    /**
     * Built from the fragment arguments (an empty bundle when none), the parent's current file
     * info, and the external share cookie or, when that is empty, the projects auth id.
     */
    val viewModel: FilePreviewViewModel by viewModels {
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

    private var _playerHolder: PlayerHolder? = null
    /**
     * Creates the holder on first access and caches it in _playerHolder. It reads requireContext
     * and binding, so it works only between onCreateView and onDestroyView. whenReady is true only
     * if the view lifecycle is RESUMED at creation time.
     */
    private val playerHolder: PlayerHolder
        get() = _playerHolder ?: PlayerHolder(
            requireContext(),
            binding.playerView,
            PlayerState(
                whenReady = viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED
            )
        )
            .setPlaybackStateListener(::playbackStateListener)
            .setPlayerErrorListener(::playerErrorListener)
            .isDebug(false)
            .also { _playerHolder = it }

    /**
     * Number of source errors seen by playerErrorListener. A state change with 0 to 3 errors shows
     * the player, and one with more shows no preview.
     */
    private var errorCount = 0

    /**
     * Cancelled and relaunched on each onStart, so only one collector of wmsEvent runs at a time.
     */
    private var wmsEventJob: Job? = null

    private var _binding: FragmentFullScreenExoPlayerBinding? = null
    val binding: FragmentFullScreenExoPlayerBinding
        get() = _binding ?: throw NullPointerException("Too fast, Unable to create ${javaClass.simpleName}")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppticsScreenTracker.inScreen(javaClass.simpleName)
        _binding = FragmentFullScreenExoPlayerBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with the loader over a visible player view and the no-preview panel hidden, until
        // a load decision or a player callback changes it.
        showLoading()
        binding.playerView.setOnClickListener {
            parentViewModel.updateFullScreen()
        }
        binding.lottieNoPreviewView.setOnClickListener {
            parentViewModel.updateFullScreen()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The holder is released before _binding is cleared because the getter reads binding.
        // Nulling it makes the next view build a fresh holder.
        playerHolder.release()
        _playerHolder = null
        AppticsScreenTracker.outScreen(javaClass.simpleName)
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Preview info is fetched once and reused on later starts. The fetch callback runs the
        // same source decision.
        if (viewModel.previewInfo != null) {
            checkLocalOrDownload()
        } else {
            viewModel.fetchPreviewInfo { checkLocalOrDownload() }
        }
        wmsEventJob?.cancel()
        // launchWhenStarted pauses collection while the fragment is stopped. Only a CREATE_PREVIEW
        // event reloads, and only when the player view is GONE, which happens after showNoPreview.
        wmsEventJob = lifecycleScope.launchWhenStarted {
            parentViewModel.wmsEvent.collectLatest {
                if (it?.getoPERATION() == "CREATE_PREVIEW" && binding.playerView.visibility == View.GONE) {
                    viewModel.fetchPreviewInfo { loadFromPreviewInfo() }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback stops on pause, but the holder stays alive for the next start.
        playerHolder.stop()
    }


    fun checkLocalOrDownload() {
        log("checkLocalOrDownload() called")
        val file = StorageUtil.getLocalFile(viewModel.fileInfo)
        try {
            // A local file is used only when it exists, is non-empty and is not avi. An avi file
            // falls through to the server preview. Any exception thrown while choosing or loading
            // ends in the no-preview panel.
            if (file != null && file.exists() && file.length() > 0L && file.extension != "avi") {
                playerHolder.load(file)
            } else if (!NetworkUtil.isOnline()) {
                showNoPreview()
            } else if (viewModel.previewInfo != null) {
                loadFromPreviewInfo()
            } else {
                viewModel.fetchPreviewInfo { loadFromPreviewInfo() }
            }
        } catch (e: Exception) {
            Logger.print("checkLocalOrDownload Exception", e, javaClass.name)
            showNoPreview()
        }
    }

    fun loadFromPreviewInfo() {
        // Only previewStatus 1 loads the player. Any other status, or -1 when it is missing, is
        // turned into error text together with the conversion size limit.
        if (viewModel.previewInfo?.attributes?.previewStatus == 1L) {
            loadPlayer(viewModel.previewInfo?.attributes?.previewDataUrl ?: "")
        } else {
            showNoPreview(viewModel.getPreviewErrorText(viewModel.previewInfo?.attributes?.previewStatus ?: -1L, viewModel.previewInfo?.attributes?.conversionSizeLimit?:""))
        }
    }

    private fun loadPlayer(previewUrl: String, tryFromFileInfo: Boolean = false) {
        log("loadPlayer() called with: previewUrl = $previewUrl, tryFromFileInfo = $tryFromFileInfo")
        // Callbacks can arrive after the fragment is detached, so loading is skipped then.
        if (!isAdded) return
        if (previewUrl.isEmpty()) {
            showNoPreview()
            return
        }
        // Uses a Cookie header for an external share unless the cookie is "TempCookie" (in any
        // case), and an OAuth Authorization header otherwise. MDM headers are put last, so one
        // with the same key replaces an earlier header.
        val map = buildMap {
            if (parentViewModel.isFromExternalShare && !parentViewModel.externalShareCookie.equals("TempCookie", true)) {
                put("Cookie", parentViewModel.externalShareCookie)
            } else {
                put("Authorization", WorkDriveApiHelper.getOAuthToken())
            }
            if (parentViewModel.projectsAuthID.isNotEmpty()) {
                put("x-cli-msg", StringUtil.decodeUrl(parentViewModel.projectsAuthID) ?: "")
            }
            if (viewModel.fileInfo.isVideoFile) {
                put("oauth-scope", "files")
                put("oauth-service", "TeamDrive")
            }
            WorkDriveApplication.context.mdmHeaders.forEach {
                if (it.key.isNotEmpty()) put(it.key, it.value)
            }
        }
        // On a retry with a non-empty projects auth id, the raw id is appended as x-cli-msg,
        // joined with '&' when the URL already has '?' and with '?' otherwise. If context is null
        // here, nothing is loaded.
        playerHolder.load("$previewUrl${if (tryFromFileInfo && parentViewModel.projectsAuthID.isNotEmpty()) "${if (previewUrl.contains('?')) "&" else "?"}x-cli-msg=${parentViewModel.projectsAuthID}" else ""}",
            map,
            Util.getUserAgent(
                context ?: return,
                "Zoho Docs/"
            ),
            viewModel.fileInfo.isVideoFile
        )
    }

    /**
     * Buffering only shows the loader overlay and leaves the other views as they are.
     */
    fun playbackStateListener(playbackState: Int) {
        when(playbackState) {
            Player.STATE_BUFFERING -> showOnlyLoading()
            Player.STATE_IDLE, Player.STATE_READY, Player.STATE_ENDED -> {
                when(errorCount) {
                    0,1,2,3 -> showPreview()
                    else -> showNoPreview()
                }
            }
            else -> {}
        }
    }

    fun playerErrorListener(e: PlaybackException) {
        // Any other error is final: no retry, and the player is released.
        when((e as? ExoPlaybackException)?.type) {
            // On the first source (loading) error, retry once with the file's download URL
            ExoPlaybackException.TYPE_SOURCE -> {
                // The count rises even when offline. An offline first error therefore uses up the
                // retry, and the next error goes straight to no preview.
                errorCount++
                if (!NetworkUtil.isOnline()) {
                    showNoPreview()
                } else if (errorCount==1) {
                    loadPlayer(viewModel.fileInfo.fileAttributes?.downloadUrl ?: "", tryFromFileInfo = true)
                } else {
                    showNoPreview()
                }
            }
            else -> {
                showNoPreview()
                playerHolder.release()
            }
        }
    }

    private fun showPreview() {
        if (!isAdded) return
        // The success event is logged on every idle, ready or ended state, so one preview can log
        // it more than once.
        AppticsEvents.addEvent(ZAEvents.preview.success)
        binding.viewLottieLoader.root.visibility = View.GONE
        binding.playerView.visibility = View.VISIBLE
        binding.rlNoFiles.visibility = View.GONE
    }

    private fun showNoPreview(errorText:String="") {
        if (!isAdded) return
        AppticsEvents.addEvent(ZAEvents.preview.failure)
        binding.viewLottieLoader.root.visibility = View.GONE
        binding.playerView.visibility = View.GONE
        binding.rlNoFiles.visibility = View.VISIBLE
        // With no explicit text, the panel shows the -999 offline message when there is no network
        // and the view model's default error text otherwise.
        binding.textNoPreview.text = errorText.ifEmpty { if (!NetworkUtil.isOnline()) viewModel.getPreviewErrorText(-999L,"") else viewModel.getPreviewErrorText() }
    }

    private fun showLoading() {
        if (!isAdded) return
        binding.viewLottieLoader.root.visibility = View.VISIBLE
        binding.playerView.visibility = View.VISIBLE
        binding.rlNoFiles.visibility = View.GONE
    }

    /**
     * Leaves the visibility of the player view and the no-preview panel unchanged.
     */
    private fun showOnlyLoading() {
        if (!isAdded) return
        binding.viewLottieLoader.root.visibility = View.VISIBLE
    }

    private fun log(message: String, level: Int = 1) {
        Logger.print(message, javaClass.simpleName, level)
    }
}
