/*
 * Runs a document-scanning screen: it starts the scan engine, embeds a ZCameraViewManager in the
 * camera overlay, and keeps a horizontal queue of captured images. Captured images go into the
 * shared ScannerViewModel. The view model's list observer refills the queue adapter and shows or
 * hides the next-page button. Opening a queued image, or pressing next, stops the camera and
 * stacks a PreviewFragment that gets the upload ids and the same view model. While an auto-framed
 * capture is processed, the window ignores touches until a capture callback or onStop/onDestroy
 * restores it.
 */
package com.zoho.work.drive.scanner

import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zoho.scanner.ZCameraViewManager
import com.zoho.scanner.listeners.RecognizerInitListener
import com.zoho.scanner.listeners.ZCameraCallback
import com.zoho.scanner.model.ImageBitmapModel
import com.zoho.scanner.zocr.ZohoScanEngine
import com.zoho.work.drive.R
import com.zoho.work.drive.dialogs.AlertDialogBuilder
import com.zoho.work.drive.scanner.adapter.ImageQueueAdapter
import com.zoho.work.drive.scanner.viewmodel.ScannerViewModel
import com.zoho.work.drive.utils.Logger

import java.util.Collections

class CameraViewActivity : AppCompatActivity() {

    private var captureBtn: ImageButton? = null
    private var cameraLayout: RelativeLayout? = null
    /**
     * Stays null until initZCameraView runs in onCreate, so every lifecycle call on it is
     * null-guarded.
     */
    var zCameraView: ZCameraViewManager? = null
    private var engine: ZohoScanEngine? = null
    private var discardBtn: RelativeLayout? = null
    private var imageQueueRecyclerView: RecyclerView? = null
    var scannerViewModel: ScannerViewModel? = null
    var imageQueueAdapter: ImageQueueAdapter? = null
    /**
     * The list object last emitted by the view model, not a copy made here. Drag reordering in
     * helperListener swaps entries in this list.
     */
    var imageList: ArrayList<ImageBitmapModel> = ArrayList()
    private var nextPageBtn: RelativeLayout? = null
    private var previewFragment: PreviewFragment? = null
    private var discardBtnIcon: ImageButton? = null

