/*
 * Shows a non-cancelable dialog with a title and a description from a layout, kept across
 * configuration changes as a retained fragment. Set the texts with setTitle and setDescription
 * before the dialog is created, because they are copied into the views only in onCreateDialog.
 */
package com.zoho.sheet.android.integration.zscomponents.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.zscomponents.textfield.RobotoMediumTextView;
import com.zoho.sheet.android.integration.zscomponents.textfield.RobotoTextView;

public class ProgressDialog extends DialogFragment {

    AlertDialog.Builder builder;
    LinearLayout layout;
    AlertDialog dialog;
    RobotoMediumTextView title;
    RobotoTextView description;
    String titleText, descriptionText;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.progress_dialog_layout, null, false);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        title = (RobotoMediumTextView) view.findViewById(R.id.titleTextView);
        description = (RobotoTextView) view.findViewById(R.id.descriptionTextView);
        builder.setView(view);
        title.setText(titleText);
        description.setText(descriptionText);
        // Set on the fragment, so neither the back key nor a touch outside the dialog closes it.
        setCancelable(false);
        dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setRetainInstance(true);
        return dialog;
    }

    public ProgressDialog setTitle(String title) {
        titleText = title;
        return this;
    }

    public ProgressDialog setDescription(String description) {
        descriptionText = description;
        return this;
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops the dialog's dismissal during view teardown from
        // reaching the fragment's onDismiss. As a result, a retained instance is not removed when
        // its view is destroyed on a configuration change.
        if (dialog != null && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }
}
