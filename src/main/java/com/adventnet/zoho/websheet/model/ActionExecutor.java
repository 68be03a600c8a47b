/*
 * Drains a workbook container's action queue on one thread: each polled JSON action runs through
 * ActionManager.doAction, its ResponseObject becomes JSON for the container listener and connected
 * tabs, and failures become error objects sent through MessagePropagator. The loop blocks while
 * paused (pause, resume and beforeExecute share pauseLock and unpaused), ends after 5 idle seconds
 * or on an interrupt, and always clears the container's executing flag. sendResponse builds one
 * JSON per viewport group from getViewPortMap, sendUserSpecificResponse builds one per user's
 * permission, and getTrickleResponse cuts any response estimated above 61440 characters down to a
 * few keys.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.exception.ProhibitedActionException;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.EnginePropertyUtil;
import com.adventnet.zoho.websheet.model.util.MessagePropagator;
import com.adventnet.zoho.websheet.model.util.ResponseObject;
import com.adventnet.zoho.websheet.model.util.ResponseObjectFixer;
import com.adventnet.zoho.websheet.model.util.ViewPort;
import com.zoho.sheet.chart.ChartUtils;
import com.zoho.sheet.util.ClientUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Each instance serves one WorkbookContainer. Its pause state lives in isPaused, guarded by
 * pauseLock and waited on through unpaused, so another thread can hold the loop between actions.
 */
public class ActionExecutor implements Runnable {

    private static final Logger LOGGER = Logger.getLogger(ActionExecutor.class.getName());

    private WorkbookContainer wbContainer = null;
    /**
     * Written under pauseLock by pause and resume and read under it in beforeExecute. While true,
     * the run loop blocks before it polls the next action.
     */
    private boolean isPaused;
    private ReentrantLock pauseLock = new ReentrantLock();
    /**
     * Taken from pauseLock so that await in beforeExecute releases that lock while it waits.
     * resume signals it after clearing isPaused.
     */
    private Condition unpaused = this.pauseLock.newCondition();


    /**
     * A new executor starts unpaused, so its first run iteration polls at once.
     */
    public ActionExecutor(WorkbookContainer container) {
        this.wbContainer = container;
        this.isPaused = false;
    }

