/*
 * Shows a configurable alert dialog as a fragment and reports what the user did as an event.
 * Setters store labels, the title and the message either as strings or as resource ids, along with
 * colors, width, a custom view and single-choice items. buildDialog resolves these against a
 * Context and creates the AlertDialog, either right away in show(activity, tag) or later in
 * onCreateDialog. onStart and onResume then style the created dialog. Each button press and each
 * dismissal writes its kind into the one shared ZSAlertDialogEvent and posts it on UiChannel under
 * the host activity's task id.
 */
package com.zoho.sheet.android.zscomponents.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

/**
 * Builder-style dialog fragment. Each label, title and message can be given as a string or as a
 * resource id, where -1 means unset. The dialog is built inside show(activity, tag), or in
 * onCreateDialog when it was shown through a fragment manager.
 */
class ZSAlertDialog : DialogFragment() {
    private var positiveActionLabel: String? = null
    private var negativeActionLabel: String? = null
    private var neutralActionLabel: String? = null
    private var message: String? = null
    private var title: String? = null
    /**
     * Resource-id fields use -1 to mean unset, and a string set for the same slot takes precedence
     * over its id.
     */
    private var positiveresid: Int = -1
    private var negativeresid: Int = -1
    private var titleid: Int = -1
    private var messageid: Int = -1
    private var neutralresid: Int = -1
    /**
     * A color or width of -1 leaves the platform default in place.
     */
    var positiveButtonColor: Int = -1
    var negativeButtonColor: Int = -1
    var neutralButtonColor: Int = -1
    var alertWidth: Int = -1
    lateinit var builder: AlertDialog.Builder
    lateinit var dialog: AlertDialog
    var eventInstance: ZSAlertDialogEvent?=null
    private var contentView: View?= null
    var cancelablePreference = false
    private var alertClickListener: DialogInterface.OnClickListener? = null
    /**
     * When this is null, the first item is selected once the single-choice list is built.
     */
    private var checkedItem: Int? = null
    private var arrayItems: Array<String>? = null

    fun getMessageResId():Int {
        return messageid
    }

    fun setContentView(contentView: View) {
        this.contentView = contentView
    }

    private fun buildDialog(context: Context) {
        builder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
        // A string label wins over an id, and the resolved string is stored back, so later builds
        // skip the lookup. For example, if no positive string is set and positiveresid holds a
        // string resource, the label becomes that resource's text and a positive button is added.
        // If both are unset, no positive button appears.
        positiveActionLabel = positiveActionLabel ?: if (positiveresid == -1) null else context.getString(positiveresid)
        negativeActionLabel = negativeActionLabel ?: if (negativeresid == -1) null else context.getString(negativeresid)
        neutralActionLabel = neutralActionLabel ?: if (neutralresid == -1) null else context.getString(neutralresid)
        message = message ?: if (messageid == -1) null else context.getString(messageid)
        title = title ?: if (titleid == -1) null else context.getString(titleid)

        if (title != null) {
            builder.setTitle(title)
        }

        // Links the event back to this fragment so receivers can reach the dialog that produced
        // it.
        eventInstance?.dialog = this@ZSAlertDialog
        if (positiveActionLabel != null) {
            builder.setPositiveButton(positiveActionLabel, DialogInterface.OnClickListener { dialogInterface, i ->
                dialogInterface.dismiss()
                // Each button handler first dismisses the dialog, then tags the shared event with
                // its button and posts it. activity!! needs the fragment to still be attached when
                // the click arrives.
                if (eventInstance != null) {
                    eventInstance!!.clickedButton = ZSAlertDialogEvent.POSITIVE
                    ZSLogger.LOGD("ZSAlertDialog","buildDialog posting positive event");
                    UiChannel.postEvent(eventInstance!!, activity!!.taskId)
                } else {
                    ZSLogger.LOGD("ZSAlertDialog","buildDialog eventInstance == null for "+tag);
                }
            })
        }
        if (negativeActionLabel != null) {
            builder.setNegativeButton(negativeActionLabel, DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                if (eventInstance != null) {
                    eventInstance!!.clickedButton = ZSAlertDialogEvent.NEGATIVE
                    UiChannel.postEvent(eventInstance!!, activity!!.taskId)
                } else {
                    ZSLogger.LOGD("ZSAlertDialog","buildDialog eventInstance == null for "+tag);
                }
            })
        }

