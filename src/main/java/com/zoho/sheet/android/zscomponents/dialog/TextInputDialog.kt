/*
 * Shows an AlertDialog with one Material text field and Cancel/OK-style buttons. The caller
 * configures it through chained setters, which store labels, title, hint, text, margins, input
 * type and watchers in fields. onCreateDialog reads those fields to build the view, so most
 * setters must run before the dialog is created. setError, setInputType, setCursorSelection and
 * addTextChangedListener also apply at once if the field already exists. Button presses either
 * call plain click listeners or, when an event instance is set, post that event on UiChannel with
 * the activity's task id. onStart wires PositiveButtonDisabler to the positive button, and
 * onSaveInstanceState stores the typed text and the button state for the next onCreateDialog.
 */
package com.zoho.sheet.android.zscomponents.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.FrameLayout
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import java.util.ArrayList

class TextInputDialog : DialogFragment() {
    var positiveLabel:String? = null
    var negativeLabel:String? = null
    var positiveClick: DialogInterface.OnClickListener? = null
    var negativeClick: DialogInterface.OnClickListener? = null
    var builder: AlertDialog.Builder? = null
    var positiveButton:Button? = null
    private var title:String? = null
    var cursorStart: Int = 0
    var cursorEnd: Int = 0
    /**
     * Initial text written into the field on creation. Text restored from the saved bundle
     * overrides it.
     */
    var inputText: String = ""
    /**
     * -1 means no input type was requested, so onCreateDialog keeps whatever type the layout
     * declares.
     */
    private var inputType = -1
    var textInputLayout: TextInputLayout? = null
    var inputField: TextInputEditText? = null
    var isPositiveButtonEnabled :Boolean = true
    /**
     * When true, onStart attaches PositiveButtonDisabler so that empty or whitespace-only input
     * turns the positive button off.
     */
    var disablePositiveActionOnEmptyInput: Boolean = false
    /**
     * When set, button presses and the Enter key post this object on UiChannel instead of calling
     * positiveClick or negativeClick.
     */
    var eventInstance: TextInputDialogButtonEvents? = null
    private var hint: String? = null
    var listener: BackPressListener? = null

    var alertDialog: AlertDialog? = null

    /**
     * Despite its name, this holds a DialogInterface. onDismiss and onCancel forward to its
     * dismiss and cancel methods.
     */
    private var onDismissListener: DialogInterface? = null

    var dismissOnRotation = false

    /**
     * Kept as a list so every watcher can be attached again to the new field each time
     * onCreateDialog inflates the layout.
     */
    var textWatchers = ArrayList<TextWatcher>()
    var errorText: String? = null

    /**
     * Margins are in pixels. A start or end value of 0F is replaced by the
     * text_input_margin_start_end dimension during creation.
     */
    private var marginTop: Float = 0F
    private var marginStart: Float = 0F
    private var marginBottom: Float = 0F
    private var marginEnd: Float = 0F

    var positiveButtonDisabler: PositiveButtonDisabler? = null

    /**
     * Reads through textInputLayout with !!, so it throws NullPointerException if called before
     * onCreateDialog has built the view.
     */
    fun getText(): String {
        return textInputLayout!!.editText!!.editableText.toString()
    }

