/*
 * Applies a server response string to the workbook, checking data-validation results first.
 * executeResponse parses the JSON and asks preResponseProcessor whether to stop. If not, it builds
 * a fresh editor interactor, response and worksheet listeners and a parser for this one response,
 * and parses it. preResponseProcessor walks numeric string keys down to a status flag. For this
 * client's own action, or one held as a transient undo, it lets getDataValidationRowCol read the
 * affected cell and its rule. An INTERRUPT rule removes the action from the undo history and shows
 * the message; a WARN rule shows a snackbar kept in the static dvInfo field.
 */
package com.zoho.sheet.android.integration.editor.model.utility;

import com.google.android.material.snackbar.Snackbar;
import android.view.View;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.parser.impl.ResponseParserImplPreview;
import com.zoho.sheet.android.integration.editor.model.parser.listener.ResponseListenerPreview;
import com.zoho.sheet.android.integration.editor.model.parser.listener.impl.ResponseListenerImplPreview;
import com.zoho.sheet.android.integration.editor.model.parser.listener.impl.WorksheetListenerImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.WRangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.DataValidationPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.EditorInteractorImplPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.zscomponents.ZSFactoryPreview;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseExecutorPreview {
    /**
     * Static so the dismiss button's listener can reach the snackbar after it is built; each WARN
     * response overwrites it.
     */
    static Snackbar dvInfo;
    public ResponseExecutorPreview() {
    }

    public static void executeResponse(ViewControllerPreview viewController, WorkbookPreview workBook, String response, boolean isReadOnly) {

        // Every failure, including a malformed string, a missing key or an error inside the
        // parser, is printed and tracked here and never rethrown, so the caller cannot tell
        // whether the response was applied.
        try {
            JSONObject responseObject = new JSONObject(response);

            // Parsing runs only when the pre-processor returns false; a true result means the
            // response was already handled or must be dropped.
            if(!preResponseProcessor(workBook, responseObject, viewController)) {
                /* EditorInteractor*/
                EditorInteractorImplPreview editorInteractor = new EditorInteractorImplPreview(workBook.getResourceId(), viewController, isReadOnly);
                ResponseListenerPreview responseListener = new ResponseListenerImplPreview(workBook);
                responseListener.setDoucmentInteractor(editorInteractor);
                WorksheetListenerImplPreview workSheetListener = new WorksheetListenerImplPreview(workBook, editorInteractor);
                /* Parser */
                ResponseParserImplPreview parser = new ResponseParserImplPreview(responseListener, workSheetListener, workBook.getResourceId());
                parser.parse(responseObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            trackException(e);
        } catch (Exception e) {
            e.printStackTrace();
            trackException(e);
        }
    }
    private static void trackException(Exception e) {
        HashMap<String, String> event = new HashMap<>();
        event.put("EXCEPTION", e + "");
    }

    /* Handles only the data validation status of a response.
     Returns true when the response must not be parsed further.*/
    private static boolean preResponseProcessor(final WorkbookPreview workBook, JSONObject responseObject, final ViewControllerPreview viewController) throws JSONException {
        boolean isInterruptingDVmsg = false;
        // Response keys are integers written as strings. A response without key 23, or without an
        // entry for this workbook's resource id, goes on to the parser untouched.
        if(responseObject.has(Integer.toString(23))) {
            JSONObject resIdJson = responseObject.getJSONObject(Integer.toString(23));
            JSONObject resourceJson = resIdJson.has(workBook.getResourceId())?
                    resIdJson.getJSONObject(workBook.getResourceId()) : null;
            if(resourceJson != null && resourceJson.has(Integer.toString(104))) {
                JSONObject statusInfo = resourceJson.getJSONObject(Integer.toString(104));
                // Only a value of 1 under key 75 starts data-validation handling. From here the
                // result is true, so the response is not parsed, unless the branch below replaces
                // it.
                if(statusInfo != null && statusInfo.has(Integer.toString(75)) && statusInfo.getInt(Integer.toString(75)) == 1) {
                    /* Responses of other clients stop here */
                    isInterruptingDVmsg = true;
                    if(resourceJson.has(Integer.toString(3))) {
                        JSONObject userDetails = resourceJson.getJSONObject(Integer.toString(3));
                        if(userDetails != null) {
                            // getLong throws JSONException when key 95 is absent, which ends this
                            // whole response in executeResponse's catch without parsing.
                            Long qId = userDetails.getLong(Integer.toString(95));
                            String clientId  = null;
                            if(userDetails.has(Integer.toString(97))) {
                                clientId = userDetails.getString(Integer.toString(97));
                            }

                            // By operator precedence this reads as (own client id matches) or (a
                            // transient undo object exists for qId). In either case the
                            // data-validation result decides, so an own action with no INTERRUPT
                            // rule is still parsed.
                            if(clientId != null && clientId.equals(SpreadsheetHolderPreview.getInstance().getRawClientId()) || ZSheetContainerPreview.getUserProfile(workBook.getResourceId()).getSnapshotContainer().getTransientUndoActionObj(qId) != null) {
                                /* Get the range where DV has applied */
                                isInterruptingDVmsg = getDataValidationRowCol(workBook, resourceJson, viewController, qId );
                            }

                        }
                    }
                }
            }
        }
        return isInterruptingDVmsg;
    }

    private static boolean getDataValidationRowCol(final WorkbookPreview workBook, JSONObject resourceJson, final ViewControllerPreview viewController, long actionId)
            throws JSONException {
        boolean violated = false;
        if(resourceJson != null && resourceJson.has(Integer.toString(77))) {
            JSONObject metaData = resourceJson.getJSONObject(Integer.toString(77));
            // Only the first sheet id under key 77 is read; an empty object makes next() throw
            // NoSuchElementException, which executeResponse catches.
            final String sheetRid =  metaData.keys().next();
            JSONObject sheetIdJson = metaData.has(sheetRid)?
                    metaData.getJSONObject(sheetRid) : null;

            if(sheetIdJson != null && sheetIdJson.has(Integer.toString(78))) {
                JSONObject workSheetInfo = sheetIdJson.getJSONObject(Integer.toString(78));
                if(workSheetInfo != null && workSheetInfo.has(Integer.toString(76))) {

                    // Only one cell is used: the row is the first number of the first array under
                    // key 7, and the column is the first number of the first array in key 8's "0"
                    // entry.
                    JSONObject cfEntries = workSheetInfo.getJSONObject(Integer.toString(76));
                    // Row-Col
                    int rowIndex = cfEntries.getJSONArray(Integer.toString(7)).getJSONArray(0).getInt(0);
                    int colIndex = cfEntries.getJSONObject(Integer.toString(8)).getJSONArray("0").getJSONArray(0).getInt(0);
                    final SheetPreview sheet = workBook.getSheet(sheetRid);
                    // Null when no validation rule covers that cell; the method then returns false
                    // and the response is parsed.
                    RangePreview<DataValidationPreview> clientResponseRange = sheet.getDataValidationRange(rowIndex, colIndex);
                    if(clientResponseRange != null) {
                        DataValidationPreview dataValidation = clientResponseRange.getProperty();
                        // Message types are matched case-sensitively; any type other than
                        // INTERRUPT or WARN leaves violated false.
                        if (dataValidation.getMessageType().equals("INTERRUPT")) {
                                /* Remove the recent action and exit the response processing */
                            ZSheetContainerPreview.getUserProfile(workBook.getResourceId()).getSnapshotContainer().getSnapshotManager().removeAction(actionId);
                            viewController.getAppbarController().refreshUndoRedoButtonStatus();
                            violated = true;

                                /* Show notification to the user */
                            String dvContent = dataValidation.getMessageContent();
                            // An empty message falls back to the DataVal_StopMsg string resource
                            // from the document activity.
                            if(dvContent.isEmpty()) {
                                // Provide default text, if content not available
                                dvContent = viewController.getGridController().getSheetDetails().getDocumentActivity().getResources().getString(R.string.DataVal_StopMsg);
                            }

                            final WRangeImplPreview range = new WRangeImplPreview(sheetRid, rowIndex, colIndex, rowIndex, colIndex);
                            // Each one-digit placeholder in braces, such as {0}, is replaced with
                            // the range text before its first colon; a placeholder like {10} is
                            // not matched.
                            viewController.onViolateDataValidation(dvContent.replaceAll("\\{[0-9]\\}", range.toString().substring(0, range.toString().indexOf(":"))));

                                /* Select the corresponding cell */
                            viewController.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted through runOnUiThread, in this order: move to the
                                    // cell, redraw the edit selection box for it, then refresh the
                                    // cell edit view.
                                    viewController.getGridController().getSheetDetails().goToRng(sheetRid, range);
                                    viewController.getGridController().updateCellEditSelectionBox(sheet, range);
                                    viewController.getGridController().updateCellEditView();
                                }
                            });
                        }else if (dataValidation.getMessageType().equals("WARN")) {
                            // Info snackbar stays until it is dismissed.
                            String dvContent = dataValidation.getMessageContent();
                            if(dvContent.isEmpty()) {
                                dvContent = viewController.getGridController().getSheetDetails().getDocumentActivity().getResources().getString(R.string.DataVal_StopMsg);
                            }
                            // violated stays false here, so unlike INTERRUPT the action stays in
                            // the history and the response is parsed normally.
                            dvInfo = ZSFactoryPreview.getSnackbar(viewController.getGridController().getSheetLayout(), dvContent , R.string.dismiss, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dvInfo.dismiss();
                                }
                            }, Snackbar.LENGTH_INDEFINITE);
                            dvInfo.show();
                        }
                    }
                }
            }
        }
        return violated;
    }


}
