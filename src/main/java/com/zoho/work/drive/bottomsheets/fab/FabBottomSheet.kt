/*
 * Shows a bottom sheet of create and upload actions that opens from a floating action button and
 * passes each chosen action to a host implementing IDocsFloatingActionsButton. The host must be
 * set through setIDocsFloatingActionsButton first: fabClicked shrinks the host's button, then
 * fabClickedNow shows this sheet through the host's fragment manager. setListeners reads the
 * folder id and storage-limit flag from the arguments, wires the rows to onClick and greys the
 * upload-type rows when storage is full. onClick sends the tapped row to a name prompt, an
 * intermediate fragment or a host callback, then dismisses the sheet. Dismissal scales the button
 * back up and clears the isDialogShowing guard that stops the sheet from being shown twice.
 */
package com.zoho.work.drive.bottomsheets.fab

import android.animation.Animator
import android.content.DialogInterface
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zoho.work.drive.R
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.constants.ResourceTypes
import com.zoho.work.drive.filters.InputExcludeFilter
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.module.team.ZohoSuiteIntermediateView
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.AnimationUtil
import com.zoho.work.drive.utils.DocsAnimationListener
import com.zoho.work.drive.utils.FilePathUtils
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.disableSelection
import com.zoho.work.drive.utils.restrictScreenShot
import com.zoho.work.drive.utils.zoho.ZohoSheetUtils
import com.zoho.work.drive.utils.zoho.ZohoShowUtils
import com.zoho.work.drive.utils.zoho.ZohoWriterUtils
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

/**
 * Implements View.OnClickListener itself, so the single onClick below handles every row registered
 * in setListeners.
 */
class FabBottomSheet : FabBottomSheetDialog(), View.OnClickListener {

    /**
     * Built once in setListeners and returned by getBottomSheetCallback; onDismiss also calls its
     * onDismissed.
     */
    private var callback: FabBottomSheetCallback? = null
    /**
     * Host that performs every action. While it is null, onClick returns without acting or
     * dismissing, and fabClicked does nothing because its safe-call chain stops.
     */
    private var iDocsFloatingActionsButton: IDocsFloatingActionsButton? = null
    /**
     * Set to true just before show() and cleared on click, dismissal and fabRestore, so
     * fabClickedNow never calls show() twice for one opening.
     */
    private var isDialogShowing = false
    /**
     * Filled from the "docs_file_id" argument; while it is null, the duplicate-name lookup for a
     * new folder is skipped.
     */
    private var mCurrentFolderId:String? = null
    /**
     * Filled from the "is_storage_limit_reached" argument. When true, the upload-type rows are
     * greyed and their clicks show a storage-limit toast instead of acting.
     */
    private var isStorageLimitReached = false

