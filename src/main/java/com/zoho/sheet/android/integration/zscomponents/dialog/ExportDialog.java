/*
 * Offers four export formats as rows with radio buttons and reports the chosen one as a file
 * extension through export(). The rows' click handler checks one button and clears the other
 * three, so the rows act as a single choice. Creating the dialog requests storage and internet
 * permissions on API 23 and above. checkForPermissionGranted re-checks them and uses
 * SharedPreferences flags so that a denied storage request is repeated automatically at most once.
 * The positive listener must be set with setPositiveAction before the dialog is created.
 */
package com.zoho.sheet.android.integration.zscomponents.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.zoho.sheet.android.integration.R;

import static com.zoho.sheet.android.integration.utils.ZSLoggerPreview.LOGD;

public class ExportDialog extends DialogFragment implements View.OnClickListener {
    AlertDialog.Builder builder;
    AlertDialog dialog;
    LinearLayout layout, excel, pdf, csv, ods;
    RadioButton excelButton, csvButton, odsButton, pdfButton;
    DialogInterface.OnClickListener positiveClick;
    DialogInterface.OnClickListener negativeClick;
    Button positiveButton;

    /**
     * Stores, under the permission's name in the "shared_pref" file, whether that permission is
     * still in its first-time state. apply writes asynchronously.
     */
    public static void firstTimeCheckPermission(Context context, String permission, boolean isFirstTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("shared_pref", context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(permission, isFirstTime).apply();
    }

    /**
     * A permission with no stored entry reads as true, so the first check of each permission
     * counts as first time.
     */
    public static boolean isfirstTimeCheckPermission(Context context, String permission) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("shared_pref", context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(permission, true);
    }

    /**
     * Runtime permission requests exist from API 23 on, so this is true for SDK 23 and above.
     */
    public boolean shouldAskPermissions() {
        return (Build.VERSION.SDK_INT > 22);
    }

    /**
     * Starts the system permission request on API 23 and above, then returns whether all three
     * permissions are granted. The user's answer arrives later through the fragment's
     * permission-result callback, so the return value reflects grants at the moment of the call,
     * not the answer to this request.
     */
    public boolean askPermissions() {

        String permissions[] = {
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.INTERNET
        };
        int requestCode = 200;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions, requestCode);
        }
        return ContextCompat.checkSelfPermission(getContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), permissions[1]) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(), permissions[2]) == PackageManager.PERMISSION_GRANTED;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (shouldAskPermissions()) {
            askPermissions();
        }

        builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Inflated with a null parent because AlertDialog supplies the container through setView.
        View view = inflater.inflate(R.layout.export_dialog_layout, null, false);

        layout = (LinearLayout) view.findViewById(R.id.linearLayout);
        excel = (LinearLayout) view.findViewById(R.id.export_excel_layout);
        pdf = (LinearLayout) view.findViewById(R.id.export_pdf_layout);
        csv = (LinearLayout) view.findViewById(R.id.export_csv_layout);
        ods = (LinearLayout) view.findViewById(R.id.export_ods_layout);

        excelButton = (RadioButton) view.findViewById(R.id.excelButton);
        pdfButton = (RadioButton) view.findViewById(R.id.pdfButton);
        csvButton = (RadioButton) view.findViewById(R.id.csvButton);
        odsButton = (RadioButton) view.findViewById(R.id.odsButton);

        excel.setOnClickListener(this);
        pdf.setOnClickListener(this);
        csv.setOnClickListener(this);
        ods.setOnClickListener(this);

        builder.setView(view);

        String positiveActionLabel = getString(R.string.export_dialog_positive_label);
        String negativeActionLabel = getString(R.string.export_dialog_negative_label);


        // positiveClick is read at this point, so a listener set after onCreateDialog is not used.
        // With a null listener, the button just closes the dialog.
        builder.setPositiveButton(positiveActionLabel, positiveClick);
        builder.setNegativeButton(negativeActionLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExportDialog.this.dialog.dismiss();
            }
        });

        dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog alertDialog = ((AlertDialog) getDialog());
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_input_dialog_negative_button_text_color));
        // The positive button is stored only once the dialog is shown, so positiveButton stays
        // null until onStart has run.
        positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Checks the buttons in a fixed order and maps the first checked one to an extension. If none
     * is checked, it falls through and also returns "ods".
     */
    public String export() {
        LOGD("DIALOG", "called export");
        if (excelButton.isChecked()) {
            LOGD("DIALOG", "excel");
            return "xlsx";
        } else if (pdfButton.isChecked()) {
            LOGD("DIALOG", "pdf");
            return "pdf";
        } else if (csvButton.isChecked()) {
            LOGD("DIALOG", "csv");
            return "csv";
        } else {
            LOGD("DIALOG", "ods");
            return "ods";
        }
    }

    /**
     * Each branch sets all four buttons, so exactly one is checked after a row tap. Clicks from
     * any other view leave the choice unchanged.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.export_excel_layout) {
            excelButton.setChecked(true);
            pdfButton.setChecked(false);
            csvButton.setChecked(false);
            odsButton.setChecked(false);
        } else if (v.getId() == R.id.export_pdf_layout) {
            excelButton.setChecked(false);
            pdfButton.setChecked(true);
            csvButton.setChecked(false);
            odsButton.setChecked(false);
        } else if (v.getId() == R.id.export_csv_layout) {
            excelButton.setChecked(false);
            pdfButton.setChecked(false);
            csvButton.setChecked(true);
            odsButton.setChecked(false);
        } else if (v.getId() == R.id.export_ods_layout) {
            excelButton.setChecked(false);
            pdfButton.setChecked(false);
            csvButton.setChecked(false);
            odsButton.setChecked(true);
        }
    }

    /**
     * Must be called before the dialog is created, because onCreateDialog hands the listener to
     * the builder then.
     */
    public void setPositiveAction(DialogInterface.OnClickListener listener) {
        positiveClick = listener;
    }

    /**
     * isGranted is decided from the current grants before any request below, so a request made
     * here does not change this call's result.
     */
    public boolean checkForPermissionGranted() {
        boolean isGranted = true;
        if (Build.VERSION.SDK_INT <= 22) {
            if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.INTERNET) != PermissionChecker.PERMISSION_GRANTED) {
                isGranted = false;
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.INTERNET) != PermissionChecker.PERMISSION_GRANTED) {
                isGranted = false;
            }
        }

        // Runs only when both storage permissions are denied. If the system would show a rationale
        // for both, it only logs. Otherwise, while both first-time flags are still true, it clears
        // them and asks again, so this automatic request is made at most once until the flags are
        // reset.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_DENIED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                LOGD("ExportDialog", "permission denied");
            } else {
                if (isfirstTimeCheckPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) && isfirstTimeCheckPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    firstTimeCheckPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
                    firstTimeCheckPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, false);
                    askPermissions();
                }
            }
        }

        return isGranted;
    }

    /**
     * On tablets the window takes a fixed width and height from export_dialog_width and
     * export_dialog_height; elsewhere the default size stays.
     */
    @Override
    public void onResume() {
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                if (getContext().getResources().getBoolean(R.bool.isTablet)) {
                    dialog.getWindow().setLayout((int) getContext().getResources().getDimension(R.dimen.export_dialog_width), (int) getContext().getResources().getDimension(R.dimen.export_dialog_height));
                }
            }
        }
        super.onResume();
    }


}
