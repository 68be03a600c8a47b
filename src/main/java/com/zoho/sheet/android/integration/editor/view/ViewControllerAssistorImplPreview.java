/*
 * Carries out the editor's UI work for the view controller: dialogs, snackbars, intents for links
 * and phone numbers, date and time pickers that write into the active cell, haptic feedback, and
 * the handling of filter results. Every method works through three shared references set once in
 * the constructor: the editor activity, the view controller, and the resource id, which is used to
 * look the workbook up in ZSheetContainerPreview. For date and time cells, checkForCellType shows
 * a floating button whose click opens showCalendarFab or showTimeFab, and these end in
 * GridActionPreview.submit. Several methods build their dialogs or snackbars and then show them
 * through runOnUiThread.
 */
package com.zoho.sheet.android.integration.editor.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.ContactsContract;
import androidx.annotation.Nullable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import android.util.Patterns;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.EditorActivityPreview;
import com.zoho.sheet.android.integration.editor.error.ErrorHandlerPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.utility.Impl.RangeValidatorImplPreview;
import com.zoho.sheet.android.integration.editor.model.utility.RangeValidatorPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview;
import com.zoho.sheet.android.integration.editor.userAction.GridActionPreview;
import com.zoho.sheet.android.integration.editor.userAction.ReloadDocumentPreview;
import com.zoho.sheet.android.integration.editor.view.filter.FilterUtilPreview;
import com.zoho.sheet.android.integration.utils.CellStyleUtilPreview;
import com.zoho.sheet.android.integration.utils.ClientUtilPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.PopupWindowUtilPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.ZSFactoryPreview;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its references to the activity and view controller for its whole life, so it should not
 * outlive the editor activity that created it.
 */
public class ViewControllerAssistorImplPreview implements ViewControllerAssistorPreview {


    /**
     * Log tag passed to ZSLoggerPreview for the rename and date/time debug output.
     */
    private static final String TAG = "ViewControllerAssistor";
    EditorActivityPreview openDocActivity;
    AlertDialog saveDialog;
    ViewControllerPreview viewController;
    Vibrator vibrator;

    boolean isDocumentBeingRenamed = false;
    int currentDocumentState=4;

    /**
     * SDK-level flags computed once in the constructor, so later code can read them without
     * querying Build again.
     */
    boolean isAboveMarshmellow;
    /**
     * The same object as openDocActivity, kept as a plain Context for dialog builders and
     * ErrorHandlerPreview.
     */
    Context activityContext;
    View appbar;
    /**
     * Stays 0 until the app bar's first global layout pass sets it.
     */
    int appbarHeight;
    boolean isOreo, updateGrid = true;
    /**
     * saveToMyAccSnackbar is kept as a field so that its own action listener can dismiss it.
     */
    Snackbar dragAndDropError, saveToMyAccSnackbar, saveErrorSnackbar;
    String resourceId;

