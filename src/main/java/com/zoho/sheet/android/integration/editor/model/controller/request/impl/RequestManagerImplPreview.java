/*
 * Queues user actions and posts them to the server one at a time, handling each reply before the
 * next one is sent. addRequest adds the action to the container and calls sendRequest, which
 * starts a request only when the isProcessingRequest flag is clear; the response callbacks clear
 * that flag again. A reply gives the action its server id (qaid), records the action and refreshes
 * the undo/redo buttons. After that, either the sync payload stored under the SYNC_RESPONSE key
 * goes to the response processor, or a client-first conditional-format check runs. The completion
 * callback then sends the next queued action; the error and exception callbacks clear the flag and
 * the saving message but do not start another send.
 */
package com.zoho.sheet.android.integration.editor.model.controller.request.impl;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.constants.CommandConstantsPreview;
import com.zoho.sheet.android.integration.editor.model.constants.ModelConstantsPreview;
import com.zoho.sheet.android.integration.editor.model.controller.request.RequestContainerPreview;
import com.zoho.sheet.android.integration.editor.model.controller.request.RequestManagerPreview;
import com.zoho.sheet.android.integration.editor.model.snapshot.ActionRecorderPreview;
import com.zoho.sheet.android.integration.editor.model.snapshot.SnapshotContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.pex.WMSResponseProcessorPreview;
import com.zoho.sheet.android.integration.utils.ClientUtilPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.ZSFactoryPreview;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerImplPreview implements RequestManagerPreview {

    /**
     * Holds the actions waiting to be posted; sendRequest takes each one out via retrieve.
     */
    RequestContainerPreview requestContainer = new RequestContainerImplPreview();

    /**
     * True from the moment an action is taken for sending until one of its callbacks clears it;
     * while it is true, sendRequest returns without sending, so new actions only queue.
     */
    boolean isProcessingRequest;

    /**
     * Adds the request to the container and sends it for processing
     */
    @Override
    public void addRequest(final ViewControllerPreview viewController, final ActionObjectPreview actionObject) {
        requestContainer.add(actionObject);
        // Past MAX_REQUEST_SZIE (10), for example when the 11th action is added, a log line and a
        // snackbar are shown, but the action stays queued and is still sent in turn.
        if(requestContainer.getSize()>ModelConstantsPreview.MAX_REQUEST_SZIE){
            ZSLoggerPreview.LOGV("MaxLimit", "Wait for sometime,Max actions are queued   "+requestContainer.getSize());
            ZSFactoryPreview.getSnackbar(viewController.getGridController().getSheetLayout(),R.string.exceeds_max_request_size,0,null,0).show();
        }
        // If a request is already in flight, sendRequest does nothing, and the action waits until
        // the completion callback picks it up.
        if (!requestContainer.isEmpty())
            sendRequest(viewController);

    }

    /**
     * Send the request to server
     */
    private void sendRequest(final ViewControllerPreview viewController) {
        if (!requestContainer.isEmpty() && !isProcessingRequest) {
            final ActionObjectPreview actionObject = requestContainer.retrieve();
            // Set before the request is built and sent, so any addRequest made until a callback
            // clears the flag only queues its action.
            isProcessingRequest = true;
            // The URL and the parameter map of the POST are built from the action's resource id,
            // action code and values.
            RequestParametersPreview requestParams = new RequestParametersPreview(actionObject.getResourceId(), actionObject.getAction(),
                    actionObject.getValues());
            Request request = new OkHttpRequest(Request.MethodType.POST, requestParams.getURL(), true, requestParams.toMap());
            // Listener type 2 is the completion callback; types 1, 6 and 9 below register the
            // progress, error and exception callbacks.
            request.setListener(2, new Request.OnCompleteListener() {
                @Override
                public void onComplete(String responseString) {
                    try {
                        // Only action 181 may get an empty body. For any other action, an empty
                        // body makes new JSONObject throw JSONException, which is caught and
                        // logged, and the saving message is removed.
                        if(responseString.isEmpty() &&actionObject.getAction()== 181){
                            ClientUtilPreview.removeSavingMessage(viewController, actionObject.getResourceId());

                        } else {
                            JSONObject response = new JSONObject(responseString);
                            WMSResponseProcessorPreview.handleError(viewController, response);
                            // getLong throws JSONException when "qaid" is absent. Every step
                            // below is then skipped; the catch removes the saving message.
                            final long qaid = response.getLong("qaid");
                            // Set before recordAction and the undo/redo transient entries below,
                            // which are fed with or keyed by this id.
                            actionObject.setQActionId(qaid);

                            // For action 680, the id is also kept, as a string, in the user
                            // profile's sheet transient action holder.
                            if(actionObject.getAction()== 680)
                                ZSheetContainerPreview.getUserProfile(actionObject.getResourceId()).getSheetTransientActionHolder().addSheetInsertActionId(Long.toString(qaid));

                            // The banner is a view update, so it is posted to the UI thread; qaid
                            // is final so that the Runnable can capture it.
                            viewController.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    viewController.getBottomBarController().updateActionIdBanner( qaid+"", null, null);
                                }
                            });
                            ActionRecorderPreview.recordAction(actionObject);
                            viewController.getAppbarController().refreshUndoRedoButtonStatus();

                            SnapshotContainerPreview snapshotContainer = ZSheetContainerPreview.getUserProfile(actionObject.getResourceId()).getSnapshotContainer();

                            // For action 163, the snapshot manager's current undo object is stored
                            // under the new qaid; action 164 does the same with the redo object.
                            if(actionObject.getAction()==163){
                                snapshotContainer.addUndoTransientAction(qaid , snapshotContainer.getSnapshotManager().getUndoObj());
                            }


                            if(actionObject.getAction()==164){
                                snapshotContainer.addRedoTransientAction(qaid , snapshotContainer.getSnapshotManager().getRedoObj());
                            }

                            // On the success path the saving message is cleared here, before the
                            // sync or client-first step; the empty-reply branch, the catch and the
                            // error listeners clear it on their own paths.
                            ClientUtilPreview.removeSavingMessage(viewController, actionObject.getResourceId());


                            // Example: for a reply holding key "230", the object under that key is
                            // serialized back to a string and handed to handleSyncResponse;
                            // without that key, performClientFirstAction runs with the qaid
                            // instead.
                            if(response.has(Integer.toString(CommandConstantsPreview.SYNC_RESPONSE))){
                                JSONObject syncResp =  response.getJSONObject(Integer.toString(CommandConstantsPreview.SYNC_RESPONSE));
                                WMSResponseProcessorPreview.handleSyncResponse(viewController,String.valueOf(syncResp),actionObject.getResourceId());

                            } else {
                                performClientFirstAction(viewController, actionObject, qaid);

                            }
                        }

                    } catch (JSONException e) {
                        ClientUtilPreview.removeSavingMessage(viewController, actionObject.getResourceId());
                        e.printStackTrace();
                    }

                    // Cleared once the reply has been handled in any branch of the try; this is
                    // the only callback that goes on to send the next queued action.
                    isProcessingRequest = false;
                    if(requestContainer.getSize()>0){
                        sendRequest(viewController);
                    }

                }

            });
            request.setListener(1, new Request.OnProcessListener() {
                @Override
                public void onProcess() {
                    // Shows the saving message while the request is under way; the other listeners
                    // remove it on their paths.
                    ClientUtilPreview.showSavingMessage(viewController, actionObject.getResourceId());
                }
            });
            request.setListener(6, new Request.OnErrorListener() {
                @Override
                public void onError(String error) {
                    // Clears the flag but does not call sendRequest, so any still-queued actions
                    // wait for the next addRequest.
                    isProcessingRequest = false;
                    ClientUtilPreview.removeSavingMessage(viewController, actionObject.getResourceId());
                }
            });
            request.setListener(9, new Request.ExceptionCallback() {
                @Override
                public void onException(Exception e) {
                    isProcessingRequest = false;
                    ClientUtilPreview.removeSavingMessage(viewController, actionObject.getResourceId());
                    e.printStackTrace();
                }
            });

            request.send();

        } // if (!requestContainer.isEmpty() && !isProcessingRequest)
    }

    /**
     * 
     * @param viewController
     * @param actionObject
     * @param qaid
     */
    private void performClientFirstAction(final ViewControllerPreview viewController, final ActionObjectPreview actionObject, long qaid) {

            try {
                WorkbookPreview wb = ZSheetContainerPreview.getWorkbook(actionObject.getResourceId());
                // The check runs only when the workbook has client-first operation enabled;
                // otherwise nothing happens after the reply.
                if(wb.isClientFirstOperationEnabled()) {
                    // only these actions check the first range for conditional formats
                    switch (actionObject.getAction()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 38:
                        case 77:
                            isContainsConditionalFormat(wb,actionObject);
                            break;
                        default:
                            break;
                    }


                }
            } catch (WorkbookPreview.NullException e) {
                // A NullException from the workbook calls is printed and otherwise ignored, since
                // the reply has already been processed by this point.
                e.printStackTrace();
            }


    }

    /**
     * Looks only at the first range of the action: a null or empty range list gives false;
     * otherwise the result comes from the sheet found by that range's sheet id.
     */
    private boolean isContainsConditionalFormat(WorkbookPreview wb, ActionObjectPreview actionObject){
        ArrayList<WRangePreview> wRanges = actionObject.getRangeList();
        if(wRanges==null||wRanges.isEmpty())
            return false;
        WRangePreview range = wRanges.get(0);

        return wb.getSheet(range.getSheetId()).isRangeContainsConditionalFormat(range);


    }
}
