/*
 * Shows a date picker dialog that opens on today and disables earlier days. It reports the outcome
 * to a NewShareLinkFragment.DateSelectionInterface listener, either a picked date as formatted
 * text plus a Date, or a cancel. Cancel reporting is split between onCancel and onDismiss, and
 * cancelReported keeps the listener from hearing it twice.
 */
package com.zoho.work.drive.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zoho.work.drive.R;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.MdmUtilsKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private NewShareLinkFragment.DateSelectionInterface onDateSelectionListener;
    private String dateStr;
    private boolean cancelReported;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),R.style.DatePickerAlertDialogTheme, this, year, month, day);
        // A minimum of the current time disables every earlier day.
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        setHasOptionsMenu(false);
        MdmUtilsKt.restrictScreenShot(datePickerDialog);
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Logger.INSTANCE.print("-----Check DatePickerFragment onDateSet Year:" + year+":month:"+month+":day:"+dayOfMonth, getClass().getSimpleName(),1);
        // DatePicker months count from 0, hence the +1: day 5 of month index 2 becomes "5 3 " plus
        // the year. The "dd MM yyyy" format parses that, and "MMM d, yyyy" renders it as the short
        // month name, the day, a comma and the year.
        dateStr = dayOfMonth+" "+(month +1)+" "+year;

        SimpleDateFormat inputFormatter = new SimpleDateFormat("dd MM yyyy");
        SimpleDateFormat outFormatter = new SimpleDateFormat("MMM d, yyyy");
        try
        {
            Date date = inputFormatter.parse(dateStr);
            // With no listener set, the picked date is parsed but reported nowhere.
            if (onDateSelectionListener != null && date != null) {
                onDateSelectionListener.onDateSelection(outFormatter.format(date),date);
            }
        }
        catch (ParseException e)
        {
            Logger.INSTANCE.print("-----Check DatePickerFragment onDateSet ParseException:" + e, getClass().getSimpleName(),3);

        }

    }

    public NewShareLinkFragment.DateSelectionInterface getOnDateSelectionListener() {
        return onDateSelectionListener;
    }

    public void setOnDateSelectionListener(NewShareLinkFragment.DateSelectionInterface onDateSelectionListener) {
        this.onDateSelectionListener = onDateSelectionListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // No date was picked, so report a cancel
        if(TextUtils.isEmpty(dateStr) && !cancelReported && onDateSelectionListener != null)
            onDateSelectionListener.onDateCancel();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel, such as a back press or a tap outside, reaches onCancel before onDismiss for
        // the same dialog. The flag set here stops onDismiss from reporting the cancel a second
        // time.
        if(TextUtils.isEmpty(dateStr) && onDateSelectionListener != null) {
            cancelReported = true;
            onDateSelectionListener.onDateCancel();
        }
    }
}