    /**
     * Each loop iteration handles at most one action. Action failures are caught inside the
     * iteration and reported, so the loop only ends on an empty poll, an interrupt or a throwable
     * that escapes the catch blocks.
     */
    @Override
    public void run() {

        try {
            this.wbContainer.getCollabId();
            // These are declared outside the loop, so they keep the previous action's values. A
            // muted action sees the userProfile and macroRecorder
            // left by an earlier action. After the idle break, actionObj is null, and the finally
            // block skips the save check.
            JSONObject actionObj = null;
            String aid = null;
            UserProfile userProfile = null;
            MacroRecorder macroRecorder = null;
            int actionConstantID = -1;

            // Error state is reset on every pass. DIALOG and ERROR are the defaults the finally
            // block uses when the failure did not supply its own display and message type.
            while (true) {
                ErrorCode.DisplayType displayType   = ErrorCode.DisplayType.DIALOG;
                ErrorCode.MsgType msgType = ErrorCode.MsgType.ERROR;
                String errorMessage = null;
                JSONObject errorObject = null;
                String[] params = null;
                // Drives the finally block: true sends an error to the clients and also skips the
                // save check.
                boolean isException = false;
                try {
                    try {
                        // Placed before the poll so a paused executor does not take an action off
                        // the queue while it waits.
                        beforeExecute();
                        // A break here still runs the inner finally. The outer finally then clears
                        // the executing flag.
                        // An interrupt kept by beforeExecute ends the thread like the idle timeout.
                        actionObj = Thread.currentThread().isInterrupted() ? null : wbContainer.getActionQueue().poll(5, TimeUnit.SECONDS);
                        if (actionObj == null) {
                            break;// if no action to process for 5 sec then stop executing the thread
                        }
                        // One start time feeds both the queue wait below and
                        // serverActionExecutionTime, so the latter also includes the thread
                        // renaming and macro recorder lookup.
                        long startTimeForExecution = System.currentTimeMillis();
                        aid = actionObj.getString("aid");
                        // "ts" is the enqueue time in milliseconds. For example, ts 1000 with a
                        // start of 1350 gives a wait of 350, which is above 200 and is logged.
                        if (actionObj.has("ts")) {
                            long waitingTime = startTimeForExecution - actionObj.getLong("ts");
                            if (waitingTime > 200) {
                                LOGGER.log(Level.INFO, "RESOURCE_ID: {0} >>> Waiting time for workbook Action ID {1} :: ActionConstant :: {2} ::::: {3}", new Object[]{wbContainer.getResourceKey(), actionObj.has("aid") ? actionObj.getInt("aid") : null, actionObj.getInt("a"), waitingTime});
                            }
                        }
                        // Cuts the name at the first '#' so the suffix from the previous action
                        // does not pile up. For example, "Executor-1#RESOURCE_ID#r#DOCID#d#AID#5"
                        // goes back to "Executor-1" before the new suffix is added.
                        String threadName = Thread.currentThread().getName();
                        if (threadName.startsWith("Executor")) {
                            threadName = threadName.substring(0, threadName.indexOf("#"));
                        }
                        Long actionExecstartime = System.currentTimeMillis();
                        String executorName = threadName + "#RESOURCE_ID#" + wbContainer.getResourceKey() + "#DOCID#" + wbContainer.getDocId() + "#AID#" + aid;
                        Thread.currentThread().setName(executorName);
                        actionConstantID = actionObj.getInt("a");
                        String zUserId = actionObj.getString("zuid");
                        String rsid = actionObj.has("rsid") ? actionObj.getString("rsid") : null;
                        String utid = actionObj.has("utid") ? actionObj.getString("utid") : null;
                        String tabType = actionObj.has("tabType") ? actionObj.getString("tabType") : null;
                        TabInfo.TabType key = ClientUtils.getTabType(tabType);
                        // Actions 181, 659 and 755 are not executed and produce no response or
                        // error. The finally block still runs, but checkIfSaveRequired only saves
                        // for 207, so no save follows.
                        boolean isMutedAction = isMutedAction(actionConstantID);
                        if (!isMutedAction) {
                            // An "aa" key gates the extra API JSON sent to the listener here, and
                            // the "em" message the generic catch sends.
                            boolean isMultiUser = actionObj.has("aa");
                            userProfile = wbContainer.getUserProfile(zUserId); // userProfile for current user
                            macroRecorder = null;
                            // A recorder is looked up only for a real tab; a null rsid or "-1"
                            // leaves it null. The tab id is utid when present, else rsid. If the
                            // lookup throws, the action still runs with no recorder.
                            if (userProfile != null && rsid != null && !rsid.equals("-1")) {
                                String tabId = (utid == null) ? rsid : utid;
                                try {
                                    TabInfo tabInfo = userProfile.getTabInfo(tabId, rsid, key);
                                    macroRecorder = tabInfo.getMacroRecorder();
                                } catch (Exception e) {
                                    LOGGER.log(Level.WARNING, "ERROR RESOURCE_ID: " + wbContainer.getResourceKey() + " Error in getting MacroRecorder.", e);
                                }
                            }
                            // Execution the action starts
                            Long beginTime = System.currentTimeMillis();
                            ResponseObject responseObj = ActionManager.doAction(wbContainer, actionObj.toString(), macroRecorder, null, false);
                            long serverActionExecutionTime = System.currentTimeMillis() - startTimeForExecution;
                            if (responseObj != null) {
                                ResponseObjectFixer responseObjFixer = responseObj.getResponseObjectFixer();
                                // The listener is keyed by the numeric aid. A non-numeric aid
                                // throws NumberFormatException, which the generic catch turns into
                                // Error.Action.Execution.
                                ContainerListener listener = wbContainer.getListener(Integer.parseInt(aid));
                                // For multi-user actions the listener gets the API JSON first,
                                // before any error check or viewport response.
                                if (listener != null && isMultiUser) {
                                    listener.notifyMessage(responseObj.getAPIJSON());
                                }
                                errorMessage = responseObj.getErrorMessage();
                                // A null error message from the response object marks success.
                                // Every branch below then builds JSON for clients.
                                if (errorMessage == null) {
                                    // Without an rsid there is no tab viewport, so the response is
                                    // built from the client-sent "vp" object. That object must
                                    // hold currentSheet, rows, columns, freezedRow, scrolledRow
                                    // and scrolledCol.
                                    if (rsid == null && listener != null) {
                                        //use this when there was some action that did not have rsid
                                        if (actionObj.has("vp")) {
                                            try {
                                                JSONObject viewPortObject = actionObj.getJSONObject("vp");
                                                ViewPort viewPort = new ViewPort(viewPortObject.getString("currentSheet"), viewPortObject.getString("rows"), viewPortObject.getString("columns"), viewPortObject.getInt("freezedRow"), viewPortObject.getInt("scrolledRow"), viewPortObject.getInt("scrolledCol"), false);
                                                JSONObject loadSheetResponse = responseObj.getJSON(wbContainer, viewPort);
                                                if (listener != null) {
                                                    listener.notifyMessage(loadSheetResponse);
                                                }
                                            } catch (Exception ex2) {
                                                if (listener != null) {
                                                    // On a build failure the listener is notified with
                                                    // null to signal the error.
                                                    listener.notifyMessage(null);
                                                }
                                                LOGGER.log(Level.WARNING, "Error in response generation when rsid is not available", ex2);
                                            }
                                        }
                                    }
                                    // There are three exclusive ways to answer. A single response
                                    // is one JSON built with no viewport and sent only when
                                    // zUserId is set. A shared response goes through sendResponse
                                    // per viewport group. A user-specific one goes through
                                    // sendUserSpecificResponse per user permission.
                                    if (responseObj.isSingleResponse()) {
                                        if (zUserId != null) {

                                            Long jsonPreparingTime  = System.currentTimeMillis();
                                            JSONObject resObj = responseObj.getJSON(wbContainer, null);
                                            long responseGenratedTime = System.currentTimeMillis() - jsonPreparingTime;

                                            // Timing fields ride along in the client JSON.
                                            // serverActionExecutionTime is measured from
                                            // startTimeForExecution, and responseGeneratedTime
                                            // covers only getJSON.
                                            resObj.put("serverActionExecutionTime", serverActionExecutionTime);
                                            resObj.put("responseGeneratedTime", responseGenratedTime);

                                            if("true".equalsIgnoreCase(EnginePropertyUtil.getSheetPropertyValue("enableActionLog"))){
                                                ArrayList<JSONObject> actionList = new ArrayList<>();
                                                actionList.add(actionObj);
                                            }

                                            if (listener != null) {
                                                listener.notifyMessage(resObj);
                                            }
                                        }
                                    } else if (!responseObj.isUserSpecificResponse()) {
                                        sendResponse(wbContainer, responseObj, listener, actionObj, zUserId, rsid);
                                    } else {
                                        sendUserSpecificResponse(wbContainer, responseObj, actionObj, listener, zUserId, rsid, utid);
                                    }
                                    // This is a protected hook that is empty in this class. It
                                    // runs after every successful response, whichever branch sent
                                    // it.
                                    processMultiResponse(wbContainer, responseObjFixer, actionObj, listener);
                                } else {
                                    // The response object carries its own failure details.
                                    // errorObject stays null, so the finally block builds it from
                                    // errorMessage, msgType, displayType and params.
                                    isException = true;
                                    errorMessage = responseObj.getErrorMessage();
                                    msgType = responseObj.getMsgType();
                                    displayType = responseObj.getDisplayType();
                                    // A response that sets no display type falls back to the plain
                                    // dialog default.
                                    if(displayType == null) {
                                    displayType = ErrorCode.DisplayType.DIALOG;
                                    }
                                    params = responseObj.getParams();
                                }
                            } else {
                                // A null response object with no exception is still reported,
                                // using the generic execution error key.
                                errorMessage = "Error.Action.Execution"; //action execution failed without exception
                                isException = true;
                            }
                        }

                        //handle exception
                    } catch (ProhibitedActionException ex0) {
                        // The exception message picks the client error. Defined codes are grouped
                        // below by message type and display type. Undefined ones that contain one
                        // of the listed markers are split on '#'. Anything else becomes the
                        // generic Error.Add.Action.To.Queue banner.
                        errorMessage  = ex0.getMessage();

                        if (errorMessage != null && ErrorCode.isDefined(errorMessage)) {
                            // Each of these limit, conflict and skip codes is shown as a warning
                            // in a plain dialog with no parameters. Only the copy-clip check
                            // matches by contains; the others need an exact match.
                            if (errorMessage.equals("Error.Cell.Limit.Exceed") ||
                                                  errorMessage.equals("Error.Row.Limit.Exceed") ||
                                                  errorMessage.equals("Error.Column.Limit.Exceed") ||
                                                  errorMessage.equals("Error.Starts.From.Row.Limit.Exceed") ||
                                                  errorMessage.equals("Error.Sheet.Name.Exists") ||
                                                  errorMessage.equals("Error.Fillseries.Limit.Exceed") ||
                                                  errorMessage.equals("YouCannotChangeOnlyPartOfAnArray") ||
                                                  errorMessage.equals("Error.Pivot.Table.Part.Change") ||
                                                  errorMessage.equals("Error.Pivot.Limit.Exceed") ||
                                                  errorMessage.equals("Error.Pivot.Filter.Exists") ||
                                                  errorMessage.equals("Error.Filter.Pivot.Exists") ||
                                                  errorMessage.equals("Error.Pivot.Field.Changed") ||
                                                  errorMessage.equals("Error.Pivot.ProtectedRange") ||
                                                  errorMessage.contains("Error.Copyclip.Does.Not.Exist") ||
                                                  errorMessage.equals("Error.Macro.Name") ||
                                                  errorMessage.equals("Skip.Action")) {
                                errorObject = ErrorCode.getErrorMessage(errorMessage, null, ErrorCode.MsgType.WARNING, ErrorCode.DisplayType.DIALOG);
                            } else if (errorMessage.equals("Error.Pivot.Overwrite.Data") || errorMessage.equals("Error.Pivot.Overwrite.Data.Move") || errorMessage.equals("Error.Pivot.Table.Overlaps.Create") || errorMessage.equals("Error.Pivot.Table.Overlaps.With.Source")) {
                                JSONObject dstnRange = null;
                                String dstnSheetName = null;
                                // Both dstnRangeList and dstnSheetNamesList must be present for
                                // the parameter. Each is an array of arrays, and only element
                                // [0][0] is used.
                                boolean containsParam = actionObj.has("dstnRangeList");
                                if (containsParam) {
                                    JSONArray rangeList = (JSONArray) actionObj.optJSONArray("dstnRangeList").get(0);
                                    dstnRange = rangeList.getJSONObject(0);
                                    containsParam = actionObj.has("dstnSheetNamesList");
                                    if (containsParam) {
                                        JSONArray sheetNamelist = actionObj.optJSONArray("dstnSheetNamesList");
                                        JSONArray sheetNamearray = sheetNamelist.getJSONArray(0);
                                        dstnSheetName = sheetNamearray.getString(0);
                                    }
                                }
                                // The parameter is the sheet name, a dot, then the CellUtil
                                // reference for the range's start column "sc" and start row "sr".
                                if ((dstnRange != null) && (dstnSheetName != null)) {
                                    StringBuilder dest = new StringBuilder();
                                    dest.append(dstnSheetName).append(".").append(CellUtil.getCellReference(dstnRange.getInt("sc"), dstnRange.getInt("sr")));
                                    String[] errorParams = {dest.toString()};
                                    errorObject = ErrorCode.getErrorMessage(errorMessage, null, ErrorCode.MsgType.WARNING, ErrorCode.DisplayType.DIALOG_YES_NO, (Object[]) errorParams);
                                } else {
                                    errorObject = ErrorCode.getErrorMessage(errorMessage, null, ErrorCode.MsgType.WARNING, ErrorCode.DisplayType.DIALOG_YES_NO);
                                }

                            } else if (errorMessage.equals("Error.Action.Id.Mismatch")) {
                                // The two parameters open and close a link that calls loadDocument
                                // with this docId, wrapped around banner text.
                                String[] paramsArray = {"<a onclick='javascript:loadDocument(" + wbContainer.getDocId() + ");' href=''>", "</a>"};
                                errorObject = ErrorCode.getErrorMessage(errorMessage, null, ErrorCode.MsgType.ERROR, ErrorCode.DisplayType.BANNER, (Object[]) paramsArray);
                                LOGGER.log(Level.INFO, "[ZS_ERROR_BANNER][GRID_ACTION][Error.Action.Id.Mismatch][RID:" + wbContainer.getResourceId() + "]");
                            } else if (errorMessage.equals("Error.ProtectedRange.PermissionDenied") || errorMessage.equals("ProtectedRange.alert.ProtectRangeMessage") || errorMessage.equals("Error.Range.Or.Sheet.Locked")) {
                                // Protection and lock denials are warnings shown in a dialog.
                                errorObject = ErrorCode.getErrorMessage(errorMessage, null, ErrorCode.MsgType.WARNING, ErrorCode.DisplayType.DIALOG);
                            } else {
                                // Any other defined code becomes an error banner, logged under the
                                // ZS_ERROR_BANNER tag with the resource id.
                                errorObject = ErrorCode.getErrorMessage(errorMessage, null, ErrorCode.MsgType.ERROR, ErrorCode.DisplayType.BANNER);
                                LOGGER.log(Level.INFO, "[ZS_ERROR_BANNER][GRID_ACTION][" + errorMessage + "][RID:" + wbContainer.getResourceId() + "]");

                            }
                        } else if(errorMessage != null && ( errorMessage.contains("Error.Copyclip.Does.Not.Exist") || errorMessage.contains("Error.Sheet.Limit.Exceed") || errorMessage.contains("Error.Source.Document.Trashed") || errorMessage.contains("Error.Document.Not.In.Shared.State") || errorMessage.contains("Error.SizeExceed.Import.Col") || errorMessage.contains("Error.SizeExceed.Import.Row"))) {
                            // Expects the form key#parameter. For example,
                            // "Error.Sheet.Limit.Exceed#X" gives the key
                            // "Error.Sheet.Limit.Exceed" and the parameter "X".
                            String[] errorMessageArr = errorMessage.split("#");
                            errorObject = ErrorCode.getErrorMessage(errorMessageArr[0], null, ErrorCode.MsgType.WARNING, ErrorCode.DisplayType.DIALOG, errorMessageArr[1]);
                        } else {
                            //Any User defined exception
                            errorObject = ErrorCode.getErrorMessage("Error.Add.Action.To.Queue", null, ErrorCode.MsgType.ERROR, ErrorCode.DisplayType.BANNER);
                            // Undefined messages without a known marker, including a null message,
                            // all collapse into this banner.
                            LOGGER.log(Level.INFO, "[ZS_ERROR_BANNER][GRID_ACTION][Error.Add.Action.To.Queue][RID:" + wbContainer.getResourceId() + "]");

                        }
                        // It is set only after errorObject is built, so the finally block sends
                        // this object as is instead of rebuilding it from the raw message.
                        isException = true;
                    } catch (ReEvaluate.ReEvaluateFailedException ex1) {
                        // A failed re-evaluation gets its own key. In the log, "01" stands in when
                        // the action has no rsid.
                        errorMessage = "Error.Action.Reevaluate";
                        isException = true;
                        LOGGER.log(Level.WARNING, 
                                "ERROR RESOURCE_ID: {0} :: USERID : {1} :: RSID : {2} >>> Reevaluate timed out. ActionID :: {3} :: ActionConstant :: {4}", 
                                new Object[]{wbContainer.getResourceKey(), actionObj.get("zuid"),
                                actionObj.has("rsid") ? actionObj.get("rsid") : "01", aid, actionConstantID});
                        LOGGER.log(Level.WARNING, "ERROR RESOURCE_ID: " + wbContainer.getResourceKey() + " Reevaluate timed out", ex1);
                    }
                    // For action related Exception
                    catch (Exception e) {
                        // Any other failure in the action, including one while building a
                        // response, is reported with the generic execution key.
                        errorMessage = "Error.Action.Execution";
                        isException = true;
                        LOGGER.log(Level.WARNING, "ERROR RESOURCE_ID: {0} :: USERID : {1} :: RSID : {2} >>> Error in executing action. ActionID :: {3} :: ActionConstant :: {4}", new Object[]{wbContainer.getResourceKey(), actionObj.get("zuid"), (actionObj.has("rsid") ? actionObj.get("rsid") : "01"), aid, actionConstantID});
                        LOGGER.log(Level.WARNING, "ERROR RESOURCE_ID: " + wbContainer.getResourceKey() + " Error in executing action.", e);
                        //notify listener about the error
                        ContainerListener listener = wbContainer.getListener(Integer.parseInt(aid));
                        // Multi-user callers also get the raw exception message at once, or ""
                        // when it is null. The finally block still sends the coded error through
                        // MessagePropagator.
                        if (listener != null && actionObj.has("aa")) {
                            JSONObject responseObj = new JSONObject();
                            responseObj.put("em", e.getMessage() == null ? "" : e.getMessage());
                            listener.notifyMessage(responseObj);
                        }
                    }
                }
                finally {
                    // The finally block runs on every pass, including the idle break, where
                    // actionObj is null and isException is false, so nothing is sent.
                    if (isException == true)
                    {
                        if (errorObject == null)
                        {
                            // errorMessage serves as both the key and the fallback text. The types
                            // and params are the defaults or those copied from the response
                            // object.
                            errorObject = ErrorCode.getErrorMessage(errorMessage, errorMessage, msgType, displayType, (Object[]) params);
                        }
                        LOGGER.log(Level.WARNING, "ERROR RESOURCE_ID: {0} ErrorObj in executing action: {1}", new Object[]{wbContainer.getResourceKey(), errorObject});

                        MessagePropagator.sendErrorMessage(wbContainer, actionObj, errorObject);
                    }
                    // Inclusive parent cell styles are cleared after every action, failed or not,
                    // whenever a workbook for saving exists.
                    Workbook wbold = wbContainer.getWorkbookForSave();
                    if (wbold != null) {
                        wbold.clearInClusiveParentCellStyle();
                    }
                    //Save the document if the action asks for it, except for public users
                    if (actionObj != null && isException == false && userProfile != null
                            && userProfile.getAccessType() != UserProfile.AccessType.PUBLIC_EXTERNAL
                            && userProfile.getAccessType() != UserProfile.AccessType.PUBLIC_ORG)
                    {
                        // Only a successful action from a non-public user can trigger a save. The
                        // null actionObj check covers the idle break.
                        checkIfSaveRequired(actionObj);
                    }
                }
            }
        }
        finally {
            // Runs however the loop ends, whether by an idle or interrupted break or by a
            // throwable escaping an iteration, so the container's executing flag always returns to
            // false.
            this.wbContainer.setIsExecuting(false);
        }
    }

