/*
 * Shows the scanned pages in a swipeable slider and turns them into one PDF for upload. A list
 * observed from the view model fills the slider and `imageBitmapModelList`, and it closes the
 * screen once that list is empty. Edit opens a crop screen whose callback writes the result back
 * through the view model, and delete removes the current page the same way. Save checks storage
 * permissions, confirms, draws each page centred on an A4 page, writes the file and passes its
 * path to the upload screen before finishing the host activity.
 */
package com.zoho.work.drive.scanner

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.print.PrintAttributes
import android.print.pdf.PrintedPdfDocument
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.scanner.model.ImageBitmapModel
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.dialogs.AlertDialogBuilder
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.interfaces.OnPermissionResultListener
import com.zoho.work.drive.module.upload.uploadpreview.UploadPreviewActivity
import com.zoho.work.drive.scanner.adapter.ImageSliderAdapter
import com.zoho.work.drive.scanner.viewmodel.ScannerViewModel
import com.zoho.work.drive.utils.DisplayUtils
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.restrictScreenShot
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class PreviewFragment : BaseFragment(), View.OnClickListener {
    var scannerViewModel: ScannerViewModel = ScannerViewModel()
    /**
     * Page the slider jumps to when the list arrives; it is set from the arguments and again after
     * each crop so the view stays on the edited page.
     */
    var capturedImgPosition: Int? = null
    var imageSlider: ViewPager? = null
    private var backButton: ImageButton? = null
    private var editButton: ImageButton? = null
    private var deleteButton: ImageButton? = null
    private var editFragment: EditFragment = EditFragment()
    private var imageSliderAdapter: ImageSliderAdapter? = null
    /**
     * Replaced by each non-empty list the observer receives; the page counter, edit, crop and save
     * all index into it by the slider's current item.
     */
    var imageBitmapModelList: ArrayList<ImageBitmapModel> = ArrayList()
    var pageNo: TextView? = null
    private var saveBtn: TextView? = null
    var topBarLayout: RelativeLayout? = null
    var bottomBarLayout: RelativeLayout? = null
    /**
     * Both upload targets are read from the arguments and forwarded to the upload screen only when
     * non-empty.
     */
    var parentId = ""
    var workspaceId = ""
    private var progressBar: RelativeLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppticsScreenTracker.inScreen(this.javaClass.simpleName)
        val view = inflater.inflate(R.layout.fragment_preview, container, false)
        initView(view)
        arguments?.let {
            // `getInt` gives 0 when the key is absent, so a bundle without a position starts on
            // the first page, the same as having no bundle.
            capturedImgPosition = arguments?.getInt("capture_position")
            parentId = arguments?.getString("upload_parent_id")!!
            workspaceId = arguments?.getString("upload_team_folder_id")!!
        } ?: run { capturedImgPosition = 0 }
        imageSliderAdapter = context?.let { ImageSliderAdapter(it) }
        imageSliderAdapter?.setSliderInterfaceListener(sliderInterfaceListener)

        activity?.let {
            // The observer is bound to the activity's lifecycle, not the fragment's view, and it
            // is the only place the slider's data is refreshed after a delete or crop.
            scannerViewModel.getAllImageBitmapModelList().observe(
                it,
                Observer { it ->
                    Logger.print("observer->$it", this::class.java.name, 1)
                    if (it != null) {
                        if (it.isEmpty()) {
                            // An empty list means the last page was deleted, so the screen is left
                            // rather than showing an empty slider.
                            backButtonClick()
                        } else {
                            imageBitmapModelList = it
                            imageSliderAdapter?.addImageModelList(it)
                            // The adapter is re-attached and the position reapplied on every
                            // emission, so the slider returns to `capturedImgPosition` after each
                            // change.
                            imageSlider?.adapter = imageSliderAdapter
                            imageSlider?.let { imageSlider ->
                                imageSlider.setCurrentItem(capturedImgPosition!!, true)
                            }
                            imageSliderAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            )
        }
        imageSlider?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // The counter is rebuilt on every scroll callback, so it follows the swipe; at
                // position 0 of 3 pages it reads "1/3", since `File.separator` is "/" on Android.
                val pageLimit = imageBitmapModelList.size.toString()
                val pageNumber = (position + 1).toString() + File.separator + pageLimit
                pageNo?.text = pageNumber
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
            }

        })
        return view
    }

    private val sliderInterfaceListener = object : ImageSliderAdapter.SliderInterface {
        // A tap toggles both bars together, and the top bar's state alone decides which way, so
        // they stay in step.
        override fun onClickItem() {
            if (topBarLayout?.visibility == View.GONE) {
                topBarLayout?.visibility = View.VISIBLE
                bottomBarLayout?.visibility = View.VISIBLE
            } else {
                topBarLayout?.visibility = View.GONE
                bottomBarLayout?.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(this.javaClass.simpleName)
    }

    private fun initView(view: View) {
        imageSlider = view.findViewById(R.id.image_slider)
        backButton = view.findViewById(R.id.back_button)
        saveBtn = view.findViewById(R.id.save_btn)
        editButton = view.findViewById(R.id.edit_btn)
        deleteButton = view.findViewById(R.id.delete_btn)
        pageNo = view.findViewById(R.id.page_no)
        topBarLayout = view.findViewById(R.id.top_bar)
        bottomBarLayout = view.findViewById(R.id.bottom_bar)
        progressBar = view.findViewById(R.id.preview_progress)

        backButton?.setOnClickListener(this)
        saveBtn?.setOnClickListener(this)
        editButton?.setOnClickListener(this)
        deleteButton?.setOnClickListener(this)
        imageSlider?.setOnClickListener(this)
    }

    private fun backButtonClick() {
        activity?.onBackPressed()
    }

    private fun editButtonClick() {
        // The same EditFragment instance is reused on each edit, and its listener is set before
        // the transaction so the crop result comes back here.
        editFragment.setCroppedImageListener(croppedImageListener)

        val args = Bundle()
        val position = imageSlider?.currentItem!!
        try {
            // The crop screen always gets the uncropped bitmap of the current page; if that lookup
            // throws, the error is recorded and the screen still opens with empty arguments.
            args.putParcelable("capture_image", imageBitmapModelList[position].unCroppedBitmap)
        } catch (e: Exception) {
            AppticsNonFatals.recordException(e)
        }
        editFragment.arguments = args
        val supportFragmentManager = activity?.supportFragmentManager
        supportFragmentManager?.beginTransaction()?.replace(R.id.edit_image_page, editFragment)?.addToBackStack(null)
            ?.commit()
    }

    private fun saveButtonClick() {
        AlertDialogBuilder.ImplementDialog().init(activity, R.style.AlertDialogTheme)
            .setMessage(R.string.save_dialog).setNegativeButton(R.string.cancel) {
                    _, _ ->
            }.setPositiveButton(R.string.save_string) { _, _ ->
                val filePath = createPDFFromImages(context?.applicationContext!!, imageBitmapModelList)

                // A null path means a page had no bitmap, and in that case no upload screen is
                // opened.
                if (filePath != null) {
                    goToUploadPage(filePath)
                } else {
                    Logger.print(
                        "-----Check PreviewFragment saveButtonClick filePath is null -----",
                        this::class.java.simpleName
                    )
                }
            }.show()?.restrictScreenShot()
    }

    private fun deleteButtonClick() {
        val dialog = AlertDialogBuilder.ImplementDialog().init(activity, R.style.AlertDialogRedTheme)
            .setMessage(R.string.delete_dialog)
            .setNegativeButton(R.string.cancel) { _, _ ->
            }.setPositiveButton(R.string.document_delete_dialog_header) { _, _ ->
                scannerViewModel.deleteImageBitmapMode(imageSlider?.currentItem!!)
            }.show()

        dialog?.restrictScreenShot()
    }


    /**
     * Returns the path of the written PDF, or null as soon as a page has neither a cropped nor an
     * uncropped bitmap; the document is closed on both paths.
     */
    private fun createPDFFromImages(context: Context, imageBitmapModelList: List<ImageBitmapModel>): String? {
        Logger.print(
            "-----Check PreviewFragment createPDFFromImages list-${imageBitmapModelList} -----",
            this::class.java.simpleName,
            1
        )
        val printAttributes = PrintAttributes.Builder()
            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .setResolution(PrintAttributes.Resolution("res1", Context.PRINT_SERVICE, 200, 200))
            .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
            .build()

        val pdfDocument = PrintedPdfDocument(context, printAttributes)
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss")
        val currentDateandTime: String = sdf.format(Date())
        // The file name carries the current time to the second, so two saves in the same second
        // map to the same file.
        val file = File(StorageUtil.getScanDocumentDirectory(), "PDF_$currentDateandTime.pdf")

        imageBitmapModelList.forEachIndexed() { index, bitmapModel ->
            val page = pdfDocument.startPage(index + 1)

            // The cropped image wins when present, so pages never cropped fall back to the
            // original capture.
            val bitmap = if (bitmapModel.croppedBitmap != null) bitmapModel.croppedBitmap else bitmapModel.unCroppedBitmap
            if (bitmap != null) {
                if (bitmap.width > page.info.pageWidth || bitmap.height > page.info.pageHeight) {
                    var width = bitmap.width
                    var height = bitmap.height

                    // Shrink by 5% steps until the image fits on the page
                    while (width > page.info.pageWidth || height > page.info.pageHeight) {
                        // Integer division makes each step slightly more than 5% and shrinks width
                        // and height independently; a 1000-wide image on a page 600 units wide
                        // goes 950, 893, 836, 779, 722, 684, 646, 608, 570.
                        width = width / 20 * 19
                        height = height / 20 * 19
                    }
                    // A side under 20 becomes 0 after one step (19 / 20 * 19 = 0), so both sides
                    // are clamped to at least 1 before creating the bitmap.
                    val resized = bitmapResizer(
                        bitmap, width.coerceAtLeast(1), height.coerceAtLeast(
                            1
                        )
                    )
                    page.canvas.drawBitmap(
                        resized,
                        ((page.info.pageWidth - width) / 2.0f),
                        ((page.info.pageHeight - height) / 2.0f), null
                    )
                } else {
                    // Images that already fit are drawn at full size and centred, never scaled up.
                    page.canvas.drawBitmap(
                        bitmap,
                        ((page.info.pageWidth - bitmap.width) / 2.0f),
                        ((page.info.pageHeight - bitmap.height) / 2.0f), null
                    )
                }
                page.canvas.save()
                pdfDocument.finishPage(page)

            } else {
                // The started page is finished before closing, and nothing is written to disk on
                // this path.
                pdfDocument.finishPage(page)
                pdfDocument.close()
                return null
            }

        }

        try {
            // `use` closes the stream even if `writeTo` throws, and the `finally` closes the
            // document in either case.
            FileOutputStream(file).use { fileOutputStream ->
                pdfDocument.writeTo(fileOutputStream)
            }
        } finally {
            pdfDocument.close()
        }
        Logger.print(
            "-----Check PreviewFragment createPDFFromImages filepath ${file.path} -----",
            this::class.java.simpleName,
            1
        )
        return file.path
    }

    /**
     * Scales the source by the ratios of new to old size about the centre of the new bitmap, with
     * filtering on for smoother results.
     */
    private fun bitmapResizer(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)

        val scaleX = newWidth / bitmap.width.toFloat()
        val scaleY = newHeight / bitmap.height.toFloat()
        val pivotX = newWidth / 2f
        val pivotY = newHeight / 2f

        val matrix = Matrix()
        matrix.setScale(scaleX, scaleY, pivotX, pivotY)

        val canvas = Canvas(scaledBitmap)
        canvas.setMatrix(matrix)
        // The source is placed so its centre sits on the pivot, and scaling about that pivot maps
        // its edges onto the new bitmap's edges: 1000x800 into 570x456 gives scale 0.57, pivot
        // (285, 228) and drawing at (-215, -172), whose left edge lands on x = 0.
        canvas.drawBitmap(
            bitmap, pivotX - bitmap.width / 2, pivotY - bitmap.height / 2, Paint(
                Paint.FILTER_BITMAP_FLAG
            )
        )

        return scaledBitmap
    }

    private fun goToUploadPage(filepath: String) {
        val intent = Intent()
        intent.setClass(WorkDriveApplication.context, UploadPreviewActivity::class.java)
        if (parentId.isNotEmpty().and(parentId.length > 0)) {
            intent.putExtra("upload_parent_id", parentId)
        }
        if (workspaceId.isNotEmpty().and(workspaceId.length > 0)) {
            intent.putExtra("upload_team_folder_id", workspaceId)
        }

        Logger.print(
            "-----Check PreviewFragment onCreate parentId $parentId workspace $workspaceId",
            this::class.java.simpleName,
            1
        )
        // The upload screen receives the PDF as a file URI built from the returned path.
        intent.data = Uri.parse("file:///$filepath")

        startActivityForResult(intent, Constants.BUNDLE_UPLOAD_ACTIVITY_REQUEST_CODE)
        // The host activity is finished right after launching the upload screen, so the scan flow
        // is not returned to.
        activity?.finish()
    }

    override fun onRefresh() {

    }

    override fun onNetWorkStatus(connected: Boolean) {
        Logger.print("onNetWorkStatus() called with: connected = $connected", this::class.java.simpleName)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_button -> {
                backButtonClick()
            }

            R.id.save_btn -> {
                // Saving needs both read and write storage permissions; if either is missing, both
                // are requested together.
                if (isPermissionGrantedOrNot(Manifest.permission.READ_EXTERNAL_STORAGE)
                    && isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ) {
                    Logger.print("-----Check PreviewFragment permission granted-----", this::class.java.simpleName, 1)
                    saveButtonClick()
                } else {
                    Logger.print("-----Check PreviewFragment askPermission-----", this::class.java.simpleName, 1)
                    askPermissionFromUser(
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        Constants.EXTERNAL_STORAGE_REQUEST_CODE,
                        object : OnPermissionResultListener {
                            override fun onPermissionGranted(mGrantResults: IntArray, mRequestCode: Int) {
                                // The result indices follow the order of the requested array, so
                                // index 0 is read and index 1 is write, and both must be granted
                                // to save.
                                if (mGrantResults.isNotEmpty() && mGrantResults[0] == PackageManager.PERMISSION_GRANTED && mGrantResults[1] == PackageManager.PERMISSION_GRANTED && mRequestCode == Constants.EXTERNAL_STORAGE_REQUEST_CODE)
                                    saveButtonClick()
                                else if (mRequestCode == Constants.EXTERNAL_STORAGE_REQUEST_CODE) {
                                    DisplayUtils.showToast(
                                        activity,
                                        resources.getString(R.string.recording_deny_permission_msg)
                                    )
                                }
                            }
                        }
                    )
                }
            }

            R.id.edit_btn -> {
                editButtonClick()
            }

            R.id.delete_btn -> {
                deleteButtonClick()
            }
        }
    }

    private val croppedImageListener = object : EditFragment.CroppedImageInterface {
        override fun croppedImageCallback(cropLocation: String) {
            // Always edits the page currently shown in the slider, found by its index in the local
            // list.
            val localImageBitmapModelList = imageBitmapModelList
            val position = imageSlider?.currentItem!!
            val imageBitmapModel = localImageBitmapModelList[position]
            val originalBitmap = BitmapFactory.decodeFile(cropLocation)
            // Both bitmaps are set to the cropped image, so a later edit of this page starts from
            // the crop, not the original capture.
            imageBitmapModel.croppedBitmap = originalBitmap
            imageBitmapModel.unCroppedBitmap = originalBitmap
            Logger.print(
                "-----Check PreviewFragment croppedImageListener cropLocation->$cropLocation-----",
                this::class.java.simpleName,
                1
            )

            // Recording the position first lets the observer return the slider to this page when
            // the edited list arrives.
            capturedImgPosition = imageSlider?.currentItem
            scannerViewModel.editImageBitmapModel(imageSlider?.currentItem!!, imageBitmapModel)
            // The temporary crop file is deleted only after its bitmap has been decoded into
            // memory.
            File(cropLocation).delete()
        }
    }

    override fun updateArguments(arguments: Bundle?) {
    }

    fun showLoader() {
        progressBar?.let {
            it.visibility = (View.VISIBLE)
            // While the loader shows, the whole window ignores touches; `hideLoader` must run
            // afterwards or the screen stays unresponsive.
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }
    }

    fun hideLoader() {
        progressBar?.let {
            it.visibility = (View.GONE)
            // Clears the same flag set in `showLoader`, and does nothing when the progress view
            // was not found.
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}
