/*
 * Sends sheet-level edits (move, insert, copy, paste, rename, remove, duplicate and tab colour) to
 * the server as POST requests. Each method wraps the target sheet id in a JSON array and turns it
 * into a sheet list through RequestParamConstructorPreview. That sheet list starts a positional
 * parameter list that ends with the resource id and is sent under a numeric code. Most completion
 * handlers parse the JSON reply, pass it to WMSResponseProcessorPreview.handleError, and feed it
 * to the user profile's response manager through updateSyncResponse. Insert, paste and duplicate
 * first record the reply's qaid in the profile's sheet transient action holder. Copy only updates
 * local UI, and remove hands its completion to the caller's listener.
 */
package com.zoho.sheet.android.integration.editor.userAction;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.StringRes;
import com.google.android.material.snackbar.Snackbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParamConstructorPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.pex.WMSResponseProcessorPreview;
import com.zoho.sheet.android.integration.utils.ServerClipUtilPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.ZSFactoryPreview;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SheetActionPreview {

    /**
     * Tag used for this class's debug log lines.
     */
    public static final String TAG = "SheetActionPreview";

    /**
     * Moves the sheet with the given id to position i, which is sent as its decimal string, e.g. 3
     * becomes "3". The server reply is passed to updateSyncResponse so the local model follows the
     * move. Exceptions are printed and nothing else is done.
     */
    public void moveSheet(ViewControllerPreview viewController, String resourceId, String id, String name, int i) {
        JSONArray target = new JSONArray();
        target.put(id);
        RequestParamConstructorPreview requestParamConstructor = new RequestParamConstructorPreview(resourceId, target);
        // Order matters: sheet list, target index, resource id.
        List<String> moveSheetParams = Arrays.asList(String.valueOf(requestParamConstructor.getSheetList()), Integer.toString(i), resourceId);
        final RequestParametersPreview requestParameters = new RequestParametersPreview(resourceId, 101, moveSheetParams);
        Request request = new OkHttpRequest(Request.MethodType.POST, requestParameters.getURL(), true, requestParameters.toMap());
        request.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String successMessage) throws JSONException {
                JSONObject response = new JSONObject(successMessage);
                ZSheetContainerPreview.getUserProfile(resourceId).getResponseManager().updateSyncResponse(viewController, response);
                ZSLoggerPreview.LOGD(TAG, "onComplete sheet move request sent");
            }
        });
        request.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });
        request.send();
    }

    /**
     * Inserts a sheet relative to the sheet with the given id. The two flags are sent as the
     * strings "true" or "false", in the order isBeforeFlag then isActive.
     */
    public void insertSheet(ViewControllerPreview viewController, String resourceId, String id, String name, boolean isBeforeFlag, boolean isActive) {
        JSONArray target = new JSONArray();
        target.put(id);
        RequestParamConstructorPreview requestParamConstructor = new RequestParamConstructorPreview(resourceId, target);
        List<String> insertSheetParams = Arrays.asList(String.valueOf(requestParamConstructor.getSheetList()), Boolean.toString(isBeforeFlag), Boolean.toString(isActive), resourceId);
        final RequestParametersPreview requestParameters = new RequestParametersPreview(resourceId, 104, insertSheetParams);
        Request request = new OkHttpRequest(Request.MethodType.POST,requestParameters.getURL(),true,requestParameters.toMap());
        request.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String response) throws JSONException {
                ZSLoggerPreview.LOGD(TAG, "onComplete sheet insert request sent : " + response);
                // handleError receives its own parse of the reply. getLong("qaid") then throws
                // JSONException if the key is missing or not numeric, and in that case the id is
                // not recorded and the reply is not synced.
                WMSResponseProcessorPreview.handleError(viewController,new JSONObject(response));
                JSONObject responseJson = new JSONObject(response);
                long qaid = responseJson.getLong("qaid");
                // The qaid is stored as its decimal string, e.g. 4821 becomes "4821", before the
                // reply is synced.
                ZSheetContainerPreview.getUserProfile(resourceId).getSheetTransientActionHolder().addSheetInsertActionId(Long.toString(qaid));
                ZSheetContainerPreview.getUserProfile(resourceId).getResponseManager().updateSyncResponse(viewController, responseJson);
            }
        });
        request.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });
        request.send();
    }

    /**
     * Copies a sheet under sheetName. The second parameter is a single-quoted array literal built
     * by hand, e.g. sheetId "s1" becomes "['s1']". The reply is checked with handleError, but it
     * is not passed to the response manager. The only follow-up is UI work on the UI thread.
     */
    public void copySheet(final ViewControllerPreview viewController, final String resourceId, String sheetId, final String sheetName, final Context context, final WorkbookPreview workbook, final String sheetLabel) {
        JSONArray target = new JSONArray();
        target.put(sheetId);
        RequestParamConstructorPreview requestParamConstructor = new RequestParamConstructorPreview(resourceId, target);
        List<String> copySheetParams = Arrays.asList(String.valueOf(requestParamConstructor.getSheetList()), "['" + sheetId + "']", sheetName, resourceId);
        final RequestParametersPreview requestParameters = new RequestParametersPreview(resourceId, 759, copySheetParams);
        Request request = new OkHttpRequest(Request.MethodType.POST, requestParameters.getURL(),true,requestParameters.toMap());
        request.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String response) throws JSONException {
                ZSLoggerPreview.LOGD(TAG, "onComplete sheet copy request sent : " + request.toString() + " &&&& response - " + response);
                WMSResponseProcessorPreview.handleError(viewController, new JSONObject(response));
                viewController.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the copy-paste box, stores the copied sheet's lock state in the
                        // server clip holder, shows a toast naming sheetName, and repaints the
                        // grid.
                        viewController.getGridController().removeCopyPasteBox();
                        //setting locked status of the token in response of copy sheet, to get the status
                        ServerClipUtilPreview.getInstance().setLocked(workbook.isLocked(sheetId));
                        Toast toast = Toast.makeText(context, context.getString(R.string.copied_label, sheetName), Toast.LENGTH_LONG);
                        // getView() can return null, as it does for plain text toasts on newer
                        // Android releases, so the restyling below is optional.
                        View view = toast.getView();
                        // A toast that has its own view is restyled with a dark background and
                        // light message text before showing it.
                        if (view != null) {
                            view.getBackground().setColorFilter(context.getResources().getColor(R.color.black_87_percent), PorterDuff.Mode.SRC_IN);
                            TextView text = (TextView) view.findViewById(android.R.id.message);
                            text.setTextColor(context.getResources().getColor(R.color.white_70_percent));
                        }
                        toast.show();
                        viewController.getGridController().updateGridPaint();
                    }
                });
            }
        });
        request.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });
        request.send();
    }

    /**
     * Pastes into the sheet with the given id, with criteria and name sent as given. On success
     * the qaid is recorded and the copied-sheet state is cleared before the reply is synced.
     */
    public void pasteSheet(final ViewControllerPreview viewController, String resourceId, String id, String name, String criteria) {
        JSONArray target = new JSONArray();
        target.put(id);
        RequestParamConstructorPreview requestParamConstructor = new RequestParamConstructorPreview(resourceId, target);
        List<String> pasteSheetParams = Arrays.asList(String.valueOf(requestParamConstructor.getSheetList()), criteria, name, resourceId);
        final RequestParametersPreview requestParameters = new RequestParametersPreview(resourceId, 762, pasteSheetParams);
        Request request = new OkHttpRequest(Request.MethodType.POST, requestParameters.getURL(),true,requestParameters.toMap());
        request.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String response) throws JSONException {
                WMSResponseProcessorPreview.handleError(viewController,new JSONObject(response));
                JSONObject responseJson = new JSONObject(response);
                long qaid = responseJson.getLong("qaid");
                ZSheetContainerPreview.getUserProfile(resourceId).getSheetTransientActionHolder().addSheetInsertActionId(Long.toString(qaid));
                // Clears the copied flag for the sheet id held by the clip object in
                // SpreadsheetHolderPreview, not for the id passed to this method. Then that clip
                // object's snackbar is turned off.
                viewController.setSheetCopied(false,SpreadsheetHolderPreview.getInstance().getClipObject().getSheetId());
                SpreadsheetHolderPreview.getInstance().getClipObject().setShouldDisplaySnackbar(false);
                ZSheetContainerPreview.getUserProfile(resourceId).getResponseManager().updateSyncResponse(viewController, responseJson);
            }
        });
        request.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });
        request.send();
    }

    /**
     * Renames the sheet by sending both the current name and updatedName. A successful reply is
     * synced after handleError. A server error shows a snackbar instead.
     */
    public void renameSheet(final ViewControllerPreview viewController, String resourceId, String id, String name, String updatedName) {
        JSONArray target = new JSONArray();
        target.put(id);
        RequestParamConstructorPreview requestParamConstructor = new RequestParamConstructorPreview(resourceId, target);
        List<String> renameSheetParams = Arrays.asList(String.valueOf(requestParamConstructor.getSheetList()), name, updatedName, resourceId);
        final RequestParametersPreview requestParameters = new RequestParametersPreview(resourceId, 102, renameSheetParams);
        Request request = new OkHttpRequest(Request.MethodType.POST, requestParameters.getURL(),true,requestParameters.toMap());
        request.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String response) throws JSONException {
                ZSLoggerPreview.LOGD(TAG, "onComplete sheet rename request sent : " + response);
                JSONObject responseJson = new JSONObject(response);
                WMSResponseProcessorPreview.handleError(viewController,responseJson);
                ZSheetContainerPreview.getUserProfile(resourceId).getResponseManager().updateSyncResponse(viewController, responseJson);
            }
        });
        request.setListener(6, new Request.OnErrorListener() {

            @Override
            public void onError(String errorMessage) {
                // The error callback is posted to the main looper because the snackbar creates and
                // touches views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showSheetRenameErrorSnackbar(viewController.getGridController().getSheetLayout(), R.string.error_on_renaming_sheet);
                    }
                });
            }
        });
        request.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });
        request.send();
    }

    /**
     * Builds the snackbar through ZSFactoryPreview with two duration values and adds a dismiss
     * action. The action closes the same snackbar instance, which is why the variable is final.
     */
    private void showSheetRenameErrorSnackbar(View view, @StringRes int errorMessage){
        final Snackbar errorSnackbar = ZSFactoryPreview.getSnackbar(view, errorMessage, Snackbar.LENGTH_SHORT,null, Snackbar.LENGTH_INDEFINITE);
        errorSnackbar.setAction(R.string.dismiss_label, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorSnackbar.dismiss();
            }
        });
        errorSnackbar.show();
    }

    /**
     * Removes the sheet with the given id. The caller's listener receives the raw reply and must
     * do any parsing and syncing. The middle parameter is a Java null.
     */
    public void removeSheet(String resourceId, String id, Request.OnCompleteListener listener) {
        JSONArray target = new JSONArray();
        target.put(id);
        RequestParamConstructorPreview requestParamConstructor = new RequestParamConstructorPreview(resourceId, target);
        List<String> removeSheetParams = Arrays.asList(String.valueOf(requestParamConstructor.getSheetList()), null, resourceId);
        final RequestParametersPreview requestParameters = new RequestParametersPreview(resourceId, 100, removeSheetParams);
        Request request = new OkHttpRequest(Request.MethodType.POST, requestParameters.getURL(),true,requestParameters.toMap());
        request.setListener(2, listener);
        request.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });
        request.send();

    }

    /**
     * Duplicates a sheet. The target sheet list is built from id, while sheetName, sheetId and
     * criteria follow it as separate positional values, then the resource id.
     */
    public void duplicateSheet(final ViewControllerPreview viewController, final String resourceId, String id, String name, String sheetName, String sheetId, String criteria) {
        JSONArray target = new JSONArray();
        target.put(id);
        RequestParamConstructorPreview requestParamConstructor = new RequestParamConstructorPreview(resourceId, target);
        List<String> duplicateSheetParams = Arrays.asList(String.valueOf(requestParamConstructor.getSheetList()), sheetName, sheetId, criteria, resourceId);
        final RequestParametersPreview requestParameters = new RequestParametersPreview(resourceId, 768, duplicateSheetParams);
        Request request = new OkHttpRequest(Request.MethodType.POST, requestParameters.getURL(),true,requestParameters.toMap());
        request.setListener(2, new Request.OnCompleteListener() {

            @Override
            public void onComplete(String response) throws JSONException {
                ZSLoggerPreview.LOGD(TAG, "onComplete sheet duplicate request sent : " + response);
                WMSResponseProcessorPreview.handleError(viewController,new JSONObject(response));
                JSONObject responseJson = new JSONObject(response);
                long qaid = responseJson.getLong("qaid");
                // Recorded as an insert action id, as in insertSheet and pasteSheet, before the
                // reply is synced.
                ZSheetContainerPreview.getUserProfile(resourceId).getSheetTransientActionHolder().addSheetInsertActionId(Long.toString(qaid));
                ZSheetContainerPreview.getUserProfile(resourceId).getResponseManager().updateSyncResponse(viewController, responseJson);
            }
        });
        request.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });
        request.send();
    }

    /**
     * Sets the tab colour of sheetId. The color string is sent unchanged, between the sheet list
     * and sheetName, and the reply is synced before it is logged.
     */
    public void colorSheetTab(final ViewControllerPreview viewController, final String resourceId, String sheetId, String sheetName, String color) {
        JSONArray target = new JSONArray();
        target.put(sheetId);
        RequestParamConstructorPreview requestParamConstructor = new RequestParamConstructorPreview(resourceId, target);
        List<String> colorSheetParams = Arrays.asList(String.valueOf(requestParamConstructor.getSheetList()), color, sheetName, resourceId);
        final RequestParametersPreview requestParameters = new RequestParametersPreview(resourceId, 277, colorSheetParams);
        Request request = new OkHttpRequest(Request.MethodType.POST, requestParameters.getURL(),true,requestParameters.toMap());
        request.setListener(2, new Request.OnCompleteListener() {

            @Override
            public void onComplete(String response) throws JSONException {
                JSONObject responseJson = new JSONObject(response);
                ZSheetContainerPreview.getUserProfile(resourceId).getResponseManager().updateSyncResponse(viewController, responseJson);
                ZSLoggerPreview.LOGD(TAG, "onComplete " + response);
            }
        });
        request.send();
    }

}
