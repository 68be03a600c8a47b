/*
 * Entry points for grid user actions such as cell submission, filtering, sorting, pivot refresh,
 * checkbox edits and range sums. Each public method wraps its arguments in an action object and
 * hands it to execute, which runs the action through TestRunnerPreview's checks. When the chain
 * completes, the action is queued on the request manager of the user profile for its resource id.
 * When the chain is interrupted, the user sees either a confirmation dialog that can still queue
 * the action or an error message. submit also counts submits on remote workbooks and shows a save
 * prompt on the fourth.
 */
package com.zoho.sheet.android.integration.editor.userAction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import androidx.annotation.StringRes;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.actionpermit.ChainExecutionListenerPreview;
import com.zoho.sheet.android.integration.editor.actionpermit.TestRunnerPreview;
import com.zoho.sheet.android.integration.editor.error.ErrorHandlerPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.CheckBoxPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ApplyFilterPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ComputeSumPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.FilterActionPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.RefreshPivotPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.SortPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.SubmitPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.PopupWindowUtilPreview;
import com.zoho.sheet.android.integration.utils.PreferencesUtilPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

public class GridActionPreview {

    private static final String TAG = "GridActionPreview";

    /**
     * checkForRemoteDoc runs right after execute returns, whether the action ends up queued,
     * interrupted or waiting on a dialog.
     */
    public static void submit(final ViewControllerPreview viewController, String resourceId, String sheetName, int row, int col, String val,String cAddress, String formId){
        SubmitPreview submit = new SubmitPreview( resourceId,sheetName, row, col, val, cAddress, formId);
        execute(viewController,submit);
        checkForRemoteDoc(viewController,resourceId);
    }

    @SuppressWarnings("unused")
    public static void applyFilter(final ViewControllerPreview viewController,String sheetName, int filterType,String filterValue, String filterCond,
                            String startDate, String endDate,
                            String filterNestedOperator, String filterCondNestOpVal,
                            int row, int col, int startRow, int endRow,
                            String filterData,
                            String filterExpression, int oldFilterType, String resourceId){

        ApplyFilterPreview applyFilter = new ApplyFilterPreview(sheetName, filterType, filterValue,
                filterCond, startDate, endDate, filterNestedOperator, filterCondNestOpVal,
                row, col, startRow, endRow, filterData, filterExpression, oldFilterType, resourceId);
        execute(viewController,applyFilter);
    }

    @SuppressWarnings("unused")
    public static void refreshPivot(final ViewControllerPreview viewController,String sheetName,  String resourceId,String query){
        RefreshPivotPreview refreshPivot = new RefreshPivotPreview( sheetName,resourceId,query);
        execute(viewController,refreshPivot);
    }
    @SuppressWarnings("unused")
    public static void checkbox(final ViewControllerPreview viewController, String sheetName, int startRow, int startCol, int endRow, int endCol, int sheetIndex, int formId, String newValue, String resourceId){
        // CheckBoxPreview comes from the range type package, but it must be an ActionObjectPreview
        // for execute to accept it.
        CheckBoxPreview checkbox = new CheckBoxPreview( sheetName, startRow,  startCol,  endRow, endCol,
                 sheetIndex,  formId,  newValue,  resourceId);
        execute(viewController,checkbox);
    }

    @SuppressWarnings("unused")
    public static void sort(final ViewControllerPreview viewController, String associatedName, int row, int col, int lastRow, int lastCol, int sortBy,
                     String failureCallback, String successCallback, boolean asc, boolean sortEntireSheet,
                     boolean headerExist, String sheetName, String resourceId){
        // failureCallback and successCallback are passed through as plain strings. This method
        // registers no callbacks of its own.
        SortPreview sort = new SortPreview( associatedName, row,  col,  lastRow,  lastCol,  sortBy,
                 failureCallback,  successCallback,  asc,  sortEntireSheet,
                 headerExist,  sheetName,  resourceId);
        execute(viewController,sort);
    }



    @SuppressWarnings("unused")
    public static void filter(final ViewControllerPreview viewController, String sheetName, int startRow,int startCol,int endRow,int endCol,String filterValue,
                       String resourceId, int status){

        FilterActionPreview filter = new FilterActionPreview( sheetName, startRow, startCol, endRow, endCol, filterValue, resourceId, status);
        execute(viewController,filter);
    }