    /**
     * Only action constant 207 saves. Its optional "vl" string is passed as the document name, or
     * null when absent.
     */
    private void checkIfSaveRequired(JSONObject actionObj) {

        int constantId = actionObj.getInt("a");
        if (constantId == 207) {// action 207 asks for the workbook to be saved
            String docName = actionObj.has("vl") ? actionObj.getString("vl") : null;
            wbContainer.save(docName, null, true);
        }
    }

    /**
     * First, if a listener and rsid are given, JSON is built for each viewport group that holds
     * the requesting tab, trimmed by getTrickleResponse and sent to the listener. Then each
     * viewport group is walked, its JSON is rebuilt unless the first pass already covered that
     * group, and its user and tab pairs are logged. The requesting tab is skipped once because the
     * listener already answered it. actionObj must not be null and must hold "a".
     */
    public static void sendResponse(WorkbookContainer wbContainer, ResponseObject responseObj, ContainerListener resourceKeyListener, JSONObject actionObj, String zUserId, String rsid) {
        long a = System.currentTimeMillis();
        String collabId = wbContainer.getCollabId();
        String aid = (actionObj != null && actionObj.has("aid")) ? actionObj.getString("aid") : "-1";
        JSONObject resObj = null;
        boolean resourceKeyListenerMsgPropagated = false;
        boolean addToResponseQueue = false;
        String currentUserId = null;
        String currentTabId = null;
        // Action 207 passes true, which keeps version-view viewports in the map; every other
        // action drops them.
        Map<ViewPort, List<String[]>> viewPortExpandedUserTabIDMap = getViewPortMap(wbContainer, actionObj.getInt("a") == 207);

        if ((resourceKeyListener != null) && (rsid != null)) { //if send response by messenger is called
            for (ViewPort port : viewPortExpandedUserTabIDMap.keySet()) {
                for (String[] resTabDetails : viewPortExpandedUserTabIDMap.get(port)) {
                    // Each entry is {zuid, wmsRSID}, and the requesting tab is matched on index 1.
                    if (resTabDetails[1].equals(rsid)) { // Checking for each rsid in the List<String[]>
                        try {
                            // The JSON is built for this group's merged viewport, so the requester
                            // gets the same area as the other tabs in its group.
                            resObj = responseObj.getJSON(wbContainer, port);
                            resObj = getTrickleResponse(resObj);
                            resourceKeyListener.notifyMessage(resObj);
                            resourceKeyListenerMsgPropagated = true;
                        } catch (Exception ex) {
                            if(resourceKeyListener != null) {
                                // A null notification tells the listener that building its
                                // response failed. The other viewports are still processed.
                                resourceKeyListener.notifyMessage(null); //notify client about the error
                            }
                            LOGGER.log(Level.WARNING, 
                                    "ERROR RESOURCE_ID: {0} :: USERID : {1} :: RSID : {2} >>> Error in sending specific response. ActionID :: {3} :: ActionConstant :: {4} :: ViewPort :: {5}", 
                                    new Object[]{wbContainer.getResourceKey(), currentUserId, currentTabId, aid, (actionObj != null && actionObj.has("a") ? actionObj.getInt("a") : -1), port});
                            LOGGER.log(Level.WARNING, "ERROR RESOURCE_ID: " + wbContainer.getResourceKey() + " Error in sending specific response.", ex);
                        }
                    }
                }
            }
        }
        int threshhold = 10;
        int threshholdCount = 0;
        // The LinkedHashMap keeps the merge order from getViewPortMap, so groups are handled in
        // the order they were formed.
        for (ViewPort port : viewPortExpandedUserTabIDMap.keySet()) {
            addToResponseQueue = false;
            LOGGER.log(Level.INFO, "RID : {0} >>> Generating response for ViewPort : {1}", new Object[]{wbContainer.getResourceKey(), port});
            try {
                List<String[]> userTabIDList = viewPortExpandedUserTabIDMap.get(port);
                // resObj is non-null only if the first pass succeeded. A group containing the rsid
                // then needs no new JSON.
                if (resObj != null) {// for: if send response by messenger is called
                    for (String[] resTabDetails : userTabIDList) {
                        if (resTabDetails[1].equals(rsid)) // the given rsid is part of this viewport
                        {
                            addToResponseQueue = true;
                        }
                    }
                }
                if (addToResponseQueue == false) {
                    getTrickleResponse(responseObj.getJSON(wbContainer, port));
                }
                for (String[] resTabDetails : userTabIDList) {
                    currentUserId = resTabDetails[0];
                    currentTabId = resTabDetails[1];
                    // Skips the requesting tab once. Clearing the flag means a second occurrence
                    // of the same rsid in a later group is not skipped.
                    if ((resourceKeyListenerMsgPropagated == true) && (currentTabId.equals(rsid))) {
                        resourceKeyListenerMsgPropagated = false;
                        continue;
                    }
                    // With no acting user given, the first tab's user is taken as zUserId.
                    if (zUserId == null) {
                        zUserId = currentUserId;
                    }
                    LOGGER.log(Level.INFO, "RID : {0} >>> CollabId ::: {1} adding responses for user : {2}, tab : {3}", new Object[]{wbContainer.getResourceKey(), collabId, currentUserId, currentTabId});
                    threshholdCount++;
                    if (threshholdCount == threshhold) {
                        threshholdCount = 0;
                    }
                }
            } catch (Exception ex) {
                LOGGER.log(Level.WARNING, "ERROR RESOURCE_ID: {0} :: USERID : {1} :: RSID : {2} >>> Error in sending specific response. ActionID :: {3} :: ActionConstant :: {4} :: ViewPort :: {5}", new Object[]{wbContainer.getResourceKey(), currentUserId, currentTabId, aid, (actionObj != null && actionObj.has("a") ? actionObj.getInt("a") : -1), port});
                LOGGER.log(Level.WARNING, "ERROR RESOURCE_ID: " + wbContainer.getResourceKey() + " Error in sending specific response.", ex);
            }
        }
    }

