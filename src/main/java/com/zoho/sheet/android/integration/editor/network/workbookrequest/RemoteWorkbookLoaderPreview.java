/*
 * Opens a remote document given its doc id. If the container already holds a workbook for that id,
 * it runs the preload and reports that workbook at once. Otherwise it sends a GET to the remote
 * view endpoint, authenticated if the user is signed in and unauthenticated if not. On the UI
 * thread it parses the rid and response key, builds and registers a WorkbookImplPreview, and
 * applies the response to it through ResponseExecutorPreview. It then sets the access type and
 * reports the workbook. The viewController field carries the preload result into
 * onResponseReceived, and the request field lets cancelAllRequests cancel the last request sent.
 */
package com.zoho.sheet.android.integration.editor.network.workbookrequest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.editor.EditorActivityPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.utility.ResponseExecutorPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.impl.WorkbookImplPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.NetworkUtilPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteWorkbookLoaderPreview {
    public static final String TAG = "RemoteWorkbookLoaderPreview";

    WorkbookLoaderListenerPreview listener;
    EditorActivityPreview activity;
    Context context;
    /**
     * Written by performPreLoad just before onResponseReceived reads it, so the preload must run
     * first.
     */
    ViewControllerPreview viewController;

    /**
     * Only the most recent request is kept; each call to loadRemoteWorkbook replaces it.
     */
    Request request;

    public RemoteWorkbookLoaderPreview(EditorActivityPreview activity, WorkbookLoaderListenerPreview listener) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.listener = listener;
    }

    public void loadRemoteWorkbook(final Activity activity, final String docId,final PreLoadExecutor preLoadExecutor) {

        ZSLoggerPreview.LOGD(TAG, "loadRemoteWorkbook  " + docId);
        try {
            // Both a null result and a NullException lead to the network load below.
            if (ZSheetContainerPreview.getWorkbook(docId) != null) {
                ZSLoggerPreview.LOGD(TAG, "loadRemoteWorkbook workbook exists");
                viewController = preLoadExecutor.performPreLoad(docId);
                listener.onWorkbookLoaded(ZSheetContainerPreview.getWorkbook(docId));
                return;
            }
        }catch (WorkbookPreview.NullException e){
            ZSLoggerPreview.LOGD(TAG, "loadRemoteWorkbook no workbook exists for remote document");
        }


        ZSLoggerPreview.LOGD("NEWIMPORT", "docId :- " + docId);
        final IAMOAuth2SDK authSdkInstance = IAMOAuth2SDK.getInstance(context.getApplicationContext());
        // Example: docId "d1" with a signed-in user gives the docs URL +
        // "/sheet/mauthremoteview.do?doc=d1&device=android". A signed-out user gets remoteview.do
        // instead, matching the send choice at the end.
        StringBuilder urlBuilder = NetworkUtilPreview.getDocsUrl(context).append(authSdkInstance.isUserSignedIn() ? "/sheet/mauthremoteview.do" : "/sheet/remoteview.do")
                .append("?doc=").append(docId)
                .append("&device=").append("android");

        final String URL = urlBuilder.toString();
        request = new OkHttpRequest(Request.MethodType.GET, URL, true, null);
        request.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(final String result) {
                ZSLoggerPreview.LOGD(TAG, "onComplete " + result + " " + result.isEmpty());
                // Parsing, preload and workbook setup run on the UI thread. A JSONException here
                // is reported through onException with the original docId.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // parseRid returns null when the reply has no "23" key. Preload and
                            // workbook setup still go ahead with that null rid.
                            String rid = parseRid(result);
                            viewController = preLoadExecutor.performPreLoad(rid);
                            onResponseReceived(docId, rid, result, true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onException(docId, "NON_NATIVE", e);
                        }


                    }
                });

            }


        });
        request.setListener(6, new Request.OnErrorListener() {
            @Override
            public void onError(String error) {
                HashMap<String, String> eventMap = new HashMap<String, String>();
                eventMap.put("RID", docId);
                eventMap.put("TIMESTAMP", new Timestamp(System.currentTimeMillis()).toString());
                eventMap.put("ERROR_CODE", error);
                // The request object is passed along with the error text and the original doc id.
                listener.onWorkbookLoadError(docId, "NON_NATIVE", error, request);
            }
        });
        request.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception exception) {
                HashMap<String, String> eventMap = new HashMap<String, String>();
                eventMap.put("RID", docId);
                eventMap.put("TIMESTAMP", new Timestamp(System.currentTimeMillis()).toString());
                eventMap.put("EXCEPTION", "" + exception);
                listener.onException(docId, "NON_NATIVE", exception);
                exception.printStackTrace();
            }
        });

        // Error messages found in the response go straight to listener.handleError.
        request.setListener(10, new Request.ErrorMessageListener() {
            @Override
            public void onErrorMessageReceived(String response) {
                listener.handleError(response);
            }
        });

        if (authSdkInstance.isUserSignedIn()) {
            request.send();

        } else{
            request.sendUnAuthenticatedRequest();
        }
    }

    /**
     * The steps run in order: the raw result goes to handleError, then the workbook is built,
     * registered under the rid and filled from the response, and finally it is reported. Any
     * exception in these steps, including one from a listener call, goes to onException with the
     * doc id.
     */
    private void onResponseReceived(String docId,String resourceId,String result,boolean fromRemote)
    {
        try {

            listener.handleError(result);
            String responseKey = getResponseKey(result);
            WorkbookPreview workbook = new WorkbookImplPreview(resourceId);
            workbook.enableClientFirstOperation(true);
            workbook.setDocId(docId);
            workbook.setResponseKey(responseKey);
            workbook.setRemoteMode(fromRemote);
            workbook.setIsOpen(true);
            ZSheetContainerPreview.addWorkbook(resourceId, workbook);
            Intent intent = activity.getIntent();
            // If the intent's RESOURCE_ID still holds the doc id and a rid was parsed, the extra
            // is replaced by the rid. A missing extra throws NullPointerException, which the catch
            // reports.
            if (intent.getStringExtra("RESOURCE_ID").equals(docId) && (resourceId != null && !resourceId.isEmpty()))
                intent.putExtra("RESOURCE_ID", resourceId);
            ResponseExecutorPreview.executeResponse(viewController, workbook, result, true);

            // The access type is set only after the response has been applied. "h/ar/" maps to
            // auth_remote, which makes RequestParametersPreview send the response key as "rid".
            // Any other identity maps to remote.
            if(workbook.getAccessIdentity().equals("h/ar/"))
                workbook.setAccessType("auth_remote");
            else
                workbook.setAccessType("remote");

            listener.onWorkbookLoaded(workbook);
        } catch (Exception e) {
            listener.onException(docId, "NON_NATIVE", e);
        }
    }

    /**
     * Returns the string stored under key "25", or null if that key is absent. A parse failure
     * propagates to the catch in onResponseReceived.
     */
    private String getResponseKey(String result) throws JSONException {
        JSONObject rootObj = new JSONObject(result);
        if (rootObj.has(Integer.toString(25)))
            return rootObj.getString(Integer.toString(25));
        return null;
    }

    /**
     * Example: {"23":{"r1":{}}} gives "r1". Only the first key the iterator yields is used.
     */
    private String parseRid(String result) throws JSONException {
        JSONObject rootObj = new JSONObject(result);
        if (rootObj.has(Integer.toString(23))) {
            JSONObject completeObj = rootObj.getJSONObject(Integer.toString(23));
            Iterator<String> keys = completeObj.keys();
            return keys.next();

        }

        return null;
    }

    /**
     * Cancels only the request stored by the latest loadRemoteWorkbook call. Before any load it
     * does nothing.
     */
    public void cancelAllRequests() {
        ZSLoggerPreview.LOGD(TAG, "cancelAllRequests " + "TODO CANCEL ALL REQUESTS");
        if(request!=null)
            request.cancel();
    }

    /**
     * Returns the view controller for a rid. It is called on the UI thread after a network load,
     * and on the caller's thread when the workbook is already cached.
     */
    public interface PreLoadExecutor{
        ViewControllerPreview performPreLoad(String rid);
    }
}