    /**Upload target passed on to the preview page. */
    var parentId: String = ""
    var workSpaceId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_view)
        Logger.print("Camera activity", this::class.java.name)
        // The order matters: initView must come before initZCameraView, which dereferences
        // cameraLayout with !!. initRecyclerView must come before the ItemTouchHelper is attached
        // below.
        initScanEngine()
        initView()
        initRecyclerView()
        initZCameraView()

        intent.extras?.let {
            // If extras exist, both keys must be present, because a missing key gives null and the
            // cast to String then throws. With no extras at all, both ids keep their defaults.
            parentId = it.getString("upload_parent_id") as String
            workSpaceId = it.getString("upload_team_folder_id") as String
            Logger.print("-----Check CameraView onCreate parentId- $parentId, workspaceId- $workSpaceId", this::class.java.name)
        }?: run {
            Logger.print("-----Check CameraView onCreate parentId workspace id null", this::class.java.name)
        }

        imageQueueAdapter = ImageQueueAdapter()
        scannerViewModel = ViewModelProvider(this).get(ScannerViewModel::class.java)
        // Each emission replaces imageList and hands the list to the adapter. An empty list hides
        // the next-page button; any item shows it.
        scannerViewModel?.getAllImageBitmapModelList()?.observe(this, object : Observer<ArrayList<ImageBitmapModel>> {
            override fun onChanged(list: ArrayList<ImageBitmapModel>) {
                imageList = list
                imageQueueAdapter?.addBitmapImageModel(list)
                Logger.print("list->$list", this@CameraViewActivity::class.java.name)
                if(list.isEmpty()){
                    nextPageBtn?.visibility = View.GONE
                }else{
                    nextPageBtn?.visibility = View.VISIBLE
                }
            }
        })

        val mItemTouchHelper = ItemTouchHelper(helperListener)
        mItemTouchHelper.attachToRecyclerView(imageQueueRecyclerView)
        imageQueueAdapter?.notifyDataSetChanged()
        // The adapter is attached here in onCreate. LiveData only delivers to an observer once the
        // activity is started, so the first emission always finds the adapter in place.
        imageQueueRecyclerView?.adapter = imageQueueAdapter
        imageQueueAdapter?.setInterfaceListener(mImageQueueListener)
        discardBtn?.setOnClickListener(mOnClickListener)
        nextPageBtn?.setOnClickListener(mOnClickListener)
        discardBtnIcon?.setOnClickListener(mOnClickListener)
    }

    private fun initView() {
        captureBtn = findViewById(R.id.capture_btn)
        cameraLayout = findViewById(R.id.camera_overlay_view)
        discardBtn = findViewById(R.id.discard_button)
        nextPageBtn = findViewById(R.id.next_page_button)
        discardBtnIcon = findViewById(R.id.discardBtnIcon)
    }

    private fun initScanEngine() {
        // Engine init is fire-and-forget: success and error are only logged, and nothing else here
        // waits on them.
        engine = ZohoScanEngine.createInstance(applicationContext, null, null)
        engine?.startEngine(applicationContext, object : RecognizerInitListener {
            override fun onInitError(error: String?, errorCode: Int) {
                Logger.print("onInitError", this::class.java.name)
            }

            override fun onInitSuccess(mode: String?) {
                Logger.print("onInitSuccess", this::class.java.name)
            }

        })
    }

    private fun initRecyclerView() {
        imageQueueRecyclerView = findViewById(R.id.image_queue)
        imageQueueRecyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
    }

    fun initZCameraView() {
        zCameraView = ZCameraViewManager(this)
        // Configures preview animation with a list holding 2 then 1, built through an anonymous
        // ArrayList subclass's init block.
        zCameraView!!.setImagePreviewAnimate(true, object: ArrayList<Int?>() {
            init  {
                add(2)
                add(1)
            }
        })

        cameraLayout!!.addView(zCameraView)
        zCameraView!!.setCaptionTitle(resources.getString(R.string.searching_document))
        zCameraView!!.setImageCaptureCallback(mCameraImageListener)
        zCameraView!!.setCaptionLayoutVisible(true)
        zCameraView!!.setAutoCapture(true)
        zCameraView!!.setCameraMode(2)
        // Only ACTION_DOWN is consumed; it focuses at the touch's raw screen coordinates. Other
        // events return false and fall through.
        cameraLayout!!.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                zCameraView!!.focusOnTouch(event, event.rawX, event.rawY)
                return@OnTouchListener true
            }
            false
        })

        // Auto-framing locks the window for touch. Only dismissProgressBar unlocks it, called from
        // the capture callbacks, onStop and onDestroy.
        zCameraView!!.setAutoFrameListener {
            showProgressBar()
        }
    }

    /** Blocks touches on the window while a captured frame is processed. */
    private fun showProgressBar() {
        zCameraView!!.setCaptionTitle(getString(R.string.processing))
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    /**
     * Restores the idle caption and clears the touch block. Calling it when the flag is not set
     * leaves the window unchanged.
     */
    private fun dismissProgressBar() {
        zCameraView!!.setCaptionTitle(getString(R.string.looking_for_edge))
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The camera view is stopped and restarted so it picks up the new configuration.
        zCameraView?.stop()
        zCameraView?.start()
    }

    override fun onBackPressed() {
        // With a PreviewFragment on the back stack, super pops it and the camera is resumed. With
        // an empty back stack, super finishes the activity.
        super.onBackPressed()
        zCameraView?.resume()
    }

    override fun onStart() {
        super.onStart()
        zCameraView?.start()
    }

    override fun onResume() {
        super.onResume()
        zCameraView?.apply {
            resume()
        }
    }

    override fun onStop() {
        super.onStop()
        // Clearing here keeps the window from staying untouchable if a capture never called back
        // before the screen went away.
        dismissProgressBar()
        zCameraView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        zCameraView?.stop()
        dismissProgressBar()
    }

    /**
     * The view argument is not read; the call only triggers a manual capture.
     */
    fun setCaptureEvent(view: View) {
        zCameraView?.apply {
            captureImage()
        }
    }

    /**
     * After recycle the bitmap's pixels are freed, so nothing may draw it afterwards.
     */
    private fun clearBitmap(bitmap: Bitmap?){
        bitmap?.recycle()
    }

    private val mCameraImageListener = object : ZCameraCallback.CameraImageCallback {

        override fun onImageFailed(errorMessage: String?) {
            Logger.print("onImageFailed", this::class.java.name)
            dismissProgressBar()
        }

        override fun onImageCaptured(imageBitmapModel: ImageBitmapModel?) {
            Logger.print("onImageCaptured->$imageBitmapModel", this::class.java.name)
            // The model must be non-null because of the !!. Adding it makes the view model emit,
            // which refreshes the queue through the observer in onCreate.
            scannerViewModel?.addImageBitmapModel(imageBitmapModel!!)
            dismissProgressBar()
        }

        override fun onPreviewImageCaptured(imageBitmapModel: ImageBitmapModel?) {
            Logger.print("onPreviewImageCaptured->$imageBitmapModel", this::class.java.name)
            // Preview frames are recycled as soon as they arrive and are never queued, so nothing
            // should keep these bitmaps.
            clearBitmap(imageBitmapModel?.croppedBitmap)
            clearBitmap(imageBitmapModel?.unCroppedBitmap)
        }

    }

    private val mOnClickListener = View.OnClickListener { v ->
        if(v == discardBtn || v == discardBtnIcon){
            // Discarding asks for confirmation first. OK routes through onBackPressed, so it pops
            // an open preview or leaves the screen.
            AlertDialogBuilder.ImplementDialog().init(this, R.style.AlertDialogTheme)
                    .setMessage(R.string.exit_dialog)
                    .setNegativeButton(R.string.cancel) { dialog, which ->
                    }
                    .setPositiveButton(R.string.ok) { dialog, which ->
                        onBackPressed()
                    }
                    .show()
        }else if(v == nextPageBtn){
            // The next-page button always opens the preview at the first queued image.
            callPreviewFragment(0)
        }
    }

    private val mImageQueueListener = object: ImageQueueAdapter.ImageQueueInterface{
        override fun onClickImage(imageBitmapModel: ImageBitmapModel, position: Int) {
            // Pauses first; callPreviewFragment then stops the camera as well.
            zCameraView?.pause()
            callPreviewFragment(position)
        }

    }

    /**
     * Requires a non-null position (!!) and a set scannerViewModel. The fragment shares that view
     * model instance directly, so both sides see the same list. It is added over the camera into
     * preview_image_page and put on the back stack, which is why back press pops it.
     */
    fun callPreviewFragment(position: Int?) {
        zCameraView?.stop()
        val bundle = Bundle()
        bundle.putInt("capture_position", position!!)
        bundle.putString("upload_parent_id", parentId)
        bundle.putString("upload_team_folder_id", workSpaceId)
        previewFragment = PreviewFragment()
        previewFragment?.arguments = bundle
        previewFragment?.scannerViewModel = scannerViewModel!!
        supportFragmentManager.beginTransaction()
                .add(R.id.preview_image_page, previewFragment!!)
                .addToBackStack(null)
                .commit()
    }

    /** Lets the queued images be reordered by dragging; swiping is disabled. */
    private val helperListener: ItemTouchHelper.SimpleCallback = object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.START or ItemTouchHelper.END, 0) {

        // Each drag step swaps two adjacent adapter positions. For example, dragging item 0 past
        // item 1 swaps imageList[0] and imageList[1] and animates the move. A longer drag repeats
        // this one step at a time.
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val tempFrom: Int = viewHolder.adapterPosition
            val tempTo: Int = target.adapterPosition
            Collections.swap(imageList, tempFrom, tempTo)
            imageQueueAdapter?.notifyItemMoved(tempFrom, tempTo)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            TODO("Not yet implemented")
        }
    }

    companion object{
        private const val TAG = "CameraViewActivity"
        private const val REQUEST_CODE_GALLERY = 555
    }

}