    @SuppressWarnings("unused")
    public static void computeSum(final ViewControllerPreview viewController, String associatedName, int startRow, int startCol, int endRow, int endCol,
                           String sheetName,String resourceId ){

        ComputeSumPreview sum = new ComputeSumPreview( associatedName, startRow, startCol, endRow, endCol,sheetName,resourceId);
        execute(viewController,sum);
    }

    @SuppressWarnings("unused")
    public static void execute(final ViewControllerPreview viewController, final ActionObjectPreview actionData){
        new TestRunnerPreview(actionData, new ChainExecutionListenerPreview() {
            @Override
            public boolean onInterrupt(boolean isErrorMessage, @StringRes int messageId) {
                // Two form-related message ids share a Continue/Cancel dialog. Continue queues the
                // action on the request manager with the same call onChainCompleted makes, and
                // Cancel leaves it unqueued.
                if (messageId == R.string.sheet_contains_form_confirm_deletion
                        || messageId == R.string.insert_or_delete_in_form_range) {
                    AlertDialog.Builder bldr = new AlertDialog.Builder(viewController.getGridController().getSheetDetails().getDocumentActivity());
                    bldr.setMessage(viewController.getGridController().getSheetDetails().getDocumentActivity().getResources().getString(messageId));
                    bldr.setPositiveButton(R.string.alert_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ZSheetContainerPreview.getUserProfile(actionData.getResourceId()).getRequestManager().addRequest(viewController, actionData);
                        }
                    });
                    bldr.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    });
                    AlertDialog alert = bldr.create();
                    alert.show();
                    PopupWindowUtilPreview.setAlertWidth(alert, viewController.getGridController().getSheetDetails().getDocumentActivity());
                }
                else if(messageId == R.string.DataVal_ExtendSelection) {
                    AlertDialog.Builder bldr = new AlertDialog.Builder(viewController.getGridController().getSheetDetails().getDocumentActivity());
                    bldr.setMessage(viewController.getGridController().getSheetDetails().getDocumentActivity().getResources().getString(messageId));
                    bldr.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ZSheetContainerPreview.getUserProfile(actionData.getResourceId()).getRequestManager().addRequest(viewController, actionData);
                        }
                    });
                    bldr.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });

                    AlertDialog alert = bldr.create();
                    alert.show();
                    PopupWindowUtilPreview.setAlertWidth(alert, viewController.getGridController().getSheetDetails().getDocumentActivity());
                } else {
                    // Any other message id is shown as an error. Its cancel, dismiss and confirm
                    // callbacks only log, so the action is never queued on this path.
                    ErrorHandlerPreview.showMessage(true, viewController.getGridController().getSheetDetails().getDocumentActivity(), messageId, new ErrorHandlerPreview.ErrorListener() {
                        @Override
                        public void onCancel() {
                            ZSLoggerPreview.LOGD("onCancel", "ErrorMessage");
                        }

                        @Override
                        public void onDismiss() {
                            ZSLoggerPreview.LOGD("onDismiss", "ErrorMessage");
                        }

                        @Override
                        public void onConfirm() {
                            ZSLoggerPreview.LOGD("onConfirm", "ErrorMessage");
                        }
                    });
                }
                // Returns false for every message id, including after showing a dialog that may
                // still queue the action.
                return false;
            }

            @Override
            public void onChainCompleted() {
                // The action is queued under the profile for the action object's own resource id,
                // the same profile the dialog buttons use.
                ZSheetContainerPreview.getUserProfile(actionData.getResourceId()).getRequestManager().addRequest(viewController, actionData);
            }
        }).doFilter();
    }

    /**
     * Counts submits on remote workbooks in persisted preferences and shows the save-to-account
     * snackbar only when the count becomes exactly 4. For example, a stored 3 becomes 4 and the
     * snackbar shows, while a stored 4 becomes 5 and it does not.
     */
    private static void checkForRemoteDoc(final ViewControllerPreview viewController,String resourceId) {
        try {
            if (ZSheetContainerPreview.getWorkbook(resourceId).isRemote()) {
                // The incremented count is written before it is read back for the comparison
                // below.
                PreferencesUtilPreview.setRemoteDocSubmitCount(viewController.getGridController().getSheetDetails().getDocumentActivity(), PreferencesUtilPreview.getRemoteDocSubmitCount(viewController.getGridController().getSheetDetails().getDocumentActivity()) + 1);
                if (PreferencesUtilPreview.getRemoteDocSubmitCount(viewController.getGridController().getSheetDetails().getDocumentActivity()) == 4) {
                    viewController.getAssistorObj().showSaveToMyAccSnackBar();
                }
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

}
