/*
 * Shows one image preview in the viewer, picking its source and switching the layout between a
 * loader, the zoomable image and a no-preview message. onStart calls load once preview info is
 * known, fetching it first through the fragment's view model when it is missing, and calls load
 * again on each non-null wmsEvent from the activity-scoped ViewerViewModel. load takes the
 * downloaded offline file, Glide's disk cache when the device is offline, or a network URL with an
 * auth parameter or cookie attached. The image requests end in showPreview or showNoPreview, and
 * failed offline loads fall back to the cache lookup.
 */
package com.zoho.work.drive.module.viewer.preview

import com.zoho.work.drive.module.viewer.ViewerRepository
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.FragmentImagePreviewBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.module.viewer.ViewerViewModel
import com.zoho.work.drive.utils.GlideApp
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.StringUtil
import com.zoho.work.drive.utils.imageSignature
import com.zoho.work.drive.utils.prepareGlideUrlWithCookie
import com.zoho.work.drive.utils.prepareGlideUrlWithHeader
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.workdrive.webservice.data.model.PreviewInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import java.io.File
import java.util.concurrent.ExecutionException

/**
 * Reads file data, auth values and full-screen state from the hosting activity's ViewerViewModel;
 * the fetched PreviewInfo and the error texts come from its own FilePreviewViewModel.
 */
public class ImageFragment : BaseFragment() {

    // region Property & variable declaration
    private var _binding: FragmentImagePreviewBinding? = null

    /**
     * Valid only from onCreateView until onDestroyView clears _binding; reading it outside that
     * span throws instead of returning null.
     */
    val binding get() = _binding ?: throw NullPointerException(
        "Too fast, Unable to create ${this::class.java.simpleName}"
    )

    private val parentViewModel: ViewerViewModel by activityViewModels()

    /**
     * The factory runs on first access to viewModel and reads parentViewModel then; the auth value
     * it passes is the external share cookie, or projectsAuthID when the cookie is empty.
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
     * URL chosen by load or loadPreviewDataUrl. loadNetworkImage builds its request from this
     * field rather than from its url argument, so it must be set before that call.
     */
    private var mPreviewDataUrl: String? = null

    /**
     * When false, loadPreviewDataUrl returns without touching the views.
     */
    private var isToLoadFilePreview = true

    /**
     * Kept so onStart can cancel the previous collector before launching a new one, leaving one
     * collector per start.
     */
    private var wmsEventJob: Job? = null

    // endregion

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppticsScreenTracker.inScreen(this::class.java.simpleName)
        _binding = FragmentImagePreviewBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Observes the fragment's lifecycle, not the view's, so the view model keeps receiving
        // events across view recreation.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(this::class.java.simpleName)
        // After this, binding throws, which is why the late UI callbacks guard with isAdded first.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)

        // The loader stays up until a request listener or an error path switches to the image or
        // the message.
        showLoading()

        // A tap on the image or on the no-preview area toggles full screen in the parent view
        // model.
        binding.previewImageView.setOnPhotoTapListener { _, _, _ ->
            parentViewModel.updateFullScreen()
        }

