/*
 * Runs a document camera screen that builds up a list of scanned pages and hands that list back to
 * the host activity when the user taps done. Pages arrive in three ways: from camera captures,
 * from images picked in the gallery, or from edits made in CropViewActivity. Each arrives as an
 * ImageMetaData holding file paths. It is either sent to the crop screen through cropLauncher or
 * saved right away, then appended to pages, after which the adapter is notified and the page count
 * text is refreshed. The pages list is shared with ScannedPagesAdapter, and the flags autoMode,
 * pickingFromGallery and inDeleteMode steer the camera manager. Camera start, pause and stop are
 * posted 300 ms late on one main-thread handler, and onAttach must run before anything touches
 * context or imageStorage.
 */
package com.zoho.scanner.edgev2.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.scanner.ZCameraViewManager
import com.zoho.scanner.edgev2.EdgeV2SdkHelper
import com.zoho.scanner.edgev2.R
import com.zoho.scanner.edgev2.activity.CameraActivityListener
import com.zoho.scanner.edgev2.activity.CropViewActivity
import com.zoho.scanner.edgev2.activity.EdgeV2CameraActivity
import com.zoho.scanner.edgev2.adapter.ScannedPagesAdapter
import com.zoho.scanner.edgev2.databinding.CameraBinding
import com.zoho.scanner.edgev2.detector.CropResultListener
import com.zoho.scanner.edgev2.detector.EdgeDetector
import com.zoho.scanner.edgev2.listener.CropTouchListener
import com.zoho.scanner.edgev2.listener.PageActionListener
import com.zoho.scanner.edgev2.utils.ImageStorage
import com.zoho.scanner.edgev2.models.ImageMetaData
import com.zoho.scanner.listeners.ZCameraCallback
import com.zoho.scanner.model.ImageBitmapModel
import com.zoho.scanner.ratio.Size
import georegression.struct.point.Point2D_F64
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes capture results through CameraImageCallback, and every bound view's click goes through the
 * single onClick dispatcher below.
 */
class CameraFragment : Fragment(), View.OnClickListener, ZCameraCallback.CameraImageCallback {

    /**
     * Read from the arguments in onViewCreated, then overwritten on each onResume from the host's
     * permission check. It decides whether the camera view is built and whether the permission
     * layout shows.
     */
    private var cameraPermissionEnabled = false
    /**
     * True while the camera is meant to run in mode 2. setAutoMode flips it after switching modes,
     * and the capture and crop-result paths read it to restore the matching mode.
     */
    private var autoMode = true
    /**
     * Flipped only by toggleFlash. The flash listener set in setupCameraView reads it back so the
     * camera keeps the chosen state.
     */
    private var flashOn = false

    /**
     * Comes from the needCropViewAfterCapture argument. When true, a capture or a single gallery
     * pick goes through CropViewActivity instead of being added directly.
     */
    private var needCropAfterCapture = false
    /**
     * Set before the gallery picker opens and cleared once the pick is handled. While it is true,
     * the delayed start posted in onResume does not restart the camera.
     */
    private var pickingFromGallery = false

    /**
     * Captured in onAttach. setupCameraView and the delete dialog force-unwrap it, so those paths
     * need the fragment attached.
     */
    var hostActivity: FragmentActivity? = null

    /**
     * Built once in setupCameraView, and only when permission is granted. Otherwise it stays null,
     * which is why every call on it is null-safe.
     */
    private var cameraManager: ZCameraViewManager? = null
    /**
     * Main-looper handler used for the 300 ms delayed camera lifecycle calls and to bring
     * background save results back to the UI thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val edgeDetector by lazy { EdgeDetector() }

    /**
     * The same list instance is handed to ScannedPagesAdapter, so each add or remove here must be
     * paired with the matching adapter notify at the same index.
     */
    val pages = arrayListOf<ImageMetaData>()
    private var adapter: ScannedPagesAdapter? = null
    /**
     * Lazy, and it force-unwraps the context field set in onAttach, so touching it before attach
     * throws.
     */
    private val imageStorage by lazy { ImageStorage(context!!) }

    private lateinit var binding: CameraBinding
    /**
     * Assigned only in onAttach. The camera paint, adapter, toasts and edge detector all
     * force-unwrap it.
     */
    private var context: Context? = null
    private var activityListener: CameraActivityListener? = null

