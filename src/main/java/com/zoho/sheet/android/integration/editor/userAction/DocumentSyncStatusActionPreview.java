/*
 * Checks whether the locally held copy of a workbook is behind the server and reloads it when it
 * is. doSyncCheck does nothing unless ZSheetContainerPreview holds the workbook. Otherwise it
 * posts action code 455 with the resource id and compares the server's xaid with the last action
 * id the user's response queue executed. On a mismatch it runs ReloadDocumentPreview. The optional
 * SyncStatusListener hears onSuccess after each completed reply and onError from the error
 * listener.
 */
package com.zoho.sheet.android.integration.editor.userAction;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class DocumentSyncStatusActionPreview {
    /**
     * onSuccess means a reply came back, not that the document was in sync or was reloaded.
     */
    public interface SyncStatusListener {
        void onSuccess();
        void onError();
    }
    SyncStatusListener syncStatusListener;

    public void setSyncStatusListener(SyncStatusListener syncStatusListener){
        this.syncStatusListener = syncStatusListener;
    }
    public void doSyncCheck(final ViewControllerPreview viewController, final String resourceId) {
        if(ZSheetContainerPreview.containsWorkbook(resourceId)) {
            ZSLoggerPreview.LOGD(DocumentSyncStatusActionPreview.class.getSimpleName(), "doSyncCheck ");
            List syncCheckParams = Arrays.asList(resourceId, "null", "null");
            RequestParametersPreview requestParametersClass = new RequestParametersPreview(resourceId, 455, syncCheckParams);
            Request request = new OkHttpRequest(Request.MethodType.POST, requestParametersClass.getURL(), true, requestParametersClass.toMap());
            request.setListener(2, new Request.OnCompleteListener() {
                @Override
                public void onComplete(String response) {
                    // This stays -1 when the reply lacks xaid. That then counts as a mismatch
                    // below whenever a last executed id is known.
                    long actionId = -1;
                    ZSLoggerPreview.LOGD("doSyncCheck ", "response " + response);
                    if (response != null&&!response.isEmpty()) {
                        try {
                            JSONObject responseJSON = new JSONObject(response);
                            if (responseJSON.has("xaid"))
                                actionId = responseJSON.getLong("xaid");

                            // reload when the server's last action differs from the last executed one
                            if ((ZSheetContainerPreview.getUserProfile(resourceId).getResponseManager().getResponseQueue().getLastExecutedActionId() != -1 && (actionId != ZSheetContainerPreview.getUserProfile(resourceId).getResponseManager().getResponseQueue().getLastExecutedActionId()))) {
                                // With a last executed id of 12 and an xaid of 15, the document
                                // reloads. A last executed id of -1 never reloads, whatever the
                                // server returns.
                                new ReloadDocumentPreview().reloadDocument(viewController,resourceId);
                            }
                        }catch (Exception e){
                            ZSLoggerPreview.LOGD("doSyncCheck  ", "error while parsing");
                            e.printStackTrace();
                        }

                    }
                    // This is also reached for a null or empty reply, which skips parsing
                    // entirely.
                    if(syncStatusListener != null){
                        syncStatusListener.onSuccess();
                    }
                }
            });
            // Only the error listener turns into onError. Exceptions go to the separate callback
            // below and notify no listener.
            request.setListener(6, new Request.OnErrorListener() {
                @Override
                public void onError(String response) {
                    if(syncStatusListener != null){
                        syncStatusListener.onError();
                    }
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
    }
}
