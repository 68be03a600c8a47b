/*
 * Shows a dialog with one text field inside a TextInputLayout, hosted by a retained
 * DialogFragment. Callers set the title, button actions, text, hint, margins, input type, error
 * and watchers on the fragment before showing it. These values are kept in fields and applied to
 * freshly built views in onCreateDialog, and the setters that touch views also apply at once when
 * the views already exist. onStart picks up the positive button, which exists only once the dialog
 * is shown, and can wire a watcher that disables that button for blank input. The typed text is
 * saved under "INPUT_TEXT" and, on recreation, replaces any preset text.
 */
package com.zoho.sheet.android.integration.zscomponents.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.textfield.TextInputLayout;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zoho.sheet.android.integration.R;

import java.util.ArrayList;

public class TextInputDialog extends DialogFragment {

    AlertDialog.Builder builder;
    AlertDialog dialog;
    EditText inputField;
    TextInputLayout textInputLayout;
    /**
     * Created in onCreateDialog, and attached to the field in onStart only when
     * disablePositiveActionOnEmptyInput is set.
     */
    PositiveButtonDisabler positiveButtonDisabler;
    /**
     * Null until onStart has run.
     */
    Button positiveButton;
    /**
     * Kept so that each field newly built in onCreateDialog gets every watcher again.
     */
    ArrayList<TextWatcher> textWatchers = new ArrayList<>();

