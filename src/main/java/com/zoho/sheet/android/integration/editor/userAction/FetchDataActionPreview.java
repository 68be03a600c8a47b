/*
 * Fetches grid data for a sheet's selection ranges with action code 902 and applies the reply to
 * the workbook model. When the reply arrives, parseResponse first flags conditional-format cells
 * in the current sheet's cached viewport ranges as missed. ResponseExecutorPreview then applies
 * the response, and finally the optional grid listener redraws. The listener field is read on
 * reply, so one set after fetchData but before the reply is still used.
 */
package com.zoho.sheet.android.integration.editor.userAction;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.utility.ResponseExecutorPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangeManagerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.CachedViewportBoundariesPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.Arrays;
import java.util.List;

public class FetchDataActionPreview {
    GridListenerPreview gridListener;
    public void setGridListener(GridListenerPreview gridListener){
        this.gridListener = gridListener;
    }
    public void fetchData(final ViewControllerPreview viewController, final String resourceId, final String associatedName, String selectionRanges, boolean isAutoSort){
        // editMode is sent as "true", except while the view controller is in formula edit mode,
        // when it becomes "false".
        String editMode = "true";
        String indef = "{\"23\":0,\"77\":1,\"78\":2047}";
        if(viewController.isInFormulaEditMode()){
            editMode = "false";
        }

        ZSLoggerPreview.LOGD(FetchDataActionPreview.class.getSimpleName(),"fetchData "+editMode);
        // There are eight positional parameters: sheet name, selection ranges, include
        // definitions, resource id, edit mode, a literal "null", the auto-sort flag as text, and
        // another literal "null".
        List fetchDataParams = Arrays.asList(associatedName,selectionRanges,indef, resourceId, editMode, "null",String.valueOf(isAutoSort),"null");

        ZSLoggerPreview.LOGD("FetchData ", "updateGrid ranges Fetchdata request    " + selectionRanges);
        RequestParametersPreview requestParametersClass = new RequestParametersPreview(resourceId, 902, fetchDataParams);
        Request request = new OkHttpRequest(Request.MethodType.POST, requestParametersClass.getURL(), true, requestParametersClass.toMap());
        request.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String response) {
                ZSLoggerPreview.LOGD("FetchData ", "updateGrid fetchdata response "+response);
                try {
                    WorkbookPreview workbookPreview = ZSheetContainerPreview.getWorkbook(resourceId);
                    // parseResponse runs first, so it sees the cached viewport map and
                    // conditional-format ranges as they stood before executeResponse applies the
                    // reply.
                    parseResponse(viewController,resourceId,associatedName,response);
                    ResponseExecutorPreview.executeResponse(viewController, workbookPreview, response,true);
                    if(gridListener != null){
                        gridListener.updateGrid();
                    }
                } catch (WorkbookPreview.NullException e) {
                    e.printStackTrace();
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

    /**
     * Works on the sheet the grid currently shows. For each conditional-format range and each
     * cached viewport range, it marks the whole viewport range through setCfMissed when the two
     * are equal, pass the subset check, or intersect. A viewport range can be marked once per
     * matching format range. For example, a format range over rows 0 to 10 that intersects a
     * cached range over rows 5 to 40 marks rows 5 to 40.
     */
    private void parseResponse(ViewControllerPreview viewController,String resourceId, String associatedName, String response) {
        SheetPreview s = viewController.getGridController().getSheetDetails().getCurrentSheet();
        CachedViewportBoundariesPreview viewportBoundariesPreview = s.getLastUpdatedViewport();
        RangeManagerPreview mgr = s.getConditionalFormatRangeManager();
        if(mgr.getRangeList().size() > 0) {
            for (int i = 0; i < mgr.getRangeList().size(); i++) {
                RangePreview cfRange = mgr.getRangeList().get(i);
                for (String key : viewportBoundariesPreview.getMap().keySet()) {
                    RangePreview cfPrevRange = viewportBoundariesPreview.getMap().get(key);
                    if (cfRange.isEquals(cfPrevRange) || cfRange.isSubset(cfPrevRange) || cfRange.isIntersect(cfPrevRange)) {
                        viewController.getGridController().getSheetDetails().getCurrentSheet().getCF().setCfMissed(cfPrevRange.getStartRow(), cfPrevRange.getStartCol(), cfPrevRange.getEndRow(), cfPrevRange.getEndCol());
                    }
                }
            }
        }
    }
}