    /**
     * True between enterDeleteMode and exitDeleteMode. handleBack checks it first, so a back press
     * leaves delete mode before doing anything else.
     */
    private var inDeleteMode = false

    /**
     * Registered as a field initializer so it exists before the fragment starts, as the Activity
     * Result API requires. It handles every CropViewActivity result: new captures, single gallery
     * picks and edits of an existing page.
     */
    private val cropLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A cancelled crop skips this block, but the UI reset after it still runs, so the
            // shutter and camera mode are always restored.
            result.data?.let { data ->
                val isExistingImage = data.getBooleanExtra("isExistingImage", false)
                val imageMetaData = data.getSerializableExtra("imageMetaData") as ImageMetaData?

                imageMetaData?.let {
                    // An edited page is matched by imageId. If no page has that id the result is
                    // dropped and the list stays as it was.
                    if (isExistingImage) {
                        // Replace existing image
                        val existingImage = pages.filter { item -> item.imageId == imageMetaData.imageId }
                        if (existingImage.isNotEmpty()) {
                            // Replacing in place keeps the page's position. For example, editing
                            // the page at index 2 of 5 leaves it at index 2, and only that item is
                            // redrawn.
                            val index = pages.indexOf(existingImage[0])
                            if (index != -1) {
                                // Remove old image and add the new one to the same position
                                pages.removeAt(index)
                                pages.add(index, imageMetaData)
                                adapter?.notifyItemChanged(index)
                            }
                        }
                    } else {
                        // The page strip is made visible before the first page is added, so the
                        // insert at index 0 appears in a shown list.
                        if (pages.isEmpty()) {
                            showDeleteControls()
                        }
                        // Add as new image
                        pages.add(imageMetaData)
                        refreshPageCountOf()
                        adapter?.notifyItemInserted(pages.size - 1)
                    }
                }
            }
        }

        // Reset UI regardless of result
        binding.progressBar.visibility = View.GONE
        // Re-enables the shutter that the auto-frame listener disabled when it began a capture.
        binding.picture.isEnabled = true
        pickingFromGallery = false
        // Restores the mode that matches autoMode, because a capture may leave the manager in a
        // different mode. Auto mode also restarts edge detection, which the auto-frame listener
        // stopped.
        if (autoMode) {
            cameraManager?.setCameraMode(2)
            cameraManager?.startEdgeDetection()
        } else {
            cameraManager?.setCameraMode(1)
        }
        // Re-checks the page limit, since the page just added may have reached it.
        updateAutoCapture()
    }

    //for gallery picker result
    private val galleryLauncher = registerForActivityResult(
            ActivityResultContracts.GetMultipleContents()
    ) { uris: List<Uri> ->
        val isOnlyOneImageSelected = uris.size == 1
        // An empty list means the picker was dismissed, so only the capture state is reset.
        if (uris.isEmpty()) {
            pickingFromGallery = false
            resetCaptureState()
            return@registerForActivityResult
        }
        // The limit is checked before each URI is copied. With maxLimit 5, 3 existing pages and 4
        // picked images, two are added, the third trips the check, the callback fires once and the
        // rest are skipped. A maxLimit of -1 disables the check.
        for (uri in uris) {
            if (EdgeV2SdkHelper.instance.maxLimit != -1 && EdgeV2SdkHelper.instance.maxLimit <= pages.size) {
                EdgeV2SdkHelper.instance.callback?.maxImageLimitReached()
                return@registerForActivityResult
            }
            // If a URI yields no stream it is skipped without any message.
            val inputStream = requireActivity().contentResolver.openInputStream(uri)
            inputStream?.let { stream ->

                val timestamp = System.currentTimeMillis()
                val fileName = "${timestamp}_uncropped"
                val outputFile = File(imageStorage.getFilePath(fileName))

                // The nested use blocks close both streams even if the copy throws.
                stream.use { input -> FileOutputStream(outputFile).use { input.copyTo(it) } }

                val imageMetaData = ImageMetaData()
                imageMetaData.unCroppedImagePath = outputFile.absolutePath
                imageMetaData.imageId = timestamp

                // Only a lone pick goes through the crop screen. With several picks, each one is
                // stored with a plain copy standing in as its cropped file.
                if (isOnlyOneImageSelected && needCropAfterCapture) {
                    val intent = Intent(requireContext(), CropViewActivity::class.java)
                    intent.putExtra("imageMetaData", imageMetaData)
                    intent.putExtra("isImageFromGallery", true)

                    val filterList = requireArguments().getIntegerArrayList("listOfFilterToShow")
                    filterList?.let {
                        intent.putExtra("listOfFilterToShow", it)
                    }
                    // pickingFromGallery stays true until cropLauncher's callback clears it, which
                    // keeps onResume from restarting the camera while the crop screen is open.
                    cropLauncher.launch(intent)

                } else {
                    pickingFromGallery = false
                    // The cropped path is a separate copy of the original, so deleting one of the
                    // page's files leaves the other intact.
                    val croppedImagePath = File(imageStorage.getFilePath("${timestamp}_cropped"))
                    imageStorage.copyFile(outputFile.absolutePath, croppedImagePath.absolutePath)

                    imageMetaData.croppedImagePath = croppedImagePath.absolutePath
                    pages.add(imageMetaData)
                    refreshPageCountOf()
                    adapter?.notifyItemInserted(pages.size - 1)
                    resetCaptureState()
                }
            }
        }

    }

    /**
     * Stores the context before calling super. imageStorage, the adapter and the camera paint all
     * depend on this field.
     */
    override fun onAttach(context: Context) {
        this.context = context
        hostActivity = getActivity()
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CameraBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flags are read only when arguments exist; otherwise both keep their default of
        // false.
        arguments?.let {
            cameraPermissionEnabled = requireArguments().getBoolean("isCameraPermissionEnabled", false)
            needCropAfterCapture = requireArguments().getBoolean("needCropViewAfterCapture", false)
        }

        bindClickListeners()
        setupPageList()
    }

    override fun onResume() {
        super.onResume()
        if (binding.progressBar.isVisible) binding.progressBar.visibility = View.GONE

        // The host must be an EdgeV2CameraActivity, or this cast throws. Permission is re-checked
        // on every resume, so a grant made while the fragment was paused takes effect here.
        val runnable = if ((hostActivity as EdgeV2CameraActivity).isCameraPermissionGranted()) {
            cameraPermissionEnabled = true
            // setupCameraView runs on both branches to toggle the controls, but it creates the
            // manager only when permission is granted.
            setupCameraView()
            Runnable {
                if (!pickingFromGallery) cameraManager?.start()
            }
        } else {
            cameraPermissionEnabled = false
            setupCameraView()
            Runnable { cameraManager?.stop() }
        }

        // The start or stop is deferred 300 ms, the same delay used by pause, stop and the
        // delete-mode toggles. Because all of them go through one handler, they run in the order
        // they were posted.
        handler.postDelayed(runnable, 300)
    }

    override fun onPause() {
        super.onPause()
        // Posted with the same delay so it lands after any start that onResume queued earlier.
        handler.postDelayed({ cameraManager?.pause() }, 300)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (cameraManager != null) {
            // The stop can run after the fragment is destroyed. It touches only cameraManager, not
            // the binding.
            handler.postDelayed({ cameraManager?.stop() }, 300)
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.done_txt -> {
                // Returns a copy of pages, passed as a serializable extra under scannedPageList,
                // with RESULT_OK.
                val activity = requireActivity()

                val returnIntent = Intent().apply {
                    val scannedPageList = ArrayList<ImageMetaData>()
                    scannedPageList.addAll(pages)
                    putExtra("scannedPageList", scannedPageList)
                }
                activity.setResult(Activity.RESULT_OK, returnIntent)
                activity.finish()
            }

            R.id.flash -> {
                toggleFlash()
            }

            R.id.auto_manual_switch -> {
                // Switching modes is blocked once pages reaches maxLimit, using the same check as
                // the shutter. This keeps auto capture from being turned back on at the limit.
                if (EdgeV2SdkHelper.instance.maxLimit != -1 && EdgeV2SdkHelper.instance.maxLimit <= pages.size) {
                    EdgeV2SdkHelper.instance.callback?.maxImageLimitReached()
                } else {
                    setAutoMode()
                }
            }

            R.id.picture -> {
                if (EdgeV2SdkHelper.instance.maxLimit != -1 && EdgeV2SdkHelper.instance.maxLimit <= pages.size) {
                    EdgeV2SdkHelper.instance.callback?.maxImageLimitReached()
                } else {
                    cameraManager?.captureImage()
                }
            }

            R.id.close_cam -> {
                requireActivity().onBackPressed()
            }

            R.id.delete_image_btn -> {
                // A visible progress bar means a capture is still being processed, so delete mode
                // is refused until it finishes.
                if (!binding.progressBar.isVisible) {
                    enterDeleteMode()
                } else {
                    Toast.makeText(context, "Please Wait...", Toast.LENGTH_SHORT).show()
                }
            }

            R.id.tv_cancel_del_mode -> {
                exitDeleteMode()
            }

            R.id.tv_delete_all -> {
                // Passing false keeps the activity open after every page is deleted.
                showDeleteConfirmDialog(false)
            }

            R.id.gallery_btn -> {
                activityListener?.onGalleryClicked()
            }
        }
    }

    /**
     * Hides the capture controls, swaps in the delete bar, switches the adapter to delete mode and
     * pauses the camera after the shared 300 ms delay.
     */
    private fun enterDeleteMode() {
        inDeleteMode = true

        // The reveal animates only when the overlay is hidden, so entering delete mode twice does
        // not replay it.
        animateRevealPreviewDelete()

        adapter?.setDeleteMode(true)
        binding.captureControls.visibility = View.GONE
        binding.galleryBtn.visibility = View.GONE
        binding.doneTxt.visibility = View.GONE
        binding.permissionLayout.visibility = View.GONE
        binding.deleteImageBtn.visibility = View.INVISIBLE
        binding.topBar.visibility = View.INVISIBLE
        binding.deleteModeBar.visibility = View.VISIBLE
        binding.deleteModeOptions.visibility = View.VISIBLE

        cameraManager?.setCaptionLayoutVisible(false)

        handler.postDelayed({ cameraManager?.pause() }, 300)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Reverses enterDeleteMode. The done button follows whether the page preview is visible, and
     * the permission layout follows cameraPermissionEnabled.
     */
    private fun exitDeleteMode() {
        inDeleteMode = false
        binding.deleteImageBtn.visibility = View.VISIBLE
        binding.captureControls.visibility = View.VISIBLE
        binding.topBar.visibility = View.VISIBLE
        binding.galleryBtn.visibility = View.VISIBLE
        binding.doneTxt.visibility = View.VISIBLE
        binding.doneTxt.visibility = if (binding.pagePreviewLayout.isVisible) View.VISIBLE else View.GONE
        binding.permissionLayout.visibility = if (cameraPermissionEnabled) View.GONE else View.VISIBLE
        binding.rlPreviewDelete.visibility = if (binding.pagePreviewLayout.isVisible) View.GONE else View.GONE
        binding.deleteModeBar.visibility = View.GONE
        binding.deleteModeOptions.visibility = View.GONE

        // The caption is shown again here whatever autoMode is.
        cameraManager?.setCaptionLayoutVisible(true)

        handler.postDelayed({ cameraManager?.start() }, 300)

        adapter?.resetDeleteMode()
    }

    fun setActivityListener(listener: CameraActivityListener) {
        activityListener = listener
    }

    /**
     * Lets the host decide, after its own checks, whether the gallery picker should open.
     */
    fun launchGalleryIf(condition: Boolean) {
        if (condition) launchGalleryPicker()
    }

    // ---------- Setup ----------
    private fun setupCameraView() {
        if (cameraPermissionEnabled) {
            binding.picture.visibility = View.VISIBLE
            binding.autoManualSwitch.visibility = View.VISIBLE
            binding.flash.visibility = View.VISIBLE
            binding.permissionLayout.visibility = View.GONE

            // The manager is built only once and reused across resumes. Later resumes just toggle
            // the controls, and the delayed runnable starts the camera.
            if (cameraManager == null) {
                cameraManager = ZCameraViewManager(hostActivity!!).apply {
                    setEdgeFrameQueue(2)
                    enableCameraCropImage(false)
                    // Preview sizes are chosen by selectPreviewSize with a 4000-pixel bound.
                    getAvailableSize { sizes -> selectPreviewSize(4000f, sizes) }
                    setCameraMode(2)
                    // Runs when mode 2 begins an automatic capture. It disables the shutter, stops
                    // edge detection and shows progress, and these stay in place until
                    // onImageFailed, resetCaptureState or the crop result undoes them.
                    setAutoFrameListener {
                        binding.picture.isEnabled = false
                        cameraManager?.stopEdgeDetection()
                        if (binding.progressBar.visibility == View.GONE) binding.progressBar.visibility = View.VISIBLE
                    }
                    setImagePreviewAnimate(true, arrayListOf(2, 1))
                    setAutoCapture(true)
                    val paint = Paint().apply {
                        isAntiAlias = true
                        color = ContextCompat.getColor(this@CameraFragment.context!!, R.color.edgev2_coloraccent)
                        strokeWidth = 10f
                        style = Paint.Style.STROKE
                    }
                    setEdgeBorderPaint(paint)
                    setImageCaptureCallback(this@CameraFragment)
                    setCaptionLayoutVisible(autoMode)
                    setCaptionTitle(this@CameraFragment.resources.getString(R.string.camera_view_caption))
                    setAspectRatio("4:3")
                    // Re-applies flashOn whenever the manager reports a flash change, so the
                    // toggle state survives a camera restart.
                    setFlashListener { cameraManager?.setFlashEnable(flashOn) }

                    // A tap on the container focuses the camera at the touch coordinates.
                    binding.cameraContainer.setOnTouchListener(object : CropTouchListener(hostActivity) {
                        override fun onTap(motionEvent: MotionEvent?) {
                            super.onTap(motionEvent)
                            motionEvent?.let { cameraManager?.focusOnTouch(null, it.x, it.y) }
                        }
                    })
                    // Inside apply, this is the manager itself, which is added as a child view of
                    // the container.
                    binding.cameraContainer.addView(this)
                }
            }
        } else {
            binding.autoManualSwitch.visibility = View.GONE
            binding.flash.visibility = View.GONE
            binding.permissionLayout.visibility = View.VISIBLE
        }
    }

    // ---------- Back Press Handling ----------
    fun handleBack() {
        // Checks in order: leave delete mode, then ask to discard any pages (finishing the
        // activity if confirmed), and only with no pages close at once.
        when {
            inDeleteMode -> exitDeleteMode()
            pages.isNotEmpty() -> showDeleteConfirmDialog(true)
            else -> requireActivity().finish()
        }
    }


    // ---------- Flash ----------
    private fun toggleFlash() {
        // The flag is flipped before being pushed to the camera, and the icon and toast follow the
        // new value.
        flashOn = !flashOn
        cameraManager?.setFlashEnable(flashOn)
        val message = if (flashOn) {
            binding.flash.setImageResource(R.drawable.ic_flash_on_24)
            getString(R.string.flash_on)
        } else {
            binding.flash.setImageResource(R.drawable.ic_flash_off_24)
            getString(R.string.flash_off)
        }
        showToast(message)
    }


    /**
     * Switches to whichever mode autoMode does not currently hold, then inverts autoMode. The
     * argument changes only the toast text when leaving auto mode, and every current caller passes
     * false or nothing.
     */
    private fun setAutoMode(autoModeTouched: Boolean = false) {
        if (autoMode) {
            val message = if (autoModeTouched)
                getString(R.string.switch_manual_mode)
            else
                getString(R.string.auto_mode_off)

            showToast(message)
            binding.autoManualSwitch.setImageResource(R.drawable.ic_camera_auto_off)
            cameraManager?.setCaptionLayoutVisible(false)
            cameraManager?.setCameraMode(1)
        } else {
            showToast(getString(R.string.auto_mode_on))
            cameraManager?.setCaptionLayoutVisible(true)
            binding.autoManualSwitch.setImageResource(R.drawable.ic_camera_auto_on)
            cameraManager?.setCameraMode(2)
            cameraManager?.startEdgeDetection()
        }
        autoMode = !autoMode
    }

    fun updateAutoCapture() {
        // Acts only in mode 2. Below the limit it keeps auto capture on and detecting; at the
        // limit it disables auto capture and drops to manual mode through setAutoMode, which also
        // shows a toast.
        if (cameraManager?.currentCameraMode == 2) {
            val limitReached =
                    EdgeV2SdkHelper.instance.maxLimit != -1 && EdgeV2SdkHelper.instance.maxLimit <= pages.size
            cameraManager?.setAutoCapture(!limitReached)
            if (!limitReached) cameraManager?.startEdgeDetection()
            else setAutoMode(false)
        }
    }

    // ---------- Callbacks ----------
    override fun onImageCaptured(imageBitmapModel: ImageBitmapModel?) {
        // A null model skips all saving, but the mode restore at the end still runs.
        imageBitmapModel?.let {
            val imageMetaData = ImageMetaData().apply {
                imageId = it.imageID.toLong()
                isCropped = it.isCropped
                isRotated = it.isRotated
                // The uncropped bitmap is written to disk immediately, and every branch below
                // works from that path.
                unCroppedImagePath = imageStorage.saveBitmap(it.unCroppedBitmap, "${it.imageID}_uncropped")
                // Keeps only the elements that are Point2D_F64 when copying the detected corner
                // points.
                if (it.pointList is List<*>) {
                    this.pointList = (it.pointList as ArrayList<*>).filterIsInstance<Point2D_F64>() as ArrayList<Point2D_F64>
                }
            }

            // When cropping is required, CropViewActivity produces the final page and cropLauncher
            // adds it, so nothing is added here.
            if (needCropAfterCapture) {
                val intent = Intent(requireContext(), CropViewActivity::class.java)
                intent.putExtra("imageMetaData", imageMetaData)
                requireArguments().getIntegerArrayList("listOfFilterToShow")?.let {
                    intent.putExtra("listOfFilterToShow", it)
                }
                cropLauncher.launch(intent)
            } else {
                // The branch is chosen by the manager's current mode, not by the autoMode flag.
                if (cameraManager?.currentCameraMode == 2) {
                    // AUTO MODE → Manual crop
                    CoroutineScope(Dispatchers.IO).launch {
                        // The crop runs on a background dispatcher using the detected points.
                        // Success comes back through the listener, failure through onCropFailed.
                        saveCapturedImage(imageMetaData , object : ImageSaveListener {
                            override fun onSaved(imageMetaData: ImageMetaData) {
                                // The list, adapter and views must be changed on the main thread,
                                // so the add is posted to the main handler.
                                handler.post {
                                // Add to pages list

                                pages.add(imageMetaData)
                                refreshPageCountOf()
                                adapter?.notifyItemInserted(pages.size - 1)
                                updateAutoCapture()
                                resetCaptureState()
                                // Recycle bitmaps
                                recycleCapturedBitmaps(it)
                                }

                            }
                        })
                    }
                } else {
                    // MANUAL MODE → No crop, directly add
                    imageMetaData.croppedImagePath = imageMetaData.unCroppedImagePath
                    pages.add(imageMetaData)
                    adapter?.notifyItemInserted(pages.size - 1)
                    updateAutoCapture()
                    refreshPageCountOf()
                    resetCaptureState()
                    recycleCapturedBitmaps(it)
                }
            }

        }
        // Restore original mode

        if (autoMode) cameraManager?.setCameraMode(2)
        else cameraManager?.setCameraMode(1)

    }
    /**
     * Lets the background crop report the finished page back to onImageCaptured.
     */
    interface ImageSaveListener {
        fun onSaved(imageMetaData: ImageMetaData)
    }

    /**
     * Recycles whichever of the model's two bitmaps are present.
     */
    private fun recycleCapturedBitmaps(it: ImageBitmapModel?) {
        it?.croppedBitmap?.let { bmp -> recycleBitmap(bmp) }
        it?.unCroppedBitmap?.let { bmp -> recycleBitmap(bmp) }
    }

    /**
     * Preview frames are ignored.
     */
    override fun onPreviewImageCaptured(previewModel: ImageBitmapModel?) {}

    /**
     * The callback may arrive off the main thread, so the shutter and progress bar are reset on
     * the UI thread.
     */
    override fun onImageFailed(message: String?) {
        requireActivity().runOnUiThread {
            binding.picture.isEnabled = true
            if (binding.progressBar.isVisible) binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * The cropped path is filled in before the crop starts so the detector writes its output
     * there. On success the listener receives the same object with both paths set.
     */
    private suspend fun saveCapturedImage(imageMetaData: ImageMetaData, listener: ImageSaveListener) {
        withContext(Dispatchers.IO) {
            imageMetaData.croppedImagePath = File(imageStorage.getFilePath("${imageMetaData.imageId}_cropped")).absolutePath
            edgeDetector.startManualCropFromPath(
                context!!,
                1,
                imageMetaData.unCroppedImagePath,
                imageMetaData.croppedImagePath,
                0,
                imageMetaData.pointList,

                object : CropResultListener {
                    override fun onCropFinished(bitmap: Bitmap) {
                        // Notify listener with the cropped page
                        listener.onSaved(imageMetaData)

                    }

                    // On failure both files are deleted and the page is never added. The shutter
                    // is reset and auto capture re-evaluated so the camera can capture again.
                    override fun onCropFailed(errorMessage: String) {
                        imageMetaData.unCroppedImagePath?.let { deleteFile(it) }
                        imageMetaData.croppedImagePath?.let { deleteFile(it) }
                        resetCaptureState()
                        handler.post {
                            updateAutoCapture()
                            showToast(errorMessage)
                        }
                    }
                }
            )
        }
    }




    // ---------- Helpers ----------
    private fun selectPreviewSize(imageMaxSize: Float, sizes: List<Size>): Size {
        // Finds the first landscape size with either side above imageMaxSize and takes the entry
        // just before it (or the match itself when it is first). If no size qualifies it takes the
        // last entry, and an empty list throws.
        // Example: [1920x1080, 3840x2160, 4032x3024] with 4000 matches 4032x3024 and returns
        // 3840x2160.
        val selectedSize = sizes.withIndex()
                .firstOrNull { (_, size) ->
                    size.width > size.height && (size.width > imageMaxSize || size.height > imageMaxSize)
                }
                ?.let { sizes[maxOf(it.index - 1, 0)] }
                ?: sizes[sizes.size - 1]
        return selectedSize
    }

    /**
     * Uses the singular string only when there is exactly one page. Zero and two or more both use
     * the plural string, e.g. "0" or "3" followed by the plural caption.
     */
    private fun refreshPageCountOf() {
        binding.pageCountTxt.text = "${pages.size} ${getString(if (pages.size == 1) R.string.page_capt else R.string.pages_capt)}"
    }

    /**
     * Every listed view routes its clicks to onClick, which dispatches on view id.
     */
    private fun bindClickListeners() {
        binding.flash.setOnClickListener(this)
        binding.picture.setOnClickListener(this)
        binding.closeCam.setOnClickListener(this)
        binding.doneTxt.setOnClickListener(this)
        binding.galleryBtn.setOnClickListener(this)
        binding.autoManualSwitch.setOnClickListener(this)
        binding.optionsButton.setOnClickListener(this)
        binding.tvCancelDelMode.setOnClickListener(this)
        binding.tvDeleteAll.setOnClickListener(this)
        binding.deleteImageBtn.setOnClickListener(this)
    }

    private fun setupPageList() {
        adapter = ScannedPagesAdapter(context!!, pages, object : PageActionListener {
            override fun onDelete(position: Int) {
                // Ignores a position past the end of the list, but the empty check after it still
                // runs.
                if (position < pages.size) {
                    val item = pages[position]
                    imageStorage.deleteFile("${item.unCroppedImagePath}")
                    imageStorage.deleteFile("${item.croppedImagePath}")
                    pages.removeAt(position)
                    refreshPageCountOf()
                    adapter?.notifyItemRemoved(position)
                }
                // Removing the last page hides the page strip and leaves delete mode.
                if (pages.isEmpty()) hideDeleteControls()
            }

            override fun onLongClick(view: View, position: Int) {
                if (!binding.progressBar.isVisible) enterDeleteMode() else Toast.makeText(context, "Please Wait...", Toast.LENGTH_SHORT).show()
            }

            // Opens the crop screen with isExistingImage, so cropLauncher replaces the page
            // instead of appending a new one.
            override fun onItemClick(imageMetaData: ImageMetaData, position: Int) {
                val intent = Intent(requireContext(), CropViewActivity::class.java)
                intent.putExtra("imageMetaData", imageMetaData)
                intent.putExtra("isExistingImage", true)
                requireArguments().getIntegerArrayList("listOfFilterToShow")?.let {
                    intent.putExtra("listOfFilterToShow", it)
                }
                cropLauncher.launch(intent)
            }

        })

        binding.pageList.apply {
            layoutManager = LinearLayoutManager(this@CameraFragment.context!!, LinearLayoutManager.HORIZONTAL, false)
            itemAnimator = DefaultItemAnimator()
            adapter = this@CameraFragment.adapter
        }
    }

    /**
     * Deletes the file only if it exists, prints and swallows any exception, and returns the File
     * object either way.
     */
    fun deleteFile(filePath: String): File {
        val file = File(filePath)
        try {
            if (file.exists()) file.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return file
    }

    /**
     * goToParent is true only on the back-press path. Then, after deleting, the activity finishes
     * with RESULT_FIRST_USER instead of returning pages.
     */
    private fun showDeleteConfirmDialog(goToParent: Boolean) {
        val builder = AlertDialog.Builder(ContextThemeWrapper(context, EdgeV2SdkHelper.instance.alertDialogTheme))
        builder.setMessage(getString(R.string.delete_scanned_pages_msg))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.delete_all)) { dialog, _ ->
                    hideDeleteControls()
                    // Each page's files are removed from disk before the list is cleared, so no
                    // stored image is left behind.
                    for (item in pages) {
                        item.unCroppedImagePath?.let { deleteFile(it) }
                        item.croppedImagePath?.let { deleteFile(it) }
                    }
                    pages.clear()
                    adapter?.notifyDataSetChanged()
                    refreshPageCountOf()
                    if (goToParent) {
                        hostActivity!!.setResult(Activity.RESULT_FIRST_USER)
                        hostActivity!!.finish()
                    }
                    dialog.cancel()
                }
                .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.cancel() }
        builder.create().show()
    }

    /**
     * Also leaves delete mode, so clearing the pages restores the capture controls.
     */
    private fun hideDeleteControls() {
        binding.pageListLayout.visibility = View.GONE
        binding.pageListDivider.visibility = View.GONE
        binding.pagePreviewLayout.visibility = View.GONE
        binding.doneTxt.visibility = View.GONE
        exitDeleteMode()
    }

    private fun showDeleteControls() {
        binding.pageListLayout.visibility = View.VISIBLE
        binding.pageListDivider.visibility = View.VISIBLE
        binding.pagePreviewLayout.visibility = View.VISIBLE
        binding.doneTxt.visibility = View.VISIBLE
    }


    /**
     * Posts to the UI thread so the background crop and gallery paths can call it. It shows the
     * page strip whenever pages exist, then re-enables the shutter.
     */
    fun resetCaptureState() {
        requireActivity().runOnUiThread {
            if (pages.isNotEmpty()) showDeleteControls()
            binding.picture.isEnabled = true
            if (binding.progressBar.isVisible) binding.progressBar.visibility = View.GONE
        }
    }

    private fun showToast(message: String) {
        val toast = Toast.makeText(context!!, message, Toast.LENGTH_SHORT)
        // Places the toast just below the top bar, 10 pixels past its height.
        toast.setGravity(Gravity.TOP, 0, binding.topBar.height + 10)
        toast.show()
    }

    private fun launchGalleryPicker() {
        pickingFromGallery = true
        // The picker asks only for JPEG images.
        galleryLauncher.launch("image/jpeg")
    }

    private fun recycleBitmap(bitmap: Bitmap?) {
        bitmap?.recycle()
    }

    /**
     * The circle is centred in the overlay, and its radius reaches the corners. For example, a
     * 400×300 overlay gives centre (200, 150) and radius 250.
     */
    private fun animateRevealPreviewDelete() {
        if (binding.rlPreviewDelete.visibility != View.INVISIBLE && binding.rlPreviewDelete.visibility != View.GONE) return

        val centerX = binding.rlPreviewDelete.width / 2
        val centerY = binding.rlPreviewDelete.height / 2
        val radius = Math.hypot(centerX.toDouble(), centerY.toDouble()).toFloat()

        val anim = ViewAnimationUtils.createCircularReveal(binding.rlPreviewDelete, centerX, centerY, 0f, radius)
        binding.rlPreviewDelete.visibility = View.VISIBLE
        anim.start()
    }

}
