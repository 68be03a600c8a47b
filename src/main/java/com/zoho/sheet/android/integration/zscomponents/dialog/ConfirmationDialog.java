/*
 * Shows a two-button AlertDialog whose title, message and button labels are configured through
 * chained setters before it is shown. Each text can be given as a String or as a string resource
 * id. onCreateDialog resolves them, and an explicit String wins over an id. Unless listeners are
 * supplied, both buttons only dismiss the dialog.
 */
package com.zoho.sheet.android.integration.zscomponents.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.view.ViewGroup;

import com.zoho.sheet.android.integration.R;

public class ConfirmationDialog extends DialogFragment {

    String title;
    String message;
    String positiveActionLabel;
    String negativeActionLabel;
    DialogInterface.OnClickListener positiveClick;
    DialogInterface.OnClickListener negativeClick;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    /**
     * -1 marks an id as unset; any other value is looked up with getString when the dialog is
     * created.
     */
    int positiveresid = -1;
    int negativeresid = -1;
    int titleid = -1;
    int messageid = -1;

    /**
     * The default listeners only dismiss, so a caller that sets just a label still gets a working
     * button.
     */
    public ConfirmationDialog() {
        positiveClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        negativeClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setRetainInstance(true);
        // A String set earlier is kept; otherwise a set resource id is resolved; otherwise the
        // label stays null. For example, setPositiveActionLabel(R.string.x) alone yields that
        // resource's text, while also calling setPositiveActionLabel("OK") yields "OK". The
        // resolved text is written back into the field, so a later recreation reuses it.
        positiveActionLabel = positiveActionLabel == null ? positiveresid != -1 ? getContext().getString(positiveresid) : null : positiveActionLabel;
        negativeActionLabel = negativeActionLabel == null ? negativeresid != -1 ? getContext().getString(negativeresid) : null : negativeActionLabel;
        message = message == null ? messageid != -1 ? getContext().getString(messageid) : null : message;
        title = title == null ? titleid != -1 ? getContext().getString(titleid) : null : title;

        // Texts and listeners are captured here, so setters called after the dialog is created do
        // not change it.
        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);

        builder.setPositiveButton(positiveActionLabel, positiveClick);
        builder.setNegativeButton(negativeActionLabel, negativeClick);

        builder.setMessage(message);
        builder.setCancelable(false);

        dialog = builder.create();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart shows the dialog, and only after that does getButton return the built
        // button. Only the negative button is recolored; the positive one keeps the theme color.
        setRetainInstance(true);
        /**
         * Set colors for buttons
         */
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_input_dialog_negative_button_text_color));
    }



    public ConfirmationDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmationDialog setTitle(@StringRes int titleid) {
        this.titleid = titleid;
        return this;
    }

    public ConfirmationDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmationDialog setMessage(@StringRes int messageid) {
        this.messageid = messageid;
        return this;
    }

    public ConfirmationDialog setPositiveActionListener(DialogInterface.OnClickListener listener) {
        positiveClick = listener;
        return this;
    }

    public ConfirmationDialog setNegativeActionListener(DialogInterface.OnClickListener listener) {
        negativeClick = listener;
        return this;
    }

    public ConfirmationDialog setPositiveActionLabel(String label) {
        positiveActionLabel = label;
        return this;
    }

    public ConfirmationDialog setNegativeActionLabel(String label) {
        negativeActionLabel = label;
        return this;
    }

    public ConfirmationDialog setPositiveActionLabel(@StringRes int resid) {
        positiveresid = resid;
        return this;
    }

    public ConfirmationDialog setNegativeActionLabel(@StringRes int resid) {
        negativeresid = resid;
        return this;
    }

    /**
     * Where the isTablet resource is true, the window width is fixed to alert_width and the height
     * wraps the content. On other devices the default window size stays.
     */
    @Override
    public void onResume() {
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                if (getContext().getResources().getBoolean(R.bool.isTablet)) {
                    dialog.getWindow().setLayout((int) getContext().getResources().getDimension(R.dimen.alert_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
        super.onResume();
    }
}
