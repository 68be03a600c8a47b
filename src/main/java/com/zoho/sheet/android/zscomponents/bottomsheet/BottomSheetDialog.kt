/*
 * Shows a view supplied by the caller as a bottom sheet inside a dialog fragment, configured
 * through chained setters before show. onCreateDialog builds the dialog. setupDialog then inserts
 * the view, finds its MultiScrollBehavior, and either fills the screen with a callback that
 * dismisses or clamps the height between minHeight and maxHeight. onStart removes the dim for
 * fullscreen or undimmed sheets, and onResume turns some tagged sheets into fixed floating windows
 * on wide screens. Setup, child attach, dismiss and cancel each post the event object through
 * UiChannel with a numeric type.
 */
package com.zoho.sheet.android.zscomponents.bottomsheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.behavior.MultiScrollBehavior

class BottomSheetDialog : BottomSheetDialogFragment() {

    var contentView: View? = null
    var bottomSheetdialog: Dialog? = null
    /**
     * Lower bound in pixels for the content height. A value of -1 means unset, and if either bound
     * is unset, setupDialog wraps the content instead of clamping it.
     */
    var minHeight: Int = -1
    var maxHeight: Int = -1
    /**
     * fullscreenCallback forwards to this callback, and in non-fullscreen mode setupDialog
     * installs it on the behavior directly.
     */
    private var bottomSheetCallback: MultiScrollBehavior.BottomSheetCallback? = null
    var dimBackground: Boolean = true
    var swipeUpOnFullScreen = false
    /**
     * setupDialog reads this to set cancelability and the behavior's swipe-down. It also decides
     * whether a fullscreen sheet closes on reaching collapsed or hidden.
     */
    var swipeDownToDismiss: Boolean = true

    private var dialogEventInstance: BottomSheetDialogEvents? = null
    private var toRetainInstance: Boolean = false
    private var fullscreen: Boolean = false
    private var multiScrollBehavior: MultiScrollBehavior<View>? = null

