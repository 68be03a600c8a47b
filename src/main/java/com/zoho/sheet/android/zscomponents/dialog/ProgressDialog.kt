/*
 * Shows a dialog built from an inflated progress layout, with an optional title and a description.
 * The texts and cancel flags are stored by setters and applied each time onCreateDialog builds a
 * fresh AlertDialog. The fragment is retained, so the stored values survive a configuration
 * change. onResume fixes the width on large screens, and show commits the add while allowing state
 * loss.
 */
package com.zoho.sheet.android.zscomponents.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zoho.sheet.android.utils.gone
import com.zoho.sheet.android.utils.visible
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.textfield.RobotoMediumTextView
import com.zoho.sheet.android.zscomponents.textfield.RobotoTextView

class ProgressDialog: DialogFragment() {

    /**
     * These are public and replaced on every onCreateDialog, so they point at the views of the
     * latest dialog.
     */
    var builder: AlertDialog.Builder? = null
    var dialog: AlertDialog? = null
    var title: RobotoMediumTextView? = null
    var description: RobotoTextView? = null
    var layout: LinearLayout? = null
    /**
     * The builder and inflater use it. Each build takes the current host activity, so a dialog
     * rebuilt after the activity is recreated holds no destroyed one.
     */
    var activity: Context? = null

    private var titleText: String? = null
    private var descriptionText: String? = null
    /**
     * A copy of the fragment's cancelable flag, applied to the AlertDialog itself when it is
     * built.
     */
    private var cancelablePreference: Boolean = false
    private var cancelOnTouchOutSide: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity = requireActivity()
        builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom)

        val progressDialog = LayoutInflater.from(activity)
            .inflate(R.layout.zs_progress_dialog_layout, null, false)
        layout = progressDialog.findViewById<View>(R.id.layout) as LinearLayout
        title = progressDialog.findViewById<View>(R.id.titleTextView) as RobotoMediumTextView
        description = progressDialog.findViewById<View>(R.id.descriptionTextView) as RobotoTextView
        // A null title hides the title view instead of showing it empty.
        if (titleText == null) {
            title?.gone()
        } else {
            title?.visible()
            title!!.text = titleText
        }

        builder!!.setView(progressDialog)
        // Applied even when null, which leaves the description empty.
        description?.text = descriptionText

        dialog = builder!!.create()
        dialog?.setCancelable(cancelablePreference)
        dialog?.setCanceledOnTouchOutside(cancelOnTouchOutSide)
        // Asks for the soft keyboard to be shown when the dialog window takes focus.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        retainInstance = true
        return dialog!!
    }

    fun setTitle(title: String?): ProgressDialog {
        titleText = title
        return this
    }

    fun setDescription(description: String?):ProgressDialog{
        descriptionText = description
        return this
    }

    /**
     * Keeps the fragment's own behavior and also records the flag, because the AlertDialog built
     * later needs it set separately.
     */
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        cancelablePreference = cancelable
    }

    /**
     * Takes effect only in the next onCreateDialog; it does not change a dialog that already
     * exists.
     */
    fun cancellableOnTouchOutside(doCancel: Boolean) {
        cancelOnTouchOutSide = doCancel
    }

    override fun onDestroyView() {
        // On a retained fragment, removing the dismiss message stops the dialog's teardown from
        // sending a dismiss.
        if ((dialog != null) && (retainInstance)) {
            dialog!!.setDismissMessage(null)
        }
        super.onDestroyView()
    }

    override fun onResume() {
        if (dialog != null) {
            if (dialog?.window != null) {
                // On screens flagged smallest_width_600dp, the width is set to alert_width and the
                // height wraps its content.
                if (requireContext().resources.getBoolean(R.bool.smallest_width_600dp)) {
                    dialog?.window?.setLayout(
                        requireContext().resources.getDimension(R.dimen.alert_width).toInt(),
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }
            }
        }
        super.onResume()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val fragmentTransaction = manager.beginTransaction()
        fragmentTransaction.add(this, tag)
        // Allowing state loss avoids an exception when the host has already saved its state, at
        // the risk of losing the add.
        fragmentTransaction.commitAllowingStateLoss()
    }
}