    String title;
    String positiveLabel;
    String negativeLabel;
    String hint;
    String inputText;
    String errorText;  //To handle scenarios where error for the text is passed before it is created by the listener;
    DialogInterface.OnClickListener positiveClick;
    DialogInterface.OnClickListener negativeClick;
    /**
     * Pixel values read in onCreateDialog; a start or end of 0 means the dimen default, while a
     * top or bottom of 0 stays 0.
     */
    float marginTop = 0, marginStart = 0, marginBottom = 0, marginEnd = 0;
    int inputType = -1;  //-1: not set, the field keeps its own input type.
    boolean passwordTransformation;
    /**
     * Both default to 0, which puts the caret at the start of the text.
     */
    int cursorStart, cursorEnd;
    boolean disablePositiveActionOnEmptyInput;
    boolean dismissOnRotation=false;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retaining the instance keeps every configured field across a configuration change, so
        // the next onCreateDialog rebuilds the same dialog.
        setRetainInstance(true);
        builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.text_input_dialog_layout, null, false);
        textInputLayout = (TextInputLayout) view.findViewById(R.id.dialog_text_input_layout);
        inputField = textInputLayout.getEditText();

        // The cast relies on the text input layout's parent in this layout being a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textInputLayout.getLayoutParams();
        params.topMargin = (int) marginTop;
        params.bottomMargin = (int) marginBottom;
        // Zero margins are replaced by the dimen and written back to the field: with no
        // setMarginStart call the margin becomes the dimen value, while setMarginStart(24f) keeps
        // 24 px.
        marginStart = marginStart==0 ? (int) getContext().getResources().getDimension(R.dimen.text_input_margin_start_end) : marginStart;
        marginEnd = marginEnd==0 ? (getContext().getResources().getDimension(R.dimen.text_input_margin_start_end)) : marginEnd;
        params.setMarginStart((int) marginStart);  //Maintaining the old layout params. This will be used when setting a new one.
        params.setMarginEnd((int) marginEnd);
        textInputLayout.setLayoutParams(params);
        builder.setView(view);
        builder.setTitle(title);
        builder.setPositiveButton(positiveLabel, positiveClick);
        builder.setNegativeButton(negativeLabel, negativeClick);

        if (inputText != null) {
            inputField.setText(inputText);
        }
        if (errorText != null) {
            setError(this.errorText);
        }
        if(inputType != -1){
            setInputType(inputType);
        }
        if(passwordTransformation){
            setPasswordTransformation();
        }

        // The saved text replaces inputText and cursorEnd becomes its length, so with cursorStart
        // 0 and saved "abc" the selection spans 0 to 3, all of it.
        if(savedInstanceState != null){
            inputField.setText(savedInstanceState.getString("INPUT_TEXT"));
            cursorEnd = savedInstanceState.getString("INPUT_TEXT").length();
        }

        positiveButtonDisabler = new PositiveButtonDisabler();

        if (hint != null) {
            textInputLayout.setHintEnabled(true);
            textInputLayout.setHint(hint);
        }

        // Runs after every text assignment, so the indices are applied to the final text;
        // setSelection throws if they exceed its length.
        inputField.setSelection(cursorStart, cursorEnd);

        // Done submits through the positive button only when it is enabled, so the blank-input
        // rule also blocks keyboard submission; Done is consumed either way.
        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    if (positiveButton.isEnabled() && positiveButton.isClickable()){
                        positiveButton.callOnClick();
                    }
                    return true;
                }
                return false;
            }
        });

        // Attaches watchers that were registered before this field existed.
        for (TextWatcher textWatcher : textWatchers) {
            inputField.addTextChangedListener(textWatcher);
        }

        if (textInputLayout != null && textInputLayout.getEditText() != null) {
            textInputLayout.getEditText().requestFocus();
        }
        dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        setRetainInstance(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        // AlertDialog buttons exist only after the dialog is shown, so they are fetched here
        // rather than in onCreateDialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_input_dialog_negative_button_text_color));
        positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (disablePositiveActionOnEmptyInput) {
            textInputLayout.getEditText().addTextChangedListener(positiveButtonDisabler);
            // Running the check once now syncs the button with the current text, so an empty field
            // opens with the button disabled.
            positiveButtonDisabler.afterTextChanged(textInputLayout.getEditText().getText());
        } else {
            textInputLayout.getEditText().removeTextChangedListener(positiveButtonDisabler);
        }
    }

    @Override
    public void onResume() {
        // On tablets the window gets the fixed alert width and wraps its height.
        if (dialog != null && dialog.getWindow() != null && getContext().getResources().getBoolean(R.bool.isTablet)) {
            dialog.getWindow().setLayout((int) getContext().getResources().getDimension(R.dimen.alert_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the listener stops the dialog's dismissal during view
        // teardown from closing the fragment across rotation.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

    /**
     * Only stored, so it takes effect in the next onCreateDialog; returns this for chaining, like
     * the other builder-style setters.
     */
    public TextInputDialog setPositiveAction(String label, DialogInterface.OnClickListener listener) {
        positiveLabel = label;
        positiveClick = listener;
        return this;
    }

    public TextInputDialog setNegativeAction(String label, DialogInterface.OnClickListener listener) {
        negativeLabel = label;
        negativeClick = listener;
        return this;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    /**
     * Stores the indices for the next onCreateDialog, and checks them against the current length
     * when views exist: with text "abc", (1, 4) throws because 4 exceeds 3.
     */
    public TextInputDialog setCursorSelection(int startIndex, int endIndex) throws IndexOutOfBoundsException{
        cursorStart = startIndex;
        cursorEnd = endIndex;
        if(textInputLayout != null) {
            if (startIndex > textInputLayout.getEditText().length() || endIndex > textInputLayout.getEditText().length()) {
                throw new IndexOutOfBoundsException("Cursor selection exceeds EditText length");
            } else {
                textInputLayout.getEditText().setSelection(startIndex, endIndex);
            }
        }
        return this;
    }

    public TextInputDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TextInputDialog disablePositiveActionOnEmptyInput(boolean disable) {
        this.disablePositiveActionOnEmptyInput = disable;
        return this;
    }

    /**
     * Stored so that onCreateDialog can apply an error set before the views exist; applied at once
     * when they do.
     */
    public void setError(String errorText) {
        this.errorText = errorText;
        if (textInputLayout != null) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(errorText);
        }
    }

    // Applies the input type; use setPasswordTransformation to mask the text.
    public void setInputType(int inputType) {
        this.inputType = inputType;
        if (textInputLayout != null && textInputLayout.getEditText() != null) {
            textInputLayout.getEditText().setInputType(inputType);
        }
    }

    /**
     * Stored so onCreateDialog applies it again.
     */
    public void setPasswordTransformation() {
        passwordTransformation = true;
        if(textInputLayout != null && textInputLayout.getEditText() != null){
            textInputLayout.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Only stored and read in onCreateDialog, so it does not change a dialog already built.
     */
    public TextInputDialog setText(String text) {
        this.inputText = text;
        return this;
    }

    /**
     * Reads the live field, so onCreateDialog must have run first.
     */
    public String getText() {
        return textInputLayout.getEditText().getEditableText().toString();
    }

    public TextInputDialog setHint(String hintText) {
        this.hint = hintText;
        return this;
    }

    /**
     * The margin setters only store pixels, which take effect in the next onCreateDialog.
     */
    public void setMarginTop(float marginTopInPixels) {
        this.marginTop = marginTopInPixels;
    }

    public void setMarginStart(float marginStartInPixels) {
        this.marginStart = marginStartInPixels;
    }

    public void setMarginBottom(float marginBottomInPixels) {
        this.marginBottom = marginBottomInPixels;
    }

    public void setMarginEnd(float marginEndInPixels) {
        this.marginEnd = marginEndInPixels;
    }

    /**
     * Stored for later rebuilds, and attached now when the field already exists.
     */
    public TextInputDialog addTextChangedListener(TextWatcher textWatcher) {
        textWatchers.add(textWatcher);
        if (inputField != null) {
            inputField.addTextChangedListener(textWatcher);
        }
        return this;
    }

    /**
     * Enables the positive button only for text with more than whitespace: "  " trims to "" and
     * disables it, while " a " enables it. It relies on positiveButton, which onStart sets.
     */
    private class PositiveButtonDisabler implements TextWatcher {

        public PositiveButtonDisabler() {
        }

        @Override
        public void beforeTextChanged (CharSequence s,int start, int count, int after){

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() < 1) {
                positiveButton.setEnabled(false);
            } else {
                if (!positiveButton.isEnabled()) positiveButton.setEnabled(true);
            }
        }

    }

    /**
     * Makes onSaveInstanceState dismiss the dialog when the activity is changing configuration.
     */
    public void dismissOnRotation(){
        dismissOnRotation = true;
    }

    public TextInputLayout getTextInputLayout() {
        return textInputLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(dismissOnRotation && dialog != null && getActivity() != null && getActivity().isChangingConfigurations()){
            dialog.dismiss();
        }
        // The text is saved even if the dialog was just dismissed; onCreateDialog reads it back
        // under the same key.
        outState.putString("INPUT_TEXT",inputField.getText().toString());
        super.onSaveInstanceState(outState);
    }
}