        binding.lottieNoPreviewView.setOnClickListener {
            parentViewModel.updateFullScreen()
        }
    }

    override fun onStart() {
        super.onStart()

        // PreviewInfo lives in the view model and outlasts stop and start, so a restart skips the
        // fetch.
        if (viewModel.previewInfo != null) {
            load()
        } else {
            viewModel.fetchPreviewInfo { load() }
        }

        // launchWhenStarted pauses collection below STARTED. Each wmsEvent reloads the image; the
        // flow's initial null is no event (loading then would show no preview before the fetch).
        wmsEventJob?.cancel()
        wmsEventJob = lifecycleScope.launchWhenStarted {
            parentViewModel.wmsEvent.collectLatest {
                if (it != null) load()
            }
        }
    }

    /**
     * Checks run in order: a downloaded offline file wins even when online; an offline device goes
     * to the cache lookup; an external share uses its URL as given with the cookie; otherwise the
     * preview info decides. For example, online, not offline, not shared and with no preview info,
     * the no-preview message is shown.
     */
    private fun load() {
        when {
            parentViewModel.isOfflineFile -> {
                // A missing or blank downloadPath becomes File(""), which fails the exists check
                // in loadOfflineImagePreview and leads to tryToLoadFromLocal.
                loadOfflineImagePreview(
                        File(parentViewModel.currentFileData?.offlineInfo?.downloadPath.orEmpty().trim())
                )
            }

            !NetworkUtil.isOnline() -> tryToLoadFromLocal()

            parentViewModel.isFromExternalShare -> {
                mPreviewDataUrl = viewModel.previewInfo?.attributes?.previewDataUrl
                if (mPreviewDataUrl.isNullOrEmpty()) {
                    showNoPreview(viewModel.getPreviewErrorText())
                } else {
                    // Marked before the request starts, whether or not the image then loads.
                    viewModel.isPreviewAPICalled = true
                    loadNetworkImage(
                        mPreviewDataUrl ?: return,
                        parentViewModel.externalShareCookie
                    )
                }
            }

            viewModel.previewInfo != null -> {
                loadPreviewDataUrl(viewModel.previewInfo!!)
            }

            else -> showNoPreview(viewModel.getPreviewErrorText())
        }
    }

    /**
     * Only does real work offline; when online it shows the error text for -1L, which happens when
     * an offline file is missing or fails to load while connected.
     */
    private fun tryToLoadFromLocal() {

        if (NetworkUtil.isOnline()) {
            showNoPreview(viewModel.getPreviewErrorText(-1L))
            return
        }

        if (viewModel.previewInfo == null) {
            // The cache lookup needs previewDataUrl, so the info is fetched first and the lookup
            // runs in the callback.
            viewModel.fetchPreviewInfo {
                getGlideImageCacheFilePath(viewModel.previewInfo?.attributes?.previewDataUrl.orEmpty())
            }
        } else getGlideImageCacheFilePath(viewModel.previewInfo?.attributes?.previewDataUrl.orEmpty())
    }

    /**
     * Shows the image view on black and hides the loader and message; showMobileOfflineLottieView
     * then calls showNoPreview, which overrides these visibilities.
     */
    private fun hideLottieLoaders() {
        if (isAdded) {
            binding.viewLottieLoader.root.visibility = View.GONE
            binding.rlNoFiles.visibility = View.GONE
            binding.previewImageView.visibility = View.VISIBLE
            binding.root.setBackgroundColor(
                ResourcesCompat.getColor(resources, R.color.docs_app_black, null)
            )
        }
    }

    /**
     * Asks Glide for the original-size file behind the URL through downloadOnly, signed with the
     * same imageSignature(11) that loadNetworkImage uses, and shows that file from the main
     * thread.
     */
    private fun getGlideImageCacheFilePath(fileDownloadURL: String) {
        if (fileDownloadURL.isEmpty()) {
            // An empty URL gives -1L when the file is an offline file or the device is online, and
            // -999L otherwise.
            showNoPreview(viewModel.getPreviewErrorText(if (parentViewModel.isOfflineFile || NetworkUtil.isOnline()) -1L else -999L))
            return
        }

        // get() blocks until Glide finishes, so it runs on the IO dispatcher and only the display
        // step switches to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val file: File? = GlideApp.with(this@ImageFragment)
                        .downloadOnly()
                        .load(fileDownloadURL)
                        .signature(viewModel.fileInfo.imageSignature(11))
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()

                log("getGlideImageCacheFilePath() called with: fileDownloadURL = $fileDownloadURL, file = ${file?.absolutePath}")

                // On a null file, showMobileOfflineLottieView moves the UI work to the main thread
                // itself.
                if (file != null) {

                    withContext(Dispatchers.Main) {
                        loadOfflineImagePreview(file, true)
                    }
                } else {
                    showMobileOfflineLottieView()
                }
            } catch (e: ExecutionException) {
                // Both caught exceptions end in the offline message; any other exception is not
                // caught here.
                Logger.print("getGlideImageCacheFilePath ExecutionException", e, this@ImageFragment.javaClass.simpleName)
                showMobileOfflineLottieView()
            } catch (e: InterruptedException) {
                Logger.print("getGlideImageCacheFilePath InterruptedException", e, this@ImageFragment.javaClass.simpleName)
                showMobileOfflineLottieView()
            }
        }
    }

    /**
     * Net result is the no-preview layout with the text for -999L.
     */
    private fun showMobileOfflineLottieView() {
        // Nothing is shown if the fragment is no longer attached.
        activity?.runOnUiThread {
            hideLottieLoaders()
            showNoPreview(viewModel.getPreviewErrorText(-999L))
        }
    }

    /**
     * The three extension types 3027, 3028 and 3029 get the first-page note; all others hide it.
     */
    private fun previewSingleItemText() {
        if (isAdded) when (viewModel.fileExtensionType) {
            3027 -> visiblePreviewSingleItemTXT()
            3028 -> visiblePreviewSingleItemTXT()
            3029 -> visiblePreviewSingleItemTXT()
            else -> hidePreviewSingleItemTXT()
        }
    }

    private fun visiblePreviewSingleItemTXT() {
        if (isAdded) {
            binding.textPreviewSingleItem.visibility = View.VISIBLE
            // Format arguments depend on the extension: for extn "pdf" they are "." and "pdf";
            // with no extension they are the wd_these string and "".
            binding.textPreviewSingleItem.text =
                String.format(
                    resources.getString(R.string.first_page_preview),
                    if (viewModel.fileInfo.fileAttributes?.extn.isNullOrEmpty()) getString(
                        R.string.wd_these
                    ) else ".",
                    viewModel.fileInfo.fileAttributes?.extn ?: ""
                )
        }
    }

    private fun hidePreviewSingleItemTXT() {
        if (isAdded) binding.textPreviewSingleItem.visibility = View.GONE
    }

    /**
     * Sends previewStatus 1 to a network load; any other status goes to the error text.
     */
    private fun loadPreviewDataUrl(mFilePreview: PreviewInfo) {
        log(
            "loadPreviewDataUrl() called with: mFilePreview = ${mFilePreview.attributes?.previewDataUrl}, mFileItemType = ${viewModel.fileExtensionType}"
        )

        when {
            !NetworkUtil.isOnline() -> {
                showNoPreview(viewModel.getPreviewErrorText())
            }

            !isToLoadFilePreview -> return

            // A null status fails this check and reaches the else branch, which uses -1 as the
            // status.
            mFilePreview.attributes?.previewStatus
                ?.toInt() == 1 -> {
                mPreviewDataUrl = mFilePreview.attributes?.previewDataUrl ?: ""
                if (mPreviewDataUrl.orEmpty().isNotEmpty()) {
                    // The auth value is added as the x-cli-msg query parameter. Download-server
                    // URLs get projectsAuthID as is; others get it URL-decoded and then
                    // Base64-encoded.
                    if (parentViewModel.projectsAuthID.isNotEmpty()) {
                        val index = mPreviewDataUrl?.indexOf("?") ?: 0
                        mPreviewDataUrl = mPreviewDataUrl?.plus(
                            if (mPreviewDataUrl?.contains("downloadserver") == true || mPreviewDataUrl?.startsWith(
                                    "https://download"
                                ) == true
                            ) {
                                (if (index > 0) "&x-cli-msg=" else "?x-cli-msg=") + parentViewModel.projectsAuthID
                            } else {
                                (if (index > 0) "&x-cli-msg=" else "?x-cli-msg=") + StringUtil.encodeToBase64(
                                    StringUtil.decodeUrl(parentViewModel.projectsAuthID) ?: ""
                                )
                            }
                        )
                    }
                    // previewSingleItemText and isPreviewAPICalled run right after the request is
                    // queued, before Glide reports a result.
                    loadNetworkImage(mPreviewDataUrl ?: return, parentViewModel.externalShareCookie)
                    previewSingleItemText()
                    viewModel.isPreviewAPICalled = true
                } else {
                    showNoPreview(viewModel.getPreviewErrorText())
                }
            }

            else -> {
                // conversionSizeLimit goes into the message, with "" when absent.
                showNoPreview(
                    viewModel.getPreviewErrorText(
                        mFilePreview.attributes?.previewStatus ?: -1,
                        maxSize = mFilePreview.attributes?.conversionSizeLimit ?: ""
                    )
                )
            }
        }
    }

    /**
     * Uses the header-based GlideUrl when cookie is null or empty and the cookie-based one
     * otherwise; a null result returns without changing the view, leaving the loader shown.
     */
    private fun loadNetworkImage(url: String, cookie: String?) {
        // Logs the URL without its query, so the x-cli-msg value is left out, and masks the
        // cookie.
        log("loadNetworkImage() called with: url = ${url.substringBefore("?")}, cookie = ${if (cookie.isNullOrEmpty()) "none" else "***"}")
        try {
            val glideURL = when {
                cookie.isNullOrEmpty() -> mPreviewDataUrl?.let { prepareGlideUrlWithHeader(it) }
                else -> mPreviewDataUrl?.let { prepareGlideUrlWithCookie(it, cookie) }
            } ?: return

            // Caches source and result on disk, times out after 30000 ms, and returns false from
            // both listener methods so Glide still updates the target itself.
            GlideApp.with(context ?: return)
                .load(glideURL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .signature(viewModel.fileInfo.imageSignature(11))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The error text uses the preview status, with -1 when none is known.
                        showNoPreview(viewModel.getPreviewErrorText(viewModel.previewInfo?.attributes?.previewStatus ?: -1))
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        showPreview()
                        return false
                    }
                })

                .apply(
                    RequestOptions.bitmapTransform(
                        RoundedCorners(1)
                    )
                )
                .timeout(30000)
                .into(binding.previewImageView)
        } catch (e: Exception) {
            // Exceptions thrown while building the request show the message with an empty text,
            // which leaves the previous textNoPreview text in place.
            Logger.print("loadNetworkImage() throws", e, javaClass.simpleName)
            showNoPreview()
        }
    }

    /**
     * Loads only an existing, non-empty regular file. The signature is the file's modified time
     * (0L when unknown), so a changed file gets a new cache entry.
     */
    private fun loadOfflineImagePreview(file: File, isFromCache: Boolean = false) {
        log("loadOfflineImagePreview() called with: file = ${file.absolutePath}, isFromCache = $isFromCache")

        if (file.exists() && file.isFile && file.length() > 0) {
            GlideApp.with(this).load(file)
                    .signature(ObjectKey(viewModel.fileInfo.fileAttributes?.modifiedTimeInMillisecond ?: 0L))
                    .timeout(30000)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A failed cached copy ends here; otherwise fall back to the local cache lookup
                            if (isFromCache) {
                                showNoPreview(viewModel.getPreviewErrorText(-999L))
                            } else {
                                tryToLoadFromLocal()
                            }
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            showPreview()
                            return false
                        }
                    })
                    .into(binding.previewImageView)
        } else {
            // A missing, empty or non-regular file goes to the cache lookup rather than showing an
            // error.
            tryToLoadFromLocal()
        }
    }

    /**
     * Sets the same first-page text as visiblePreviewSingleItemTXT for the same three extension
     * types and hides it for all others; showPreview calls it after a successful load.
     */
    private fun checkExtensionToShowSinglePagePreview() {
        if (!isAdded) return

        binding.textPreviewSingleItem.apply {
            visibility = when (viewModel.fileExtensionType) {
                3027 -> {
                    binding.textPreviewSingleItem.text = String.format(
                            this@ImageFragment.resources.getString(R.string.first_page_preview),
                            if (viewModel.fileInfo.fileAttributes?.extn.isNullOrEmpty()) getString(R.string.wd_these) else ".",
                            viewModel.fileInfo.fileAttributes?.extn ?: "")
                    View.VISIBLE
                }
                3028 -> {
                    binding.textPreviewSingleItem.text = String.format(
                            this@ImageFragment.resources.getString(R.string.first_page_preview),
                            if (viewModel.fileInfo.fileAttributes?.extn.isNullOrEmpty()) getString(R.string.wd_these) else ".",
                            viewModel.fileInfo.fileAttributes?.extn ?: "")
                    View.VISIBLE
                }
                3029 -> {
                    binding.textPreviewSingleItem.text = String.format(
                            this@ImageFragment.resources.getString(R.string.first_page_preview),
                            if (viewModel.fileInfo.fileAttributes?.extn.isNullOrEmpty()) getString(R.string.wd_these) else ".",
                            viewModel.fileInfo.fileAttributes?.extn ?: "")
                    View.VISIBLE
                }
                else -> View.GONE
            }
        }
    }

    /**
     * Records a success event once per successful load, then reveals the image.
     */
    private fun showPreview() {
        if (!isAdded) return
        AppticsEvents.addEvent(ZAEvents.preview.success)
        checkExtensionToShowSinglePagePreview()
        binding.apply {
            viewLottieLoader.root.visibility = View.GONE
            previewImageView.visibility = View.VISIBLE
            rlNoFiles.visibility = View.GONE
        }
    }

    /**
     * Records a failure event and switches to a white background. An empty errorText keeps
     * whatever textNoPreview already shows.
     */
    private fun showNoPreview(errorText: String = "") {
        if (!isAdded) return
        AppticsEvents.addEvent(ZAEvents.preview.failure)
        binding.apply {
            textPreviewSingleItem.visibility = View.GONE
            viewLottieLoader.root.visibility = View.GONE
            previewImageView.visibility = View.GONE
            rlNoFiles.visibility = View.VISIBLE
            root.setBackgroundColor(
                ResourcesCompat.getColor(resources, R.color.docs_txt_white, null)
            )
            if (errorText.isNotEmpty()) {
                binding.textNoPreview.text = errorText
            }
        }
    }

    /**
     * The image view stays visible behind the loader, so an earlier image shows while a reload
     * runs.
     */
    private fun showLoading() {
        if (!isAdded) return
        binding.apply {
            textPreviewSingleItem.visibility = View.GONE
            viewLottieLoader.root.visibility = View.VISIBLE
            previewImageView.visibility = View.VISIBLE
            rlNoFiles.visibility = View.GONE
        }
    }

    /**
     * Tags each message with this class's simple name at level 1 unless a level is given.
     */
    private fun log(message: String, level: Int = 1) {
        Logger.print(message, javaClass.simpleName, level)
    }
}
