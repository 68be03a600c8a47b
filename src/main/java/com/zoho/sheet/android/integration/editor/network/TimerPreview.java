/*
 * Runs a scroll-triggered data fetch for the active sheet, but only if its counter still equals
 * SheetDetailsPreview.fetchDataCounter. If that value has changed since the timer was created, the
 * run does nothing. A current run computes the visible scroll ranges, flags the request when any
 * range is marked missed, and sends it through FetchDataActionPreview. The grid listener then
 * redraws the canvas on the UI thread unless the view is scrolling. For edit-enabled workbooks it
 * then starts a prefetch.
 */
package com.zoho.sheet.android.integration.editor.network;

import android.content.Context;

import com.zoho.sheet.android.integration.editor.EditorActivityPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.DataPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.userAction.FetchDataActionPreview;
import com.zoho.sheet.android.integration.editor.userAction.GridListenerPreview;
import com.zoho.sheet.android.integration.editor.userAction.PreFetchDataActionPreview;
import com.zoho.sheet.android.integration.editor.view.grid.CanvasCellViewPreview;
import com.zoho.sheet.android.integration.editor.view.grid.CustomViewPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.SheetDetailsPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import org.json.JSONArray;
import org.json.JSONException;

public class TimerPreview implements Runnable {

    Context context;
    int counter;
    String rid;
    String sheetId;
    SheetDetailsPreview sheetDetails;
    WorkbookPreview workbook;
    CanvasCellViewPreview canvasCellView;
    /**
     * Start time of the current run, used only to log how long it took before updateGrid was
     * called.
     */
    long t;
    SheetPreview sheet;
    DataPreview data;
    JSONArray ranges;

    public TimerPreview(Context context, int counter, String rid, String sheetId, String documentId, SheetDetailsPreview sheetDetails, WorkbookPreview workbook, CanvasCellViewPreview canvasCellView) {

        this.context = context;
        this.counter = counter;
        this.rid = rid;
        this.sheetId = sheetId;
        this.sheetDetails = sheetDetails;
        this.workbook = workbook;
        this.canvasCellView = canvasCellView;

        // The sheet and data object are captured once here, so a later sheet switch does not
        // change what this timer fetches.
        this.sheet = workbook.getActiveSheet();
        this.data = workbook.getActiveSheet().getDataObject();

    }

    @Override
    public void run() {
        // A counter mismatch means another value has replaced the one this timer was given, so the
        // run does nothing.
        if (SheetDetailsPreview.fetchDataCounter == counter) {
            t = System.currentTimeMillis();
            ZSLoggerPreview.LOGD("tag123", "Run for fetchdata " + counter);
            ranges = GridUtilsPreview.getScrollRanges(sheet, sheetDetails, false);
            // With no ranges, nothing is sent and no grid listener is attached.
            if (ranges.length() > 0) {
                boolean isMissed = false;
                // One range carrying "missed" or "cfMissed" is enough to set the flag. A
                // JSONException on one entry is printed, and the scan moves on to the next entry.
                for (int i = 0; i < ranges.length(); i++) {
                    try {
                        if (ranges.getJSONObject(i).has("missed") || ranges.getJSONObject(i).has("cfMissed")) {
                            isMissed = true;
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                FetchDataActionPreview fetchDataActionPreview = new FetchDataActionPreview();
                fetchDataActionPreview.fetchData(this.sheetDetails.getViewControl(), this.rid, this.sheetId, ranges.toString(), isMissed);

                fetchDataActionPreview.setGridListener(new GridListenerPreview() {
                    @Override
                    public void updateGrid() {
                        long currentTime = System.currentTimeMillis();
                        ZSLoggerPreview.LOGD("tag", "Fetchdata >> updateData before " + (currentTime - t));
                        // While the view is scrolling the canvas is not redrawn, but the prefetch
                        // below still runs.
                        if (!CustomViewPreview.isScrolling) {
                            ((EditorActivityPreview) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    {
                                        sheetDetails.getViewControl().getGridController().getCanvasCellView().updateGridInfo();
                                    }
                                }
                            });
                        }
                        ZSLoggerPreview.LOGD("tag", " updateGrid Fetchdata >> updateData after onData " + (System.currentTimeMillis() - currentTime));
                        // Prefetch runs only for edit-enabled workbooks. It passes the captured
                        // sheet and that sheet's name.
                        if (workbook.isEditEnabled()) {
                            PreFetchDataActionPreview.preFetchData(sheet, sheetDetails, sheetDetails.getViewControl(), workbook.getResourceId(), sheet.getAssociatedName());
                        }
                    }
                });
            }
        }
    }
}
