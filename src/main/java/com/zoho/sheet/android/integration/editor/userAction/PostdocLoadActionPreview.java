/*
 * Sends the request that follows loading a document, with action code 177, for the workbook's
 * active sheet. It applies the reply to the workbook model and then asks the optional grid
 * listener to redraw. The view controller is fixed at construction and used for every reply, and
 * the last request sent is kept so cancel can stop it.
 */
package com.zoho.sheet.android.integration.editor.userAction;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.utility.ResponseExecutorPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;

import java.util.Arrays;
import java.util.List;

public class PostdocLoadActionPreview {
    Request request;
    ViewControllerPreview viewController;
    GridListenerPreview gridListener;

    public PostdocLoadActionPreview(ViewControllerPreview viewController){
        this.viewController = viewController;
    }

    public void setGridListener(GridListenerPreview gridListener){
        this.gridListener = gridListener;
    }

    public void doPostDocLoadAction(final String resourceId) {
        try {
            final WorkbookPreview workbookPreview = ZSheetContainerPreview.getWorkbook(resourceId);
            // Uses the active sheet's name, not its associated name, as the first positional
            // parameter. Arrays.asList keeps the three null entries in place.
            List params = Arrays.asList(workbookPreview.getActiveSheet().getName(),null,null , "false", null, workbookPreview.getResourceId());
            RequestParametersPreview requestParametersClass = new RequestParametersPreview(resourceId, 177, params);
            request = new OkHttpRequest(Request.MethodType.POST, requestParametersClass.getURL(), true, requestParametersClass.toMap());
            request.setListener(2, new Request.OnCompleteListener() {
                @Override
                public void onComplete(String response) {
                    try {
                        // The workbook is looked up again on reply, so if it is no longer held the
                        // callback skips applying and redrawing.
                        WorkbookPreview workbookPreview = ZSheetContainerPreview.getWorkbook(resourceId);
                        ResponseExecutorPreview.executeResponse(viewController, workbookPreview, response, false);
                        if (gridListener != null)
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
            request.send();
        }catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels only the most recent request this object sent. Before any request exists, it does
     * nothing.
     */
    public void cancel(){
        if(request != null){
            request.cancel();
        }
    }

}
