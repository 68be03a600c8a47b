/*
 * Builds a non-cancelable AlertDialog with a title, a message and up to two buttons, configured by
 * chained setters before show(). Each text can be given as a string or as a resource id; a string
 * wins, and an id is resolved only when the dialog is created. If an event instance is set, a
 * button press dismisses the dialog, fills in the event and posts it to UiChannel under the
 * activity's task id; otherwise the plain click listeners are attached, and by default they just
 * dismiss. onStart colors both buttons, onResume fixes the width on large screens, and show
 * commits the add while allowing state loss.
 */
package com.zoho.sheet.android.zscomponents.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

class ConfirmationDialog : DialogFragment() {
    /**
     * Assigned in onCreateDialog; because it is lateinit, reading it before then throws.
     */
    lateinit var dialog: AlertDialog
    private var builder: AlertDialog.Builder? = null
    private var title: String? = null
    private var message: String? = null
    private var positiveActionLabel: String? = null
    private var negativeActionLabel: String? = null
    /**
     * Used only when no event instance is set; passing null through the deprecated setter hides
     * that button even if it has a label.
     */
    private var positiveClick: DialogInterface.OnClickListener? =
        DialogInterface.OnClickListener { di, _ -> di.dismiss() }
    private var negativeClick: DialogInterface.OnClickListener? =
        DialogInterface.OnClickListener { di, _ -> di.dismiss() }
    var eventInstance: ConfirmationDialogEvent? = null
    /**
     * -1 means no resource id was given, so onCreateDialog skips the getString lookup.
     */
    private var positiveresid = -1
    private var negativeresid = -1
    private var titleid = -1
    private var messageid = -1
    /**
     * The default listener dismisses on any key and consumes it, but it is attached only after
     * setOnKeyListener sets keyListenerSet.
     */
    private var keyListenerSet = false
    private var keyclick = DialogInterface.OnKeyListener { dialog, keyCode, event ->
        dialog.dismiss()
        true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Retaining the fragment keeps the resolved texts and eventInstance across a configuration
        // change.
        setRetainInstance(true)
        // A string set directly takes precedence over an id. The resolved text is stored back, so
        // a rebuild reuses it: with only setPositiveActionLabel(id), the first build fills
        // positiveActionLabel and later builds skip the lookup.
        positiveActionLabel = if (positiveActionLabel == null) {
            if (positiveresid == -1) null else context!!.getString(positiveresid)
        } else {
            positiveActionLabel
        }
        negativeActionLabel = if (negativeActionLabel == null) {
            if (negativeresid == -1) null else context!!.getString(negativeresid)
        } else {
            negativeActionLabel
        }
        message = if (message == null) {
            if (messageid == -1) null else context!!.getString(messageid)
        } else {
            message
        }
        title = if (title == null) {
            if (titleid == -1) null else context!!.getString(titleid)
        } else {
            title
        }
        builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom)

        if (title != null) {
            builder!!.setTitle(title)
        }

        // When an event instance is present, the deprecated click listeners are ignored entirely.
        if (eventInstance != null) {
            if (positiveActionLabel != null) {
                // The same event object is reused for every click, so each press overwrites its
                // dialog and clickedButton before it is posted.
                builder!!.setPositiveButton(positiveActionLabel) { di, _ ->
                    di.dismiss()
                    eventInstance!!.dialog = di
                    eventInstance!!.clickedButton = ConfirmationDialogEvent.POSITIVE
                    // activity!! throws if the fragment is detached when the button is pressed.
                    UiChannel.postEvent(
                        eventInstance!!,
                        activity!!.taskId
                    )
                }
            }
            if (negativeActionLabel != null) {
                builder!!.setNegativeButton(negativeActionLabel) { di, _ ->
                    di.dismiss()
                    eventInstance!!.dialog = di
                    eventInstance!!.clickedButton = ConfirmationDialogEvent.NEGATIVE
                    UiChannel.postEvent(
                        eventInstance!!,
                        activity!!.taskId
                    )
                }
            }
        } else {
            // Requires both a label and a listener; without either, no positive button is added.
            if (positiveActionLabel != null && positiveClick != null) {
                ZSLogger.LOGD(
                    "ConfirmationDialog",
                    "onCreateDialog positiveClick"
                )
                builder!!.setPositiveButton(positiveActionLabel, positiveClick)
            }

            if (negativeActionLabel != null && negativeClick != null) {
                ZSLogger.LOGD(
                    "ConfirmationDialog",
                    "onCreateDialog negativeClick"
                )
                builder!!.setNegativeButton(negativeActionLabel, negativeClick)
            }
        }


