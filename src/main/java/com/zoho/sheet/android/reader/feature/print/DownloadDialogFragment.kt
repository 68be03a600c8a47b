/*
 * Shows a caller-supplied view in a dialog that cannot be cancelled, at a width and height set by
 * the caller, and keeps the fragment instance across configuration changes. contentView must be
 * assigned before the dialog is built; otherwise the lateinit access in setupDialog throws.
 */
package com.zoho.sheet.android.reader.feature.print

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zoho.sheet.android.utils.ZSLogger

class DownloadDialogFragment : DialogFragment() {
    lateinit var contentView: View
    var dialogHeight: Int = 0
    var dialogWidth: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps contentView and the sizes when the activity is recreated, so setupDialog can reuse
        // them.
        retainInstance = true
        isCancelable = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ZSLogger.LOGD("DocPrinter", "config change called");
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)


        // A view can have only one parent, and adding an attached view throws. A retained view may
        // still sit in the old dialog.
        if (contentView.parent != null) {
            (contentView.parent as ViewGroup).removeView(contentView)
        }

        dialog.setContentView(contentView)
        // Both sizes default to 0 unless set before the dialog is built.
        contentView.layoutParams.height = dialogHeight
        contentView.layoutParams.width = dialogWidth
        contentView.requestLayout()

    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }
}
