/*
 * Applies server responses to the open workbook strictly in action-id order. updateResponse takes
 * this document's payload and records the highest id received. When the queue reports the id as in
 * order, it executes the response and then drains queued successors through resumeResponse.
 * Otherwise it parks the response, with null placeholders for the ids missing before it, and
 * starts a timer on the UI thread that waits unOrderedWaitingTime for the gap to fill. If the gap
 * is still open when the timer fires, or ten or more entries are queued, the whole document is
 * reloaded. A save response is held until its action id has been executed.
 */
package com.zoho.sheet.android.integration.editor.model.controller.response;

import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.controller.response.impl.ResponseQueueImplPreview;
import com.zoho.sheet.android.integration.editor.model.utility.ResponseExecutorPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.userAction.ReloadDocumentPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.pex.WMSResponseProcessorPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseManagerPreview {

    /**
     * Replaced by a new instance on reset and clear, so a queue obtained earlier from
     * getResponseQueue no longer reflects what this manager does.
     */
    private ResponseQueueImplPreview responseQueue;
    private long unOrderedWaitingTime, syncRetardTime;
    /**
     * Null between clearTimers and resumeTimers; while it is null, out-of-order responses are
     * queued but no wait is started.
     */
    private TimerImplPreview unorderedWaiting;
    String resourceId;
    /**
     * Set on construction, on each executed response and on reset; SyncCheckTimerImplPreview
     * compares it with the clock to decide whether responses have gone quiet.
     */
    public long lastResponseReceivedTime;

    /**
     * Pending save response and the action id it belongs to; -1 and null mean none is pending.
     */
    JSONObject serverSaveResponse = null;
    long tempServerActionId = -1;


    public ResponseManagerPreview(long unOrderedWaitingTime, long syncRetardTime, long actionId, String resourceId) {
        this.unOrderedWaitingTime = unOrderedWaitingTime;
        this.syncRetardTime = syncRetardTime;
        responseQueue = new ResponseQueueImplPreview(-1, -1, -1);
        unorderedWaiting = new TimerImplPreview();
        this.resourceId = resourceId;
        lastResponseReceivedTime = System.currentTimeMillis();
    }

    public ResponseQueuePreview getResponseQueue() {
        return responseQueue;
    }

    /**
     * Synchronized on this instance, like the timer callback in setUnorderedTimer, so queue
     * updates and draining never interleave.
     */
    public synchronized void updateResponse(ViewControllerPreview viewController, JSONObject responseJSON) {
        try {
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(resourceId);
            JSONObject actionobject = null;
            // Responses arriving while no workbook is registered for resourceId, or while it is
            // closed, are dropped rather than queued.
            if (workbook != null && workbook.isOpen() && responseJSON.has(Integer.toString(23))) {


                JSONObject scriptobject = responseJSON.getJSONObject(Integer.toString(23));


                if (scriptobject.has(workbook.getResourceId()))
                    actionobject = scriptobject.getJSONObject(workbook.getResourceId());
                if (actionobject != null && actionobject.has(Integer.toString(3))) {
                    JSONObject payload = actionobject.getJSONObject(Integer.toString(3));


                    // A save response needs both keys; it is stored and then applied at once only
                    // if its id is already executed. For example, with id 7 and last executed 5,
                    // it waits until executeResponse reaches 7.
                    if (payload.has(Integer.toString(94)) && payload.has(Integer.toString(91))) {
                        tempServerActionId = payload.getLong(Integer.toString(94));
                        serverSaveResponse = responseJSON;
                        updateSaveServerResponse(viewController, workbook);
                    }

                    long actionId;
                    // A payload that has key 94 but no key 95 gets id -1, so it skips both execute
                    // and queue branches and contributes only its save part.
                    if (payload.has(Integer.toString(95)) || payload.has(Integer.toString(94))) {

                        if (payload.has(Integer.toString(95))) {
                            actionId = payload.getLong(Integer.toString(95));
                        } else {
                            actionId = -1;
                        }
                        if (actionId != -1 && actionId > responseQueue.getMaxRecievedIDByClient()) {
                            responseQueue.setMaxRecievedIDByClient(actionId);
                        }
                        // A repeat of the last executed id is ignored.
                        if (actionId == responseQueue.getLastExecutedActionId()) {
                            return;
                        }

                        if (actionId != -1 && responseQueue.isResponseInOrder(actionId)) {

                            executeResponse(viewController, responseJSON, actionId);
                            resumeResponse(viewController);
                        } else if (actionId != -1 && responseQueue.isActionNotExecuted(actionId)) {
                            // Reserve empty slots for the missing action ids in between
                            if (actionId - responseQueue.getLastExecutedActionId() > 1) {
                                for (int i = 1; i < actionId - responseQueue.getLastExecutedActionId(); i++) {

                                    if (!responseQueue.isResponseAdded(responseQueue.getLastExecutedActionId() + i, null)) {
                                        responseQueue.addResponse(responseQueue.getLastExecutedActionId() + i, null);
                                    }
                                }

                            }

                            responseQueue.addResponse(actionId, responseJSON);
                            responseQueue.tostring();
                            // Ten or more queued entries, placeholders included, trigger a full
                            // reload instead of waiting longer.
                            if (responseQueue.getQueueSize() >= 10) {
                                refreshTile(viewController, responseQueue.getLastExecutedActionId() + 1);
                            }

                            // Only one wait runs at a time; the timer is armed on the UI thread
                            // because its Handler binds to the looper of the thread that first
                            // uses it.
                            if (unorderedWaiting != null && !unorderedWaiting.isUnorderedWaitingTimerEnabled()) {
                                viewController.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setUnorderedTimer(viewController, responseQueue.getLastExecutedActionId() + 1);
                                    }
                                });

                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Any failure is printed and the response is discarded, not retried.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Executes the next expected id again and again; stops at a null placeholder, since only a
     * real response can fill that gap.
     */
    private void resumeResponse(ViewControllerPreview viewController) {
        Long resumeActionid = -1L;
        while (!responseQueue.isEmpty()) {
            resumeActionid = responseQueue.getLastExecutedActionId() + 1;
            JSONObject resumeResponseJSON = responseQueue.getResponse(resumeActionid);
            if (resumeActionid != -1 && responseQueue.isResponseInOrder(resumeActionid)) {
                if (resumeResponseJSON == null) {
                    break;
                }
                try {
                    executeResponse(viewController, resumeResponseJSON, resumeActionid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The last executed id is set before running the response so that updateSaveServerResponse
     * sees the new id; the entry is removed from the queue only after it has been applied.
     */
    private void executeResponse(final ViewControllerPreview viewController, JSONObject responseJSON, final long actionId) throws Exception {
        lastResponseReceivedTime = System.currentTimeMillis();

        responseQueue.setLastExecutedActionId(actionId);
        WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(resourceId);
        ResponseExecutorPreview.executeResponse(viewController, workbook, responseJSON.toString(), false);
        updateGrid(viewController, actionId);
        updateSaveServerResponse(viewController, workbook);
        responseQueue.removeResponse(actionId);
    }


    /**
     * Runs the held save response once its id has been reached, then clears it so it is applied
     * only once.
     */
    private void updateSaveServerResponse(ViewControllerPreview viewController, WorkbookPreview workbook) {
        if (serverSaveResponse != null && tempServerActionId <= responseQueue.getLastExecutedActionId()) {
            ResponseExecutorPreview.executeResponse(viewController, workbook, serverSaveResponse.toString(), true);
            this.tempServerActionId = -1;
            this.serverSaveResponse = null;
        }
    }


    /**
     * Refreshes the banner, freeze panes and grid bounds on the UI thread, then looks for the undo
     * and then the redo action object for this id and scrolls to its first range.
     */
    private void updateGrid(final ViewControllerPreview viewController, final long actionId) {
        ZSLoggerPreview.LOGD("ClientFirst", "grid updated");
        viewController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewController.getBottomBarController().updateActionIdBanner(actionId + "", null, null);
                viewController.getGridController().getSheetDetails().checkForFreeze();
                viewController.getGridController().getSheetDetails().updateGridBoundaries(true);
            }
        });


        // Both lookups assume a user profile exists for resourceId.
        ActionObjectPreview actionObjectPreview = ZSheetContainerPreview.getUserProfile(resourceId).getSnapshotContainer().getTransientUndoActionObj(actionId);

        if (actionObjectPreview == null) {
            actionObjectPreview = ZSheetContainerPreview.getUserProfile(resourceId).getSnapshotContainer().getTransientRedoActionObj(actionId);
        }
        if (actionObjectPreview != null) {
            final List rangeList = actionObjectPreview.getRangeList();
            viewController.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rangeList.size() > 0) {
                        viewController.getGridController().getSheetDetails().goToRng(((WRangePreview) rangeList.get(0)).getSheetId(), (RangePreview) rangeList.get(0));
                    }
                }
            });

        } else {
            ZSLoggerPreview.LOGD(WMSResponseProcessorPreview.class.getSimpleName(), "handleMessage " + actionObjectPreview);
        }
    }


    public void syncRetardTimer(long actionId) {
        responseQueue.getLastExecutedActionId();
    }

    /*
     * Refresh tile using reload api
     */
    private boolean refreshTile(final ViewControllerPreview viewController, long actionID) {
        // The whole document is reloaded, which stands in for every pending response.
        ReloadDocumentPreview action = new ReloadDocumentPreview();
        action.reloadDocument(viewController, resourceId);
        if (unorderedWaiting != null) {
            // Clearing the enabled flag lets the next out-of-order response start a fresh wait.
            unorderedWaiting.reset();
        }
        return true;
    }

    private void updateRequestedActionId(JSONObject requestJSON, long requestActionId) {
        responseQueue.setRequestedActionId(requestActionId);
        responseQueue.getLastExecutedActionId();
    }

    /**
     * When the timeout fires, an expected id that is still unexecuted forces a reload; otherwise,
     * if more ids were received than executed, the queue is drained.
     */
    private void setUnorderedTimer(final ViewControllerPreview viewController, final long executedActionId) {
        final TimerImplPreview timer = unorderedWaiting;
        if (timer == null) {
            return;
        }
        timer.stopTimer();
        timer.setTimeOut(unOrderedWaitingTime, new TimerListenerPreview() {
            public void listen() {
                synchronized (ResponseManagerPreview.this) {
                    if (responseQueue.isActionNotExecuted(executedActionId)) {
                        refreshTile(viewController, executedActionId);
                    } else {
                        if (responseQueue.getMaxRecievedIDByClient() > responseQueue.getLastExecutedActionId()) {
                            resumeResponse(viewController);
                        }
                    }
                }
            }
        });
    }

    /**
     * Keeps the timer object but clears its enabled flag, unlike clearResponseManager, which
     * discards the timer.
     */
    public void resetResponseManager() {
        responseQueue = new ResponseQueueImplPreview(-1, -1, -1);
        unorderedWaiting.reset();
        lastResponseReceivedTime = System.currentTimeMillis();
    }

    //Clears the response queue and the unordered waiting timer
    public void clearResponseManager() {
        responseQueue = new ResponseQueueImplPreview(-1, -1, -1);
        clearTimers();

    }

    //Stops the unordered waiting timer (if active)
    public void clearTimers() {
        if (unorderedWaiting != null) {
            unorderedWaiting.setIsStop(true);
            unorderedWaiting.stopTimer();
            unorderedWaiting = null;
        }
    }

    //Recreates the unordered waiting timer
    public void resumeTimers() {
        // Must be called after clearTimers before out-of-order responses can start a wait again.
        unorderedWaiting = new TimerImplPreview();
    }


    /**
     Sync Response*/

    public void updateSyncResponse(ViewControllerPreview viewController, JSONObject responseJSON) {
        try {
            WMSResponseProcessorPreview.handleError(viewController, responseJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (responseJSON.has(Integer.toString(230))) {
            JSONObject actions = null;
            try {
                actions = responseJSON.getJSONObject(Integer.toString(230));
                updateResponse(viewController, actions);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

}
