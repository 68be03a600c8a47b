/*
 * Shows a modal loading dialog with no title and a transparent background. It centres a Lottie
 * animation in an 80dp square and can show a bold caption below it. The companion object holds one
 * shared dialog. Its getProgressbar factories build that dialog only when none is held, apply
 * immersive system-UI flags to it and record whether it may be cancelled. show() applies the
 * cancel flag just before display, and dismiss() drops the shared reference so the next factory
 * call builds a new dialog. Because a held dialog is reused, a later call's context and message
 * are ignored until it is dismissed.
 */
package com.zoho.work.drive.common

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.zoho.work.drive.R

class CustomProgressbar : Dialog {

    /**
     * Caption text; null means the dialog has no caption. It is read only while the content view
     * is built from the constructors, so changing it afterwards has no visible effect.
     */
    private var mMessage: String? = null
    /**
     * Whether the dialog may be cancelled. The companion factories set it and show() applies it;
     * it defaults to false.
     */
    private var mCancellable: Boolean = false

    /**
     * Builds a dialog with no caption.
     */
    constructor(context: Context) : super(context) {
        mMessage = null
        createProgressBar(context)
    }

    constructor(context: Context, message: String) : super(context) {

        mMessage = message
        createProgressBar(context)
    }

    /**
     * Builds the content tree: a transparent RelativeLayout sized to wrap its content, holding the
     * inflated Lottie view with a fixed dp_80 by dp_80 size centred in the parent, plus an
     * optional caption.
     */
    private fun getProgressbarInView(context: Context): View {
        val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleLarge)
        val li = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        val rl = li!!.inflate(R.layout.layout_custom_loader, null)
        val lottieAnimationView: LottieAnimationView = rl.findViewById<LottieAnimationView>(R.id.item_custom_loader_animation_view)
        val resources = context.resources
        val dp80px = resources.getDimensionPixelSize(R.dimen.dp_80)
        val transParentColor = resources.getColor(android.R.color.transparent)
        lottieAnimationView.setBackgroundColor(transParentColor)
        lottieAnimationView.visibility = View.VISIBLE
        val rp1: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(dp80px, dp80px)
        rp1.addRule(RelativeLayout.CENTER_IN_PARENT)
        lottieAnimationView.layoutParams = rp1
        val relativeLayout = RelativeLayout(context)
        relativeLayout.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        relativeLayout.setBackgroundColor(transParentColor)
        relativeLayout.gravity = Gravity.CENTER
        relativeLayout.addView(lottieAnimationView)
        relativeLayout.bringToFront()
        // This branch sees the message because both constructors assign mMessage before calling
        // createProgressBar.
        if (mMessage != null) {
            val rp: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val textView = TextView(context)
            textView.text = mMessage
            textView.typeface = Typeface.DEFAULT_BOLD
            textView.setTextColor(ContextCompat.getColor(context, android.R.color.holo_blue_dark))
            rp.addRule(RelativeLayout.BELOW, lottieAnimationView.id)
            // The caption sits below the animation with a dp_20 top gap, taken from a dimension
            // resource so it scales with screen density.
            rp.setMargins(0, resources.getDimensionPixelSize(R.dimen.dp_20), 0, 0)
            textView.layoutParams = rp
            relativeLayout.addView(textView)
        }
        return relativeLayout
    }

    /**
     * requestWindowFeature has to run before setContentView, because Android throws if a window
     * feature is requested after content is added.
     */
    private fun createProgressBar(context: Context) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(getProgressbarInView(context))

        // Sizing the window to wrap its content and making its background transparent leaves only
        // the animation and caption visible. Touches outside the dialog never dismiss it; whether
        // back-press cancels it is set separately in show().
        window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
    }

    private fun getAppProgressbar(context: Context): View {
        val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleLarge)
        progressBar.id = com.opencv.R.id.progress_circular
        progressBar.isIndeterminate = true
        if (mMessage != null) {
            val relativeLayout = RelativeLayout(context)
            relativeLayout.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val rp1: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            rp1.addRule(RelativeLayout.CENTER_IN_PARENT)
            progressBar.layoutParams = rp1
            relativeLayout.addView(progressBar)
            val textView = TextView(context)
            textView.text = mMessage
            textView.typeface = Typeface.DEFAULT_BOLD
            textView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            val rp: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            rp.addRule(RelativeLayout.BELOW, progressBar.id)
            rp.setMargins(0, 20, 0, 0)
            textView.setPadding(0, 20, 0, 0)
            textView.layoutParams = rp
            relativeLayout.addView(textView)
            return relativeLayout
        }
        return progressBar
    }

    /**
     * The stored flag is applied on every show, so a factory call that changes cancellable takes
     * effect the next time the dialog is shown.
     */
    override fun show() {
        setCancelable(mCancellable)
        super.show()
    }

    /**
     * Clearing the shared reference makes getProgressbar() return null afterwards, so the next
     * factory call builds a fresh dialog with its own context and message.
     */
    override fun dismiss() {
        super.dismiss()
        progressbar = null
    }

    companion object {
        /**
         * The single shared dialog. It is null until a factory creates one and again after
         * dismiss().
         */
        private var progressbar: CustomProgressbar? = null

        /**
         * Immersive-sticky flags that hide the navigation bar and lay content out full screen.
         * Each factory call applies them to the decor view again.
         */
        private const val flags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        /**
         * Returns the current dialog without creating one, or null if none is held.
         */
        fun getProgressbar(): CustomProgressbar? {
            return progressbar
        }

        /**
         * Example: the first call creates the dialog; a second call before dismiss returns the
         * same object and only updates its cancellable flag and UI flags.
         */
        fun getProgressbar(context: Context, cancellable: Boolean): CustomProgressbar {
            if (getProgressbar() == null) progressbar = CustomProgressbar(context)
            getProgressbar()!!.window!!.decorView.systemUiVisibility = flags
            getProgressbar()!!.mCancellable = cancellable
            return getProgressbar()!!
        }

        /**
         * The message is used only when a new dialog is created. If a captionless dialog is
         * already held, the same dialog comes back still without a caption.
         */
        fun getProgressbar(context: Context, cancellable: Boolean, message: String): CustomProgressbar {
            if (getProgressbar() == null) progressbar = CustomProgressbar(context, message)
            getProgressbar()!!.window!!.decorView.systemUiVisibility = flags
            getProgressbar()!!.mCancellable = cancellable
            return getProgressbar()!!
        }
    }
}