        if (neutralActionLabel != null) {
            builder.setNeutralButton(neutralActionLabel, DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                if (eventInstance != null) {
                    eventInstance!!.clickedButton = ZSAlertDialogEvent.NEUTRAL
                    UiChannel.postEvent(eventInstance!!, activity!!.taskId)
                }else {
                    ZSLogger.LOGD("ZSAlertDialog","buildDialog eventInstance == null for "+tag);
                }
            })
        }

        // A message is shown only when no content view is set, and the content view is used only
        // when no message resolves.
        if(contentView == null && message!=null)
            builder.setMessage(message)
        else if(contentView!= null && message == null)
            builder.setView(contentView)

        // Single-choice items are added only when a listener is given, and that listener, not the
        // button handlers, receives item taps.
        if(alertClickListener!=null) {
            builder.setSingleChoiceItems(arrayItems, checkedItem?:0, alertClickListener);
        }

        builder.setCancelable(false);

        // Assigning dialog here is what onCreateDialog checks with isInitialized to avoid building
        // twice.
        dialog = builder.create()
        dialog.setOnDismissListener {
            ZSLogger.LOGD("ZSAlertDialog","buildDialog dismiss called");
        }
        dialog.setOnCancelListener {
            ZSLogger.LOGD("ZSAlertDialog","buildDialog cancel called");
        }

    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // A dialog added through a fragment manager is built here, once the fragment is attached.
        if (!::dialog.isInitialized) buildDialog(requireActivity())
        // retainInstance keeps this fragment object, together with its built dialog and event,
        // across configuration changes.
        retainInstance = true
        return dialog
    }

    override fun onStart() {
        super.onStart()
        retainInstance = true
        // Styling runs in onStart because the dialog's buttons exist only once it is shown; any
        // color left at -1 keeps the theme color.
        val dialog = getDialog() as AlertDialog?
        val button = dialog!!.getButton(AlertDialog.BUTTON_NEGATIVE)
        val button1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val button2 = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
        if(negativeButtonColor!=-1) {
            button.setTextColor(negativeButtonColor)
        }
        if(positiveButtonColor!=-1) {
            button1.setTextColor(positiveButtonColor)
        }
        if (neutralButtonColor!=-1) {
            button2.setTextColor(neutralButtonColor)
        }

        dialog.window
        // The width applies only when it has been set, and the height always wraps the content.
        if (alertWidth != -1) {
            dialog.window!!.setLayout(alertWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Because the event object is shared, this rewrites clickedButton to DISMISS and posts it
     * again whenever the fragment is told of a dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ZSLogger.LOGD("ZSAlertDialog","onDismiss called");
        if(eventInstance!=null){
            eventInstance!!.clickedButton = ZSAlertDialogEvent.DISMISS
            UiChannel.postEvent(eventInstance!!,activity!!.taskId)
        }
    }

    /**
     * By default, any key event dismisses the dialog and is reported as consumed; setOnKeyListener
     * replaces this listener.
     */
    var keyclick = DialogInterface.OnKeyListener { dialog, keyCode, event ->
        dialog.dismiss()
        true
    }


    fun setTitle(title: String?): ZSAlertDialog {
        this.title = title
        return this
    }

    fun setTitle(title: Int): ZSAlertDialog {
        this.titleid = title
        return this
    }

    fun setMessage(message: String?): ZSAlertDialog {
        this.message = message
        return this
    }

    fun setMessage(msgResId: Int): ZSAlertDialog {
        this.messageid = msgResId
        return this
    }

    fun setOnClickEventInstance(eventInstance: ZSAlertDialogEvent?): ZSAlertDialog {
        this.eventInstance = eventInstance
        return this
    }

    fun setOnKeyListener(keyListener: DialogInterface.OnKeyListener): ZSAlertDialog {
        keyclick = keyListener
        return this
    }

    fun setPositiveActionLabel(positiveActionLabel: String?): ZSAlertDialog {
        this.positiveActionLabel = positiveActionLabel
        return this
    }
    fun setNegativeActionLabel(negativeActionLabel: String?): ZSAlertDialog {
        this.negativeActionLabel = negativeActionLabel
        return this
    }

    fun setPositiveActionLabel(positiveActionLabel: Int): ZSAlertDialog {
        this.positiveresid = positiveActionLabel
        return this
    }

    fun setNegativeActionLabel(negativeActionLabel: Int): ZSAlertDialog {
        this.negativeresid = negativeActionLabel
        return this
    }

    fun setNeutralActionLabel(resId:Int): ZSAlertDialog {
        this.neutralresid = resId
        return this
    }

    fun setNeutralActionLabel(label:String): ZSAlertDialog {
        this.neutralActionLabel = label
        return this
    }

    /**
     * Also records the choice in cancelablePreference so callers can read it back.
     */
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        cancelablePreference = cancelable
    }

    override fun onResume() {
        // This runs after onStart, so on screens where smallest_width_600dp is true, the
        // alert_width dimension replaces any alertWidth applied there.
        if(dialog!= null && dialog.window!= null) {
            if (context!!.resources.getBoolean(R.bool.smallest_width_600dp)) {
                dialog.window!!.setLayout(context!!.resources.getDimension(R.dimen.alert_width).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        super.onResume()
    }

    override fun onDestroyView() {
        // For a retained fragment, clearing the dismiss listener keeps the dialog's teardown along
        // with the view from reaching onDismiss and posting a DISMISS event.
        if(getDialog() != null && retainInstance) {
            getDialog()!!.setOnDismissListener(null)
        }
        super.onDestroyView()
    }

    /**
     * Adds the fragment through the given manager; the dialog is built in onCreateDialog.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // commitAllowingStateLoss lets the show go through even after the host's state is saved;
        // the cost is that the added fragment can be missing if that saved state is restored.
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }
    /**
     * Builds at once with the activity as context, so onCreateDialog later finds the dialog
     * initialized and returns it unchanged.
     */
    fun show(activity: AppCompatActivity, tag: String?) {
        buildDialog(activity)
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    fun getArrayItems(): Array<String>? {
        return arrayItems
    }

    fun setArrayItems(arrayItems: Array<String>?) {
        this.arrayItems = arrayItems
    }

    fun getCheckedItem(): Int? {
        return checkedItem
    }

    fun setCheckedItem(checkedItem: Int?) {
        this.checkedItem = checkedItem
    }

    fun getAlertClickListener(): DialogInterface.OnClickListener? {
        return alertClickListener
    }

    fun setAlertClickListener(alertClickListener: DialogInterface.OnClickListener?) {
        this.alertClickListener = alertClickListener
    }

    /**
     * Sets all three single-choice fields together; buildDialog adds the list because the listener
     * is then non-null.
     */
    fun setSingleChoiceItem(chararray: Array<String>, checkedItem: Int, alertClickListener: DialogInterface.OnClickListener) {
        this.arrayItems = chararray
        this.checkedItem = checkedItem
        this.alertClickListener = alertClickListener
    }

}