    public ViewControllerAssistorImplPreview(String resourceId, EditorActivityPreview openDocActivity, ViewControllerPreview viewController) {
        isOreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        isAboveMarshmellow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        this.resourceId=resourceId;
        this.openDocActivity = openDocActivity;
        this.viewController=viewController;
        activityContext=openDocActivity;
        // The app bar's height is not known until layout, so it is read in a one-shot global
        // layout listener instead of here.
        appbar = openDocActivity.findViewById(R.id.editor_app_bar_layout);
        appbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run only once, so later relayouts do not
                // overwrite appbarHeight.
                appbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                appbarHeight = appbar.getLayoutParams().height;
            }
        });
        // May be null, which is why triggerHapticFeedback checks it before use.
        vibrator = (Vibrator) openDocActivity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void showVersionRevertMessage() {
        // The reload request is started before the dialog is built, so the dialog only tells the
        // user about a reload that is already under way.
        ReloadDocumentPreview reloadDocumentPreview=new ReloadDocumentPreview();
        reloadDocumentPreview.reloadDocument(viewController,resourceId);

        // Not cancelable, so the user must press the OK button to dismiss the dialog.
        final AlertDialog reloadDocumentDialog = new AlertDialog.Builder(openDocActivity)
                .setMessage(R.string.reload_doc_dialog_message)
                .setTitle(R.string.reload_doc_dialog_title)
                .setCancelable(false)
                .setNeutralButton(R.string.ok,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create();
        // The dialog is built on the calling thread but shown on the UI thread.
        openDocActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reloadDocumentDialog.show();

            }
        });

    }



    /**
     * This API will be called when the opened workbook contains any OLEObjects
     */

    @Override
    public void showOleObjectError() {
        // A new snackbar is created on every call, and it stays until the user dismisses it. Its
        // action listener does nothing by itself.
        Snackbar snackbar = ZSFactoryPreview.getSnackbar(openDocActivity.findViewById(R.id.activity_main), R.string.Spreadsheet_IsContainsChartImageButton, R.string.dismiss_label, new View.OnClickListener()
        {
            public void onClick(View v) {
            }
        }, Snackbar.LENGTH_INDEFINITE);

        if(!snackbar.isShownOrQueued()){
            snackbar.show();
        }
    }

    /**
     * Applies the style of the active cell to the active cell edit view and disables it.
     */
    @Override
    public void updateCellStyle(SheetPreview sheetDetails) {

        // If the workbook lookup throws NullException, the stack trace is printed and the edit
        // view keeps its old style and enabled state.
        WorkbookPreview workbook = null;
        try {
            workbook = ZSheetContainerPreview.getWorkbook(resourceId);
            // Only the top-left cell of the active cell range is used, for both the content lookup
            // and the row and column passed to the style helpers.
            RangePreview<SelectionPropsPreview> activeCellRange = sheetDetails.getActiveInfo().getActiveCellRange();
            GridUtilsPreview.applyCellStyleToInputField(CellStyleUtilPreview.getCellStyle(workbook, sheetDetails, sheetDetails.getCellContent(activeCellRange.getStartRow(), activeCellRange.getStartCol()),activeCellRange.getStartRow(),activeCellRange.getStartCol()), viewController.getGridController().getActiveCellEditView(), sheetDetails, activeCellRange.getStartRow(), activeCellRange.getStartCol());
            // Disabled after styling, so the edit view shows the cell's look without accepting
            // input.
            viewController.getGridController().getActiveCellEditView().setEnabled(false);
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDataValidationMessage(final String message) {
        // The whole dialog is built and shown inside the Runnable, so the builder and the width
        // adjustment also run on the UI thread.
        openDocActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog dataValidationMsg = builder.create();
                dataValidationMsg.show();
                // The width is adjusted after show(), once the dialog window exists.
                PopupWindowUtilPreview.setAlertWidth(dataValidationMsg, activityContext);
            }
        });
    }

    @Override
    public void performCallOperations(String callMessage, String op, @Nullable Uri contactDetails) {
        // The op string is mapped to a code first, and the code then chooses the intent. For
        // example, op "call" with "12345" gives code 0 and an ACTION_DIAL intent for tel:12345.
        int opCode;
        switch (op) {
            case "call":
                opCode = 0;
                break;
            case "message":
                opCode = 1;
                break;
            case "add_to_contacts":
                opCode = 2;
                break;
            case "edit_contact":
                opCode = 3;
                break;
            // Any unknown op maps to -1. No case below matches it, so intent stays null and
            // nothing is started.
            default:
                opCode = -1;
        }
        Intent intent = null;

        switch (opCode) {
            case 0:
                intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", callMessage, null));
                break;
            case 1:
                intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", callMessage, null));
                break;
            // Opens the contact-insert screen with the number prefilled and its phone type set to
            // work mobile.
            case 2:
                intent = new Intent(Intent.ACTION_INSERT);
                intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, callMessage);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE);
                break;
            case 3:
                // Editing needs the contact's URI. With a null contactDetails, intent stays null
                // and the call is skipped.
                if(contactDetails != null) {
                    intent = new Intent(Intent.ACTION_EDIT);
                    intent.setDataAndType(contactDetails, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                }
                break;
        }
            // Starting only when resolveActivity finds a handler avoids ActivityNotFoundException
            // on devices with no dialer, SMS or contacts app.
            if (intent != null && intent.resolveActivity(viewController.getGridController().getSheetDetails().getDocumentActivity().getPackageManager()) != null) {
                openDocActivity.startActivity(intent);
            }
    }

    @Override
    public void traverseLink(String link) {
        // Links beginning with '#' are internal. The text after '#' is validated as a range
        // reference, and a valid range is navigated to in the grid.
        if(link != null && link.startsWith("#")) {
            RangeValidatorPreview rangeValidator = new RangeValidatorImplPreview(resourceId, link.substring(1, link.length()));
            if (rangeValidator.isValidRange()) {
                final WRangePreview range = rangeValidator.getRange();

                // The range is resolved on the calling thread, but goToRng runs on the UI thread
                // because it changes the grid.
                openDocActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String sheetId = range.getSheetId();
                        viewController.getGridController().getSheetDetails().goToRng(sheetId, range);
                    }
                });
            }
            else {
                // An invalid internal reference only shows an error message. All three listener
                // callbacks are empty, so no follow-up action runs.
                ErrorHandlerPreview.showMessage(true,activityContext,R.string.error_invalid_hyperlink, new ErrorHandlerPreview.ErrorListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }else if(link != null && Patterns.EMAIL_ADDRESS.matcher(link).matches()){
            Intent intent=new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto",link, null));
            openDocActivity.startActivity(Intent.createChooser(intent,openDocActivity.getResources().getString(R.string.send_email_label)));
        }
        else {
            // Any other link is parsed as a URI and opened with ACTION_VIEW. If no app can handle
            // it, the exception is printed and nothing else happens.
            try {
                openDocActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }




    /**
     * Sends the rename as a POST built from RequestParametersPreview with request code 210 and the
     * data list [resourceId, docTitle]. Both the URL and the form map come from that parameter
     * object.
     */
    private void sendRenameRequest(String resourceId, String docTitle) {
        List<String> data = Arrays.asList(resourceId, docTitle);
        RequestParametersPreview rp = new RequestParametersPreview(docTitle, 210, data);
        Request renameRequest = new OkHttpRequest(Request.MethodType.POST, rp.getURL(), true, rp.toMap());
        // Listeners are registered under integer keys 2, 6 and 9 for completion, error and
        // exception. All three only log, so callers get no result from this method.
        renameRequest.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String response) throws JSONException {
                //Renamed Successfully
                ZSLoggerPreview.LOGD(TAG, "onComplete rename " + response);
            }
        });
        renameRequest.setListener(6, new Request.OnErrorListener() {
            @Override
            public void onError(String response) {
                ZSLoggerPreview.LOGD(TAG, "onError rename " + response);
            }
        });
        renameRequest.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception e) {
                e.getStackTrace();
            }
        });
        // send() is called only after all three listeners are set.
        renameRequest.send();

    }

    @Override
    public void onPermissionChange(String oldPermission, String newPermission, final RelativeLayout container){
        // The message comes from ClientUtilPreview, keyed on the old and new permission. Action
        // text 0 and a null listener give a snackbar with no action button.
        final Snackbar permissionChangeSnackbar = ZSFactoryPreview.getSnackbar(container, ClientUtilPreview.getMessageKeyForPermissionChange(oldPermission, newPermission),0, null,Snackbar.LENGTH_LONG);
        openDocActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                permissionChangeSnackbar.show();

            }
        });

    }

    @Override
    public void collabDocumentUnshared(){
        openDocActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first argument is false here, whereas traverseLink passes true. Only
                // onConfirm does anything.
                ErrorHandlerPreview.showMessage(false, activityContext, R.string.Share_dialog_removeShareMsg, new ErrorHandlerPreview.ErrorListener() {
                    @Override
                    public void onConfirm() {
                        // The spreadsheet is closed by resource id before the activity finishes.
                        // finishAndRemoveTask also removes the editor's task from the recent-apps
                        // list.
                        GridUtilsPreview.closeSpreadsheet(resourceId);
                        openDocActivity.finishAndRemoveTask();
                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }


    @Override
    public void collabDocumentTrashed() {
        openDocActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same flow as collabDocumentUnshared, with the trash message: confirming closes
                // the spreadsheet and ends the editor task.
                ErrorHandlerPreview.showMessage(false, activityContext, R.string.Trash_dialog_dlgMsg, new ErrorHandlerPreview.ErrorListener() {
                    @Override
                    public void onConfirm() {
                            GridUtilsPreview.closeSpreadsheet(resourceId);
                            openDocActivity.finishAndRemoveTask();
                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });


    }



    @Override
    public void triggerHapticFeedback(long duration) {

        // Returns quietly when no vibrator service was available at construction time.
        if (vibrator == null) {
            return;
        }
        // API 26 and above use a one-shot VibrationEffect at the default amplitude. Older devices
        // use the duration-only vibrate call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //deprecated in API 26
            vibrator.vibrate(duration);
        }
    }


    @Override
    public void updateGridOnSizeChange(boolean updateGrid) {
        // Only stores the flag in the updateGrid field, which starts as true.
        this.updateGrid = updateGrid;
    }

    @Override
    public void checkForCellType(final SheetPreview sheet) {
        // The date/time floating button is looked up inside this sheet layout.
        final RelativeLayout sheetLayout = (RelativeLayout) viewController.getGridController().getSheetLayout();
        String cellContentType = null;

        try {
            // Any open call option is dismissed first, whatever kind of cell is active now.
            viewController.getContextMenuController().dismissCallOption();
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(resourceId);
            // The button logic below runs only when isEditable() returns true. Otherwise the
            // method ends with the button left as it was.
            boolean sheetProtected = workbook.isEditable();
            if(sheetProtected) {
                // Reads the content at the active row and column. A null content or null type
                // leaves cellContentType null, and then the button is left untouched.
                CellContentPreview cellContent = sheet.getCellContent(sheet.getActiveInfo().getActiveRow(), sheet.getActiveInfo().getActiveCol());
                if (sheet != null && cellContent != null) {
                    CellContentPreview.Type contentType = cellContent.getType();
                    if (contentType != null) {
                        cellContentType = contentType.toString();
                    }
                }

                final FloatingActionButton dateAndTiemFab = (FloatingActionButton) sheetLayout.findViewById(R.id.date_time_fab);
                if (cellContentType != null) {
                    // The format type from the cell's pattern can choose the picker even when the
                    // content type does not. For example, content type NUMBER with format DURATION
                    // selects the clock button.
                    String cellFormatType = getCellFormatType(sheet);
                    ZSLoggerPreview.LOGD(TAG, "cellContentType " + cellContentType + "  " + cellFormatType + " ");

                    // The checks run in order DATE, DATETIME, TIME, so the first match sets the
                    // icon and click action.
                    if (cellContentType.equals("DATE") || (cellFormatType != null && cellFormatType.equals("DATE"))) {
                        dateAndTiemFab.setImageResource(R.drawable.zs_ic_date_range_black_24dp);
                        dateAndTiemFab.show();
                        // Each call replaces the button's click listener, so the picker it opens
                        // always matches the most recent check.
                        dateAndTiemFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCalendarFab(sheet, "DATE");
                            }
                        });
                    } else if (cellContentType.equals("DATETIME") || (cellFormatType != null && cellFormatType.equals("DATETIME"))) {
                        dateAndTiemFab.setImageResource(R.drawable.zs_ic_date_time);
                        dateAndTiemFab.show();
                        dateAndTiemFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCalendarFab(sheet, "DATETIME");
                            }
                        });
                    } else if (cellContentType.equals("TIME") || (cellFormatType != null && (cellFormatType.equals("TIME") || cellFormatType.equals("DURATION")))) {
                        dateAndTiemFab.setImageResource(R.drawable.zs_ic_clock);
                        dateAndTiemFab.show();
                        dateAndTiemFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showTimeFab(sheet, null);
                            }
                        });
                    } else {
                        // Any other content type hides the button.
                        sheetLayout.findViewById(R.id.date_time_fab).setVisibility(View.GONE);
                    }
                }
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCellFormatType(SheetPreview sheet) {
        String cellFormatType = null;
        // Returns null unless a sheet is given and its active cell has content with a non-null
        // type.
        if(sheet != null && sheet.getCellContent(sheet.getActiveInfo().getActiveRow(), sheet.getActiveInfo().getActiveCol()) != null
                && (sheet.getCellContent(sheet.getActiveInfo().getActiveRow(), sheet.getActiveInfo().getActiveCol()).getType() != null)) {

            JSONObject patternJsonObj = (JSONObject) sheet.getCellContent(sheet.getActiveInfo().getActiveRow(), sheet.getActiveInfo().getActiveCol()).getPattern();
            // key 147 holds the format type of the pattern
            if (patternJsonObj != null && patternJsonObj.has(String.valueOf(147))) {
                try {
                    cellFormatType = (String) patternJsonObj.get(String.valueOf(147));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return cellFormatType;
    }


    @Override
    public void showTimeFab(final SheetPreview sheet, final String selectedDate) {
        // The picker opens at the current hour and minute, in 24-hour mode (the final true
        // argument).
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog;
        timePickerDialog = new TimePickerDialog(viewController.getGridController().getSheetDetails().getDocumentActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour , int minute ) {

                String amORpm;
                // The text is hour, a colon, then minute. amORpm is empty in both branches, so 14
                // and 30 give "14:30". When selectedDate is given, it is prefixed with a space, as
                // in "date 14:30".
                String selectedTime = "";
                if(hour >= 12) {
                    amORpm = "";
                    selectedTime = (hour) + ":" + minute + amORpm;
                } else {
                    amORpm = "";
                    selectedTime = (hour) + ":" + minute + amORpm;
                }
                if(selectedDate != null) {
                    selectedTime = selectedDate + " " + selectedTime;
                }
                ZSLoggerPreview.LOGD(TAG, "selectedTime " + selectedTime);
                // The value is written to the top-left cell of the active range through
                // GridActionPreview.submit, using the sheet's associated name and display name.
                GridActionPreview.submit(viewController,resourceId,sheet.getAssociatedName(),sheet.getActiveInfo().getActiveRange().getStartRow(),sheet.getActiveInfo().getActiveRange().getStartCol(),selectedTime,sheet.getName(),null);
                // After submitting, the editor leaves edit mode and hides the keyboard from the
                // formula view.
                if(viewController.isInEditMode()) {
                    viewController.setEditMode(sheet, false);
                    viewController.hideKeyboard(viewController.getFormulaBarController().getFormulaView().getWindowToken());
                }

            }
        }, hour, minute, true);
        // On cancel in edit mode, the keyboard and the date/time button come back, undoing the
        // hide that follows show().
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(viewController.isInEditMode()) {
                    viewController.showKeyboard(viewController.getFormulaBarController().getFormulaView());
                    viewController.getGridController().getSheetLayout().findViewById(R.id.date_time_fab).setVisibility(View.VISIBLE);
                }
            }
        });
        timePickerDialog.show();
        // The button is hidden while the picker is open, and only the cancel listener brings it
        // back.
        viewController.getGridController().getSheetLayout().findViewById(R.id.date_time_fab).setVisibility(View.GONE);
    }


    @Override
    public void showCalendarFab(final SheetPreview sheet, final String cellContentType) {
        // The calendar is declared final so the date listener can set the chosen date on it before
        // formatting.
        final Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(viewController.getGridController().getSheetDetails().getDocumentActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        // Fallback text. Calendar months start at 0, so day 5 with month index 2
                        // in year Y gives "5/3/Y".
                        String selectedDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                        calendar.set(year, month, dayOfMonth);
                        String language = null;
                        try {
                            // When the workbook's language and country can be read, the fallback
                            // is replaced by the SHORT date format of that locale. If
                            // NullException is thrown, the d/m/y text is kept.
                            language = ZSheetContainerPreview.getWorkbook(resourceId).getLanguage();
                        String country = ZSheetContainerPreview.getWorkbook(resourceId).getCountry();
                        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, new Locale(language,country));
                        selectedDate = dateFormat.format(calendar.getTime());
                        } catch (WorkbookPreview.NullException e) {
                            e.printStackTrace();
                        }
                        // For DATETIME, the formatted date is passed on to showTimeFab, which
                        // submits the combined "date time" string. Otherwise the date alone is
                        // submitted here.
                        if(cellContentType.equals("DATETIME")) {
                            showTimeFab(sheet, selectedDate);
                        } else {
                            ZSLoggerPreview.LOGD(TAG, "selectedDate " + selectedDate + "  " + cellContentType);
                            GridActionPreview.submit(viewController, resourceId, sheet.getAssociatedName(), sheet.getActiveInfo().getActiveRange().getStartRow(), sheet.getActiveInfo().getActiveRange().getStartCol(), selectedDate, sheet.getName(), null);
                            if(viewController.isInEditMode()) {
                                viewController.setEditMode(sheet, false);
                                viewController.hideKeyboard(viewController.getFormulaBarController().getFormulaView().getWindowToken());
                            }
                        }
                    }
                }, year, month, day);

        // Cancel behaves as in showTimeFab: in edit mode, the keyboard and the date/time button
        // are restored.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(viewController.isInEditMode()) {
                    viewController.showKeyboard(viewController.getFormulaBarController().getFormulaView());
                    viewController.getGridController().getSheetLayout().findViewById(R.id.date_time_fab).setVisibility(View.VISIBLE);
                }
            }
        });
        datePickerDialog.show();
        viewController.getGridController().getSheetLayout().findViewById(R.id.date_time_fab).setVisibility(View.GONE);
    }

    @Override
    public void receivedFilterActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled. Result code 261 applies a filter and 60 applies a sort,
        // and any other pair is ignored.
        if(requestCode == 1 && resultCode == 261) {
            performFilterAction(data);
        }
        if(requestCode == 1 && resultCode == 60){
            performSortInFilterData(data);
        }
    }

    private void performFilterAction(Intent data) {
        // A new FilterUtilPreview is created for each result, and the filter data is read from the
        // returned intent.
        FilterUtilPreview filterUtilPreview = new FilterUtilPreview();
        filterUtilPreview.applyFilter(data, viewController);
    }

    private void performSortInFilterData(Intent data) {
        FilterUtilPreview filterUtilPreview = new FilterUtilPreview();
        filterUtilPreview.applySort(data, viewController);
    }

    private void applyConditionalFormat(Intent data, int requestType) {

    }

    @Override
    public void showSaveToMyAccSnackBar() {
        // The snackbar is stored in the field before its listener runs, so the dismiss call
        // reaches this instance. Each call replaces any earlier instance held in the field.
        saveToMyAccSnackbar = ZSFactoryPreview.getSnackbar(openDocActivity.findViewById(R.id.activity_main), R.string.save_changes_to_my_account_message, R.string.dismiss_label, new View.OnClickListener()
        {
            public void onClick(View v) {
                saveToMyAccSnackbar.dismiss();
            }
        }, Snackbar.LENGTH_INDEFINITE);

        if (!saveToMyAccSnackbar.isShownOrQueued()) {
            saveToMyAccSnackbar.show();
        }
    }

    @Override
    public boolean isSaveDialogShown() {
        // Returns false while no save dialog is held, and otherwise whether that dialog is on
        // screen.
        if (saveDialog != null) {
            return saveDialog.isShowing();
        }
        return false;
    }


    @Override
    public void sendOurPresence(boolean b) {

    }

    @Override
    public void enableSaveToMyAccount(View argView) {
    }

    @Override
    public boolean isZIAVisible() {
        return false;
    }

    @Override
    public void setStatusBarHidden(boolean isEditorInFullscreen) {

    }
}