    /**
     * Installed only for fullscreen sheets, where the peek height equals the screen height, so any
     * drop to collapsed or hidden comes from dragging down. It always forwards both events to
     * bottomSheetCallback.
     */
    private val fullscreenCallback = object : MultiScrollBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // collapsed (4) or hidden (5)
            if (newState == 4 || newState == 5) {
                ZSLogger.LOGD("BottomSheetDialog", "onStateChanged ")
                if (swipeDownToDismiss) {
                    dismiss()
                }
            }
            bottomSheetCallback?.onStateChanged(bottomSheet, newState)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            bottomSheetCallback?.onSlide(bottomSheet, slideOffset)
        }
    }

    fun setEventInstance(event: BottomSheetDialogEvents): BottomSheetDialog {
        this.dialogEventInstance = event
        return this
    }

    fun shouldRetainInstance(retain: Boolean): BottomSheetDialog {
        this.toRetainInstance = retain
        super.setRetainInstance(retain)
        return this
    }

    fun setContentView(view: View): BottomSheetDialog {
        this.contentView = view
        return this
    }

    fun showFullscreen(value: Boolean): BottomSheetDialog {
        this.fullscreen = value
        return this
    }

    fun setPeakHeight(peekHeight:Int):BottomSheetDialog{
        // Works only after setupDialog has stored the behavior; before that the safe call skips
        // it. setupDialog may also overwrite the value later.
        multiScrollBehavior?.setPeekHeight(peekHeight)
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setRetainInstance(toRetainInstance)
        // The fragment must be attached, because context!! throws otherwise. The event object is
        // handed to the dialog for back presses.
        return CustomBottomSheetDialog(context!!, theme).apply {
            setBackPressEvent(dialogEventInstance)
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        ZSLogger.LOGD("BottomSheetDialog", "setupDialog $contentView")
        bottomSheetdialog = dialog

        // With no content view there is nothing to show, so the fragment dismisses at once and no
        // setup event is posted.
        if (contentView == null) {
            dismiss()
            return
        }

        contentView?.let {
            // A view that is still attached elsewhere, for example kept across a recreated dialog,
            // must be detached first, because Android refuses to add a child that already has a
            // parent.
            if (it.parent != null) {
                (it.parent as ViewGroup).removeView(it)
            }

            dialog.setContentView(it)
            setCancelable(this.swipeDownToDismiss)
            // After setContentView, the view's parent is the sheet container whose
            // CoordinatorLayout params hold the behavior. A non-null behavior of another type
            // makes this cast throw, and null skips all sizing below.
            multiScrollBehavior = ((it.parent as ViewGroup).layoutParams as CoordinatorLayout.LayoutParams).behavior as MultiScrollBehavior<View>?

            multiScrollBehavior?.let { mBehavior ->
                mBehavior.setSwipeDownEnabled(swipeDownToDismiss)
                if (fullscreen) {
                    (it.parent as View).elevation = 0f
                    mBehavior.setBottomSheetCallback(fullscreenCallback)
                    // If there is no activity, the metrics keep their default of zero.
                    val displayMetrics = DisplayMetrics()
                    activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

                    // Peek height and view height both equal the screen height, so even the
                    // collapsed state covers the screen.
                    mBehavior.setPeekHeight(displayMetrics.heightPixels)
                    it.layoutParams?.height = displayMetrics.heightPixels
                    it.requestLayout()

                } else {

                    bottomSheetCallback?.let {
                        multiScrollBehavior?.setBottomSheetCallback(it)
                    }
                    // Measures with no limit on either axis to get the content's natural height
                    // before clamping.
                    it.measure(View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED
                    ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    ZSLogger.LOGD("BottomSheetDialog", "setupDialog ${it.measuredHeight} $minHeight $maxHeight")
                    // Example with minHeight 200 and maxHeight 800: a measured 150 becomes 200,
                    // 950 becomes 800, and 500 stays 500.
                    if (minHeight == -1 || maxHeight == -1) {
                        if (swipeUpOnFullScreen) {
                            // The peek height is a fixed dimension while the view wraps its
                            // content, so the sheet can open shorter than its content.
                            multiScrollBehavior?.setPeekHeight(resources.getDimension(R.dimen.bottom_sheet_swipe_up_min_height).toInt())
                            it.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        } else
                            it.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    } else if (it.measuredHeight < minHeight) {
                        it.layoutParams?.height = minHeight
                    } else if (it.measuredHeight > maxHeight) {
                        it.layoutParams?.height = maxHeight
                    } else {
                        it.layoutParams?.height = it.measuredHeight
                    }
                    it.requestLayout()
                    // Only non-fullscreen sheets are made hideable here; the fullscreen branch
                    // leaves this setting unchanged.
                    mBehavior.isHideable = true
                }
            }
        }

        // Type 0 is posted only after setup with a content view. activity!! throws if the fragment
        // is detached.
        dialogEventInstance?.let {
            it.setDialog(dialog)
            it.setEventType(0)
            UiChannel.postEvent(it, activity!!.taskId)
        }
    }

    override fun onStart() {
        super.onStart()
        ZSLogger.LOGD("BottomSheetDialog", "onStart $contentView")
        // Fullscreen or undimmed sheets lose the dim, get a translucent status bar and have no
        // window background.
        if (fullscreen || !dimBackground) {
            bottomSheetdialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            bottomSheetdialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            bottomSheetdialog?.window?.setBackgroundDrawable(null)
        }
    }

    /**
     * Posts type 4 when a child fragment attaches. setupDialog must already have stored the
     * dialog, or the !! throws.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        dialogEventInstance?.let {
            it.setDialog(bottomSheetdialog!!)
            it.setEventType(4)
            UiChannel.postEvent(it, activity!!.taskId)
        }
    }

    override fun onResume() {
        setTabletView()
        super.onResume()
    }

    private fun setTabletView() {
        // This is null when there is no activity, and the == true test then treats the screen as
        // not a tablet.
        val isTablet = activity?.resources?.getBoolean(R.bool.smallest_width_600dp)
        if (isTablet == true && tag != null) {
            if (dialog?.window != null) {
                dialog?.setCanceledOnTouchOutside(false)
                // Each listed tag gets a fixed-size, dimmed floating window that a tap outside
                // does not close. Swipe-down dismissal is switched off and fullscreen is set; the
                // callback reads these at once, and setupDialog and onStart read them when they
                // next run.
                when (tag) {
                    "CF_MANAGE_RULES" -> {
                        dialog?.window?.setLayout(resources.getDimension(R.dimen.floating_window_width).toInt(), resources.getDimension(R.dimen.floating_window_height).toInt())
                        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        // The content height is forced to the window height so the content fills
                        // the floating box.
                        contentView?.layoutParams?.height = resources.getDimension(R.dimen.floating_window_height).toInt()
                        swipeDownToDismiss = false
                        fullscreen = true
                    }

                    "PASTE_MENU_DIALOG" -> {
                        dialog?.window?.setLayout(resources.getDimension(R.dimen.paste_floating_window_width).toInt(), resources.getDimension(R.dimen.paste_floating_window_height).toInt())
                        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        swipeDownToDismiss = false
                        fullscreen = true
                    }
                    "CLEAR_MENU_DIALOG" -> {
                        dialog?.window?.setLayout(resources.getDimension(R.dimen.clear_floating_window_width).toInt(), resources.getDimension(R.dimen.clear_floating_window_height).toInt())
                        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        swipeDownToDismiss = false
                        fullscreen = true

                    }
                    "INSERT_DELETE_MENU_DIALOG" -> {
                        dialog?.window?.setLayout(resources.getDimension(R.dimen.insert_delete_floating_window_width).toInt(), resources.getDimension(R.dimen.insert_delete_floating_window_height).toInt())
                        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        swipeDownToDismiss = false
                        fullscreen = true
                    }
                    "CUSTOM_SORT_DIALOG" -> {
                        dialog?.window?.setLayout(resources.getDimension(R.dimen.floating_window_width).toInt(), resources.getDimension(R.dimen.floating_window_height).toInt())
                        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        contentView?.layoutParams?.height = resources.getDimension(R.dimen.floating_window_height).toInt()
                        swipeDownToDismiss = false
                        fullscreen = true
                    }

                    "hyperlink_action" -> {
                        dialog?.window?.setLayout(resources.getDimension(R.dimen.floating_window_width).toInt(), resources.getDimension(R.dimen.floating_window_height).toInt())
                        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        contentView?.layoutParams?.height = resources.getDimension(R.dimen.floating_window_height).toInt()
                        swipeDownToDismiss = false
                        fullscreen = true
                    }
                    "FILE_PATH",
                    "SortOptions" -> {
                        // These tags allow closing by an outside tap again, after the line above
                        // disabled it.
                        dialog?.setCanceledOnTouchOutside(true)
                    }
                    else -> {
                    }
                }
            }
        }
        if (tag != null && dialog != null) {
            // On any screen width, the comment sheet's window resizes when the soft keyboard
            // opens.
            if (dialog?.window != null && tag == "ADD_COMMENT") {
                dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
    }

    override fun onDestroyView() {
        // DialogFragment listens for its own dialog being dismissed. Clearing that listener for a
        // retained instance stops the dismiss during view teardown from running onDismiss and
        // posting type 1.
        if (dialog != null && this.retainInstance)
            dialog?.setOnDismissListener(null)
        super.onDestroyView()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Posts type 1 before the superclass handles the dismissal; activity!! throws if the
        // fragment is already detached.
        dialogEventInstance?.let {
            it.setDialog(dialog)
            it.setEventType(1)
            UiChannel.postEvent(it, activity!!.taskId)
        }
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        // Posts type 2 on cancel, and the superclass handles the cancel afterwards.
        dialogEventInstance?.let {
            it.setDialog(dialog)
            it.setEventType(2)
            UiChannel.postEvent(it, activity!!.taskId)
        }
        super.onCancel(dialog)
    }
}