    /**
     * The first pass answers the listener with the requester's permission-specific response, but
     * only if that user has a NON_CACHED tab keyed by utid. The second pass builds a response per
     * profile, reusing the requester's, and walks that user's raw session ids, skipping the rsid
     * tab once because the listener already has it.
     */
    public static void sendUserSpecificResponse(WorkbookContainer wbContainer, ResponseObject responseObj, JSONObject actionObj, ContainerListener resourceKeyListener, String zUserId, String rsid, String utid) {
        LOGGER.log(Level.INFO, "Send user specific response...");
        long a = System.currentTimeMillis();
        String aid = (actionObj != null && actionObj.has("aid")) ? actionObj.getString("aid") : "-1";
        JSONObject resObj = null;
        boolean resourceKeyListenerMsgPropagated = false;
        String currentTabId = null;

        // Copying the profiles into an array keeps both passes over the same list of profiles.
        UserProfile[] userProfileList = wbContainer.getUserProfileList().toArray(new UserProfile[]{});
        if (resourceKeyListener != null) { //if send response by messenger is called
            for (UserProfile userProfile : userProfileList) {
                if (userProfile == null) {
                    LOGGER.info("getUserProfileList contains null : " + wbContainer.getUserProfileList().toString());
                } // Found user who is trying to get specific response
                else if(userProfile.getZUserId().equals(zUserId) &&
                        userProfile.getTabInfoMap().entrySet().stream().anyMatch(m -> (m.getValue().getTabType().equals(TabInfo.TabType.NON_CACHED) &&
                                                             m.getKey().equals(utid)))) {
                    // The response depends on the user's permission type, so it is built per user
                    // and not per viewport.
                    try {
                        resObj = responseObj.getUserSpecificResponse(wbContainer.getWorkbook(null), zUserId, userProfile.getPermissionType());
                        if(resObj!=null){
                            resObj = getTrickleResponse(resObj);
                        }
                        // resObj may be null here, and the listener then gets null, the same
                        // signal used for a failure.
                        resourceKeyListener.notifyMessage(resObj);
                        resourceKeyListenerMsgPropagated = true;
                    } catch (Exception e) {
                        if (resourceKeyListener != null) {
                            resourceKeyListener.notifyMessage(null); //notify client about the error
                        }
                        LOGGER.log(Level.WARNING, 
                            "ERROR DOCID: {0} :: USERID : {1} :: "
                            + " >>> Error in sending specific response to listener. ActionObject: {2}", 
                            new Object[]{wbContainer.getDocId(), zUserId, actionObj});
                        LOGGER.log(Level.WARNING, "ERROR DOCID: " + wbContainer.getDocId() + " Error in sending user specific response to listener.", e);
                    }
                }
            }
        }
        String collabId = wbContainer.getCollabId();
        int threshhold = 10;
        int threshholdCount = 0;
        for (int i = 0; i < userProfileList.length; i++) {
            UserProfile userProfile = userProfileList[i];
            if (userProfile == null) {
                continue;
            }
            String uid = userProfile.getZUserId();
            String[] rawSessionIds = userProfile.getWmsRawSessionIds();
            try {
                JSONObject userResObj;
                // The requester's response is reused only when the first pass produced one.
                // Otherwise it is rebuilt here like any other user's.
                if (uid.equals(zUserId) && resObj != null) {
                    userResObj = resObj;
                } else {
                    userResObj = responseObj.getUserSpecificResponse(wbContainer.getWorkbook(null), uid, userProfile.getPermissionType());
                    if (userResObj != null) {
                        userResObj = getTrickleResponse(userResObj);
                    }
                }
                // A null per-user response means that user gets nothing from this action, and the
                // loop moves on.
                if (userResObj == null) {
                    continue;
                }
                for (int j = 0; j < rawSessionIds.length; j++) {
                    currentTabId = rawSessionIds[j];
                    // rawSessionIds is compared with rsid, so the skip applies only when the
                    // listener's tab is one of this user's sessions.
                    if (resourceKeyListenerMsgPropagated == true && currentTabId.equals(rsid)) {
                        resourceKeyListenerMsgPropagated = false;
                        continue;//skip as the response is already sent through the container listener
                    }
                    LOGGER.log(Level.INFO, " user specific responsr for zuid:{0}", uid);
                    LOGGER.log(Level.INFO, " responseJson:{0}", userResObj);
                    threshholdCount++;
                    if (threshholdCount == threshhold) {
                        threshholdCount = 0;                        
                    }
                }
            } catch (Exception ex) {
                LOGGER.log(Level.WARNING, "ERROR DOCID: {0} :: USERID : {1} :: RSID : {2} >>> Error in sending specific"
                        + " response. ActionObject: {3}", new Object[]{wbContainer.getDocId(), uid, currentTabId, actionObj});
                LOGGER.log(Level.WARNING, "ERROR DOCID: " + wbContainer.getDocId() + " Error in sending user specific response.", ex);
            }
        }
    }
    
