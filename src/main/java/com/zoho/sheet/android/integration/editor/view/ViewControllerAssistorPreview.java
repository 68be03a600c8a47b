/*
 * Declares the helper callbacks that an editor view controller delegates to. They cover date and
 * time pickers for a sheet, cell style and format queries, and reactions to permission, sharing
 * and trash changes. They also take filter activity results and report on save-dialog and panel
 * state. The int constants number eight editor panels from 0 to 7.
 */
package com.zoho.sheet.android.integration.editor.view;

import android.content.Intent;
import android.net.Uri;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;

public interface ViewControllerAssistorPreview {

    /**
     * The values are consecutive and distinct, so a new entry would take the next free number, 8.
     */
    public static final int COMMENTS = 0;
    public static final int CONDITIONAL_FORMAT = 1;
    public static final int HYPERLINK = 2;
    public static final int CHARTS = 3;
    public static final int ZIA = 4;
    public static final int PIVOT = 5;
    public static final int OCR = 6;
    public static final int COLOR_SCALES = 7;


    void showCalendarFab(SheetPreview activeSheet, String date);

    void showTimeFab(SheetPreview activeSheet, String time);

    void setStatusBarHidden(boolean visibility);

    void updateCellStyle(SheetPreview activeSheet);

    void onPermissionChange(String permission, String role, RelativeLayout rootView);

    void collabDocumentUnshared();

    void collabDocumentTrashed();

    void traverseLink(String linkName);

    void enableSaveToMyAccount(View rootView);

    void showSaveToMyAccSnackBar();

    void showVersionRevertMessage();

    void updateGridOnSizeChange(boolean sheetTabsVisible);

    /**
     * Receives the raw activity result triple, so an implementation must match requestCode itself.
     */
    void receivedFilterActivityResult(int requestCode, int resultCode, Intent data);

    void showDataValidationMessage(String message);

    void sendOurPresence(boolean presenceType);

    void checkForCellType(SheetPreview sheet);

    String getCellFormatType(SheetPreview activeSheet);

    boolean isSaveDialogShown();

    boolean isZIAVisible();

    void showOleObjectError();

    /**
     * uri is marked Nullable, so implementations must handle a null uri.
     */
    void performCallOperations(String action, String data, @Nullable Uri uri);

    void triggerHapticFeedback(long duration);
}
