/*
 * Lets the user crop and rotate one captured image and hands back the path of the cropped file.
 * onCreateView writes the Bitmap from the "capture_image" argument to a scan file, loads that file
 * into a ZCropper and puts the cropper into the overlay frame. Taps on done, reset and the rotate
 * buttons first show a loader that makes the whole window untouchable, so each of those actions
 * has to end in hideLoader to restore touch. When a save succeeds, the saved path goes to
 * cropImgListener. After a save succeeds or fails, the fragment leaves through the activity's back
 * press.
 */
package com.zoho.work.drive.scanner

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.scanner.edgev2.crop.CroppedImageInfo
import com.zoho.scanner.edgev2.crop.ZCropper
import com.zoho.scanner.edgev2.crop.ZImageCropProgressListener
import com.zoho.work.drive.R
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.StorageUtil

import java.io.FileOutputStream

class EditFragment : BaseFragment() {
    private var progressBar:RelativeLayout?=null
    private var back_btn:ImageButton?=null
    private var done_btn:TextView?=null
    private var reset_btn:TextView?=null
    private var rotate_right_btn:ImageButton?=null
    private var rotate_left_btn:ImageButton?=null
    /**
     * Read from the arguments in onCreateView and used only to write the file that the cropper
     * loads.
     */
    private var capture_img:Bitmap?=null
    private var zCropper: ZCropper?=null
    /**
     * Receives the saved crop path from doneButton and is cleared in onDetach, so a save that
     * finishes after detach reports to no one.
     */
    var cropImgListener: CroppedImageInterface?=null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with outScreen in onDestroyView, so tracking covers the lifetime of the view.
        AppticsScreenTracker.inScreen(javaClass.simpleName)
        val rootView = inflater.inflate(R.layout.fragment_edit, container, false)
        initView(rootView)
        back_btn?.setOnClickListener(mOnclickListener)
        done_btn?.setOnClickListener(mOnclickListener)
        reset_btn?.setOnClickListener(mOnclickListener)
        rotate_right_btn?.setOnClickListener(mOnclickListener)
        rotate_left_btn?.setOnClickListener(mOnclickListener)
        // A new cropper is made for each view, and it must exist before setImageToCrop and addView
        // below.
        zCropper= ZCropper(activity as Context?)
        // This must be read before getFilePath, which writes this Bitmap to disk; if the key is
        // absent the value is null and the file stays empty.
        capture_img=arguments?.getParcelable("capture_image")
        var editFilePath = getFilePath()
        Logger.print("-----Check EditFragment editFilePath-$editFilePath -----",javaClass.simpleName)
        val linearLayout = rootView.findViewById<FrameLayout>(R.id.image_overlay_view)
        // The load result is only logged, so the cropper is added to the frame below whether or
        // not the image loaded.
        zCropper?.setImageToCrop(editFilePath, null,0,0,object :
            ZImageCropProgressListener.ImageLoadedListener{
            override fun imageLoadedFailed(msg: String?) {
                Logger.print("-----Check EditFragment imageLoadedFailed:${msg}",javaClass.simpleName)
            }

            override fun imageLoadedSuccess() {
                Logger.print("-----Check EditFragment imageLoadedSuccess----",javaClass.simpleName)
            }

        },false)
        linearLayout.addView(zCropper)
        return rootView
    }

    override fun onNetWorkStatus(value: Boolean) {
        Logger.print("-----Check EditFragment onNetWorkStatus:${value}",javaClass.simpleName,1)

    }

    interface CroppedImageInterface{
        fun croppedImageCallback(cropLocation:String)
    }

    fun setCroppedImageListener(croppedImageInterface: CroppedImageInterface){
        cropImgListener=croppedImageInterface
    }
    override fun onDetach() {
        super.onDetach()
        // Without the listener, a saveCrop callback that arrives after detach skips
        // croppedImageCallback but still hides the loader and goes back.
        cropImgListener=null
    }
    private fun initView(view: View?) {
        back_btn=view?.findViewById(R.id.back_button)
        done_btn=view?.findViewById(R.id.done_button)
        reset_btn=view?.findViewById(R.id.reset_button)
        rotate_right_btn=view?.findViewById(R.id.rotate_right)
        rotate_left_btn=view?.findViewById(R.id.rotate_left)
        progressBar=view?.findViewById(R.id.edit_progress)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(javaClass.simpleName)
    }

    /**
     * Writes capture_img as a JPEG at quality 100 into the file from StorageUtil and returns that
     * file's absolute path. The stream is closed in finally even if compress throws. Any exception
     * is only logged and the path is still returned, so the cropper can be handed an empty or
     * partly written file.
     */
    private fun getFilePath(): String {
        var filePath=StorageUtil.getFileForScanDocument()
        try {

            var fos = FileOutputStream(filePath)
            try {
                capture_img?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            } finally {
                fos.close()
            }
        }catch (ex:Exception){
            Logger.print("-----Check EditFragment getFilePath Exception:$ex",javaClass.simpleName)
        }
        return filePath.absolutePath
    }
    /**
     * Matches the tapped view against the button fields by equality. Every action except back
     * shows the loader first, and back only triggers the activity's back press.
     */
    private val mOnclickListener = View.OnClickListener { view ->
        when(view){
            back_btn->{
                backButton()
            }
            done_btn->{
                showLoader()
                doneButton()
            }
            reset_btn->{
                showLoader()
                resetButton()
            }
            rotate_right_btn->{
                showLoader()
                rotateRight()
            }
            rotate_left_btn->{
                showLoader()
                rotateLeft()
            }

        }
    }

    override fun onRefresh() {
    }

    override fun updateArguments(args: Bundle?) {
    }
     override fun onDestroy() {
        super.onDestroy()
        // Releases the cropper when the fragment itself is destroyed, which comes after
        // onDestroyView has already stopped the screen tracking.
        zCropper?.onCropDestroy()
    }
    fun backButton(){
        activity?.onBackPressed()
    }
    private fun doneButton(){
        // saveCrop reports back through this listener, so the loader stays up and touches stay
        // blocked until one of the two callbacks runs.
        zCropper?.saveCrop(object : ZImageCropProgressListener.ImageCroppedListener{
            override fun imageCroppedFailed() {
                Logger.print("-----Check PreviewFragment save imageCroppedFailed -----",javaClass.simpleName)
                hideLoader()
                backButton()
            }

            override fun imageCroppedSuccess(cropInfo: CroppedImageInfo?) {
                Logger.print("-----Check PreviewFragment save imageCroppedSuccess list-${cropInfo?.savedPath} -----",javaClass.simpleName)
                // A null cropInfo or savedPath skips the callback, but the loader is still hidden
                // and the fragment still goes back.
                var highResPath = cropInfo?.savedPath
                highResPath?.let {
                    cropImgListener?.croppedImageCallback(it)
                }
                hideLoader()
                backButton()

            }
        })
    }
    private fun resetButton(){
        // hideLoader sits inside this check, so with a null cropper the loader shown by the click
        // listener stays visible.
        if (zCropper != null) {
            zCropper?.resetImage()
            hideLoader()
        }
    }
    private fun rotateRight(){
        if (zCropper != null) {
            zCropper?.rotate90Clockwise()
            zCropper?.onLayoutChanged()
            hideLoader()
        }
    }
    private fun rotateLeft(){
        if (zCropper != null) {
            zCropper?.rotate90AntiClockwise()
            zCropper?.onLayoutChanged()
            hideLoader()
        }
    }
    private fun showLoader() {
        // With no progress view the touch flag is never set either, so this and hideLoader stay
        // balanced.
        if (progressBar != null) {
            progressBar?.visibility= View.VISIBLE
            // Block touches while the loader is shown
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }
    }

    fun hideLoader() {
        if (progressBar != null) {
            progressBar?.visibility = View.GONE
            // Clears the flag set in showLoader; until this runs the whole window ignores touches.
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}