    /**
     * Gives a length estimate of the JSON text without serializing. Each entry adds its key
     * length, its value estimate and 4 for the quotes and separators, and the braces add 1. For
     * example, {"ab":"xyz"} gives 2 + 5 + 4 + 1 = 12, the real length. Nested calls throw as soon
     * as any subtree passes 61440.
     */
    private static int estimateStringifiedLength(JSONObject jsonObject) throws Exception {
    	Iterator<?> keys = jsonObject.keys();
    	int length = 0;
    	while(keys.hasNext()) {
    		String key = String.valueOf(keys.next());
    		length += key.length();
    		Object value = jsonObject.get(key);
    		length += (value instanceof JSONObject ? estimateStringifiedLength((JSONObject) value) : (value instanceof JSONArray ?  estimateStringifiedLength((JSONArray) value) : estimateStringifiedLength(value) ) );
    		//For ':' ',' & '"'
    		length+= 4;
    	}
    	length++;
    	// Throwing stops the walk early; getTrickleResponse treats the exception as "too large".
    	if(length > 61440) {
    		throw new Exception("max response size exceeded!!! ");
    	}else {
    		return length;
    	}
    }
    
    /**
     * Each element adds its estimate plus 1 for a comma, and the brackets add 1. For example,
     * ["a","b"] gives 4 + 4 + 1 = 9, the real length.
     */
    private static int estimateStringifiedLength(JSONArray jsonArray) throws Exception {
    	int length = 0;
    	Iterator<Object> iterator = jsonArray.iterator();
    	while(iterator.hasNext()) {
    		Object value = iterator.next();
    		length += (value instanceof JSONObject ? estimateStringifiedLength((JSONObject) value) : (value instanceof JSONArray ?  estimateStringifiedLength((JSONArray) value) : estimateStringifiedLength(value) ));
    		//For ','
    		length++;
    	}
    	length++;
    	if(length > 61440) {
    		throw new Exception("max response size exceeded!!! ");
    	}else {
    		return length;
    	}
    }
    
