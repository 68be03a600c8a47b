/*
 * Requests the remaining grid data for a sheet with action code 902, applies the reply to the
 * workbook model, and then asks the grid listener to redraw. The request is kept in a field so
 * cancel can stop it. Each call replaces the stored request.
 */
package com.zoho.sheet.android.integration.editor.userAction;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.utility.ResponseExecutorPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.Arrays;
import java.util.List;

public class DeferredFetchDataActionPreview {
    private static final String TAG = "DeferredFetchDataActionPreview";
    Request request;
    GridListenerPreview gridListener;

    public void setGridListener(GridListenerPreview gridListener){
        this.gridListener = gridListener;
    }

    public void deferredFetchData(final ViewControllerPreview viewController, final String rid, String activeSheetAssociatedName, boolean forColumnSize,boolean freeze,boolean isSheetProtected) {
        // Two flags choose the values in the include-definition JSON. freeze selects the other
        // size value, and forColumnSize or isSheetProtected selects the other style value. For
        // example, freeze false with a protected sheet gives {"23":1920,"77":33554428,"78":0}.
        String inDefSize = "1920";
        if (freeze) {
            inDefSize = "10112";
        }
        String swapStyle = "33546736";
        if(forColumnSize || isSheetProtected){
            swapStyle = "33554428";
        }

        String incDef = "{\"23\":"+inDefSize+",\"77\":"+swapStyle+",\"78\":0}";
        List params = Arrays.asList(activeSheetAssociatedName, "null", incDef, rid, "false", "null", "null", "null");
        RequestParametersPreview requestParametersClass = new RequestParametersPreview(rid, 902, params);
        request = new OkHttpRequest(Request.MethodType.POST, requestParametersClass.getURL(), true, requestParametersClass.toMap());
        request.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String response) {
                ZSLoggerPreview.LOGD(TAG, " on DeferredFetchdata   Called  " + response);
                try {
                    // The workbook is looked up again when the reply arrives. If it is no longer
                    // held, NullException skips both the response execution and the grid update.
                    WorkbookPreview workbookPreview = ZSheetContainerPreview.getWorkbook(rid);
                    ResponseExecutorPreview.executeResponse(viewController,workbookPreview, response,false);
                    if(gridListener != null)
                        gridListener.updateGrid();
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
        // gridListener is read only when the reply arrives, so a listener set after this call but
        // before the reply is still notified.
        request.send();
    }


    /**
     * Only the request from the latest deferredFetchData call can be cancelled. Before the first
     * call this does nothing.
     */
    public void cancel(){
        if(request != null){
            request.cancel();
        }
    }

}