    /**
     * Picks the layout that contains the photo row only when the system photo picker is available.
     * The same test is repeated before photo_layout and photo views are touched, because the other
     * layout does not contain them.
     */
    override fun getLayout(): Int =
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(requireContext())) {
            R.layout.fab_bottom_sheet_layout
        } else {
            R.layout.fab_bottom_sheet_layout_without_photos
        }

    override fun getLayoutView(): View = View.inflate(context, getLayout(), null)

    /**
     * Runs on every setup and reads the arguments again each time, so both flags follow the latest
     * arguments bundle.
     */
    override fun setListeners() {
        if (callback == null) {
            // Created only when absent, so repeated setListeners calls keep the same callback
            // instance.
            callback = object : FabBottomSheetCallback() {
                override fun onDismissed() {
                    isDialogShowing = false
                    if (iDocsFloatingActionsButton != null) {
                        // Scales the button back to full size. setListener(null) drops the
                        // listener fabClicked attached: a ViewPropertyAnimator keeps its listener
                        // for later animations, and that listener would otherwise call
                        // fabClickedNow again when this scale-up ends.
                        iDocsFloatingActionsButton?.floatingActionsButton?.animate()?.scaleX(1f)?.scaleY(1f)?.setListener(null)
                    }
                }

                override fun onStateChanged(
                    bottomSheet: View,
                    newState: Int
                ) {
                    super.onStateChanged(bottomSheet, newState)
                    // A swipe that fully hides the sheet also dismisses the fragment, which then
                    // runs onDismiss and restores the button.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }

                // Left empty because row taps go through onClick, not through this callback.
                override fun itemClicked(view: View) {

                }
            }
        }

        // Checks arguments for null before calling requireArguments(), which throws when no bundle
        // was set.
        mCurrentFolderId = if(arguments!=null && requireArguments().containsKey("docs_file_id")){
            requireArguments().getString("docs_file_id")
        } else {
            null
        }

        isStorageLimitReached =  if(arguments!=null && requireArguments().containsKey("is_storage_limit_reached")){
            requireArguments().getBoolean("is_storage_limit_reached")
        } else {
            false
        }



        // The rows stay registered even when greyed for the storage limit, so onClick can still
        // respond with the limit toast.
        getViewById(R.id.folder_layout).setOnClickListener(this)
        getViewById(R.id.writer_layout).setOnClickListener(this)
        getViewById(R.id.spreadsheet_layout).setOnClickListener(this)
        getViewById(R.id.camera_layout).setOnClickListener(this)
        getViewById(R.id.presentation_layout).setOnClickListener(this)
        getViewById(R.id.upload_layout).setOnClickListener(this)
        getViewById(R.id.voice_recorder_layout).setOnClickListener(this)
        getViewById(R.id.scanner_layout).setOnClickListener(this)
        getViewById(R.id.scribble_layout).setOnClickListener(this)

        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(requireContext())) {
            getViewById(R.id.photo_layout)?.setOnClickListener(this)
        }

       // Greying only changes colours; it leaves the listeners in place. The folder and document
       // rows are never greyed.
       if(isStorageLimitReached) {
           val cameraImageView = getViewById(R.id.camera_image_view).findViewById<AppCompatImageView>(R.id.camera_image_view)
           val uploadImageView = getViewById(R.id.upload_image_view).findViewById<AppCompatImageView>(R.id.upload_image_view)
           val voiceRecorderImageView = getViewById(R.id.voice_recorder_image_view).findViewById<AppCompatImageView>(R.id.voice_recorder_image_view)
           val scannerImageView = getViewById(R.id.scanner_image_view).findViewById<AppCompatImageView>(R.id.scanner_image_view)
           val scribbleImageView = getViewById(R.id.scribble_image_view).findViewById<AppCompatImageView>(R.id.scribble_image_view)

           val cameraTextView = getViewById(R.id.camera_text_view).findViewById<TextView>(R.id.camera_text_view)
           val uploadTextView = getViewById(R.id.upload_text_view).findViewById<TextView>(R.id.upload_text_view)
           val voiceRecorderTextView = getViewById(R.id.voice_recorder_text_view).findViewById<TextView>(R.id.voice_recorder_text_view)
           val scannerTextView = getViewById(R.id.scanner_text_view).findViewById<TextView>(R.id.scanner_text_view)
           val scribbleTextView = getViewById(R.id.scribble_text_view).findViewById<TextView>(R.id.scribble_text_view)
           // The photo row is greyed only when the layout with photos is used.
           if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(requireContext())) {
               context?.let { context ->
                   run {
                       getViewById(R.id.photo_image_view).findViewById<AppCompatImageView>(R.id.photo_image_view)?.setColorFilter(
                           ContextCompat.getColor(requireContext(), R.color.grey_color_text),
                           android.graphics.PorterDuff.Mode.SRC_IN
                       )
                       getViewById(R.id.photo_text_view).findViewById<TextView>(R.id.photo_text_view)?.setTextColor(
                           resources.getColor(R.color.divider_grey)
                       )
                   }
               }
           }

           context?.let {
               context -> run {
                   // SRC_IN draws the grey colour through each icon's own alpha, so the icon keeps
                   // its shape and only its colour changes.
                   cameraImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.grey_color_text), android.graphics.PorterDuff.Mode.SRC_IN)
                    uploadImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.grey_color_text), android.graphics.PorterDuff.Mode.SRC_IN)
                    voiceRecorderImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.grey_color_text), android.graphics.PorterDuff.Mode.SRC_IN)
                    scannerImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.grey_color_text), android.graphics.PorterDuff.Mode.SRC_IN)
                    scribbleImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.grey_color_text), android.graphics.PorterDuff.Mode.SRC_IN)
               }

           }

           // Text colours are resolved with a null theme, as ResourcesCompat.getColor allows.
           cameraTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.divider_grey, null))
           uploadTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.divider_grey, null))
           voiceRecorderTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.divider_grey, null))
           scannerTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.divider_grey, null))
           scribbleTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.divider_grey, null))


       }
    }

    /**
     * Requires setListeners to have run first, because callback is only created there; before
     * that, the !! throws.
     */
    override fun getBottomSheetCallback(): FabBottomSheetCallback = callback!!

    /**
     * Lets the callback reset isDialogShowing and scale the floating button back to full size
     * after any kind of dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onDismissed()
    }

    override fun onClick(v: View) {
        // Cleared first so a later fabClicked can open the sheet again, even if the branch below
        // returns early.
        isDialogShowing = false
        WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
        // Returning here also skips the dismiss() at the end, so the sheet stays open when no host
        // is attached.
        if (iDocsFloatingActionsButton == null) {
            return
        }
        when{
            // 70 is the item type that showAlertDialog's positive handler matches to create a
            // folder.
            v.id == R.id.folder_layout -> {
                showAlertDialog(R.string.create_new_folder, R.string.create_new_folder_hint, 70)
                // The name prompt is a separate AlertDialog, so it remains on screen after
                // fabRestore and the dismiss() below close the sheet.
                fabRestore()
            }
            v.id == R.id.writer_layout -> {
                // Prompts for a name only when the matching app is installed; otherwise it opens
                // the intermediate screen for that resource type. The spreadsheet and presentation
                // rows follow the same pattern.
                requireContext().let {
                        context ->
                    if (ZohoWriterUtils.isZohoWriterAppAvailable(context)){
                        showAlertDialog(
                            R.string.create_new_writer_document,
                            R.string.create_new_writer_hint,
                            Constants.TYPE_CREATE_NEW_ZOHO_WRITER
                        )
                    } else {
                        showIntermediateScreen(ResourceTypes.DOCUMENT_NATIVE)
                    }
                }

                fabRestore()
            }
            v.id == R.id.spreadsheet_layout -> {
                requireContext().let {
                        context ->
                    if (ZohoSheetUtils.isZohoSheetAppAvailable(context)){
                        showAlertDialog(
                            R.string.create_new_sheet_document,
                            R.string.create_new_sheet_hint,
                            Constants.TYPE_CREATE_NEW_ZOHO_SHEET
                        )
                    } else {
                        showIntermediateScreen(ResourceTypes.WORKBOOK_NATIVE)
                    }
                }
                fabRestore()

            }
            v.id == R.id.presentation_layout -> {
                requireContext().let {
                        context ->
                    if (ZohoShowUtils.isZohoShowAppAvailable(context)) {
                        showAlertDialog(
                            R.string.create_new_show_document,
                            R.string.create_new_show_hint,
                            Constants.TYPE_CREATE_NEW_ZOHO_SHOW
                        )
                    } else {
                        showIntermediateScreen(ResourceTypes.PRESENTATION_NATIVE)
                    }
                }

                fabRestore()
            }
            v.id == R.id.camera_layout -> {
                // Checks run in order: storage limit, then the MDM camera restriction, then the
                // permission check. If storage is full and the camera is also restricted, only the
                // storage-limit toast appears.
                if (isStorageLimitReached) {
                    iDocsFloatingActionsButton!!.onFABToastMessage(99991113, resources.getString(R.string.storage_limit_reached_title))
                } else if (ZFCMPreference.instance.mdmRestrictCamera) {
                    iDocsFloatingActionsButton!!.onFABToastMessage(
                        99991113,
                        resources.getString(R.string.wd_restrict_camera_access)
                    )
                } else {
                    // Passes true here, while the upload row passes false to the same host method.
                    iDocsFloatingActionsButton!!.checkUploadPermission(true)
                }
                fabRestore()
            }
            v.id == R.id.upload_layout -> {
                if (isStorageLimitReached) {
                    iDocsFloatingActionsButton!!.onFABToastMessage(99991113, resources.getString(R.string.storage_limit_reached_title))
                } else {
                    iDocsFloatingActionsButton!!.checkUploadPermission(false)
                }
                fabRestore()


            }
            // Uses the same storage-limit check as the other upload rows; otherwise the host opens
            // the photo picker.
            v.id == R.id.photo_layout -> {
                if (isStorageLimitReached) {
                    iDocsFloatingActionsButton!!.onFABToastMessage(99991113, resources.getString(R.string.storage_limit_reached_title))
                } else {
                    iDocsFloatingActionsButton!!.openPhotoPicker()
                }
            }
            v.id == R.id.main_fab_container -> {
                fabClicked()
            }
            v.id == R.id.voice_recorder_layout -> {
                if (isStorageLimitReached) {
                    iDocsFloatingActionsButton!!.onFABToastMessage(99991113, resources.getString(R.string.storage_limit_reached_title))
                } else {
                    iDocsFloatingActionsButton!!.onVoiceRecording()
                }
                fabRestore()
            }
            v.id == R.id.scanner_layout -> {
                if (isStorageLimitReached) {
                    iDocsFloatingActionsButton!!.onFABToastMessage(99991113, resources.getString(R.string.storage_limit_reached_title))
                } else {
                    iDocsFloatingActionsButton!!.onScanDocument()
                }
                fabRestore()
            }
            v.id == R.id.scribble_layout -> {
                if (isStorageLimitReached) {
                    iDocsFloatingActionsButton!!.onFABToastMessage(99991113, resources.getString(R.string.storage_limit_reached_title))
                } else {
                    iDocsFloatingActionsButton!!.onScribbleDocument()
                }
                fabRestore()
            }
        }
        // Runs for every id once a host is present, including ids that match no branch.
        dismiss()
    }

    /**
     * show dialog to create new Folder / Document...
     */
    private fun showAlertDialog(
        titleString: Int,
        hintString: Int, itemType: Int
    ) {
        // Inflated with a null root because AlertDialog.Builder.setView attaches the view itself.
        val alertView = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null)
        val dialogEdittext = alertView.findViewById<AppCompatEditText>(R.id.dialog_edittext)
        dialogEdittext.setHint(hintString)
        //Restricting Spl. Characters
        val specialCharFilter = InputExcludeFilter()
        // Caps names at 50 characters; a pasted 60-character name keeps only its first 50.
        val lengthexcludefilter = InputFilter.LengthFilter(50)
        dialogEdittext.filters = arrayOf(specialCharFilter, lengthexcludefilter)
        // Either MDM flag is enough to disable text selection in the name field.
        if(ZFCMPreference.instance.mdmRestrictCopy || ZFCMPreference.instance.mdmRestrictExternalPaste){
            dialogEdittext.disableSelection()
        }
       // The button callbacks run after onClick has already dismissed the sheet, which is why the
       // empty-name branch checks isAdded.
       val alertDialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(titleString)
            .setView(alertView)
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setPositiveButton(R.string.ok) { _, _ ->
                val createdName =
                    FilePathUtils.getValidFileName(dialogEdittext.text.toString().trim { it <= ' ' })
                // trim { it <= ' ' } strips leading and trailing spaces and control characters
                // before getValidFileName, so input of only spaces is already empty when it
                // reaches that call.
                if (createdName.length > 0 && iDocsFloatingActionsButton != null) {
                    when (itemType) {
                        Constants.TYPE_CREATE_NEW_ZOHO_WRITER -> iDocsFloatingActionsButton!!.onCreateDocument(
                            Constants.TYPE_CREATE_NEW_ZOHO_WRITER,
                            createdName
                        )
                        Constants.TYPE_CREATE_NEW_ZOHO_SHEET -> iDocsFloatingActionsButton!!.onCreateDocument(
                            Constants.TYPE_CREATE_NEW_ZOHO_SHEET,
                            createdName
                        )
                        Constants.TYPE_CREATE_NEW_ZOHO_SHOW -> iDocsFloatingActionsButton!!.onCreateDocument(
                            Constants.TYPE_CREATE_NEW_ZOHO_SHOW,
                            createdName
                        )
                        // Folder creation first checks the local file table for the same name
                        // under mCurrentFolderId; a match reports folder_name_exist instead of
                        // creating the folder.
                        70 -> {
                            if(mCurrentFolderId != null && FileDbHandler.isFolderExist(createdName, mCurrentFolderId!!)){
                                iDocsFloatingActionsButton!!.onCreateFolderError(R.string.folder_name_exist)
                            }else {
                                iDocsFloatingActionsButton!!.createNewFolder(createdName)
                            }
                        }
                    }
                } else if (createdName.isEmpty() && iDocsFloatingActionsButton != null) {
                    when (itemType) {
                        Constants.TYPE_CREATE_NEW_ZOHO_WRITER, Constants.TYPE_CREATE_NEW_ZOHO_SHEET, Constants.TYPE_CREATE_NEW_ZOHO_SHOW -> iDocsFloatingActionsButton!!.onFABToastMessage(
                            66,
                            if (isAdded) resources.getString(R.string.file_rename_empty_string) else ""
                        )
                        else -> iDocsFloatingActionsButton!!.onFABToastMessage(
                            Constants.FAB_ERROR_CODE_NAME_EMPTY,
                            if (isAdded) resources.getString(R.string.folder_name_empty_string) else ""
                        )
                    }

                } else {
                    // Reached only when the host is null: both earlier branches require a non-null
                    // host, and together they cover empty and non-empty names.
                    Logger.print(
                        "NewDocBottomSheet",
                        "-----Check NewDocBottomSheet onClick showAlertDialog Else:$itemType",
                        3
                    )
                }
            }
            .show()
       restrictScreenShot(alertDialog)
    }

    /**
     * Must be called before fabClicked or onClick. fabClickedNow dereferences this host with !!
     * when the dialog exists but is not showing.
     */
    fun setIDocsFloatingActionsButton(iDocsButton: IDocsFloatingActionsButton?) {
        iDocsFloatingActionsButton = iDocsButton
    }
    /**
     * Hides the sheet's base layout and shows the floating button again, then onClick's dismiss()
     * closes the sheet.
     */
    private fun fabRestore() {
        isDialogShowing = false
        // The view lookups below need the fragment's view, so nothing is changed once the fragment
        // is detached.
        if (!isAdded) {
            return
        }

        val llBase: View = getViewById(R.id.base_linear_layout)
        llBase.visibility = View.GONE
        if (iDocsFloatingActionsButton?.floatingActionsButton != null) {
            iDocsFloatingActionsButton?.floatingActionsButton?.visibility = View.VISIBLE
        }
    }
    /**
     * Shrinks the floating button to zero scale and opens the sheet only when that animation ends.
     * The same listener also runs if the animation is cancelled, because Android calls
     * onAnimationEnd after onAnimationCancel.
     */
    fun fabClicked() {
        (iDocsFloatingActionsButton?.floatingActionsButton?.animate()?.scaleX(0f)
            ?.scaleY(0f))?.setListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                fabClickedNow()
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
    }

    fun fabClickedNow() {
            // Three cases: the dialog exists but is hidden, it is already showing (only logged),
            // or it does not exist yet. The first and third cases both show the sheet unless
            // isDialogShowing is already set.
            if (dialog?.isShowing == false) {

                if (!isDialogShowing) {
                    val fragmentManager = iDocsFloatingActionsButton!!.fabFragmentManager
                    // DialogFragment.show commits a fragment transaction, which throws once the
                    // state is saved. In that case, and when there is no fragment manager, the
                    // button is scaled back instead so it does not stay invisible.
                    if (fragmentManager != null && !isStateSaved) {
                        isDialogShowing = true
                        show(fragmentManager, this.tag)
                    } else {
                        iDocsFloatingActionsButton?.floatingActionsButton?.animate()?.scaleX(1f)?.scaleY(1f)?.setListener(null)
                    }
                }
            } else if (dialog?.isShowing == true) {
                Logger.print(
                    "NewDocBottomSheet",
                    "-----Check NewDocBottomSheet fabClicked 2:$isDialogShowing",
                    1
                )
            } else {
                // Covers the case where the dialog has not been created yet; the host is read with
                // a safe call here.
                if (!isDialogShowing) {
                    val fragmentManager = iDocsFloatingActionsButton?.fabFragmentManager
                    if (fragmentManager != null && !isStateSaved) {
                        isDialogShowing = true
                        show(fragmentManager, this.tag)
                    } else {
                        iDocsFloatingActionsButton?.floatingActionsButton?.animate()?.scaleX(1f)?.scaleY(1f)?.setListener(null)
                    }
                }
            }
    }

    /**
     * Runs a circular reveal animation from the floating button's right and bottom edges on the
     * base layout. The button is hidden when the animation starts, and the layout is hidden and
     * the button shown again when it ends or fails.
     */
    private fun fabClosedAnimation() {
        val linearLayout: View = getViewById(R.id.base_linear_layout)
        AnimationUtil.circularRevealAnim(
            linearLayout,
            iDocsFloatingActionsButton!!.floatingActionsButton.right,
            iDocsFloatingActionsButton!!.floatingActionsButton.bottom,
            false,
            true,
            object : DocsAnimationListener {
                override fun onAnimationEnd(animation: Animator, view: View) {
                    getViewById(R.id.base_linear_layout).visibility = View.GONE
                    (iDocsFloatingActionsButton!!.floatingActionsButton).visibility =
                        View.VISIBLE
                }

                override fun onAnimationStart(animation: Animator) {
                    (iDocsFloatingActionsButton!!.floatingActionsButton).visibility =
                        View.GONE
                }

                override fun onAnimationFailed() {
                    getViewById(R.id.base_linear_layout).visibility = View.GONE
                    (iDocsFloatingActionsButton!!.floatingActionsButton).visibility =
                        View.VISIBLE
                }
            })
    }

    /**
     * Needs the hosting activity's fragment manager; when there is no activity, it only logs and
     * nothing is shown.
     */
    private fun showIntermediateScreen(itemType: Int) {
        if (activity != null) {
            val fragmentManager = activity?.supportFragmentManager
            if (fragmentManager != null) {
                val transaction = fragmentManager.beginTransaction()
                // Uses add rather than replace, so the fragment already in main_fragment stays
                // beneath the intermediate view.
                transaction.add(
                    R.id.main_fragment,
                     ZohoSuiteIntermediateView.newInstance(itemType) as Fragment,
                    this.javaClass.name)
                // The back-stack entry uses this class name, so Back removes the intermediate
                // view.
                transaction.addToBackStack(this.javaClass.name)
                transaction.commit()
            }
        } else {
            Logger.print("showIntermediateScreen Activity Null", this.javaClass.simpleName, 3)
        }
    }

    /**
     * Contract the host provides: a fragment manager used to show the sheet, the floating button
     * that gets animated, and one callback for each action.
     */
    interface IDocsFloatingActionsButton {
        val fabFragmentManager: FragmentManager?
        val floatingActionsButton: FloatingActionButton
        fun checkCameraPermission()
        fun checkUploadPermission(isCamera: Boolean)
        fun createNewFolder(folderName: String?)
        fun onCreateDocument(type: Int, createdFileName: String?)
        fun onCreateFolderError(message:Int)
        fun onCreateZohoSuiteDocument(zohoDocumentType: Int)
        /**
         * The first argument is a numeric code chosen by the caller: 99991113, 66 or
         * FAB_ERROR_CODE_NAME_EMPTY in this class.
         */
        fun onFABToastMessage(fromPos: Int, toastMessageString: String)
        fun onScanDocument()
        fun onVoiceRecording()
        fun onUploadFromMobile()
        fun onScribbleDocument()
        fun openPhotoPicker()
    }
}