        builder!!.setMessage(message)

        // The back key and outside touches do not dismiss the dialog, so only the buttons or a key
        // listener can close it.
        builder!!.setCancelable(false)

        if (keyListenerSet) {
            builder!!.setOnKeyListener(keyclick)
        }

        dialog = builder!!.create()
        return dialog
    }

    override fun onStart() {
        super.onStart()
        retainInstance = true
        // Buttons are looked up after super.onStart(), because DialogFragment shows the dialog
        // there and the buttons exist only then.
        val dialog = getDialog() as AlertDialog?
        dialog!!.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.text_input_dialog_negative_button_text_color
                )
            )
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(ContextCompat.getColor(activity!!, R.color.zs_green))
    }

    fun setTitle(title: String?): com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog {
        this.title = title
        return this
    }

    /**
     * Stores only the id; it is resolved in onCreateDialog and ignored if a string title was also
     * set.
     */
    fun setTitle(title: Int): com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog {
        titleid = title
        return this
    }

    fun setMessage(message: String?): com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog {
        this.message = message
        return this
    }

    fun setMessage(msgResId: Int): com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog {
        messageid = msgResId
        return this
    }

    /**
     * A non-null event makes onCreateDialog post events instead of calling the click listeners.
     */
    fun setOnClickEventInstance(eventInstance: ConfirmationDialogEvent?): com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog {
        this.eventInstance = eventInstance
        return this
    }

    @Deprecated("Use setOnClickEventInstance()")
    fun setPositiveActionListener(action: DialogInterface.OnClickListener?): com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog {
        positiveClick = action
        return this
    }

    @Deprecated("Use setOnClickEventInstance()")
    fun setNegativeActionListener(action: DialogInterface.OnClickListener?): com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog {
        negativeClick = action
        return this
    }

    fun setOnKeyListener(
        keyListener: DialogInterface.OnKeyListener
    ): com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog {
        keyclick = keyListener
        keyListenerSet = true
        return this
    }

    fun setPositiveActionLabel(positiveActionLabel: String?): com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog {
        this.positiveActionLabel = positiveActionLabel
        return this
    }

    fun setNegativeActionLabel(negativeActionLabel: String?): com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog {
        this.negativeActionLabel = negativeActionLabel
        return this
    }

    fun setPositiveActionLabel(positiveActionLabel: Int): com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog {
        positiveresid = positiveActionLabel
        return this
    }

    fun setNegativeActionLabel(negativeActionLabel: Int): com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog {
        negativeresid = negativeActionLabel
        return this
    }

    override fun onResume() {
        if (dialog != null) {
            if (dialog.window != null) {
                // On screens flagged smallest_width_600dp, the width is set to the alert_width
                // dimension and the height wraps its content.
                if (context!!.resources.getBoolean(R.bool.smallest_width_600dp)) {
                    dialog.window!!.setLayout(
                        context!!.resources.getDimension(R.dimen.alert_width).toInt(),
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }
            }
        }
        super.onResume()
    }

    override fun onDestroyView() {
        // On a retained fragment, clearing the dismiss listener keeps the dialog's teardown from
        // reaching the fragment's dismiss handling, which would remove the fragment.
        if ((getDialog() != null) && (retainInstance)) {
            getDialog()!!.setOnDismissListener(null)
        }
        super.onDestroyView()
    }

    override fun show(manager: FragmentManager, tag: String?){
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.add(this, tag)
        // Allowing state loss lets show be called after the host saved its state without throwing,
        // but the add may then be lost on restore.
        ft.commitAllowingStateLoss()
    }
}