    /**
     * Every scalar is counted as a quoted string, so numbers and booleans are overcounted by 2.
     * For example, true counts as 6 against its real 4. Escape characters are not counted.
     */
    private static int estimateStringifiedLength(Object value) throws Exception {
    	//For '"'
    	int length = String.valueOf(value).length() + 2;
    	if(length > 61440) {
    		throw new Exception("max response size exceeded!!! ");
    	}else {
    		return length;
    	}
    }
    
    /**
     * A null response is returned as is. A response at or under the estimate is also returned
     * unchanged. Over the limit, a response that has key 266 with rowsInfo gets "rh" set to false
     * and is returned whole if its real text is now under 61440; otherwise a new object with "rt"
     * true and a fixed set of copied keys replaces it.
     */
    private static JSONObject getTrickleResponse(JSONObject response){
        boolean clientReload = false;
        int maxAllowed = 61440;

        // Any exception from the estimate, not only the size one, switches to the trimmed form.
        if(response != null) {
        	try {
        		estimateStringifiedLength(response);
        	}catch(Exception e){
        		//Ignore
        		clientReload = true;
        	}
        }

        if(clientReload){
            // response too large: keep only the essential keys
            JSONObject trickleResponse = new JSONObject();

            // The "rh" change is made on the caller's object, so it stays in place even when the
            // code falls through to the trimmed form.
            if(response.has(String.valueOf(266)) && response.getJSONObject(String.valueOf(266)).has("rowsInfo")) {
            	response.getJSONObject(String.valueOf(266)).getJSONObject("rowsInfo").put("rh", false);
            	String jsonString = response.toString();
            	// This check serializes for real, so it uses the exact length instead of the
            	// estimate.
            	if(jsonString.length() < maxAllowed) {
            		LOGGER.log(Level.INFO, "Trickle response for filters");
            		return response;
            	}
            }
            
            // "rt" marks the trimmed form for the client. Every other key below is copied only
            // when the original has it.
            trickleResponse.put("rt", true);
            
            if(response.has("xaid")){
                trickleResponse.put("xaid", response.getInt("xaid"));
            }
            if(response.has("DU")){
                trickleResponse.put("DU", response.getBoolean("DU"));
            }
            if(response.has("sn")){
                trickleResponse.put("sn", response.getString("sn"));
            }
            if(response.has(String.valueOf(41))){
                trickleResponse.put(String.valueOf(41),response.getJSONArray(String.valueOf(41)));
            }
            if(response.has(String.valueOf(10))){
                trickleResponse.put(String.valueOf(10),response.getJSONObject(String.valueOf(10)));
            }
            if(response.has(String.valueOf(70))){
                JSONObject json = response.getJSONObject(String.valueOf(70));
                // Chart data under key 70 is not copied whole. ChartUtils reduces it to the list
                // of affected chart ids.
                trickleResponse.put(String.valueOf(70), ChartUtils.getAffectedChartIdList(json));
            }
            if(response.has("wla")){
                trickleResponse.put("wla", response.getJSONArray("wla"));
            }
            if(response.has(String.valueOf(80))){
                trickleResponse.put(String.valueOf(80), response.getBoolean(String.valueOf(80)));
            }
            if(response.has(String.valueOf(67))){
                trickleResponse.put(String.valueOf(67), response.getJSONArray(String.valueOf(67)));
            }
            if((response.has("rsid"))){
                trickleResponse.put("rsid",response.getString("rsid"));
            }
            if(response.has(String.valueOf(95))){
                trickleResponse.put(String.valueOf(95), response.getJSONObject(String.valueOf(95)));
            }
            if(response.has("em")){
                trickleResponse.put("em", response.getJSONObject("em"));
            }
            if(response.has(String.valueOf(107))){
                trickleResponse.put(String.valueOf(107), response.getJSONArray(String.valueOf(107)));
            }
            if(response.has("me")){
                trickleResponse.put("me", response.getJSONObject("me"));
            }
            if(response.has(String.valueOf(129))){
                trickleResponse.put(String.valueOf(129), response.getJSONObject(String.valueOf(129)));
            }
            if(response.has(String.valueOf(11))){
                trickleResponse.put(String.valueOf(11), response.getJSONObject(String.valueOf(11)));
            }
            return trickleResponse;
        }
        return response;
    }

