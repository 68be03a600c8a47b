/*
 * Loads a spreadsheet workbook, either from the in-memory container or by POSTing to the docs
 * server for a resource id, and also creates a scratch workbook with an unauthenticated GET. Both
 * server paths store their request in the shared request field and end in onResponseReceived,
 * which builds the workbook, registers it, applies the response and hands the result to the
 * listener. Request errors and exceptions go to the listener along with the rid and document type.
 * Each call replaces the request field, so cancelAllRequests reaches only the latest request.
 */
package com.zoho.sheet.android.integration.editor.network.workbookrequest;

import android.content.Context;
import android.os.Build;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.utility.ResponseExecutorPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.impl.WorkbookImplPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.NetworkUtilPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkbookLoaderPreview {
    public static final String TAG = "WorkbookLoaderPreview";
    Context context;
    ViewControllerPreview viewController;
    WorkbookLoaderListenerPreview listener;
    /**
     * Holds the most recently created request, either a load or a scratch creation.
     */
    Request request;

    public WorkbookLoaderPreview(Context context, ViewControllerPreview viewController, WorkbookLoaderListenerPreview listener) {
        this.context = context;
        this.viewController = viewController;
        this.listener = listener;
    }

    public void execute(final String rid, final String documentType) {
        ZSLoggerPreview.LOGD(TAG, "execute ");
        try {
            // When no workbook is cached, getWorkbook throws NullException; the catch treats that
            // as "not loaded" and falls through to the server load.
            if (ZSheetContainerPreview.getWorkbook(rid) != null) {
                ZSLoggerPreview.LOGD(TAG, "execute workbook exists");
                listener.onWorkbookLoaded(ZSheetContainerPreview.getWorkbook(rid));
                return;
            }

        } catch (WorkbookPreview.NullException e) {
            ZSLoggerPreview.LOGD(TAG, "execute no workbook for resource id <" + rid + "> loading from server ");
        }
        HashMap<String, String> params = new HashMap<>();
        // Only the exact string "NATIVE" sends the id as rid; any other type, null included, sends
        // it as docId.
        if ("NATIVE".equals(documentType)) {
            params.put("rid", rid);
        } else {
            params.put("docId", rid);
        }
        params.put("proxyURL", "cookbook");
        params.put("mode", "android");
        params.put("tabType", "cached");
        // On API 24 and later the first locale of the list is used; both branches send a BCP 47
        // tag such as "en-US".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            params.put("userLocale", context.getResources().getConfiguration().getLocales().get(0).toLanguageTag());
        } else {
            params.put("userLocale", context.getResources().getConfiguration().locale.toLanguageTag());
        }
        // rsid is added only when a raw client id exists; otherwise the parameter is left out.
        if (SpreadsheetHolderPreview.getInstance().getRawClientId() != null)
            params.put("rsid", SpreadsheetHolderPreview.getInstance().getRawClientId());
        String url = NetworkUtilPreview.getDocsUrl(context.getApplicationContext()) + "/sheet/h/a/" + rid;
        request = new OkHttpRequest(Request.MethodType.POST, url, true, params);
        // Each integer key is paired with its callback type: 2 for completion, 6 for error, 9 for
        // exception, 10 for an error message.
        request.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String response) {
                ZSLoggerPreview.LOGD("responseObj ", "cookbookresp " + response);
                // The normal load path passes isScratch as false and keeps the caller's document
                // type, so later failures report that type.
                onResponseReceived(rid, response, false, documentType);
            }
        });
        request.setListener(6, new Request.OnErrorListener() {
            @Override
            public void onError(String errorString) {
                listener.onWorkbookLoadError(rid, documentType, errorString, request);
            }
        });
        request.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception exception) {
                listener.onException(rid, documentType, exception);
            }
        });
        request.setListener(10, new Request.ErrorMessageListener() {
            @Override
            public void onErrorMessageReceived(String message) {
                listener.handleError(message);
            }
        });
        request.send();
    }

    /**
     * Only the request in the field is cancelled, which is the one from the latest execute or
     * createScratchWorkbook call.
     */
    public void cancelAllRequests() {
        ZSLoggerPreview.LOGD(TAG, "cancelAllRequests TODO CANCEL ALL REQUESTS");
        if (request != null) {
            request.cancel();
        }
    }

    private void onResponseReceived(String resourceId, String response, boolean isScratch, String docType) {
        try {
            // The raw response goes to handleError before any workbook is built.
            listener.handleError(response);
            WorkbookPreview workbook = new WorkbookImplPreview(resourceId);
            workbook.enableClientFirstOperation(true);
            workbook.setAccessType("auth");
            workbook.setIsOpen(true);
            // The workbook is registered before executeResponse runs. If that step throws, the
            // workbook stays in the container, and a later execute for the same id returns it from
            // the cache.
            ZSheetContainerPreview.addWorkbook(resourceId, workbook);
            ResponseExecutorPreview.executeResponse(viewController, workbook, response, true);
            listener.onWorkbookLoaded(workbook);        // send workbook in callback
        } catch (Exception e) {
            // Any failure while building or applying the workbook is reported with the id and
            // document type instead of being thrown.
            listener.onException(resourceId, docType, e);
        }
    }

    // The resource id is the first key of the object stored under key 23
    private String parseRid(String response) throws JSONException {
        // For example, {"23":{"abc":{}}} yields "abc". A response without key "23" yields null.
        JSONObject obj = new JSONObject(response);
        if (obj.has(Integer.toString(23))) {
            JSONObject rawData = obj.getJSONObject(Integer.toString(23));
            return (String) rawData.keys().next();
        }
        return null;
    }


    public void createScratchWorkbook() {
        String url = NetworkUtilPreview.getDocsUrl(context.getApplicationContext()) + "/sheet/mscratch?device=android";
        request = new OkHttpRequest(Request.MethodType.GET, url, true, new HashMap<String, String>());
        request.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String response) {
                ZSLoggerPreview.LOGD("responseObj ", "cookbookresp " + response);
                try {
                    // A null rid from parseRid is passed on as it is, and the empty document type
                    // is what any later exception reports.
                    String rid = parseRid(response);
                    onResponseReceived(rid, response, true, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not valid JSON is reported with a null id and type
                    // "NATIVE".
                    listener.onException(null, "NATIVE", e);
                }
            }
        });
        request.setListener(6, new Request.OnErrorListener() {
            @Override
            public void onError(String errorString) {
                listener.onWorkbookLoadError(null, "NATIVE", errorString, request);
            }
        });
        request.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception exception) {
                listener.onException(null, "NATIVE", exception);
            }
        });
        // No error-message listener (key 10) is registered for scratch creation, unlike in
        // execute.
        request.sendUnAuthenticatedRequest();
    }
}