    fun setButtonClickEventInstance(event: TextInputDialogButtonEvents?): TextInputDialog {
        eventInstance = event
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With retainInstance, the fragment object and its configured fields survive a
        // configuration change, so labels, listeners and margins are still present when the dialog
        // is rebuilt.
        retainInstance = true
        builder = AlertDialog.Builder(activity, R.style.AlertBg)

        val inflater: LayoutInflater = LayoutInflater.from(activity)
        val rootView = inflater.inflate(R.layout.zs_text_input_dialog_layout, null, false)
        textInputLayout = rootView.findViewById<View>(R.id.dialog_text_input_layout) as TextInputLayout
        inputField = textInputLayout!!.findViewById(R.id.dialog_text_input_edittext)

        // The cast requires the layout's parent to be a FrameLayout. Top and bottom margins are
        // applied as given, defaulting to 0.
        val params = textInputLayout!!.layoutParams as FrameLayout.LayoutParams
        params.apply {
            topMargin = marginTop.toInt()
            bottomMargin = marginBottom.toInt()
        }

        // For example, if setMarginStart was never called, marginStart is 0F and becomes the
        // resource dimension. Because 0F means "use the default", an exact zero start or end
        // margin falls back to the dimension.
        marginStart.takeIf { it != 0F }?: run {
            marginStart = context!!.resources.getDimension(R.dimen.text_input_margin_start_end)
        }
        marginEnd.takeIf { it != 0F }?: run {
            marginEnd = context!!.resources.getDimension(R.dimen.text_input_margin_start_end)
        }

        params.apply {
           this.marginStart = this@TextInputDialog.marginStart.toInt()
           this.marginEnd = this@TextInputDialog.marginEnd.toInt()
        }

        textInputLayout!!.layoutParams = params
        builder?.setView(rootView)
        builder?.setTitle(title)

        eventInstance?.let {
            // clickedButton 1 marks the positive button and 0 the negative one. The event carries
            // this dialog so whoever receives it can read the text.
            builder?.setPositiveButton(positiveLabel) { dialog, which ->
                eventInstance?.textInputDialog = this@TextInputDialog
                eventInstance?.clickedButton = 1
                UiChannel.postEvent(eventInstance!!, activity!!.taskId)
            }
            builder?.setNegativeButton(negativeLabel) { dialog, which ->
                eventInstance?.textInputDialog = this@TextInputDialog
                eventInstance?.clickedButton = 0
                UiChannel.postEvent(eventInstance!!, activity!!.taskId)
            }
        } ?: run {
            builder?.setPositiveButton(positiveLabel, positiveClick)
            builder?.setNegativeButton(negativeLabel, negativeClick)
        }

        inputField?.setText(inputText)

        // Reapplying errorText shows an error that was set before creation, or one kept on the
        // retained fragment, on the newly inflated layout.
        errorText?.let {
            setError(it)
        }

        inputType.takeIf { it != -1 }?.let {
            setInputType(inputType)
        }

        // Saved text replaces inputText, and cursorEnd becomes its length. If the saved text is
        // "abc" and cursorStart is 0, the selection below is 0..3, which selects everything.
        savedInstanceState?.let {
            inputField?.setText(savedInstanceState.getString("INPUT_TEXT"))
            cursorEnd = savedInstanceState.getString("INPUT_TEXT")?.length!!
            isPositiveButtonEnabled = savedInstanceState.getBoolean("ENABLE_POSITIVE_ACTION_BUTTON")
        }

        // A new disabler is created on each build, and onStart attaches it. Callers must therefore
        // not depend on the same instance across recreation.
        positiveButtonDisabler = PositiveButtonDisabler()
        hint?.let {
            textInputLayout?.apply {
                isHintEnabled = true
                this.hint = it
            }
        }

        // Only non-reversed ranges are applied; for example, start 2 with end 1 is skipped. The
        // range must lie within the text set above.
        if (cursorEnd - cursorStart >= 0) {
            inputField?.setSelection(cursorStart, cursorEnd)
        }

        // Done clicks the positive button only if it is enabled and clickable. It then posts
        // DialogKeyListenerEvent in every case and returns true so the keyboard does not handle
        // the action itself.
        inputField?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                positiveButton?.let {
                    if (it.isEnabled && it.isClickable) {
                        it.callOnClick()
                    }
                }
                UiChannel.postEvent(DialogKeyListenerEvent().apply { this.actionId = actionId
                    this.textInputDialog = this@TextInputDialog}, activity!!.taskId)
                return@setOnEditorActionListener true;
            }
            return@setOnEditorActionListener false;
        }

        inputField?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Enter is intercepted only when eventInstance is set. Both key-down and key-up
                // are consumed, but only ACTION_UP posts, so one press posts exactly once.
                if (event != null && eventInstance != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        eventInstance?.textInputDialog = this@TextInputDialog
                        eventInstance?.clickedButton = 1
                        UiChannel.postEvent(eventInstance!!, activity!!.taskId);
                    }
                    return true
                }
                return false
            }
        })

        for(textWatcher in textWatchers) {
            inputField?.addTextChangedListener(textWatcher)
        }

        textInputLayout?.editText?.requestFocus()

        alertDialog = builder?.create()
        // Requests the soft keyboard as soon as the dialog window gets focus, matching the focus
        // request on the field above.
        alertDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Back is consumed and turned into a TextInputDialogBackPressEvent only when a
        // BackPressListener is set. Here the listener acts only as that switch; its onBackPressed
        // is not called.
        alertDialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
                UiChannel.postEvent(TextInputDialogBackPressEvent().apply { dialogInterface = dialog }, activity!!.taskId)
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        return alertDialog!!
    }

    override fun onStart() {
        super.onStart()
        // The AlertDialog buttons exist only after the dialog has been shown, which is why they
        // are fetched in onStart rather than in onCreateDialog.
        val dialog: AlertDialog? = dialog as AlertDialog?
        val negativeButton: Button? = dialog?.getButton(Dialog.BUTTON_NEGATIVE)

        negativeButton?.setTextColor(ContextCompat.getColor(activity!!, R.color.text_input_dialog_negative_button_text_color))

        positiveButton = dialog?.getButton(Dialog.BUTTON_POSITIVE)

        // This only disables the button; re-enabling happens through PositiveButtonDisabler when
        // it is attached.
        if(!isPositiveButtonEnabled) {
            positiveButton?.isEnabled = false
        }

        // The disabler also checks the text shown now, so empty text starts with the button off.
        if(disablePositiveActionOnEmptyInput) {
            textInputLayout?.editText?.addTextChangedListener(positiveButtonDisabler)
            textInputLayout?.editText?.text?.let { positiveButtonDisabler?.afterTextChanged(it) }
        } else {
            // Removing the watcher detaches one added on an earlier start. TextView ignores a
            // watcher that is not attached.
            textInputLayout?.editText?.removeTextChangedListener(positiveButtonDisabler)
        }

        // For setting the focus and showing the keyboard after dismissing and showing the dialog
        val imm: InputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        inputField?.requestFocus()
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }
    fun requestFocus() {
        textInputLayout?.editText?.requestFocus()
    }

    override fun onResume() {
        // On screens matching the smallest_width_600dp flag, the window gets a fixed alert_width,
        // while its height still wraps the content.
        if(alertDialog?.window != null && context!!.resources.getBoolean(R.bool.smallest_width_600dp)) {
            alertDialog?.window?.setLayout(context!!.resources.getDimension(R.dimen.alert_width).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        super.onResume()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismissListener?.cancel()
    }

    fun setOnDismissListener(onDismissListener: DialogInterface?) {
        this.onDismissListener = onDismissListener
    }

    override fun onDestroyView() {
        // Clearing the dismiss listener on a retained fragment's dialog stops the fragment's
        // onDismiss from running while the view is torn down during a configuration change.
        if (dialog != null && retainInstance) {
            dialog!!.setOnDismissListener(null)
        }
        super.onDestroyView()
    }

    fun setPositiveAction(actionLabel:String?, onActionClick: DialogInterface.OnClickListener?): TextInputDialog {
        this.positiveLabel = actionLabel
        this.positiveClick = onActionClick
        return this
    }

    fun setPositiveActionLabel(actionLabel: String?) :TextInputDialog {
        this.positiveLabel = actionLabel
        return this
    }

    fun setNegativeActionLabel(actionLabel: String?): TextInputDialog {
        this.negativeLabel = actionLabel
        return this
    }

    fun setNegativeAction(actionLabel: String?, onActionClick: DialogInterface.OnClickListener?): TextInputDialog {
        this.negativeLabel = actionLabel
        this.negativeClick = onActionClick
        return this
    }

    /**
     * The range is always stored for the next creation. It is applied now only if the field exists
     * and both ends fit the text; for text "abc", (1, 5) is logged and not applied.
     */
    @Throws(IndexOutOfBoundsException::class)
    fun setCursorSelection(start: Int, end: Int): TextInputDialog {
        cursorStart = start
        cursorEnd = end
        textInputLayout?.apply {
            if(start > editText!!.length() || end > editText!!.length()) {
                ZSLogger.LOGD("TextInputDialog", "Cursor selection exceeds EditText length")
                return@apply
            }

            if(end - start >= 0) {
                editText!!.setSelection(start, end)
            }
        }
        return this
    }

    /**
     * Returns {0, 0} when the field has not been built yet, which cannot be told apart from a real
     * selection at position 0.
     */
    fun getCursorSelection(): IntArray {
        val selectionRange = IntArray(2)
        textInputLayout?.apply {
            if(editText != null) {
                selectionRange[0] = editText!!.selectionStart
                selectionRange[1] = editText!!.selectionEnd
            }
        }
        return selectionRange
    }


    fun setTitle(title: String?): TextInputDialog {
        this.title = title
        return this
    }

    fun disablePositiveActionOnEmptyInput(disable: Boolean): TextInputDialog {
        disablePositiveActionOnEmptyInput = disable
        return this
    }

    /**
     * The text is stored so it can be reapplied on creation. A non-empty value turns error display
     * on; null or "" turns it off and clears the message.
     */
    fun setError(text: String?) {
        errorText = text
        text?.takeIf { it.isNotEmpty() }?.let {
            textInputLayout?.apply {
                isErrorEnabled = true
                error = it
            }
        } ?: run {
            textInputLayout?.apply {
                isErrorEnabled = false
                error = text
            }
        }
    }

    /**
     * The value is stored so onCreateDialog can reapply it to a newly inflated field.
     */
    fun setInputType(inputType: Int) {
        this.inputType = inputType
        textInputLayout?.apply {
            if (editText != null) {
                editText!!.inputType = inputType
            }
        }
    }

    /**
     * This is not stored in any field, so it has no effect before onCreateDialog and is not
     * reapplied when the dialog is rebuilt.
     */
    fun setPasswordTransformation() {
        textInputLayout?.apply {
            if (editText != null) {
                editText!!.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
    }

    fun setText(text: String?) :TextInputDialog {
        inputText = text ?: ""
        return this
    }

    fun setHint(hint: String?): TextInputDialog {
        this.hint = hint
        return this
    }

    fun setMarginTop(marginTop: Float) {
        this.marginTop = marginTop
    }
    fun setMarginStart(marginStart: Float) {
        this.marginStart = marginStart
    }
    fun setMarginBottom(marginBottom: Float) {
        this.marginBottom = marginBottom
    }
    fun setMarginEnd(marginEnd: Float) {
        this.marginEnd = marginEnd
    }

    /**
     * The watcher joins the list and, if the field exists, is attached at once. The list is
     * replayed on every creation.
     */
    fun addTextChangedListener(watcher: TextWatcher) : TextInputDialog {
        textWatchers.add(watcher)
        inputField?.addTextChangedListener(watcher)
        return this
    }

    fun dismissOnRotation() {
        this.dismissOnRotation = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // During a configuration change with dismissOnRotation set, the keyboard is hidden and the
        // dialog dismissed before state is written. The writes below still need inputField and
        // positiveButton, so onCreateDialog and onStart must have run.
        if(dismissOnRotation && alertDialog != null && activity?.isChangingConfigurations == true) {
            val inputManager: InputMethodManager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputField!!.clearFocus()
            inputManager.hideSoftInputFromWindow(inputField!!.windowToken, 0)

            alertDialog!!.dismiss()
        }

        // These two keys are read back in onCreateDialog to restore the text, the selection end
        // and the button state.
        outState.putString("INPUT_TEXT", inputField!!.text.toString())
        outState.putBoolean("ENABLE_POSITIVE_ACTION_BUTTON", positiveButton!!.isEnabled)
        super.onSaveInstanceState(outState)
    }

    fun setBackPressListener(listener: BackPressListener?) {
        this.listener = listener
    }

    interface BackPressListener {
        fun onBackPressed(): Boolean
    }

    /**
     * Trims characters at or below a space from both ends, the same test String.trim uses, and
     * enables the positive button only if something remains. For "  a ", the start moves to 2 and
     * the end to 2, giving "a", so the button is enabled. For "   ", the start runs past the end,
     * giving "", so the button is disabled.
     */
    inner class PositiveButtonDisabler: TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val text = s.toString()

            // trim leading and trailing whitespace
            var startingIndex = 0
            var endingIndex = text.length - 1
            var startFound = false

            // The loop first moves startingIndex past leading whitespace. After it finds a visible
            // character, it moves endingIndex back until it reaches one.
            while(startingIndex <= endingIndex) {
                var index = if(!startFound) startingIndex else endingIndex
                val found: Boolean = text[index] <= ' '

                if (!startFound) {
                    if(!found) {
                        startFound = true
                    } else {
                        startingIndex++
                    }
                } else {
                    if(!found) {
                        break
                    }
                    endingIndex--
                }
            }
            val trimmedText = text.subSequence(startingIndex, endingIndex + 1).toString()

            if(trimmedText.length == 0) {
                positiveButton?.isEnabled = false
            } else {
                // Non-blank text re-enables the button even when it had been disabled from the
                // saved ENABLE_POSITIVE_ACTION_BUTTON state.
                if(positiveButton?.isEnabled == false) {
                    positiveButton?.isEnabled = true
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

    }
}