    /**
     * This is an empty protected hook, so a subclass can act on multi-part responses. run calls it
     * after every successful response.
     */
    protected void processMultiResponse(WorkbookContainer wbContainer, ResponseObjectFixer resObjFixer, JSONObject actionObject, ContainerListener listener) {

    }

    protected void processSingleResponse(String response, String querySheetId, ResponseObjectFixer resObjFixer) {

    }

    /**
     * Only sets the flag. The action in progress finishes, and the loop then blocks in
     * beforeExecute, so no signal is needed.
     */
    public void pause() {
        pauseLock.lock();
        isPaused = true;
        pauseLock.unlock();
    }

    /**
     * signalAll wakes the executor waiting in beforeExecute. It rechecks isPaused under the lock
     * before it polls.
     */
    public void resume() {
        pauseLock.lock();
        isPaused = false;
        unpaused.signalAll();
        pauseLock.unlock();
    }

    public boolean isPaused() {
        return isPaused;
    }

    /**
     * Blocks the calling executor until isPaused is false. The lock is released in finally on
     * every path.
     */
    private void beforeExecute() {
        pauseLock.lock();
        try {
            // The while loop covers spurious wakeups and a pause set again before the woken thread
            // got the lock.
            while (isPaused) {
                unpaused.await();
            }
        }
        catch (InterruptedException ie) {
            // The interrupt flag is restored for run to see, but the thread keeps waiting, now
            // uninterruptibly, until resume is called, so it never proceeds while paused.
            Thread.currentThread().interrupt();
            while (isPaused) {
                unpaused.awaitUninterruptibly();
            }
        }
        finally {
            pauseLock.unlock();
        }
    }


