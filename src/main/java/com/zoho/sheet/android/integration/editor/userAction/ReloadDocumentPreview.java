/*
 * Reloads a whole document from the server and swaps a freshly built workbook into the container,
 * keeping the user's place where it can. reloadDocument looks up the current workbook for the
 * resource id and posts a request; its completion handler calls updateResponse. updateResponse
 * copies session, access and collaboration settings from the old workbook onto a new one, resets
 * the user profile, and stores the last executed action id from the response. It then executes the
 * response into the new workbook and registers that workbook under the same id. If the old active
 * sheet still exists, its viewport and selection are restored; otherwise the response's active
 * sheet or the first sheet is selected and switched to on the main thread.
 */
package com.zoho.sheet.android.integration.editor.userAction;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.utility.ResponseExecutorPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.impl.WorkbookImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPropertiesPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.IDGeneratorPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReloadDocumentPreview {
    /**
     * Returns as soon as the request is queued, and the reload finishes later in updateResponse.
     * If no workbook is registered for rid, getWorkbook throws NullException, which is caught and
     * printed, so no request is sent.
     */
    public void reloadDocument(final ViewControllerPreview viewController, final String rid) {
        try {

            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(rid);

            JSONArray rangesList = GridUtilsPreview.getScrollRanges(workbook.getActiveSheet(), viewController.getGridController().getSheetDetails(),true);
            ZSLoggerPreview.LOGD(ReloadDocumentPreview.class.getSimpleName()," >>  "+ rangesList+" ");
            // Positional parameter list whose order must match what RequestParametersPreview
            // expects for code 902: two Java nulls, a JSON map literal, the workbook's resource
            // id, three "true" strings, and the literal string "null" rather than a Java null.
            List<String> list = Arrays.asList(null, null, "{\"23\":65535,\"77\":0,\"78\":0}", workbook.getResourceId(), "true", "true", "true", "null");
            final RequestParametersPreview requestParam = new RequestParametersPreview(rid, 902, list);
            Request request = new OkHttpRequest(Request.MethodType.POST, requestParam.getURL(), true, requestParam.toMap());
            // Any exception from updateResponse, such as a JSON parse failure, is caught and
            // printed. If it is thrown before the new workbook is added to the container, the old
            // workbook stays registered under rid.
            request.setListener(2, new Request.OnCompleteListener() {
                @Override
                public void onComplete(String response) {
                    try {
                        updateResponse(viewController, rid, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // A server error is only logged, and the current workbook and UI are left unchanged.
            request.setListener(6, new Request.OnErrorListener() {
                @Override
                public void onError(String errorMessage) {
                    ZSLoggerPreview.LOGD(ReloadDocumentPreview.class.getSimpleName(), "onError " + errorMessage);
                }
            });
            request.setListener(9, new Request.ExceptionCallback() {
                @Override
                public void onException(Exception e) {
                    e.printStackTrace();
                }
            });
            // The three listeners are registered before send(), so they are in place when the
            // request completes.
            request.send();
        } catch (WorkbookPreview.NullException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds the replacement workbook from the full reload response and picks the sheet to show.
     * All UI refreshes are posted to the main thread through runOnUiThread or a main-looper
     * Handler.
     */
    private void updateResponse(ViewControllerPreview viewController, String rid, String response) throws Exception {
        ZSLoggerPreview.LOGD(ReloadDocumentPreview.class.getSimpleName(), ">> " + response);
        WorkbookPreview oldWorkbook = ZSheetContainerPreview.getWorkbook(rid);

        // The response is executed into this empty workbook, so identity, access, collaboration
        // and edit settings that the response does not carry are copied across from the old
        // workbook first.
        WorkbookPreview workbook = new WorkbookImplPreview(rid);
        workbook.setIsOpen(true);
        workbook.setAccessType(oldWorkbook.getAccessType());
        workbook.setTabId(oldWorkbook.getTabId());
        workbook.setResponseKey(oldWorkbook.getResponseKey());
        workbook.setDocId(oldWorkbook.getDocId());
        workbook.setAccessIdentity(oldWorkbook.getAccessIdentity());
        workbook.enableClientFirstOperation(oldWorkbook.isClientFirstOperationEnabled());
        workbook.setCollabId(oldWorkbook.getCollabId());
        workbook.setCollabJoined(oldWorkbook.isCollabJoined());
        workbook.setEnableEdit(oldWorkbook.isEditEnabled());

        // The profile is reset before the action id below is stored into its response queue.
        ZSheetContainerPreview.getUserProfile(rid).reset();
        ZSLoggerPreview.LOGD(ReloadDocumentPreview.class.getSimpleName(), ">> flushed old ");
        JSONObject sheetJson = null;
        JSONObject json = new JSONObject(response);
        // Walks the response as key "23", then the entry keyed by rid, then key "3", then key
        // "93". If any level is missing, the last executed action id is left as the reset left it.
        JSONObject topicJson = json.has(Integer.toString(23)) ? json.getJSONObject(Integer.toString(23)) : null;
        if (topicJson != null && topicJson.has(rid)) {
            sheetJson = topicJson.getJSONObject(rid);
        }
        JSONObject sessionInfoJson;
        if (sheetJson != null && sheetJson.has(Integer.toString(3))) {
            sessionInfoJson = sheetJson.getJSONObject(Integer.toString(3));
            if (sessionInfoJson.has(Integer.toString(93))) {
                // Read with getInt and widened to long before it is stored as the queue's last
                // executed action id.
                long actionId = sessionInfoJson.getInt(Integer.toString(93));
                ZSheetContainerPreview.getUserProfile(rid).getResponseManager().getResponseQueue().setLastExecutedActionId(actionId);
            }
        }
        ResponseExecutorPreview.executeResponse(viewController, workbook, response, true);
        // The old active sheet is read from the old workbook before the container is switched to
        // the new one. Its id, viewport and active info are still needed afterwards.
        SheetPreview activeSheet = oldWorkbook.getActiveSheet();

        ZSheetContainerPreview.addWorkbook(rid, workbook);
        ZSLoggerPreview.LOGD(ReloadDocumentPreview.class.getSimpleName(), ">> added new ");
        // check whether the previously active sheet is still present in the reloaded workbook
        boolean sheetFound = false;
        // Matches sheet ids of the reloaded workbook against the old active sheet's associated
        // name, ignoring case. The first match ends the loop.
        for (SheetPropertiesPreview sheetProperties : workbook.getSheetList()) {
            if (sheetProperties.getSheetId().equalsIgnoreCase(activeSheet.getAssociatedName())) {
                sheetFound = true;
                break;
            }
        }
        if (sheetFound) {
            Log.d(ReloadDocumentPreview.class.getSimpleName(), "updateResponse: sheet exists");
            // Restores the same sheet as active and visited, then copies its viewport, cached
            // viewport and active info (selection) onto the new sheet object, so the grid reopens
            // at the same place.
            workbook.setActiveSheet(activeSheet.getAssociatedName());
            workbook.setSheetVisited(activeSheet.getAssociatedName());
            SheetPreview sheet = workbook.getActiveSheet();
            sheet.setViewportBoundaries(activeSheet.getViewportBoundaries());
            sheet.setCachedViewportBoundaries(activeSheet.getCachedViewportBoundaries());
            sheet.setActiveInfo(activeSheet.getActiveInfo());


            ZSLoggerPreview.LOGD(ReloadDocumentPreview.class.getSimpleName(), "updateResponse end " + workbook.getExecutedActionId()+" "+
                    activeSheet.getViewportBoundaries().getStartRow()+" "+activeSheet.getViewportBoundaries().getStartCol()+" "
                    +activeSheet.getViewportBoundaries().getEndRow()+" "+activeSheet.getViewportBoundaries().getEndCol());
            // The deferred fetch loads data for the restored active sheet. When the data arrives,
            // its grid listener points the grid's sheet details at the new workbook and then
            // refreshes cells, sheet tabs, title and grid on the UI thread.
            DeferredFetchDataActionPreview fetchDataAction = new DeferredFetchDataActionPreview();
            fetchDataAction.setGridListener(new GridListenerPreview() {
                @Override
                public void updateGrid() {
                    // setWorkBook runs on the listener's own thread, before the UI refresh is
                    // posted.
                    viewController.getGridController().getSheetDetails().setWorkBook(workbook);
                    viewController.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ZSLoggerPreview.LOGD(ReloadDocumentPreview.class.getSimpleName(), "  updating ui > ");
                            viewController.getGridController().getSheetDetails().getCellData();
                            viewController.getBottomBarController().refreshSheetListAndPublishResult();
                            viewController.getAppbarController().refreshDocumentTitle();
                            viewController.getGridController().updateGridView(true, false);
                        }
                    });
                }
            });
            fetchDataAction.deferredFetchData(viewController, workbook.getResourceId(), workbook.getActiveSheet().getAssociatedName(), false, true, true);
            ZSLoggerPreview.LOGD(ReloadDocumentPreview.class.getSimpleName(), "updateResponse completed");
        } else {
            // The old active sheet no longer exists after the reload, so a different sheet has to
            // be chosen.
            ZSLoggerPreview.LOGD(ReloadDocumentPreview.class.getSimpleName(), "updateResponse active sheet " + oldWorkbook.getActiveSheet().getName() + " new=" + workbook.getActiveSheet().getName());

            // The response named an active sheet. A 0,0,0,0 range with a fresh id becomes its
            // selection and active cell, and the grid is pointed at the new workbook. Title, tabs
            // and a switch to that sheet follow on the main thread.
            if (!TextUtils.isEmpty(workbook.getActiveSheetId())) {
                RangeImplPreview activeCell = new RangeImplPreview(0, 0, 0, 0);
                workbook.getActiveSheet().getActiveInfo().addSelection(activeCell, IDGeneratorPreview.get(), "");
                workbook.getActiveSheet().setActiveCell(activeCell);
                viewController.getGridController().getSheetDetails().setWorkBook(workbook);
                ZSLoggerPreview.LOGD(ReloadDocumentPreview.class.getSimpleName(), "updateResponse sheet does not exist but we got active sheet from response " + workbook.getActiveSheet().getAssociatedName());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        viewController.getAppbarController().refreshDocumentTitle();
                        viewController.getBottomBarController().refreshSheetListAndPublishResult();
                        SwitchSheetActionPreview switchSheetAction = new SwitchSheetActionPreview(viewController);
                        switchSheetAction.switchUnvisitedInactiveSheet(workbook, workbook.getActiveSheetId(), new SwitchSheetActionPreview.SheetSwitchListener() {
                            @Override
                            public void onSheetSwitched(boolean isSwitched) {
                                // The grid is redrawn after the switch whether or not isSwitched
                                // is true.
                                viewController.getGridController().updateGridView(true, true);
                            }
                        });
                    }
                });
            } else {
                // With no active sheet in the response, the first sheet in the list gets the same
                // 0,0,0,0 selection and is switched to. If the sheet list is empty, no UI update
                // is made.
                if (workbook.getSheetList().size() > 0) {
                    String firstSheetId = workbook.getSheetList().get(0).getSheetId();
                    RangeImplPreview activeCell = new RangeImplPreview(0, 0, 0, 0);
                    workbook.getSheet(firstSheetId).getActiveInfo().addSelection(activeCell, IDGeneratorPreview.get(), "");
                    workbook.getSheet(firstSheetId).setActiveCell(activeCell);
                    viewController.getGridController().getSheetDetails().setWorkBook(workbook);
                    ZSLoggerPreview.LOGD(ReloadDocumentPreview.class.getSimpleName(), "updateResponse sheet does not exist in response as well switching to sheet #0 " + workbook.getSheetList().size());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            viewController.getAppbarController().refreshDocumentTitle();
                            viewController.getBottomBarController().refreshSheetListAndPublishResult();
                            SwitchSheetActionPreview switchSheetAction = new SwitchSheetActionPreview(viewController);
                            // The first sheet's id is read from the list again when the runnable
                            // runs on the main thread.
                            switchSheetAction.switchUnvisitedInactiveSheet(workbook, workbook.getSheetList().get(0).getSheetId(), new SwitchSheetActionPreview.SheetSwitchListener() {
                                @Override
                                public void onSheetSwitched(boolean isSwitched) {
                                    viewController.getGridController().updateGridView(true, true);
                                }
                            });
                        }
                    });
                }
            }
        }
    }
}