    /**
     * Groups every NON_CACHED tab that has a wmsRSID by viewport, so tabs with overlapping areas
     * on the same sheet share one response. A tab with no viewport goes under the null key.
     * Version views are dropped unless isSpreadsheetActive is true. A viewport inside an existing
     * one joins it. One that covers existing ones absorbs and replaces them. One whose start or
     * end row is within 8 rows of an existing one is merged into an expanded viewport.
     */
    private static Map<ViewPort, List<String[]>> getViewPortMap(WorkbookContainer wbContainer, boolean isSpreadsheetActive) {

        // The insertion order is kept, and sendResponse walks the groups in that order.
        Map<ViewPort, List<String[]>> viewPortExpandedUserTabIDMap = new LinkedHashMap<>();
        List<ViewPort> startExpandedViewPorts = new ArrayList<>();
        List<ViewPort> endExpandedViewPorts = new ArrayList<>();
        UserProfile[] userProfileList = wbContainer.getUserProfileList().toArray(new UserProfile[]{});
        LOGGER.log(Level.INFO, "RID : {0} >>> UserProfiles : {1}", new Object[]{wbContainer.getResourceKey(), userProfileList.toString()});

        //Accumulate user tab pairs with their corresponding viewPorts
        for (UserProfile userProfile : userProfileList) {
            if (userProfile == null) {
                LOGGER.info("getUserProfileList contains null : " + wbContainer.getUserProfileList().toString());
            }
            else {
                String zUserId = userProfile.getZUserId();
                // Only NON_CACHED tabs that have a wmsRSID take part. Other tabs get no viewport
                // response from sendResponse.
                userProfile.getTabInfoMap().values().stream().filter(tabInfo -> (tabInfo.getTabType().equals(TabInfo.TabType.NON_CACHED) && tabInfo.getWmsRSID()!=null))
                    .forEach(tabInfo -> {
                        // The list starts with this tab's {zuid, wmsRSID} pair, and tabs of any
                        // groups it absorbs are appended.
                        List<String[]> userTabIDList = new ArrayList<>();
                        userTabIDList.add(new String[] {zUserId, tabInfo.getWmsRSID()});
                        try {
                            ViewPort viewPort = tabInfo.getViewPort();//fetched from tab info
                            // All tabs without a viewport share the null key. A later one adds the
                            // earlier null group's pairs to its own list and replaces it.
                            if (viewPort == null) {
                                List<String[]> tabIDList;
                                if ((tabIDList = viewPortExpandedUserTabIDMap.get(viewPort)) != null) {
                                    userTabIDList.addAll(tabIDList);
                                }
                                viewPortExpandedUserTabIDMap.put(viewPort, userTabIDList);
                                return;
                            }
                            if(viewPort.isVersionView() && !isSpreadsheetActive) {
                                return;
                            }
                            int startRow = viewPort.getStartRow();
                            int endRow = viewPort.getEndRow();
                            int endColumn = viewPort.getEndCol();
                            int tempStartRow, tempEndRow;
                            // 8 rows is both the merge distance and the gap passed to
                            // getExpandedViewPort.
                            int gapToBeExpanded = 8;
                            List<ViewPort> addensionExpandedViewPorts = new ArrayList<>();
                            // Existing groups are compared in insertion order. Those to replace
                            // are gathered and removed after the loop, since removing from the map
                            // while iterating its keySet throws ConcurrentModificationException.
                            for (ViewPort temp : viewPortExpandedUserTabIDMap.keySet()) {
                                if (temp == null || !viewPort.getAssociatedSheetName().equals(temp.getAssociatedSheetName())) {
                                    continue;
                                }
                                tempStartRow = temp.getStartRow();
                                tempEndRow = temp.getEndRow();
                                // Both viewports are widened to the larger end column before the
                                // row checks, so a merged response spans the wider area.
                                int maxColumn = Math.max(endColumn, temp.getEndCol());
                                temp.updateViewport(temp.getAssociatedSheetName(), maxColumn);
                                viewPort.updateViewport(viewPort.getAssociatedSheetName(), maxColumn);

                                // already covered by an existing viewport
                                if (startRow >= tempStartRow && endRow <= tempEndRow) {
                                    // Contained: the new tab joins the existing group. viewPort is
                                    // set to null so it is not stored as a group of its own.
                                    viewPortExpandedUserTabIDMap.get(temp).addAll(userTabIDList);
                                    viewPort = null;
                                    break;
                                }
                                // covers an existing viewport, which gets replaced
                                if (startRow <= tempStartRow && endRow >= tempEndRow) {
                                    // Covering: the existing group is dropped and its tabs move
                                    // into this list, so the larger viewport serves them all.
                                    addensionExpandedViewPorts.add(temp);
                                    userTabIDList.addAll(viewPortExpandedUserTabIDMap.get(temp));
                                    continue;
                                }
                                // close enough at the top or bottom: merge into an expanded viewport
                                try {
                                    // The start rows are within 8 of each other, and this group
                                    // has not already been start-expanded. The viewport whose end
                                    // row is lower is expanded with 8 before and 0 after. For
                                    // example, new rows 10 to 40 against 15 to 50 gives |10-15| =
                                    // 5, so the base is the existing 15 to 50 one.
                                    if ((Math.abs(startRow - tempStartRow) <= gapToBeExpanded) && !startExpandedViewPorts.contains(temp)) {
                                        viewPort = ViewPort.getExpandedViewPort(wbContainer.getWorkbook(null), (endRow > tempEndRow ? viewPort : temp), gapToBeExpanded, 0);
                                        userTabIDList.addAll(viewPortExpandedUserTabIDMap.get(temp));
                                        startExpandedViewPorts.add(viewPort);
                                        addensionExpandedViewPorts.add(temp);
                                    } else if ((Math.abs(endRow - tempEndRow) <= gapToBeExpanded) && !endExpandedViewPorts.contains(temp)) {
                                        // This is the end-row counterpart. The viewport with the
                                        // higher start row is expanded with 0 before and 8 after.
                                        // The result is recorded so that a later tab does not
                                        // expand the same group a second time this way.
                                        viewPort = ViewPort.getExpandedViewPort(wbContainer.getWorkbook(null), (startRow < tempStartRow ? viewPort : temp), 0, gapToBeExpanded);
                                        userTabIDList.addAll(viewPortExpandedUserTabIDMap.get(temp));
                                        endExpandedViewPorts.add(viewPort);
                                        addensionExpandedViewPorts.add(temp);
                                    }
                                } catch (Exception ex) {
                                    LOGGER.log(Level.INFO, " Problem while creating expanded viewPort. Hence ViewPorts won't be merged.", ex);
                                }
                            }
                            // Replaced groups are removed only after the loop; their tabs are
                            // already in userTabIDList.
                            for (ViewPort temp : addensionExpandedViewPorts) {
                                viewPortExpandedUserTabIDMap.remove(temp);
                            }
                            // If viewPort is still set, it is stored with its list, which may
                            // include absorbed tabs. A null here means the tab joined a group that
                            // already existed.
                            if (viewPort != null) {
                                viewPortExpandedUserTabIDMap.put(viewPort, userTabIDList);
                            }
                        } catch (Exception ex) {
                            LOGGER.log(Level.WARNING, "ERROR RESOURCE_ID: {0} >>> Error while optimizing ViewPort getViewPortMap() method.", wbContainer.getResourceKey());
                            LOGGER.log(Level.WARNING, "ERROR RESOURCE_ID: " + wbContainer.getResourceKey() + " Error while optimizing ViewPort.", ex);
                        }
                    });
            }
        }
        return viewPortExpandedUserTabIDMap;
    }

    /**
     * Action constants 181, 659 and 755 are muted: run skips executing them and sends nothing
     * back.
     */
    private boolean isMutedAction(int actionId)
    {
        if(actionId == 181 || actionId == 659 || actionId == 755){
            return true;
        }
        return false;
    }

}
